// Stand-in for the app's API server, which can't be had here. It speaks the protocol as the app
// does (POST, form field data = Base64 of JSON with method_name) and answers from api.json beside
// this file: user_login, iptv (the account is made on the user's first request) and iptv_extend.
// Accounts live as long as it runs. It also serves the app icon, the placeholder icon.png.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    static final String DIR = "stubs/apistub/";
    public final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    public ApiServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of(DIR + "api.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/api.php";
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        if (exchange.getRequestURI().getPath().equals("/icon.png")) {
            body = Files.readAllBytes(Path.of(DIR + "icon.png"));
        } else {
            String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String data = URLDecoder.decode(form.replaceFirst("^(.*&)?data=([^&]*).*$", "$2"), UTF_8);
            JsonObject entry = answer(JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), UTF_8)).getAsJsonObject());
            if (entry == null) {
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("MAXIFLIX", new JsonArray());
            answer.getAsJsonArray("MAXIFLIX").add(entry);
            body = answer.toString().getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The entry for a request, or null (answered 401) for an unknown user_id or method_name.
    private JsonObject answer(JsonObject request) {
        String userId = text(request, "user_id");
        JsonObject user = null;
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject candidate = element.getAsJsonObject();
            boolean login = text(candidate, "email").equals(text(request, "email"))
                    && text(candidate, "password").equals(text(request, "password"));
            if (request.has("email") ? login : text(candidate, "user_id").equals(userId)) {
                user = candidate;
            }
        }
        JsonObject entry = new JsonObject();
        long period = data.get("period_days").getAsLong() * 24 * 60 * 60;
        long now = System.currentTimeMillis() / 1000;
        switch (text(request, "method_name")) {
            case "user_login":
                if (user == null) {
                    entry.addProperty("success", "0");
                    entry.addProperty("msg", "Wrong e-mail or password");
                } else {
                    entry.addProperty("success", "1");
                    entry.addProperty("user_id", text(user, "user_id"));
                }
                return entry;
            case "iptv":
                if (user == null) {
                    return null;
                }
                JsonObject account = accounts.computeIfAbsent(userId, id -> {
                    JsonObject made = new JsonObject();
                    made.addProperty("code", String.format("%012d", Math.floorMod(random.nextLong(), 1_000_000_000_000L)));
                    made.addProperty("login", "user" + id + Integer.toString(random.nextInt(1 << 20), 36));
                    made.addProperty("password", Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
                    made.addProperty("exp_date", now + period);
                    return made;
                });
                JsonObject app = data.getAsJsonObject("app");
                entry = account.deepCopy();
                entry.addProperty("app_name", text(app, "name"));
                entry.addProperty("app_descritpion", text(app, "description"));
                entry.addProperty("app_icon", url().replace("api.php", "icon.png"));
                entry.addProperty("app_install_id", text(app, "id"));
                entry.add("movies", data.get("movies"));
                entry.add("channels", data.get("channels"));
                entry.addProperty("success", "1");
                return entry;
            case "iptv_extend":
                JsonObject extended = accounts.get(userId);
                if (extended == null) {
                    entry.addProperty("status", "0");
                    entry.addProperty("msg", "No IPTV account to extend");
                } else {
                    extended.addProperty("exp_date", Math.max(now, extended.get("exp_date").getAsLong()) + period);
                    entry.addProperty("success", "1");
                    entry.addProperty("exp_date", extended.get("exp_date").getAsLong());
                }
                return entry;
            default:
                return null;
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
