/*
 * Stand-in for the more-apps server of SyncConstants (http://moreapps.example/), which can't be had
 * here. It answers the app's POST of MoreApp/get_ads_json.php?get_ads (form get_ads=get_ads) with
 * {"MoreApp":[...]}, the list in its data file MoreApp/apps.json, and serves the files under
 * MoreApp/ (the icons that the list names). The hosts file beside it points moreapps.example at
 * this machine when the JVM is started with -Djdk.net.hosts.file=stubs/moreapps/hosts.
 *
 * Start (as root, for port 80): java stubs/moreapps/src/moreapps/MoreAppsServer.java stubs/moreapps
 */
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MoreAppsServer {

    public static final int PORT = 80;

    public static HttpServer start(Path folder) throws IOException {
        final Path files = folder.resolve("MoreApp").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/MoreApp/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/MoreApp/get_ads_json.php")) {
                    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    if (!exchange.getRequestMethod().equals("POST") || !form.contains("get_ads=get_ads")) {
                        reply(exchange, 400, "text/plain", new byte[0]);
                        return;
                    }
                    String list = Files.readString(files.resolve("apps.json"));
                    reply(exchange, 200, "application/json", ("{\"MoreApp\":" + list + "}").getBytes(StandardCharsets.UTF_8));
                } else {
                    Path file = files.resolve(path.substring("/MoreApp/".length())).normalize();
                    if (!file.startsWith(files) || !Files.isRegularFile(file)) {
                        reply(exchange, 404, "text/plain", new byte[0]);
                        return;
                    }
                    reply(exchange, 200, "image/png", Files.readAllBytes(file));
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/moreapps"));
        System.out.println("more-apps server on http://moreapps.example:" + PORT + "/MoreApp/");
    }
}
