/* Stand-in for the EPG server: GET /epg?contentId=X answers with channel X's programmes from a
 * schedule file (contentId, start, end as HH:mm of today, title, url; tab-separated), as lines
 * "start end title url", times in epoch ms. Start: java stubs/epg/EpgServer.java PORT FILE */
package epg;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

public class EpgServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("EPG server on port " + args[0]);
    }

    public static HttpServer start(int port, String file) throws IOException {
        List<String> schedule = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/epg", exchange -> {
            String query = "&" + exchange.getRequestURI().getQuery() + "&";
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            StringBuilder answer = new StringBuilder();
            for (String line : schedule) {
                String[] f = line.split("\t");
                if (query.contains("&contentId=" + f[0] + "&")) {
                    answer.append(today + millis(f[1])).append('\t').append(today + millis(f[2]))
                            .append('\t').append(f[3]).append('\t').append(f[4]).append('\n');
                }
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static long millis(String time) {
        String[] hm = time.split(":");
        return (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * 60000L;
    }
}
