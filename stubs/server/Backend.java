// Stand-in for the app's backend server, which can't be had here: the in-memory state (users,
// ad, version, files, counters) loaded from seed.json, and one switch that answers each API path.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Backend {
    /** What one API call answers: code, message and data (never Java null; JsonNull instead). */
    static final class Result {
        final int code;
        final String message;
        final JsonElement data;

        Result(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data == null ? JsonNull.INSTANCE : data;
        }

        static Result ok(JsonElement data) {
            return new Result(1000, "success", data);
        }

        static Result fail(int code, String message) {
            return new Result(code, message, null);
        }
    }

    static final Result EXPIRED = Result.fail(4000, "登录已过期，请重新登录");

    /** Root of absolute URLs, e.g. "http://127.0.0.1:43121/". */
    private final String root;

    // State; every access holds the lock of this object.
    private final Map<String, JsonObject> usersByToken = new LinkedHashMap<>();
    private final Map<Integer, Map<String, String>> openTimeByUserId = new HashMap<>();
    private final Map<String, Integer> downloadCounts = new HashMap<>();
    private final Map<Integer, Integer> sharesByUserId = new HashMap<>();
    private final Map<String, String> files = new HashMap<>();
    private final UploadPaths uploads = new UploadPaths(this);
    private final LoginPaths login = new LoginPaths(this);
    private final GrowTreePaths growTree;
    private final HomePaths home = new HomePaths(this);
    private final DubPaths dub = new DubPaths(this);
    private final WordsPaths words = new WordsPaths(this);
    private final StudyPaths study = new StudyPaths(this);
    private final MinePaths mine = new MinePaths(this, login);
    private final TaskPaths tasks = new TaskPaths(this);
    private final ClassroomPaths classroom = new ClassroomPaths(this);
    private final AssessPaths assess = new AssessPaths(this);
    /** Pop-up windows waiting for a user (by token): the user's next call is answered 6000 with them. */
    private final Map<String, JsonArray> pendingWindowsByToken = new HashMap<>();
    private final Map<String, Integer> windowClicks = new HashMap<>();
    private JsonObject seedAd;
    private JsonObject ad;
    private JsonObject version;

    Backend(JsonObject seed, String root) {
        this.root = root;
        growTree = new GrowTreePaths(root);
        load(seed);
    }

    synchronized void load(JsonObject seed) {
        usersByToken.clear();
        openTimeByUserId.clear();
        downloadCounts.clear();
        sharesByUserId.clear();
        files.clear();
        uploads.clear();
        login.clear();
        words.load();
        pendingWindowsByToken.clear();
        windowClicks.clear();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            usersByToken.put(user.get("token").getAsString(), user);
        }
        seedAd = seed.get("ad") instanceof JsonObject ? seed.getAsJsonObject("ad") : null;
        ad = seedAd == null ? null : seedAd.deepCopy();
        version = seed.getAsJsonObject("version");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), e.getValue().getAsString());
        }
        growTree.load(files);
        home.load();
        dub.load();
        study.load();
        assess.load();
        mine.clear();
        tasks.load(files);
        classroom.load();
    }

    /** A form body (urlencoded or multipart) gives the fields and files; any other is read as JSON. */
    synchronized Result handle(String path, String token, String contentType, byte[] body) {
        if ("user/shareAndReward".equals(path)) {
            // A form post with no fields (the app's share listener): nothing in the body to parse.
            return shareAndReward(token == null ? null : usersByToken.get(token));
        }
        Map<String, String> params;
        Form form;
        try {
            form = Form.parse(contentType, body);
        } catch (IllegalArgumentException e) {
            return Result.fail(2000, e.getMessage());
        }
        try {
            params = form != null ? form.fields : parseBody(new String(body, StandardCharsets.UTF_8));
        } catch (JsonParseException | IllegalStateException e) {
            return Result.fail(2000, "body must be a JSON object");
        }
        JsonObject user = token == null ? null : usersByToken.get(token);
        JsonArray windows = token == null || !"user/versionInfo".equals(path) ? null : pendingWindowsByToken.remove(token);
        if (windows != null) {
            // The server's pop-up windows come instead of the answer to the start's version check
            // (the other start-up calls race it), as code 6000 with the windows as the message;
            // each is delivered once.
            return Result.fail(6000, windows.toString());
        }
        Result loginResult = login.handle(path, user, params);
        if (loginResult != null) {
            return loginResult;
        }
        Result treeResult = !GrowTreePaths.serves(path) ? null : user == null ? EXPIRED : growTree.handle(path, user, params);
        if (treeResult != null) {
            return treeResult;
        }
        Result homeResult = home.handle(path, user, params);
        if (homeResult != null) {
            return homeResult;
        }
        Result dubResult = dub.handle(path, user, params);
        if (dubResult != null) {
            return dubResult;
        }
        if (WordsPaths.serves(path)) {
            return words.handle(path, user, params, form);
        }
        Result mineResult = mine.handle(path, user, params, form);
        if (mineResult != null) {
            return mineResult;
        }
        Result classroomResult = classroom.handle(path, user, params);
        if (classroomResult != null) {
            return classroomResult;
        }
        Result assessResult = assess.handle(path, user, params, form);
        if (assessResult != null) {
            return assessResult;
        }
        if (TaskPaths.serves(path)) {
            return user == null ? EXPIRED : tasks.handle(path, user, params, form);
        }
        switch (path) {
            case "home/ad":
                if (ad == null) {
                    return Result.ok(new JsonObject());
                }
                JsonObject a = ad.deepCopy();
                a.addProperty("window_pic_url", absolute(ad.get("window_pic_url").getAsString()));
                a.addProperty("window_link", absolute(ad.get("window_link").getAsString()));
                return Result.ok(a);
            case "user/getUserInfo":
                return user == null ? EXPIRED : Result.ok(user.deepCopy());
            case "user/versionInfo": {
                JsonObject v = version.deepCopy();
                v.addProperty("apkUrl", absolute(version.get("apkUrl").getAsString()));
                JsonObject h5 = v.getAsJsonObject("h5PathList");
                for (Map.Entry<String, JsonElement> e : h5.entrySet()) {
                    h5.addProperty(e.getKey(), absolute(e.getValue().getAsString()));
                }
                return Result.ok(v);
            }
            case "user/modifyOpenTime":
                if (user == null) {
                    return EXPIRED;
                }
                openTimeByUserId.put(user.get("userId").getAsInt(), params);
                return Result.ok(null);
            case "other/appDownloadPv": {
                String code = params.get("code");
                if (code == null || code.isEmpty()) {
                    return Result.fail(2000, "code is required");
                }
                String key = code + "|" + params.get("type");
                Integer old = downloadCounts.get(key);
                int count = old == null ? 1 : old + 1;
                downloadCounts.put(key, count);
                JsonObject d = new JsonObject();
                d.addProperty("count", count);
                return Result.ok(d);
            }
            case "chapter/previewDub":
            case "dub/previewDub":
                return user == null ? EXPIRED : uploads.previewDub(path, user, params, form);
            case "home/windowCollect": {
                String windowId = params.get("windowId");
                if (windowId == null || windowId.isEmpty()) {
                    return Result.fail(2000, "windowId is required");
                }
                String key = windowId + "|" + params.get("type");
                Integer old = windowClicks.get(key);
                windowClicks.put(key, old == null ? 1 : old + 1);
                return Result.ok(null);
            }
            default:
                Result studyResult = study.handle(path, user, params, form);
                return studyResult != null ? studyResult : Result.fail(2000, "unknown path: " + path);
        }
    }

    /** Counts a share reported by the signed-in user; answers the user's count so far. */
    private Result shareAndReward(JsonObject user) {
        if (user == null) {
            return EXPIRED;
        }
        int userId = user.get("userId").getAsInt();
        Integer old = sharesByUserId.get(userId);
        int count = old == null ? 1 : old + 1;
        sharesByUserId.put(userId, count);
        JsonObject d = new JsonObject();
        d.addProperty("shareNo", count);
        return Result.ok(d);
    }

    /** The users by token; the caller holds this object's lock. */
    Map<String, JsonObject> users() {
        return usersByToken;
    }

    /** An id that no user has yet. */
    int nextUserId() {
        int max = 0;
        for (JsonObject u : usersByToken.values()) {
            max = Math.max(max, u.get("userId").getAsInt());
        }
        return max + 1;
    }

    synchronized String smsCode(String mobile) {
        return login.smsCode(mobile);
    }

    synchronized String password(String mobile) {
        return login.password(mobile);
    }

    /** The user with this mobile (a copy), or null. */
    synchronized JsonObject userByMobile(String mobile) {
        JsonObject u = login.userByMobile(mobile);
        return u == null ? null : u.deepCopy();
    }

    /** The grade of the user with this token, or null. */
    synchronized String gradeOf(String token) {
        JsonObject u = usersByToken.get(token);
        return u == null || !u.has("gradeId") || u.get("gradeId").isJsonNull() ? null : u.get("gradeId").getAsString();
    }

    synchronized int shareCount(String token) {
        JsonObject user = token == null ? null : usersByToken.get(token);
        Integer n = user == null ? null : sharesByUserId.get(user.get("userId").getAsInt());
        return n == null ? 0 : n;
    }

    /** Reads the growth tree's state, with the userId of this token (-1 if none), under the state's lock. */
    synchronized <T> T readGrowTree(String token, java.util.function.BiFunction<GrowTreePaths, Integer, T> read) {
        JsonObject user = token == null ? null : usersByToken.get(token);
        return read.apply(growTree, user == null ? -1 : user.get("userId").getAsInt());
    }

    /** Bytes of a static file, or null if there is none. Values starting "base64:" are binary. */
    synchronized byte[] file(String name) {
        String content = files.get(name);
        if (content == null) {
            return null;
        }
        if (content.startsWith("base64:")) {
            return Base64.getDecoder().decode(content.substring("base64:".length()));
        }
        return content.getBytes(StandardCharsets.UTF_8);
    }

    /** Adds a static file (a part's seed files). */
    void putFile(String name, String content) {
        files.put(name, content);
    }

    /** The dubbing part's state, for the test calls. */
    DubPaths dub() {
        return dub;
    }

    /** The home part's state, for the test calls. */
    HomePaths home() {
        return home;
    }

    JsonObject user(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** Keeps an uploaded file among the static files; answers its absolute URL. */
    synchronized String keep(String name, byte[] content) {
        files.put(name, "base64:" + Base64.getEncoder().encodeToString(content));
        return absolute("static/" + name);
    }

    /** The words part's state, for the tests: one of englishRecordsOf, behaviorsOf, charactersDoneOf, oralRecordsOf. */
    synchronized Object wordsState(String what, String token) {
        JsonObject user = token == null ? null : usersByToken.get(token);
        switch (what) {
            case "english":
                return words.englishRecordsOf(user);
            case "behaviors":
                return words.behaviorsOf(user);
            case "characters":
                return words.charactersDoneOf(user);
            default:
                return words.oralRecordsOf(user);
        }
    }

    /** Sets a user's read-aloud reports paid or unpaid (only a test's own call does). */
    synchronized void setReportVip(String token, boolean paid) {
        tasks.setReportVip(usersByToken.get(token).get("userId").getAsInt(), paid);
    }

    /** A task's state (a copy), or null. */
    synchronized JsonObject task(int messageId) {
        return tasks.taskCopy(messageId);
    }

    synchronized List<Map<String, String>> previewDubsOf(String token) {
        return uploads.previewsOf(token == null ? null : usersByToken.get(token));
    }

    synchronized void setAd(String picPath, String link) {
        if (picPath == null) {
            ad = null;
            return;
        }
        if (ad == null) {
            ad = seedAd != null ? seedAd.deepCopy() : new JsonObject();
            if (!ad.has("window_type")) {
                ad.addProperty("window_type", 1);
            }
        }
        ad.addProperty("window_pic_url", picPath);
        ad.addProperty("window_link", link == null ? "" : link);
    }

    synchronized void setVersion(String androidVersion, int forceUpdate) {
        version.addProperty("androidVersion", androidVersion);
        version.addProperty("forceUpdate", forceUpdate);
    }

    synchronized Map<String, String> openTimeOf(String token) {
        JsonObject user = token == null ? null : usersByToken.get(token);
        Map<String, String> m = user == null ? null : openTimeByUserId.get(user.get("userId").getAsInt());
        return m == null ? null : new LinkedHashMap<>(m);
    }

    /** Queues pop-up windows for the user with this token; picture URLs and links made absolute. */
    synchronized void popWindows(String token, JsonArray windows) {
        JsonArray copy = windows.deepCopy();
        for (JsonElement e : copy) {
            JsonObject w = e.getAsJsonObject();
            for (String key : new String[]{"window_pic_url", "window_link", "button_1_link", "button_2_link"}) {
                // Only the server's own files are relative; app links (schemes) stay as they are.
                if (w.has(key) && w.get(key).isJsonPrimitive() && w.get(key).getAsString().startsWith("static/")) {
                    w.addProperty(key, absolute(w.get(key).getAsString()));
                }
            }
        }
        JsonArray queued = pendingWindowsByToken.get(token);
        if (queued == null) {
            pendingWindowsByToken.put(token, copy);
        } else {
            queued.addAll(copy);
        }
    }

    synchronized int windowClicks(String windowId, String type) {
        Integer n = windowClicks.get(windowId + "|" + type);
        return n == null ? 0 : n;
    }

    synchronized int downloadCount(String code, String type) {
        Integer n = downloadCounts.get(code + "|" + type);
        return n == null ? 0 : n;
    }

    String absoluteUrl(String path) {
        return absolute(path);
    }

    MinePaths mine() {
        return mine;
    }

    TaskPaths tasks() {
        return tasks;
    }

    /** Relative paths ("static/x.png") become absolute against the server root; others are kept. */
    String absolute(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return root + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static Map<String, String> parseBody(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        if (body.trim().isEmpty()) {
            return params;
        }
        JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonNull() ? null
                    : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return params;
    }
}
