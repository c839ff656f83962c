/*
 * Stand-in for the update service that the plugin's Updater asks: an HTTP server on 127.0.0.1
 * that publishes one jar under the name and game version it is given. It answers the files query
 * with that one file, as a JSON list, and serves the jar's bytes at its download address.
 */
package host;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateService {

    /** Starts publishing; port 0 takes a free one. The query address is getQueryUrl's. */
    public static HttpServer start(final byte[] jar, String name, String gameVersion, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        final byte[] files = ("[{\"name\":\"" + name + "\",\"gameVersion\":\"" + gameVersion
                + "\",\"downloadUrl\":\"" + base + "/download/plugin.jar\"}]").getBytes(StandardCharsets.UTF_8);
        http.createContext("/files", ex -> reply(ex, files));
        http.createContext("/download/", ex -> reply(ex, jar));
        http.start();
        return http;
    }

    /** The address to set as the system property updater.url of the host. */
    public static String getQueryUrl(HttpServer http) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files?projectIds=";
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the jar, its name (such as "VotePoints v2.1"), its game version, and a port. */
    public static void main(String[] args) throws IOException {
        HttpServer http = start(Files.readAllBytes(Paths.get(args[0])), args[1], args[2],
                args.length > 3 ? Integer.parseInt(args[3]) : 0);
        System.out.println("Publishing " + args[1] + ". Start the host with -Dupdater.url=" + getQueryUrl(http));
    }
}
