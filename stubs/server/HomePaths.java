// Part of the stand-in for the app's backend server: the home part's paths (home tab, lore
// videos, collects, likes, play counts, progress, dub search), answered from seed-home.json and
// what the users change. The catalogue here is free; nothing is paid or locked.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves the home, chapter-collect, play-progress and dub paths from a seed resource plus
 * in-memory per-user state. load must run before handle, since seed stays null until then. load
 * deep-copies the lore videos into an id-keyed map, empties every per-user map and the progress
 * log, and hands the seed's files to the backend, so calling it again resets everything. handle
 * dispatches by path and returns null for any other path. Its helpers key state by the user's
 * userId, copy seed data before changing it, and pass link fields through backend.absolute. The
 * package-level readers report that state, with playNo and thumbNo giving -1 for an unknown video
 * id.
 */
final class HomePaths {
    private final Backend backend;
    private JsonObject seed;
    /** Lore videos by id (play_no and thumbNo change as users play and like). */
    private final Map<Integer, JsonObject> wikiVideos = new LinkedHashMap<>();
    /** Per user id: collected lore video ids, liked lore video ids, collected chapter video ids. */
    private final Map<Integer, Set<Integer>> wikiCollects = new HashMap<>();
    private final Map<Integer, Set<Integer>> wikiThumbs = new HashMap<>();
    private final Map<Integer, Set<Integer>> chapterCollects = new HashMap<>();
    /** Per user id: lore video id -> saved play progress (seconds). */
    private final Map<Integer, Map<Integer, Integer>> wikiProgress = new HashMap<>();
    /** The progress records posted, oldest first (path, user id and the fields sent). */
    private final List<Map<String, String>> progressRecords = new ArrayList<>();
    /** Per token: what home/windowNew answers that user (thumbs, pop-up windows). */
    private JsonObject homeWindows;

    HomePaths(Backend backend) {
        this.backend = backend;
    }

    void load() {
        try (InputStreamReader r = new InputStreamReader(HomePaths.class.getResourceAsStream("seed-home.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed-home.json", e);
        }
        wikiVideos.clear();
        for (JsonElement e : seed.getAsJsonArray("wikiVideos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            wikiVideos.put(v.get("id").getAsInt(), v);
        }
        wikiCollects.clear();
        wikiThumbs.clear();
        chapterCollects.clear();
        wikiProgress.clear();
        progressRecords.clear();
        homeWindows = seed.getAsJsonObject("homeWindows").deepCopy();
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            backend.putFile(f.getKey(), f.getValue().getAsString());
        }
    }

    /** The answer for a home-part path, or null when the path is not one of them. */
    Backend.Result handle(String path, JsonObject user, Map<String, String> params) {
        switch (path) {
            case "home/getHome":
                return getHome(user);
            case "home/windowNew":
                return windowNew(user);
            case "home/wikiVideoTypeList": {
                JsonObject data = new JsonObject();
                data.add("typeList", seed.getAsJsonArray("wikiVideoTypes").deepCopy());
                return Backend.Result.ok(data);
            }
            case "home/wikiVideoList":
                return wikiVideoList(user, params);
            case "home/collectWikiVideo":
                return mark(user, wikiCollects, wikiVideoId(params.get("videoId")), false);
            case "home/thumbWikiVideo":
                return mark(user, wikiThumbs, wikiVideoId(params.get("videoId")), true);
            case "home/addPlayNo": {
                Integer id = wikiVideoId(params.get("videoId"));
                if (id == null) {
                    return Backend.Result.fail(2000, "no such video");
                }
                JsonObject v = wikiVideos.get(id);
                v.addProperty("play_no", v.get("play_no").getAsInt() + 1);
                return Backend.Result.ok(null);
            }
            case "chapter/collectChapterVideo":
                return mark(user, chapterCollects, intOrNull(params.get("videoId")), false);
            case "home/recordVideoProgress":
            case "chapter/recordVideoProgress":
                return recordProgress(path, user, params);
            case "dub/dubList_127":
                return dubList(params);
            default:
                return null;
        }
    }

    private Backend.Result getHome(JsonObject user) {
        JsonObject data = new JsonObject();
        JsonArray good = absolute(seed.getAsJsonArray("goodVideoList"), "coverImg", "videoUrl", "enVideoUrl");
        Set<Integer> chapters = user == null ? null : chapterCollects.get(userId(user));
        for (JsonElement e : good) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("isCollect", chapters != null && chapters.contains(g.get("id").getAsInt()) ? 1 : 0);
        }
        data.add("goodVideoList", good);
        data.add("courseList", seed.getAsJsonArray("courseList").deepCopy());
        JsonArray wiki = new JsonArray();
        for (JsonObject v : wikiVideos.values()) {
            if (wiki.size() < 4) {
                wiki.add(wikiVideo(v, user));
            }
        }
        data.add("wikiVideoList", wiki);
        JsonObject adMap = new JsonObject();
        adMap.add("adList", absolute(seed.getAsJsonArray("adList"), "imgUrl", "link"));
        data.add("adMap", adMap);
        data.add("publicityList", absolute(seed.getAsJsonArray("publicityList"), "video", "cover"));
        return Backend.Result.ok(data);
    }

