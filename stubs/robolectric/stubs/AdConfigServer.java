/*
 * Stand-in for the ad-config / more-apps server: an HTTP server on 127.0.0.1 that answers every
 * request, GET or POST, with the file of the same path from its folder (404 when there is none),
 * so a run gives its own answer by the files it writes there. Each start points the key-library
 * stand-in at its server through the system property "keys.server".
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdConfigServer {

    /** Serves folder on port (0: any free port). */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
            }
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] answer = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("keys.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
