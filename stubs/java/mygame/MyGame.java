// Stand-in for the native game's side of the `done...` calls (stubs/native/MyGame.c forwards them here): each call is
// recorded as a readable line and printed.
package mygame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyGame {
    private static final List<String> sLines = new ArrayList<>();

    public static synchronized List<String> lines() {
        return new ArrayList<>(sLines);
    }

    public static synchronized void clear() {
        sLines.clear();
    }

    private static synchronized void record(String line) {
        sLines.add(line);
        System.out.println("-> game: " + line);
    }

    // The message id in byte 0 by its J_* name in sokoban, then the other bytes in hex.
    public static void doneGooPlayMessage(byte[] buffer) {
        String id = String.format("0x%02x", buffer[0]);
        try {
            for (Field f : Class.forName("com.evvolia.sokoban.sokoban").getFields())
                if (f.getName().startsWith("J_") && f.getType() == byte.class && f.getByte(null) == buffer[0])
                    id = f.getName();
        } catch (ReflectiveOperationException e) {
        }
        StringBuilder line = new StringBuilder("doneGooPlayMessage ").append(id);
        for (int i = 1; i < buffer.length; i++)
            line.append(String.format(" %02x", buffer[i]));
        record(line.toString());
    }

    public static void doneGooPlayNation(String s) { record("doneGooPlayNation " + s); }
    public static void doneGooPlayGameReady(String s) { record("doneGooPlayGameReady " + s); }
    public static void doneAppName(String s) { record("doneAppName " + s); }
    public static void doneAppVersion(String s) { record("doneAppVersion " + s); }
    public static void doneInappList(String s) { record("doneInappList " + s); }
    public static void doneGooPlaySavedgameLoad(String s) { record("doneGooPlaySavedgameLoad " + s); }
    public static void doneCountryCode(int i) { record("doneCountryCode " + i); }
    public static void doneLangageCode(int i) { record("doneLangageCode " + i); }

    public static void doneGooPlayGameStart(String s, int index, int start) {
        record("doneGooPlayGameStart " + s + " " + index + " " + start);
    }
}
