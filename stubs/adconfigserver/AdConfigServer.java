// Stand-in for the SDK's ad-config server (an ad service): a small JDK HTTP server on 127.0.0.1.
package adconfigserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves ad-unit configs from a JSON data file that maps ad unit ids to config objects (the text
 * ${server} in it stands for this server's base URL). GET /config?ad_unit_id=... answers the unit's
 * object, or {} for an unknown unit; /files/NAME serves the file NAME from the files/ folder beside
 * the data file; any other path answers 200 with an empty body. Every request is printed and kept,
 * so callers can count the hits per path.
 */
public final class AdConfigServer {
    private final HttpServer server;
    private final JSONObject units;
    private final File filesDir;
    private final List<String> requests = new ArrayList<>();

    private AdConfigServer(File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        try {
            units = new JSONObject(data.replace("${server}", baseUrl()));
        } catch (Exception e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdConfigServer start(File dataFile) throws IOException {
        return new AdConfigServer(dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request seen so far, as path?query. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized int hits(String path) {
        int count = 0;
        for (String request : requests) {
            if (request.split("\\?")[0].equals(path)) count++;
        }
        return count;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        synchronized (this) {
            requests.add(uri.toString());
        }
        System.out.println("[config server] " + exchange.getRequestMethod() + " " + uri);
        int status = 200;
        byte[] body = new byte[0];
        if (path.equals("/config")) {
            JSONObject unit = units.optJSONObject(query(uri, "ad_unit_id"));
            body = (unit != null ? unit : new JSONObject()).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.startsWith("/files/")) {
            File file = new File(filesDir, path.substring("/files/".length()));
            if (file.isFile() && file.getParentFile().equals(filesDir)) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String query(URI uri, String name) {
        String query = uri.getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