    /** The start-up flow's data for the home tab: the user's thumbs and pop-up windows. */
    private Backend.Result windowNew(JsonObject user) {
        String token = user == null ? null : user.get("token").getAsString();
        if (token == null || !homeWindows.has(token)) {
            return Backend.Result.ok(new JsonObject());
        }
        return Backend.Result.ok(homeWindows.getAsJsonObject(token).deepCopy());
    }

    private Backend.Result wikiVideoList(JsonObject user, Map<String, String> params) {
        Integer typeId = intOrNull(params.get("typeId"));
        int pageNum = Math.max(1, intOr(params.get("pageNum"), 1));
        int pageSize = Math.max(1, intOr(params.get("pageSize"), 10));
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject v : wikiVideos.values()) {
            if (typeId == null || v.get("typeId").getAsInt() == typeId) {
                ofType.add(v);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < ofType.size() && i < pageNum * pageSize; i++) {
            page.add(wikiVideo(ofType.get(i), user));
        }
        JsonObject data = new JsonObject();
        data.add("wikiVideoList", page);
        return Backend.Result.ok(data);
    }

    /** A lore video as the user sees it: absolute URLs, collect/like flags and saved progress. */
    private JsonObject wikiVideo(JsonObject v, JsonObject user) {
        JsonObject out = v.deepCopy();
        int id = v.get("id").getAsInt();
        out.addProperty("videoId", id);
        out.addProperty("video_url", backend.absolute(v.get("video_url").getAsString()));
        out.addProperty("cover_img", backend.absolute(v.get("cover_img").getAsString()));
        out.addProperty("share_url", backend.absolute("static/lore" + id + ".html"));
        Integer uid = user == null ? null : userId(user);
        out.addProperty("isCollect", has(wikiCollects, uid, id) ? 1 : 0);
        out.addProperty("isThumb", has(wikiThumbs, uid, id) ? 1 : 0);
        Map<Integer, Integer> progress = uid == null ? null : wikiProgress.get(uid);
        out.addProperty("play_progress", progress != null && progress.containsKey(id) ? progress.get(id) : 0);
        return out;
    }

    /** Collect or like: once per user and item; a like also counts on the video. */
    private Backend.Result mark(JsonObject user, Map<Integer, Set<Integer>> marks, Integer id, boolean thumb) {
        if (user == null) {
            return Backend.Result.fail(4000, "登录已过期，请重新登录");
        }
        if (id == null) {
            return Backend.Result.fail(2000, "no such video");
        }
        Set<Integer> mine = marks.get(userId(user));
        if (mine == null) {
            mine = new HashSet<>();
            marks.put(userId(user), mine);
        }
        if (!mine.add(id)) {
            return Backend.Result.fail(2000, thumb ? "已经点过赞了" : "已经收藏过了");
        }
        if (thumb) {
            JsonObject v = wikiVideos.get(id);
            v.addProperty("thumbNo", v.get("thumbNo").getAsInt() + 1);
        }
        return Backend.Result.ok(null);
    }

