// Stand-in for the school's server (the app's backend, which can't be had here).
// It serves the app's API under /api/ from the data file stubs/school-data.json,
// computing every answer from that data and the request, and listens on localhost only.
package school;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SchoolServer {

    private static final String DATA_FILE = "stubs/school-data.json";
    private static final String COVER_BASE = "http://localhost/covers/";

    /** An error answer: HTTP status plus a Chinese message. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    /** Device id -> password of the devices in restricted mode. */
    private final Map<String, String> restrictedDevices = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private SchoolServer(JsonObject data, int port) throws IOException {
        this.data = data;
        if (data.has("restrictedDevices")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("restrictedDevices").entrySet()) {
                restrictedDevices.put(e.getKey(), e.getValue().getAsString());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static SchoolServer start(int port) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            SchoolServer server = new SchoolServer(new JsonParser().parse(text).getAsJsonObject(), port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Start command: java school.SchoolServer <port>; keeps running until the process is ended. */
    public static void main(String[] args) {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("School server stand-in listening on localhost:" + port);
    }

    // ---- request dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = route(ex);
        } catch (ApiError e) {
            status = e.status;
            body = error(e.status, e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error(500, "服务器内部错误");
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        if (path.equals("/api/restrict_mode") && method.equals("POST")) {
            return restrictMode(ex);
        }
        if (!method.equals("GET")) {
            throw new ApiError(405, "请求方法不支持");
        }
        if (path.startsWith("/api/course_sets/")) {
            return courseSetJson(findCourseSet(path.substring("/api/course_sets/".length())));
        }
        switch (path) {
            case "/api/settings": return data.getAsJsonObject("settings");
            case "/api/categories": return categories(query.get("type"));
            case "/api/course_sets": return courseSets(query);
            case "/api/restrict_mode":
                synchronized (restrictedDevices) {
                    return success(restrictedDevices.containsKey(query.getOrDefault("deviceId", "")));
                }
            case "/api/me/courses": return myCourses(currentUser(ex), query);
            case "/api/me/live_course_sets": return myItems(currentUser(ex), "liveCourseSets", "live-", true, query);
            case "/api/me/classrooms": return myItems(currentUser(ex), "classrooms", "classroom-", false, query);
            default: throw new ApiError(404, "接口不存在");
        }
    }

    // ---- endpoints ----

    private JsonArray categories(String type) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("type").getAsString().equals(type) && c.get("open").getAsBoolean()) {
                result.add(obj("categoryId", c.get("id").getAsInt(), "name", c.get("name").getAsString()));
            }
        }
        return result;
    }

    private JsonObject courseSets(Map<String, String> query) {
        int categoryId = intParam(query, "categoryId", 0);
        String type = query.get("type");
        String sort = query.getOrDefault("sort", "recommendedSeq");
        Comparator<JsonObject> order = switch (sort) {
            case "-createdTime" -> Comparator.comparingLong((JsonObject c) -> epochSeconds(c.get("createdTime"))).reversed();
            case "-hotSeq" -> Comparator.comparingLong((JsonObject c) -> c.get("hotSeq").getAsLong()).reversed();
            case "recommendedSeq" -> Comparator.comparingLong((JsonObject c) -> c.get("recommendedSeq").getAsLong());
            default -> throw new ApiError(400, "排序参数错误");
        };
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courseSets")) {
            JsonObject c = e.getAsJsonObject();
            if ((categoryId == 0 || c.get("categoryId").getAsInt() == categoryId)
                    && (type == null || type.equals(c.get("type").getAsString()))) {
                found.add(c);
            }
        }
        found.sort(order);
        JsonArray page = new JsonArray();
        for (JsonObject c : page(found, query)) {
            page.add(courseSetJson(c));
        }
        return pageResult(page, query, found.size());
    }

    private JsonObject restrictMode(HttpExchange ex) throws IOException {
        currentUser(ex);
        Map<String, String> form;
        try (InputStream in = ex.getRequestBody()) {
            form = parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String deviceId = form.get("deviceId");
        String password = form.get("password");
        if (deviceId == null || deviceId.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(400, "缺少设备号或密码");
        }
        synchronized (restrictedDevices) {
            String stored = restrictedDevices.get(deviceId);
            boolean matches = password.equals(stored);
            switch (form.getOrDefault("action", "")) {
                case "open":
                    return success(stored == null && restrictedDevices.put(deviceId, password) == null);
                case "close":
                    return success(matches && restrictedDevices.remove(deviceId) != null);
                case "verify":
                    return success(matches);
                default:
                    throw new ApiError(400, "操作类型错误");
            }
        }
    }

    private JsonObject myCourses(JsonObject user, Map<String, String> query) {
        List<JsonObject> courses = list(user, "courses");
        JsonArray page = new JsonArray();
        for (JsonObject c : page(courses, query)) {
            page.add(obj("id", c.get("id").getAsInt(), "title", c.get("title").getAsString(),
                    "courseSet", courseSetJson(findCourseSet(c.get("courseSetId").getAsString()))));
        }
        return pageResult(page, query, courses.size());
    }

    private JsonArray myItems(JsonObject user, String field, String coverPrefix, boolean withSummary,
                              Map<String, String> query) {
        JsonArray result = new JsonArray();
        for (JsonObject s : page(list(user, field), query)) {
            JsonObject item = obj("id", s.get("id").getAsInt(), "title", s.get("title").getAsString());
            if (withSummary) {
                item.addProperty("summary", s.has("summary") ? s.get("summary").getAsString() : "");
            }
            item.add("cover", cover(coverPrefix + s.get("id").getAsInt()));
            result.add(item);
        }
        return result;
    }

    // ---- helpers ----

    private JsonObject courseSetJson(JsonObject c) {
        int id = c.get("id").getAsInt();
        JsonArray teachers = new JsonArray();
        for (JsonElement t : c.getAsJsonArray("teacherIds")) {
            JsonObject user = findUser(t.getAsInt());
            if (user != null) {
                teachers.add(obj("id", user.get("id").getAsInt(), "nickname", user.get("nickname").getAsString()));
            }
        }
        double min = c.get("minCoursePrice").getAsDouble();
        return obj("id", id, "title", c.get("title").getAsString(), "summary", c.get("summary").getAsString(),
                "cover", cover(String.valueOf(id)), "teachers", teachers,
                "studentNum", c.get("studentNum").getAsInt(),
                "minCoursePrice", min, "maxCoursePrice", c.get("maxCoursePrice").getAsDouble(),
                "minCoursePrice2", obj("amount", min),
                "minOriginPrice2", obj("amount", c.get("originPrice").getAsDouble()),
                "discount", c.get("discount").getAsDouble());
    }

    /** Builds a JSON object from name/value pairs (values: JsonElement, Number, String or Boolean). */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String name = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                o.add(name, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(name, (Boolean) value);
            } else {
                o.addProperty(name, (String) value);
            }
        }
        return o;
    }

    private static JsonObject cover(String name) {
        return obj("large", COVER_BASE + name + "-large.jpg", "middle", COVER_BASE + name + "-middle.jpg");
    }

    private static JsonObject success(boolean value) {
        return obj("success", value);
    }

    private static JsonObject error(int code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    private JsonObject findCourseSet(String id) {
        for (JsonElement e : data.getAsJsonArray("courseSets")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "课程不存在");
    }

    private JsonObject findUser(int id) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject currentUser(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
        if (token != null && !token.isEmpty()) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.has("token") && user.get("token").getAsString().equals(token)) {
                    return user;
                }
            }
        }
        throw new ApiError(401, "用户未登录");
    }

    private static List<JsonObject> list(JsonObject owner, String field) {
        List<JsonObject> result = new ArrayList<>();
        if (owner.has(field)) {
            for (JsonElement e : owner.getAsJsonArray(field)) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private static <T> List<T> page(List<T> items, Map<String, String> query) {
        int offset = intParam(query, "offset", 0);
        int limit = intParam(query, "limit", 10);
        if (offset < 0 || limit < 0) {
            throw new ApiError(400, "分页参数错误");
        }
        int from = Math.min(offset, items.size());
        int to = (int) Math.min((long) from + limit, items.size());
        return items.subList(from, to);
    }

    private static JsonObject pageResult(JsonArray page, Map<String, String> query, int total) {
        return obj("data", page, "paging", obj("offset", intParam(query, "offset", 0),
                "limit", intParam(query, "limit", 10), "total", total));
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数 " + name + " 格式错误");
        }
    }

    /** createdTime may be epoch seconds or an ISO date-time with offset. */
    private static long epochSeconds(JsonElement value) {
        return value.getAsJsonPrimitive().isNumber()
                ? value.getAsLong() : OffsetDateTime.parse(value.getAsString()).toEpochSecond();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> result = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "参数格式错误");
            }
        }
        return result;
    }
}
