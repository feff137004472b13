/*
 * Replacement of the company's server, which can't be had here: it answers the paths the app
 * calls, keeps its state in memory and speaks the app's
 * StringCodec. Start it on its own with the port as the only argument.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringCodec;

public class StubServer {
    /** One path: the form fields (or the JSON body) in, the reply's text out. */
    public interface Route {
        String answer(Map<String, String> form, String body);
    }

    static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new HashMap<>();
    /** Paths that fail, with the error status they answer; 0 drops the connection, as a lost network does */
    public final Map<String, Integer> failing = new HashMap<>();
    private final HttpServer http;
    public final Customers customers = new Customers(this);
    public final Catalogue catalogue = new Catalogue(this);
    public final Requests requests = new Requests(this);
    public final Money money = new Money(this);
    public final Banks banks = new Banks(this);
    public final Payments payments = new Payments(this);
    public final Notifications notifications = new Notifications(this);

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL of the app's client API, as the setting clientapi.url takes it */
    public String clientApiUrl() {
        return "http://127.0.0.1:" + port() + "/clientapi/";
    }

    /** Base URL of the user panel, as the setting userpanel.url takes it */
    public String userPanelUrl() {
        return "http://127.0.0.1:" + port() + "/UserPanel/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().trim();
        path = path.substring(path.indexOf('/', 1) + 1);
        String body = read(exchange.getRequestBody());
        Route route = routes.get(path);
        int status = 200;
        String reply;
        Integer failure = failing.get(path);
        if (failure != null && failure == 0) {
            exchange.close();
            return;
        } else if (failure != null) {
            status = failure;
            reply = "server error";
        } else if (route == null) {
            status = 404;
            reply = "no such path";
        } else {
            synchronized (this) {
                reply = route.answer(form(body), body);
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** The plain text of an encoded value, or null where it is missing or not encoded */
    static String plain(String encoded) {
        try {
            return StringCodec.decode(encoded);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the date (yyyy/MM/dd) lies in the range, both ends included */
    static boolean within(String date, String from, String to) {
        return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
    }

    static String enc(String text) {
        return StringCodec.encode(text);
    }

    /** The rows as a JSON array with every value encoded */
    static String encodedJson(List<?> rows) {
        JsonArray array = GSON.toJsonTree(rows).getAsJsonArray();
        for (JsonElement row : array) {
            for (Map.Entry<String, JsonElement> value : row.getAsJsonObject().entrySet()) {
                value.setValue(new JsonPrimitive(enc(value.getValue().getAsString())));
            }
        }
        return array.toString();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0])).start();
        System.out.println("server replacement at " + server.clientApiUrl() + " and " + server.userPanelUrl());
    }
}