    private Backend.Result recordProgress(String path, JsonObject user, Map<String, String> params) {
        if (user == null) {
            return Backend.Result.fail(4000, "登录已过期，请重新登录");
        }
        boolean home = path.startsWith("home/");
        Integer id = home ? wikiVideoId(params.get("wikiVideoId")) : intOrNull(params.get("chapterVideoId"));
        Integer progress = intOrNull(params.get("playProgress"));
        if (id == null || progress == null) {
            return Backend.Result.fail(2000, "video and playProgress are required");
        }
        if (home) {
            Map<Integer, Integer> mine = wikiProgress.get(userId(user));
            if (mine == null) {
                mine = new HashMap<>();
                wikiProgress.put(userId(user), mine);
            }
            mine.put(id, progress);
        }
        Map<String, String> record = new LinkedHashMap<>(params);
        record.put("path", path);
        record.put("userId", String.valueOf(userId(user)));
        progressRecords.add(record);
        return Backend.Result.ok(null);
    }

    /** Dubs whose name holds the words, page by page; with none, the recommended ones. */
    private Backend.Result dubList(Map<String, String> params) {
        String words = params.get("dubVideoName") == null ? "" : params.get("dubVideoName").trim();
        int pageNum = Math.max(1, intOr(params.get("pageNum"), 1));
        int pageSize = Math.max(1, intOr(params.get("pageSize"), 10));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("dubs")) {
            JsonObject d = e.getAsJsonObject();
            if (!words.isEmpty() && d.get("videoName").getAsString().contains(words)) {
                hits.add(d);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < hits.size() && i < pageNum * pageSize; i++) {
            JsonObject d = hits.get(i).deepCopy();
            d.addProperty("coverImg", backend.absolute(d.get("coverImg").getAsString()));
            page.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("dubList", page);
        JsonArray recommend = new JsonArray();
        if (hits.isEmpty()) {
            for (JsonElement e : absolute(seed.getAsJsonArray("dubs"), "coverImg")) {
                recommend.add(e);
            }
        }
        data.add("recommendDubList", recommend);
        return Backend.Result.ok(data);
    }

    void setHomeWindows(String token, JsonObject data) {
        homeWindows.add(token, data);
    }

    boolean collected(JsonObject user, int videoId) {
        return user != null && has(wikiCollects, userId(user), videoId);
    }

    int playNo(int videoId) {
        JsonObject v = wikiVideos.get(videoId);
        return v == null ? -1 : v.get("play_no").getAsInt();
    }

    int thumbNo(int videoId) {
        JsonObject v = wikiVideos.get(videoId);
        return v == null ? -1 : v.get("thumbNo").getAsInt();
    }

    boolean liked(JsonObject user, int videoId) {
        return user != null && has(wikiThumbs, userId(user), videoId);
    }

    boolean chapterCollected(JsonObject user, int videoId) {
        return user != null && has(chapterCollects, userId(user), videoId);
    }

    List<Map<String, String>> progressRecords(JsonObject user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : progressRecords) {
            if (user != null && r.get("userId").equals(String.valueOf(userId(user)))) {
                out.add(new LinkedHashMap<>(r));
            }
        }
        return out;
    }

    private JsonArray absolute(JsonArray items, String... keys) {
        JsonArray out = items.deepCopy();
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            for (String key : keys) {
                // Only the server's own files are relative; app links (schemes) stay as they are.
                if (o.has(key) && o.get(key).getAsString().startsWith("static/")) {
                    o.addProperty(key, backend.absolute(o.get(key).getAsString()));
                }
            }
        }
        return out;
    }

    private Integer wikiVideoId(String value) {
        Integer id = intOrNull(value);
        return id != null && wikiVideos.containsKey(id) ? id : null;
    }

    private static boolean has(Map<Integer, Set<Integer>> marks, Integer userId, int id) {
        Set<Integer> mine = userId == null ? null : marks.get(userId);
        return mine != null && mine.contains(id);
    }

    private static int userId(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    private static Integer intOrNull(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intOr(String value, int fallback) {
        Integer v = intOrNull(value);
        return v == null ? fallback : v;
    }
}
