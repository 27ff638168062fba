// Stand-in for the restaurant API server (not available here): a small JDK HttpServer that loads its
// state from data.json beside this file, keeps it in memory and answers the app's requests with JSON.
// Image URLs in the data are written "{base}images/NAME.png" and point at this server's own images.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ApiServer {

    static final Gson GSON = new Gson();

    /** The whole state, as loaded from data.json; handlers read and change it. */
    public final JsonObject state;
    private final HttpServer http;
    /** Uploaded photos by file name, served under /uploads/. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /** One call: its method, path below the route, query parameters and JSON body (JsonNull when none). */
    public static class Call {
        public String method, rest;
        public Map<String, String> query = new HashMap<>();
        public JsonElement body;

        public int intParam(String name, int defaultValue) {
            String value = query.get(name);
            return value == null ? defaultValue : Integer.parseInt(value);
        }
    }

    /** An answer other than 200. */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Route {
        Object answer(Call call) throws Exception;
    }

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Path.of("stubs/server/data.json")), StandardCharsets.UTF_8);
        state = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        route("restaurant", call -> {
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"restaurant", "brandTheme", "appConfig", "banners"})
                answer.add(key, state.get(key));
            return answer;
        });
        // Sign-in stand-in: the user of an e-mail, created on its first sign-in, so one e-mail keeps one id.
        route("login", call -> {
            JsonObject given = call.body.getAsJsonObject();
            String email = given.get("email").getAsString();
            JsonArray users = state.getAsJsonArray("users");
            for (JsonElement user : users)
                if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return user;
            JsonObject user = given.deepCopy();
            user.addProperty("id", users.size() + 1);
            users.add(user);
            return user;
        });
        route("photos/upload", call -> {
            JsonObject body = call.body.getAsJsonObject();
            JsonArray photos = state.getAsJsonArray("photos");
            int id = 1;
            for (JsonElement photo : photos) id = Math.max(id, photo.getAsJsonObject().get("id").getAsInt() + 1);
            uploads.put(id + ".jpg", Base64.getDecoder().decode(body.get("image").getAsString()));
            JsonObject photo = new JsonObject();
            photo.addProperty("id", id);
            photo.addProperty("userId", body.get("user_id").getAsInt());
            photo.addProperty("url", base + "uploads/" + id + ".jpg");
            photo.addProperty("thumbUrl", base + "uploads/" + id + ".jpg");
            photo.addProperty("caption", "");
            photos.add(photo);
            return photo;
        });
        // A page of the restaurant's photos, newest first; with user_id, only that user's.
        route("photos", call -> {
            int userId = call.intParam("user_id", 0), skip = call.intParam("start", 0), count = call.intParam("count", 12);
            JsonArray photos = state.getAsJsonArray("photos"), page = new JsonArray();
            for (int i = photos.size() - 1; i >= 0 && page.size() < count; i--) {
                JsonObject photo = photos.get(i).getAsJsonObject();
                if (userId != 0 && photo.get("userId").getAsInt() != userId) continue;
                if (skip-- <= 0) page.add(photo);
            }
            JsonObject answer = new JsonObject();
            answer.add("photos", page);
            return answer;
        });
        http.createContext("/uploads/", exchange -> {
            byte[] image = uploads.get(exchange.getRequestURI().getPath().substring("/uploads/".length()));
            send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
        });
        // Menus of a restaurant: data.json "menus" holds each restaurant's menus under its id.
        route("menus", call -> {
            JsonElement menus = state.getAsJsonObject("menus").get(call.query.get("restaurant_id"));
            if (menus == null) throw new Failure(404, "No menus for this restaurant");
            JsonObject answer = new JsonObject();
            answer.add("menus", menus);
            return answer;
        });
        // Notifications: userId 0 = restaurant-wide (all see them), else one user's; user 0 in calls = a guest.
        route("notifications", call -> {
            int user = call.intParam("user", 0), page = call.intParam("page", 1);
            if (call.rest.equals("preference")) {
                state.getAsJsonObject("notificationPrefs").add(String.valueOf(user), call.body.getAsJsonObject().get("enabled"));
                return "success_update";
            }
            JsonArray all = state.getAsJsonArray("notifications"), visible = new JsonArray();
            JsonPrimitive me = new JsonPrimitive(user);
            for (JsonElement n : all) if (owner(n) == 0 || owner(n) == user) visible.add(n);
            List<JsonElement> shown = visible.asList().subList(Math.min((page - 1) * 20, visible.size()), Math.min(page * 20, visible.size()));
            JsonArray answer = new JsonArray();
            for (JsonElement n : shown) {
                JsonArray seenBy = n.getAsJsonObject().getAsJsonArray("seenBy");
                if (call.rest.equals("seen") && !seenBy.contains(me)) seenBy.add(me);
                JsonObject copy = n.getAsJsonObject().deepCopy();
                copy.remove("seenBy");
                answer.add(copy);
            }
            if (call.rest.equals("seen")) return "marked_seen";
            return answer;
        });
        route("loyalty", call -> {
            JsonObject loyalty = state.getAsJsonObject("loyalty"), profiles = loyalty.getAsJsonObject("profiles");
            String user = call.query.get("user_id");
            if (user == null && !call.rest.isEmpty()) throw new Failure(401, "sign in first");
            JsonObject profile = user == null ? null : profiles.getAsJsonObject(user);
            if (profile == null) {
                profile = GSON.fromJson("{loyaltyEnabled: false, points: 0, transactions: []}", JsonObject.class);
                if (user != null) profiles.add(user, profile);
            }
            if (call.rest.equals("verify")) {
                profile.add("phone", call.body.getAsJsonObject().get("phone"));
                profile.addProperty("loyaltyEnabled", true);
            } else if (call.rest.equals("redeem")) {
                int cost = loyalty.getAsJsonObject("rewardSettings").get("redeemValue").getAsInt();
                int points = profile.get("points").getAsInt();
                JsonObject redemption = new JsonObject();
                redemption.addProperty("description", "Points redeemed");
                redemption.addProperty("date", java.time.LocalDate.now().toString());
                redemption.addProperty("points", -cost);
                JsonArray transactions = new JsonArray();
                transactions.add(redemption);
                transactions.addAll(profile.getAsJsonArray("transactions"));
                profile.add("transactions", transactions);
                profile.addProperty("points", points - cost);
            }
            JsonObject answer = profile.deepCopy();
            answer.add("rewardSettings", loyalty.get("rewardSettings"));
            return answer;
        });
        // Reviews: GET pages them (start, count), user_id's own first; POST writes the user's review (one
        // per user: a second POST changes the first); PUT reviews/ID edits it; DELETE reviews/ID?user_id= deletes it.
        route("reviews", call -> {
            JsonArray reviews = state.getAsJsonArray("reviews");
            if (call.method.equals("GET")) {
                int userId = call.intParam("user_id", 0), start = call.intParam("start", 0);
                JsonArray ordered = new JsonArray(), page = new JsonArray();
                for (JsonElement r : reviews) if (userOf(r) == userId) ordered.add(r);
                for (JsonElement r : reviews) if (userOf(r) != userId) ordered.add(r);
                for (int i = start; i < Math.min(ordered.size(), start + call.intParam("count", 10)); i++) page.add(ordered.get(i));
                return page;
            }
            JsonObject body = call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
            int userId = body.has("user_id") ? body.get("user_id").getAsInt() : call.intParam("user_id", 0);
            JsonObject review = null;
            for (JsonElement r : reviews)
                if (call.rest.isEmpty() ? userOf(r) == userId : r.getAsJsonObject().get("id").getAsString().equals(call.rest))
                    review = r.getAsJsonObject();
            if (call.method.equals("DELETE")) {
                reviews.remove(review);
                return review;
            }
            int rating = body.get("rating").getAsInt();
            if (review == null) {
                JsonElement user = null;
                for (JsonElement u : state.getAsJsonArray("users")) if (u.getAsJsonObject().get("id").getAsInt() == userId) user = u;
                if (user == null) throw new Failure(404, "no such user");
                int id = 1;
                for (JsonElement r : reviews) id = Math.max(id, r.getAsJsonObject().get("id").getAsInt() + 1);
                review = GSON.fromJson("{\"review\": {\"comments\": []}, \"photos\": []}", JsonObject.class);
                review.addProperty("id", id);
                review.add("user", user);
                reviews.add(review);
            }
            review.getAsJsonObject("review").addProperty("rating", rating);
            review.getAsJsonObject("review").addProperty("text", body.get("text").getAsString());
            return review;
        });
        http.createContext("/images/", exchange -> send(exchange, 200, "image/png", image(exchange.getRequestURI().getPath())));
        http.start();
    }

    private static int owner(JsonElement notification) {
        return notification.getAsJsonObject().get("userId").getAsInt();
    }

    private static int userOf(JsonElement review) {
        return review.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    void route(String name, Route route) {
        http.createContext("/" + name, exchange -> {
            int status = 200;
            Object answer;
            try {
                Call call = new Call();
                call.method = exchange.getRequestMethod();
                call.rest = exchange.getRequestURI().getPath().substring(name.length() + 1).replaceFirst("^/", "");
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    call.query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                call.body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                synchronized (state) {
                    answer = route.answer(call);
                }
            } catch (Failure f) {
                status = f.status;
                answer = f.getMessage();
            } catch (Exception e) {
                status = 500;
                answer = String.valueOf(e);
            }
            send(exchange, status, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small solid placeholder whose colour follows the image's name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening at " + server.baseUrl());
    }
}
