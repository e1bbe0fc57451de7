/*
 * Stand-in for the reader's server, which can't be had here: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver) that answers a GET of a path with the file of that path under
 * stubs/data, or 404. Sign-in is a plain stand-in: session/<user>.xml is the user's sign-in answer,
 * so the users it knows are the files it holds, and it checks no password.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ReaderServer {

    /** The port of the app's server_url string. */
    public static final int PORT = 8642;

    private static HttpServer server;

    /**
     * Starts the server once in this JVM; later calls do nothing. Run from the project's root.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final Path root = Paths.get("stubs", "data").toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }
}
