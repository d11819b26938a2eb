// Build step run by Maven before compiling: unpacks the AARs' classes, makes R and the resource package with
// Debian's aapt, tells Robolectric where they are, and builds the native-game stand-in libMyGame.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Prepare {
    static Path stubs;

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        stubs = base.resolve("stubs/java");
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base + "/src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", target + "/generated-sources/r", "-F", target + "/resources.ap_", "-S", base + "/src/main/res"));
        List<String> packages = new ArrayList<>();
        Set<String> main = new HashSet<>();
        for (File aar : list(target.resolve("aar/main"))) {
            main.add(aar.getName());
            Path res = target.resolve("aar-res/" + aar.getName());
            String pkg = unpack(aar, target.resolve("classes"), res);
            if (Files.isDirectory(res.resolve("res"))) {
                aapt.addAll(List.of("-S", res.resolve("res").toString()));
                packages.add(pkg);
            }
        }
        for (File aar : list(target.resolve("aar/test")))
            if (!main.contains(aar.getName())) unpack(aar, target.resolve("test-classes"), null);
        aapt.addAll(List.of("--extra-packages", String.join(":", packages)));
        Files.createDirectories(target.resolve("generated-sources/r"));
        run(aapt);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target + "/resources.ap_\n"
                + "android_merged_manifest=" + base + "/src/main/AndroidManifest.xml\n");
        Files.createDirectories(target.resolve("native"));
        run(List.of("gcc", "-shared", "-fPIC", "-I" + args[1] + "/include", "-I" + args[1] + "/include/linux",
                "-o", target + "/native/libMyGame.so", base + "/stubs/native/MyGame.c"));
    }

    static File[] list(Path dir) {
        File[] files = dir.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        return files == null ? new File[0] : files;
    }

    // Unzips the AAR's classes.jar and libs/*.jar into classes, its res/ into res; answers its manifest package.
    static String unpack(File aar, Path classes, Path res) throws IOException {
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar"))
                    unjar(zip.getInputStream(e), classes);
                else if (res != null && name.startsWith("res/") && !e.isDirectory())
                    copy(zip.getInputStream(e), res.resolve(name));
                else if (name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(zip.getInputStream(e).readAllBytes()));
                    if (m.find()) pkg = m.group(1);
                }
            }
        }
        return pkg;
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; )
            if (e.getName().endsWith(".class") && !stubbed(e.getName())) copy(jar, dir.resolve(e.getName()));
    }

    // A library class that a stand-in in stubs/java replaces (a real one would shadow it if compiling were skipped).
    static boolean stubbed(String classFile) {
        return Files.exists(stubs.resolve(classFile.replaceFirst("[$.].*", "") + ".java"));
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.write(to, in.readAllBytes());
    }

    static void run(List<String> command) throws Exception {
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + command);
    }
}
