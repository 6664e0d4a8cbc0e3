/*
 * Stand-in for the ad-config / more-apps server: an HTTP server on 127.0.0.1 that answers every
 * request, GET or POST, with the file of the same path from its folder (404 when there is none),
 * so a run gives its own answer by its files. start() takes port and folder from the system
 * properties "stub.server.port" (default 8089) and "stub.server.dir" (default stubs/server); each
 * start points the key-library stand-in at its server through "keys.server".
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

    public static HttpServer start() throws IOException {
        return start(new File(System.getProperty("stub.server.dir", "stubs/server")), Integer.getInteger("stub.server.port", 8089));
    }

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
