/*
 * Stand-in for the dealer API, for local runs and tests of the dealer app; not the real backend.
 * An HTTP server on 127.0.0.1 answering the app's paths (whatever host the app meant):
 *   POST /api/v2/dealer/...            form body k1=v1&k2=v2, one line of JSON back (see DealerApi)
 *   GET  /mobappdealercheckin/{userId} the daily check-in page
 *   GET  /receipts/{txn}               a payment's receipt page
 *   GET  /images/{name}                placeholder images from the images/ folder next to the seed
 * The seed file is the system property dealerapi.seed (default stubs/data/seed.json); the system
 * property dealerapi.latestVersion overrides the seed's latest app version.
 * Run alone: java -cp <android-all jar>:<classes> dealerapi.DealerApiServer [port]
 */
package dealerapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class DealerApiServer {
    private static final String API = "/api/v2/dealer/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path imagesDir;
    private final DealerApi api;
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();

    private DealerApiServer(int port) throws Exception {
        Path seed = Paths.get(System.getProperty("dealerapi.seed", "stubs/data/seed.json")).toAbsolutePath();
        if (!Files.isRegularFile(seed)) throw new IOException("No seed file " + seed + " (set -Ddealerapi.seed)");
        JSONObject seedJson = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        imagesDir = seed.getParent().resolve("images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        api = new DealerApi(seedJson, baseUrl());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dealer-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the seed state. */
    public static DealerApiServer start(int port) {
        try {
            return new DealerApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the dealer API stand-in: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT": the app's API hosts are replaced with this. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many dealer API requests (POST /api/v2/dealer/...) the server has received. */
    public int apiCalls() {
        return calls.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** How many requests the endpoint (e.g. "account/customer_bookings") has had. */
    public int calls(String endpoint) {
        return calls.getOrDefault(endpoint, 0);
    }

    /** The stand-in's live record of dealer id (password, otp_code, fcm_reg_id, ...), or null. */
    public JSONObject dealer(int id) {
        return api.dealerById(String.valueOf(id));
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        DealerApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    /** The request body as the app writes it: k=v pairs joined by '&', URL-encoded; a repeated key keeps its last value. */
    static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (body.trim().startsWith("{")) { // also accept a JSON object body
            JSONObject json = new JSONObject(body.trim());
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!json.isNull(k)) params.put(k, json.get(k).toString());
            }
            return params;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            if (path.startsWith(API)) {
                if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", "POST only");
                    return;
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String name = path.substring(API.length());
                calls.merge(name, 1, Integer::sum);
                JSONObject answer = api.call(name, parseForm(body));
                if (answer == null) send(ex, 404, "text/plain", "No such endpoint");
                else send(ex, 200, "application/json; charset=utf-8", answer.toString() + "\n");
            } else if (get && path.startsWith("/mobappdealercheckin/")) {
                sendPage(ex, api.checkInPage(path.substring("/mobappdealercheckin/".length())));
            } else if (get && path.startsWith("/receipts/")) {
                sendPage(ex, api.receiptPage(path.substring("/receipts/".length())));
            } else if (get && path.matches("/images/[A-Za-z0-9_.-]+\\.png") && !path.contains("..")
                    && Files.isRegularFile(imagesDir.resolve(path.substring("/images/".length())))) {
                send(ex, 200, "image/png", Files.readAllBytes(imagesDir.resolve(path.substring("/images/".length()))));
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void sendPage(HttpExchange ex, String html) throws IOException {
        if (html == null) send(ex, 404, "text/html; charset=utf-8", "<html><head><title>Not found</title></head><body>Not found</body></html>");
        else send(ex, 200, "text/html; charset=utf-8", html);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
