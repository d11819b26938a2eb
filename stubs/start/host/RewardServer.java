// Stand-in for the reward server named in sokoban.checkReward: an HTTP server on 127.0.0.1 at the code's port that
// takes the POST (idx, gameid) and answers the amount waiting for that player and game, once; 0 when none.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class RewardServer {
    private static final Map<String, String> sWaiting = new HashMap<>();
    private static HttpServer sServer;

    // Amounts waiting, as lines "<idx> <gameid> <amount>" in the file.
    public static synchronized void start(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file))) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3) put(f[0], f[1], f[2]);
        }
        if (sServer != null) return;
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 33364), 0);
        sServer.createContext("/GameData/GameReward.aspx", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String amount;
            synchronized (RewardServer.class) {
                amount = sWaiting.remove(form.get("idx") + " " + form.get("gameid"));
            }
            byte[] body = ((amount == null ? "0" : amount) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 200 : 405, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        sServer.start();
    }

    public static synchronized void put(String idx, String gameId, String amount) {
        sWaiting.put(idx + " " + gameId, amount);
    }

    public static synchronized void stop() {
        if (sServer != null) sServer.stop(0);
        sServer = null;
    }
}
