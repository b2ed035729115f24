/*
 * A working replacement of the app's REST backend (https://server.example/api/v1), not the real
 * one: plain Java on the JDK's com.sun.net.httpserver, everything kept in memory. It serves only
 * the endpoints, parameters and fields that the app's api/* classes use, under /api/v1, with the
 * envelope {status, data} on success and {status, message} on failure (HTTP status = status).
 * Requests that need an account send "Authorization: Bearer <token>" with the token from
 * /register or /login; an unknown token answers 401. Featured plans, interval timers with their
 * workouts, exercise templates (their image is exercise.jpg beside this file), coaches with their
 * invite codes, equipment and body parts come from backend-data.json beside this file.
 * Start: java server.BackendServer PORT [DATA_FILE]  (serves on 127.0.0.1:PORT).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

public class BackendServer {

    public static final String DEFAULT_DATA = "stubs/server/server/backend-data.json";
    static final long TOKEN_LIFE = 1000L * 60 * 60 * 24 * 30;

    final Map<String, Object> data;
    final Map<Long, Map<String, Object>> users = new HashMap<>();
    final Map<Long, String> passwords = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    /** user id + "|" + collection -> server id -> entity, for /user/{collection}/sync and history. */
    final Map<String, Map<Long, Map<String, Object>>> collections = new HashMap<>();
    final Map<String, Object> sharedWorkouts = new HashMap<>();
    final Map<String, Object> sharedPlans = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Long, Map<String, Object>> posts = new TreeMap<>();
    final Map<Long, List<Long>> following = new HashMap<>();
    final List<Map<String, Object>> customTemplates = new ArrayList<>();
    final List<Object> reports = new ArrayList<>();
    /** user id -> the user's link to a coach, made by /invite/accept. */
    final Map<Long, Map<String, Object>> members = new HashMap<>();
    long nextId = 1000;
    HttpServer http;

    public BackendServer(String dataFile) throws IOException {
        data = Json.obj(Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        for (Object t : Json.list(data.get("interval_timers"))) {
            sharedWorkouts.put((String) Json.obj(t).get("workout_share_url"), Json.obj(t).get("workout"));
        }
        files.put("exercise.jpg", Files.readAllBytes(Paths.get(dataFile).resolveSibling("exercise.jpg")));
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        BackendServer server = new BackendServer(args.length > 1 ? args[1] : DEFAULT_DATA);
        server.start(port);
        System.out.println("Backend replacement on http://127.0.0.1:" + server.port() + "/api/v1");
    }

    /** Serves on 127.0.0.1; port 0 picks a free one. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Thrown by handlers to answer with an error envelope. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    class Call {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> uploads = new HashMap<>();
        String token;
        String base;

        String p(String name) {
            return params.get(name);
        }

        Long userId() {
            Long id = token == null ? null : tokens.get(token);
            if (id == null || !users.containsKey(id)) throw new Fail(401, "Invalid API key");
            return id;
        }

        Map<String, Object> user() {
            return users.get(userId());
        }
    }

    void handle(HttpExchange ex) throws IOException {
        Object result;
        try {
            Call c = read(ex);
            synchronized (this) {
                result = route(c);
            }
        } catch (Fail f) {
            reply(ex, f.status, Json.map("status", f.status, "message", f.getMessage()));
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, Json.map("status", 500, "message", "Server error"));
            return;
        }
        reply(ex, 200, result instanceof byte[] ? result : Json.map("status", 200, "data", result));
    }

    void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes;
        if (body instanceof byte[]) {
            bytes = (byte[]) body;
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    Call read(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.method = ex.getRequestMethod();
        c.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String path = ex.getRequestURI().getRawPath();
        if (!path.startsWith("/api/v1/") && !path.startsWith("/files/")) throw new Fail(404, "Not found");
        c.path = path.startsWith("/api/v1") ? path.substring("/api/v1".length()) : path;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) c.token = auth.substring(7).trim();
        if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), c.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), c);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), c.params);
        }
        return c;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; parts with a filename are kept as uploads under their name. */
    static void parseMultipart(byte[] body, String boundary, Call c) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            if (attr(headers, "filename") != null) {
                c.uploads.put(name, content);
            } else if (name != null) {
                c.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        return headers.substring(s, headers.indexOf('"', s));
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            throw new Fail(404, "Not found");
        }
    }

    static String need(Call c, String name) {
        String v = c.p(name);
        if (v == null || v.isEmpty()) throw new Fail(400, "The " + name + " field is required.");
        return v;
    }

    Object route(Call c) {
        String[] s = c.path.substring(1).split("/");
        String p = c.path;
        boolean post = c.method.equals("POST");
        switch (s[0]) {
            case "files":
                if (files.containsKey(s[1])) return files.get(s[1]);
                throw new Fail(404, "Not found");
            case "register":
                return register(c);
            case "login":
                return login(c);
            case "updatetoken":
                return issueToken(c.userId());
            case "password":
                if (p.equals("/password/forgot")) {
                    String email = need(c, "email").trim().toLowerCase();
                    if (findByEmail(email) == null) throw new Fail(400, "No account with this e-mail address.");
                    return Json.map("sent", true);
                }
                break;
            case "user":
                return user(c, s, post);
            case "workout":
                if (s.length == 2 && post) {
                    c.userId();
                    String id = UUID.randomUUID().toString();
                    sharedWorkouts.put(id, Json.parse(need(c, "workout")));
                    return Json.map("share_url", id);
                }
                if (s.length == 3) return Json.map("workout", found(sharedWorkouts.get(s[2]), "Shared workout not found"));
                break;
            case "plan":
                return plan(c, s, post);
            case "intervaltimers":
                if (s.length == 2) return data.get("interval_timer_categories");
                List<Object> timers = new ArrayList<>();
                for (Object t : Json.list(data.get("interval_timers"))) {
                    if (c.p("category") == null || String.valueOf(Json.obj(t).get("category_id")).equals(c.p("category"))) timers.add(t);
                }
                return timers;
            case "templates":
                if (s.length == 3 && s[2].equals("categories")) return data.get("exercise_template_categories");
                if (s.length == 2) {
                    List<Object> all = new ArrayList<>();
                    for (Object t : Json.list(data.get("exercise_templates"))) all.add(template(t, c));
                    if (c.token != null && tokens.containsKey(c.token)) {
                        for (Map<String, Object> t : customTemplates) if (t.get("user_id").equals(c.userId())) all.add(template(t, c));
                    }
                    return all;
                }
                long tid = parseLong(s[2]);
                for (Object t : Json.list(data.get("exercise_templates"))) if (num(Json.obj(t).get("id")) == tid) return template(t, c);
                for (Map<String, Object> t : customTemplates) if (num(t.get("id")) == tid) return template(t, c);
                throw new Fail(404, "Exercise not found");
            case "equipment":
                return data.get("equipment");
            case "bodyparts":
                return data.get("bodyparts");
            case "assets":
                String name = p.substring("/assets/".length());
                String file = files.containsKey(name) ? name : name + ".jpg";
                if (!files.containsKey(file)) throw new Fail(404, "Asset not found");
                return Json.map("asset", Json.map("url", c.base + "/files/" + file));
            case "feed":
                return feed(c);
            case "post":
                return post(c, s);
            case "admin":
                if (!Boolean.TRUE.equals(c.user().get("isEditor"))) throw new Fail(403, "Only editors may rate posts.");
                Map<String, Object> rated = Json.obj(found(posts.get(parseLong(s[2])), "Post not found"));
                rated.put("rating", Integer.parseInt(need(c, "rate")));
                return Json.map("rating", rated.get("rating"));
            case "profile":
                if (s[1].equals("uuid")) {
                    for (Map<String, Object> u : users.values()) if (s[2].equals(u.get("uuid"))) return profile(u, c);
                    throw new Fail(404, "Profile not found");
                }
                return profile(Json.obj(found(users.get(parseLong(s[1])), "Profile not found")), c);
            case "follow":
            case "unfollow":
                Long me = c.userId();
                long other = parseLong(s[1]);
                found(users.get(other), "Profile not found");
                List<Long> list = following.computeIfAbsent(me, k -> new ArrayList<>());
                list.remove(other);
                if (s[0].equals("follow")) list.add(other);
                return Json.map("success", true);
            case "report":
                c.userId();
                reports.add(Json.parse(need(c, "report")));
                return Json.map("reported", true);
            case "invite":
                return invite(c, s, post);
            case "coach":
                return coach(c, s);
            case "purchase":
                c.userId();
                // No store can check a purchase token here: it is treated as unverified.
                throw new Fail(400, "The purchase could not be verified.");
        }
        throw new Fail(404, "Not found");
    }

    static Object found(Object o, String message) {
        if (o == null) throw new Fail(404, message);
        return o;
    }

    static long num(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    Map<String, Object> findByEmail(String email) {
        for (Map<String, Object> u : users.values()) if (email.equals(u.get("email"))) return u;
        return null;
    }

    Map<String, Object> issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return Json.map("token", token, "expires_at", date(System.currentTimeMillis() + TOKEN_LIFE));
    }

    Object register(Call c) {
        String email = need(c, "email").trim().toLowerCase();
        String password = need(c, "password");
        checkNewEmail(email);
        if (password.length() < 6) throw new Fail(400, "The password must be at least 6 characters.");
        long id = nextId++;
        String now = date(System.currentTimeMillis());
        Map<String, Object> u = Json.map("id", id, "uuid", UUID.randomUUID().toString(), "email", email,
                "name", email.substring(0, email.indexOf('@')), "bio", null, "age", null, "weight", null,
                "gender", null, "level", null, "newsletter", "1".equals(c.p("newsletter")), "photo_url", null,
                "has_set_password", true, "isCoachPremium", false, "isCoachMemberPremium", false,
                "date_created", now, "date_updated", now, "premium_until", null, "followersCount", 0,
                "profile_visibility", 0, "accept_terms", false, "isEditor", false);
        users.put(id, u);
        passwords.put(id, password);
        return issueToken(id);
    }

    /** An address that an account may take: well formed and not another account's. */
    void checkNewEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "The email must be a valid email address.");
        if (findByEmail(email) != null) throw new Fail(400, "The email has already been taken.");
    }

    Object login(Call c) {
        if (c.p("google_token") != null || c.p("fb_token") != null) {
            // A Google or Facebook token cannot be verified by this replacement.
            throw new Fail(400, "Invalid token.");
        }
        Map<String, Object> u = findByEmail(need(c, "email").trim().toLowerCase());
        if (u == null || !need(c, "password").equals(passwords.get(num(u.get("id"))))) {
            throw new Fail(400, "Wrong email or password.");
        }
        return issueToken(num(u.get("id")));
    }

    Object user(Call c, String[] s, boolean post) {
        Map<String, Object> u = c.user();
        long uid = num(u.get("id"));
        String p = c.path;
        if (p.equals("/user")) {
            if (post) {
                String email = c.p("email") == null ? null : c.p("email").trim().toLowerCase();
                if (email != null && !email.equals(u.get("email"))) {
                    checkNewEmail(email);
                    u.put("email", email);
                }
                for (String k : new String[]{"name", "bio"}) if (c.p(k) != null) u.put(k, c.p(k));
                for (String k : new String[]{"age", "weight", "level", "gender", "profile_visibility"}) {
                    if (c.p(k) != null) u.put(k, c.p(k).isEmpty() ? null : Integer.valueOf(c.p(k)));
                }
                if (c.p("newsletter") != null) u.put("newsletter", "1".equals(c.p("newsletter")));
                if (c.uploads.containsKey("avatar")) {
                    String file = "avatar-" + uid + "-" + System.currentTimeMillis() + ".jpg";
                    files.put(file, c.uploads.get("avatar"));
                    u.put("photo_url", c.base + "/files/" + file);
                }
                u.put("date_updated", date(System.currentTimeMillis()));
            }
            return Json.map("user", u);
        }
        if (p.equals("/user/password")) {
            String current = c.p("currentpassword");
            if (Boolean.TRUE.equals(u.get("has_set_password")) && !passwords.get(uid).equals(current)) {
                throw new Fail(400, "The current password is wrong.");
            }
            String newPass = need(c, "newpassword");
            if (newPass.length() < 6) throw new Fail(400, "The password must be at least 6 characters.");
            passwords.put(uid, newPass);
            u.put("has_set_password", true);
            return Json.map("user", u);
        }
        if (p.equals("/user/delete")) {
            if (!passwords.get(uid).equals(c.p("password"))) throw new Fail(400, "The password is wrong.");
            users.remove(uid);
            tokens.values().removeIf(v -> v == uid);
            return Json.map("deleted", true);
        }
        if (p.equals("/user/terms")) {
            u.put("accept_terms", "1".equals(c.p("terms")));
            u.put("newsletter", "1".equals(c.p("newsletter")));
            return Json.map("user", u);
        }
        if (p.equals("/user/profile")) {
            // the signed-in user's own fields (as /user answers them) beside the public ones
            Map<String, Object> own = profile(u, c);
            Map<String, Object> user = new LinkedHashMap<>(u);
            user.putAll(Json.obj(own.get("user")));
            own.put("user", user);
            return own;
        }
        if (p.equals("/user/intervaltimers")) {
            Map<String, Object> t = Json.obj(Json.parse(need(c, "add")));
            t.put("workout", found(sharedWorkouts.get(t.get("share_link")), "Shared workout not found"));
            t.put("id", nextId++);
            t.put("user_id", uid);
            // The public list opens a timer by the id of its shared workout, which comes as share_link.
            t.put("workout_share_url", t.get("share_link"));
            Json.list(data.get("interval_timers")).add(t);
            return Json.map("added", t.get("id"));
        }
        if (p.startsWith("/user/templates/exercise")) {
            if (s.length == 5 && s[4].equals("delete")) {
                long id = parseLong(s[3]);
                if (!customTemplates.removeIf(t -> num(t.get("id")) == id && num(t.get("user_id")) == uid)) {
                    throw new Fail(404, "Exercise not found");
                }
                return Json.map("deleted", true);
            }
            Map<String, Object> t = Json.obj(Json.parse(need(c, "add")));
            t.put("id", nextId++);
            t.put("user_id", uid);
            t.put("custom", true);
            customTemplates.add(t);
            return t;
        }
        if (p.startsWith("/user/folders")) return folders(c, s, uid);
        if (p.endsWith("/sync")) return sync(c, uid, p.substring("/user/".length(), p.length() - "/sync".length()));
        if (p.endsWith("/summery")) {
            String coll = p.substring("/user/".length(), p.length() - "/summery".length());
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> e : collection(uid, coll).values()) {
                items.add(Json.map("id", e.get("id"), "uuid", e.get("uuid"), "date_updated", e.get("date_updated")));
            }
            return Json.map("item_summery", items);
        }
        if (p.startsWith("/user/history/")) return history(c, s, uid);
        throw new Fail(404, "Not found");
    }

    /** A template as the app reads it: the picture's full address, and the body part and equipment named by its ids. */
    Object template(Object t, Call c) {
        Map<String, Object> copy = new LinkedHashMap<>(Json.obj(t));
        if (String.valueOf(copy.get("img_url")).startsWith("/files/")) copy.put("img_url", c.base + copy.get("img_url"));
        copy.put("bodypart", byId("bodyparts", copy.get("bodypart_id")));
        copy.put("equipment", byId("equipment", copy.get("equipment_id")));
        return copy;
    }

    Object byId(String list, Object id) {
        for (Object o : Json.list(data.get(list))) if (num(Json.obj(o).get("id")) == num(id)) return o;
        return null;
    }

    /** /invite/check/{code} names the coach; /invite/accept/{code} links the user to the coach, with the coach's events. */
    Object invite(Call c, String[] s, boolean post) {
        Map<String, Object> coach = null;
        for (Object o : Json.list(data.get("coaches"))) if (s.length == 3 && s[2].equals(Json.obj(o).get("invite_code"))) coach = Json.obj(o);
        if (coach == null) throw new Fail(404, "This invite code is not valid.");
        if (s[1].equals("check")) return Json.map("coach", coachProfile(coach));
        if (!s[1].equals("accept") || !post) throw new Fail(404, "Not found");
        long now = System.currentTimeMillis();
        List<Object> events = new ArrayList<>();
        for (Object o : Json.list(coach.get("events"))) {
            Map<String, Object> e = Json.obj(o);
            events.add(Json.map("id", nextId++, "uuid", UUID.randomUUID().toString(),
                    "date", date(now + num(e.get("days_after_joining")) * 24 * 60 * 60 * 1000), "note", e.get("note"),
                    "workout_json", e.get("workout") == null ? null : Json.write(e.get("workout"))));
        }
        members.put(c.userId(), Json.map("coach_id", coach.get("id"), "memberId", nextId++, "joined_on", date(now),
                "last_update", date(now), "firebase_token", UUID.randomUUID().toString(), "message", null, "events", events));
        return Json.map("joined", true);
    }

    static Map<String, Object> coachProfile(Map<String, Object> coach) {
        return Json.map("id", coach.get("id"), "uuid", coach.get("uuid"), "user_id", coach.get("user_id"), "name", coach.get("name"),
                "photo_url", coach.get("photo_url"), "default_message", coach.get("default_message"));
    }

    /** /coach: the user's coach, membership and events; /coach/submitonboard keeps the questionnaire; /coach/unsubscribe unlinks. */
    Object coach(Call c, String[] s) {
        Map<String, Object> member = members.get(c.userId());
        Map<String, Object> coach = null;
        for (Object o : Json.list(data.get("coaches"))) if (member != null && num(Json.obj(o).get("id")) == num(member.get("coach_id"))) coach = Json.obj(o);
        if (s.length == 1) {
            if (coach == null) return Json.map("has_coach", false, "coach", null);
            return Json.map("has_coach", true, "firebase_token", member.get("firebase_token"), "last_update", member.get("last_update"),
                    "coach", coachProfile(coach), "events", member.get("events"), "member", Json.map("memberId", member.get("memberId"),
                            "joined_on", member.get("joined_on"), "message", member.get("message")));
        }
        if (coach == null) throw new Fail(400, "You have no coach.");
        if (s[1].equals("unsubscribe")) {
            members.remove(c.userId());
            return Json.map("unsubscribed", true);
        }
        if (!s[1].equals("submitonboard")) throw new Fail(404, "Not found");
        member.put("onboarding", Json.parse(need(c, "member")));
        member.put("last_update", date(System.currentTimeMillis()));
        return Json.map("coach", coachProfile(coach));
    }

    /** The user's public fields and posts, and whether the caller (if signed in) follows the user. */
    Map<String, Object> profile(Map<String, Object> u, Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> post : posts.values()) if (num(post.get("user_id")) == num(u.get("id"))) list.add(post);
        int followers = 0;
        for (List<Long> f : following.values()) if (f.contains(num(u.get("id")))) followers++;
        Map<String, Object> pub = Json.map("id", u.get("id"), "uuid", u.get("uuid"), "name", u.get("name"),
                "bio", u.get("bio"), "photo_url", u.get("photo_url"), "followersCount", followers);
        Long me = c.token == null ? null : tokens.get(c.token);
        return Json.map("user", pub, "posts", list, "isFollowing", following.getOrDefault(me, new ArrayList<>()).contains(num(u.get("id"))));
    }

    Map<Long, Map<String, Object>> collection(long uid, String name) {
        return collections.computeIfAbsent(uid + "|" + name, k -> new TreeMap<>());
    }

    Map<String, Object> store(Map<Long, Map<String, Object>> coll, Map<String, Object> e, Long id) {
        if (id == null && e.get("uuid") != null) {
            for (Map<String, Object> old : coll.values()) if (e.get("uuid").equals(old.get("uuid"))) id = num(old.get("id"));
        }
        if (id == null) id = nextId++;
        e.put("id", id);
        e.put("date_updated", date(System.currentTimeMillis()));
        coll.put(id, e);
        return e;
    }

    /** add/update: arrays of entities; delete/get: arrays of server ids. Images are kept as assets. */
    Object sync(Call c, long uid, String name) {
        Map<Long, Map<String, Object>> coll = collection(uid, name);
        for (Map.Entry<String, byte[]> up : c.uploads.entrySet()) files.put(up.getKey() + ".jpg", up.getValue());
        Map<String, Object> out = Json.map("tag", c.p("tag"));
        for (String key : new String[]{"add", "update"}) {
            if (c.p(key) == null) continue;
            List<Object> done = new ArrayList<>();
            for (Object o : Json.list(Json.parse(c.p(key)))) {
                Map<String, Object> e = Json.obj(o);
                Long id = key.equals("update") && num(e.get("id")) > 0 && coll.containsKey(num(e.get("id"))) ? num(e.get("id")) : null;
                Map<String, Object> saved = store(coll, e, id);
                done.add(Json.map("id", saved.get("id"), "uuid", saved.get("uuid"), "date_updated", saved.get("date_updated")));
            }
            out.put(key, done);
        }
        if (c.p("delete") != null) {
            List<Object> deleted = new ArrayList<>();
            for (Object id : Json.list(Json.parse(c.p("delete")))) if (coll.remove(num(id)) != null) deleted.add(num(id));
            out.put("delete", deleted);
        }
        if (c.p("get") != null) {
            List<Object> got = new ArrayList<>();
            for (Object id : Json.list(Json.parse(c.p("get")))) if (coll.containsKey(num(id))) got.add(coll.get(num(id)));
            out.put("get", got);
        }
        return out;
    }

    Object history(Call c, String[] s, long uid) {
        Map<Long, Map<String, Object>> coll = collection(uid, "history/workout");
        String sub = s[2];
        if (sub.equals("workout")) {
            if (s.length == 3) {
                if (c.method.equals("POST")) {
                    return Json.map("add", store(coll, Json.obj(Json.parse(need(c, "add"))), null).get("id"));
                }
                List<Map<String, Object>> list = sessions(coll, c.p("from"), c.p("to"));
                if (c.p("month") != null && c.p("year") != null) {
                    String prefix = String.format("%s-%02d", c.p("year"), Integer.parseInt(c.p("month")));
                    list.removeIf(e -> !String.valueOf(e.get("date_done")).startsWith(prefix));
                }
                list.sort((a, b) -> String.valueOf(b.get("date_done")).compareTo(String.valueOf(a.get("date_done"))));
                int start = c.p("start") == null ? 0 : Integer.parseInt(c.p("start"));
                int limit = c.p("limit") == null ? list.size() : Integer.parseInt(c.p("limit"));
                List<Object> page = new ArrayList<>();
                for (int i = start; i < list.size() && i < start + limit; i++) page.add(withExercises(list.get(i), c));
                return page;
            }
            long id = parseLong(s[3]);
            Map<String, Object> e = Json.obj(found(coll.get(id), "Workout not found"));
            if (s.length == 5 && s[4].equals("delete")) {
                coll.remove(id);
                return Json.map("deleted", id);
            }
            if (c.method.equals("POST")) return Json.map("update", store(coll, Json.obj(Json.parse(need(c, "update"))), id).get("id"));
            return withExercises(e, c);
        }
        if (sub.equals("stats")) {
            List<Map<String, Object>> list = sessions(coll, c.p("from"), c.p("to"));
            if (s.length == 4) return total(list, null);
            Map<String, List<Map<String, Object>>> buckets = new TreeMap<>();
            int resolution = c.p("resolution") == null ? 0 : Integer.parseInt(c.p("resolution"));
            for (Map<String, Object> e : list) buckets.computeIfAbsent(bucket(String.valueOf(e.get("date_done")), resolution), k -> new ArrayList<>()).add(e);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> b : buckets.entrySet()) out.add(total(b.getValue(), b.getKey()));
            return out;
        }
        if (sub.equals("exercise") || sub.equals("exercisegroup")) {
            String name = sub.equals("exercise") ? c.p("search") : c.p("name");
            List<Map<String, Object>> done = new ArrayList<>();
            for (Map<String, Object> e : sessions(coll, null, null)) {
                for (Object x : e.get("history_exercises") instanceof List ? Json.list(e.get("history_exercises")) : new ArrayList<>()) {
                    Map<String, Object> ex = Json.obj(x);
                    if (name == null || String.valueOf(ex.get("name")).toLowerCase().contains(name.toLowerCase())) {
                        Map<String, Object> stat = new LinkedHashMap<>(ex);
                        stat.put("date_done", e.get("date_done"));
                        done.add(stat);
                    }
                }
            }
            if (sub.equals("exercise")) {
                int start = c.p("start") == null ? 0 : Integer.parseInt(c.p("start"));
                int limit = c.p("limit") == null ? done.size() : Integer.parseInt(c.p("limit"));
                return new ArrayList<Object>(done.subList(Math.min(start, done.size()), Math.min(start + limit, done.size())));
            }
            Map<String, Object> group = Json.map("name", name, "duration_done", 0L, "reps_done", 0L, "calories_burnt", 0.0,
                    "max_duration_done", 0L, "max_reps_done", 0L, "is_rest", false);
            for (Map<String, Object> st : done) {
                group.put("duration_done", num(group.get("duration_done")) + num(st.get("duration_done")));
                group.put("reps_done", num(group.get("reps_done")) + num(st.get("reps_done")));
                group.put("calories_burnt", ((Number) group.get("calories_burnt")).doubleValue() + (st.get("calories_burnt") == null ? 0 : ((Number) st.get("calories_burnt")).doubleValue()));
                group.put("max_duration_done", Math.max(num(group.get("max_duration_done")), num(st.get("duration_done"))));
                group.put("max_reps_done", Math.max(num(group.get("max_reps_done")), num(st.get("reps_done"))));
            }
            group.put("stats", done);
            return group;
        }
        throw new Fail(404, "Not found");
    }

    static Map<String, Object> withExercises(Map<String, Object> e, Call c) {
        if (!"0".equals(c.p("exercises"))) return e;
        Map<String, Object> copy = new LinkedHashMap<>(e);
        copy.remove("history_exercises");
        return copy;
    }

    static List<Map<String, Object>> sessions(Map<Long, Map<String, Object>> coll, String from, String to) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : coll.values()) {
            String day = String.valueOf(e.get("date_done"));
            if (day.length() >= 10) day = day.substring(0, 10);
            if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) list.add(e);
        }
        return list;
    }

    /** resolution 0: day, 1: week (from Monday), 2: month, else year. */
    static String bucket(String dateDone, int resolution) {
        String day = dateDone.length() >= 10 ? dateDone.substring(0, 10) : dateDone;
        if (resolution == 0 || day.length() < 10) return day;
        if (resolution == 2) return day.substring(0, 8) + "01";
        if (resolution != 1) return day.substring(0, 5) + "01-01";
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, Integer.parseInt(day.substring(8, 10)));
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    static Map<String, Object> total(List<Map<String, Object>> list, String day) {
        long duration = 0, breaks = 0;
        double calories = 0;
        for (Map<String, Object> e : list) {
            duration += num(e.get("duration_done"));
            breaks += num(e.get("break_duration"));
            calories += e.get("calories_burnt") instanceof Number ? ((Number) e.get("calories_burnt")).doubleValue() : 0;
        }
        return Json.map("date_done", day == null ? null : day + "T00:00:00Z", "workouts", list.size(), "duration", duration,
                "break_duration", breaks, "calories_burnt", calories);
    }

    Object folders(Call c, String[] s, long uid) {
        Map<Long, Map<String, Object>> coll = collection(uid, "folders");
        if (c.method.equals("POST")) {
            if (s.length == 4 && s[3].equals("delete")) {
                found(coll.remove(parseLong(s[2])), "Folder not found");
            } else if (s.length == 3) {
                long id = parseLong(s[2]);
                found(coll.get(id), "Folder not found");
                store(coll, Json.obj(Json.parse(need(c, "add"))), id);
            } else {
                Map<String, Object> f = Json.obj(Json.parse(need(c, "add")));
                f.remove("id");
                store(coll, f, null);
            }
        }
        return Json.map("folders", new ArrayList<Object>(coll.values()));
    }

    Object plan(Call c, String[] s, boolean post) {
        if (s[1].equals("share")) {
            if (post && s.length == 2) {
                c.userId();
                for (Map.Entry<String, byte[]> up : c.uploads.entrySet()) files.put(up.getKey() + ".jpg", up.getValue());
                String id = UUID.randomUUID().toString();
                sharedPlans.put(id, Json.parse(need(c, "plan")));
                return Json.map("share_url", id);
            }
            return Json.map("plan", found(s.length == 3 ? sharedPlans.get(s[2]) : null, "Shared plan not found"));
        }
        if (!s[1].equals("featured")) throw new Fail(404, "Not found");
        List<Object> groups = Json.list(data.get("featured_plans"));
        if (s.length == 2) return groups;
        boolean exercises = !"0".equals(c.p("exercises"));
        for (Object g : groups) {
            for (Object o : Json.list(Json.obj(g).get("plans"))) {
                Map<String, Object> plan = Json.obj(o);
                if (s[2].equals("workout")) {
                    for (Object w : Json.list(plan.get("workouts"))) if (num(Json.obj(w).get("id")) == parseLong(s[3])) return w;
                } else if (s[2].equals("slug") ? s[3].equals(plan.get("slug")) : num(plan.get("id")) == parseLong(s[2])) {
                    if (exercises) return plan;
                    Map<String, Object> copy = new LinkedHashMap<>(plan);
                    List<Object> workouts = new ArrayList<>();
                    for (Object w : Json.list(plan.get("workouts"))) {
                        Map<String, Object> wc = new LinkedHashMap<>(Json.obj(w));
                        wc.remove("exercises");
                        workouts.add(wc);
                    }
                    copy.put("workouts", workouts);
                    return copy;
                }
            }
        }
        throw new Fail(404, s[2].equals("workout") ? "Workout not found" : "Plan not found");
    }

    Object feed(Call c) {
        List<Map<String, Object>> list = new ArrayList<>(posts.values());
        if ("1".equals(c.p("following")) || "true".equals(c.p("following"))) {
            List<Long> mine = following.getOrDefault(c.userId(), new ArrayList<>());
            list.removeIf(post -> !mine.contains(num(post.get("user_id"))));
        }
        if ("workouts".equals(c.p("filter"))) list.removeIf(post -> post.get("workout") == null);
        if ("popular".equals(c.p("sorting"))) {
            list.sort((a, b) -> Long.compare(num(b.get("downloads")), num(a.get("downloads"))));
        } else {
            list.sort((a, b) -> Long.compare(num(b.get("id")), num(a.get("id"))));
        }
        return Json.map("posts", list);
    }

    Object post(Call c, String[] s) {
        Map<String, Object> u = c.user();
        if (s.length == 3 && s[2].equals("delete")) {
            Map<String, Object> post = Json.obj(found(posts.get(parseLong(s[1])), "Post not found"));
            if (num(post.get("user_id")) != num(u.get("id")) && !Boolean.TRUE.equals(u.get("isEditor"))) {
                throw new Fail(403, "This post is not yours.");
            }
            posts.remove(parseLong(s[1]));
            return Json.map("deleted", true);
        }
        long id = nextId++;
        Map<String, Object> post = Json.map("id", id, "user_id", u.get("id"), "message", c.p("message"),
                "created_at", date(System.currentTimeMillis()), "downloads", 0,
                "user", Json.map("id", u.get("id"), "name", u.get("name"), "photo_url", u.get("photo_url")));
        if (s[1].equals("plan")) {
            for (Map.Entry<String, byte[]> up : c.uploads.entrySet()) files.put(up.getKey() + ".jpg", up.getValue());
            String share = UUID.randomUUID().toString();
            sharedPlans.put(share, Json.parse(need(c, "plan")));
            post.put("plan_share_id", share);
            post.put("plan", sharedPlans.get(share));
        } else if (s[1].equals("workout")) {
            String share = UUID.randomUUID().toString();
            sharedWorkouts.put(share, Json.parse(need(c, "workout")));
            post.put("workout_share_id", share);
            post.put("workout", sharedWorkouts.get(share));
        } else {
            throw new Fail(404, "Not found");
        }
        posts.put(id, post);
        return Json.map("post", post);
    }

    /** A small JSON reader and writer: objects are LinkedHashMaps, arrays Lists, numbers Long or Double. */
    public static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        public static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw new Fail(400, "Malformed JSON");
            return v;
        }

        @SuppressWarnings("unchecked")
        public static Map<String, Object> obj(Object o) {
            if (!(o instanceof Map)) throw new Fail(400, "A JSON object was expected");
            return (Map<String, Object>) o;
        }

        @SuppressWarnings("unchecked")
        public static List<Object> list(Object o) {
            if (!(o instanceof List)) throw new Fail(400, "A JSON array was expected");
            return (List<Object>) o;
        }

        public static Map<String, Object> map(Object... kv) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
            return m;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw new Fail(400, "Malformed JSON");
            char ch = s.charAt(i);
            if (ch == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (ch == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (ch == '"') return string();
            if (s.startsWith("true", i)) {
                i += 4;
                return true;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return false;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new Fail(400, "Malformed JSON");
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.valueOf(n) : (Object) Long.valueOf(n);
        }

        void expect(char ch) {
            if (s.charAt(i++) != ch) throw new Fail(400, "Malformed JSON");
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char ch = s.charAt(i++);
                if (ch == '"') return b.toString();
                if (ch == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(ch);
                }
            }
        }

        public static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> e = it.next();
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    if (it.hasNext()) b.append(',');
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                List<?> l = (List<?>) v;
                for (int k = 0; k < l.size(); k++) {
                    if (k > 0) b.append(',');
                    write(l.get(k), b);
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char ch : ((String) v).toCharArray()) {
                    if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                    else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                    else b.append(ch);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
