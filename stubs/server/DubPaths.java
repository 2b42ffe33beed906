// Part of the stand-in for the app's backend server: the dubbing paths (dub tab, dub videos and
// their roles and parts, users' dubs: release, delete, like, collect, square, ranking, the space
// they take against the quota, reports), answered from dub-seed.json and what the users change.
// Paid state: spaceVip answers 0 (unpaid) for every user, so the quota holds.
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

final class DubPaths {
    private final Backend backend;
    private JsonObject seed;
    /** Dub videos by id (playNo changes). */
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    /** Users' dubs by userDubId, oldest first (thumbNo and releaseStatus change). */
    private final Map<Integer, JsonObject> userDubs = new LinkedHashMap<>();
    /** Per user id: collected video ids; liked userDubIds. */
    private final Map<Integer, Set<Integer>> collects = new HashMap<>();
    private final Map<Integer, Set<Integer>> thumbs = new HashMap<>();
    /** Reports and parent notices, in the order they came (the fields sent and the user id). */
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Integer> parentNotices = new ArrayList<>();
    /** The userVideoIds of previews already kept as dubs. */
    private final Set<String> seenPreviews = new HashSet<>();

    DubPaths(Backend backend) {
        this.backend = backend;
    }

    void load() {
        try (InputStreamReader r = new InputStreamReader(DubPaths.class.getResourceAsStream("dub-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read dub-seed.json", e);
        }
        videos.clear();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            videos.put(v.get("videoId").getAsInt(), v);
            backend.putFile("dub" + v.get("videoId").getAsInt() + ".mp4", "dub video " + v.get("videoId").getAsInt());
        }
        userDubs.clear();
        for (JsonElement e : seed.getAsJsonArray("userDubs")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            userDubs.put(d.get("userDubId").getAsInt(), d);
        }
        collects.clear();
        thumbs.clear();
        reports.clear();
        parentNotices.clear();
        seenPreviews.clear();
    }

    /** The answer for a dubbing path, or null when the path is not one of them. */
    Backend.Result handle(String path, JsonObject user, Map<String, String> params) {
        switch (path) {
            case "dub/dubHome":
                return dubHome();
            case "dub/getDubList":
                return getDubList(params);
            case "dub/dubSquare":
                return dubSquare(params);
            case "dub/dubRank":
                return dubRank(user);
            default:
                break;
        }
        if (!path.startsWith("dub/") && !path.equals("user/mySpace_127") && !path.equals("user/sendMsgToParent")
                && !path.equals("user/report") && !(path.equals("user/windowClick") && "4".equals(params.get("page")))) {
            return null;
        }
        if (path.equals("dub/previewDub") || path.equals("dub/dubList_127")) {
            return null;
        }
        if (user == null) {
            return Backend.EXPIRED;
        }
        int uid = user.get("userId").getAsInt();
        syncPreviews(user, uid);
        switch (path) {
            case "dub/dubDetail":
                return dubDetail(uid, params);
            case "dub/addDubVideoCollect": {
                JsonObject v = video(params.get("videoId"));
                if (v == null) {
                    return Backend.Result.fail(2000, "no such video");
                }
                if (!mine(collects, uid).add(v.get("videoId").getAsInt())) {
                    return Backend.Result.fail(2000, "已经收藏过了");
                }
                return Backend.Result.ok(new com.google.gson.JsonPrimitive("收藏成功"));
            }
            case "dub/getDubRole": {
                JsonObject v = video(params.get("videoId"));
                if (v == null) {
                    return Backend.Result.fail(2000, "no such video");
                }
                JsonObject data = videoFields(v);
                data.add("roleList", v.has("roles") ? v.getAsJsonArray("roles").deepCopy() : new JsonArray());
                return Backend.Result.ok(data);
            }
            case "dub/addThumbNo": {
                JsonObject d = userDubs.get(intOr(params.get("userDubId"), -1));
                if (d == null) {
                    return Backend.Result.fail(2000, "no such dub");
                }
                if (!mine(thumbs, uid).add(d.get("userDubId").getAsInt())) {
                    return Backend.Result.fail(2000, "已经点过赞了");
                }
                d.addProperty("thumbNo", d.get("thumbNo").getAsInt() + 1);
                return Backend.Result.ok(new com.google.gson.JsonPrimitive("点赞成功"));
            }
            case "dub/dubPartList": {
                JsonObject v = video(params.get("videoId"));
                if (v == null) {
                    return Backend.Result.fail(2000, "no such video");
                }
                JsonObject data = videoFields(v);
                data.addProperty("backgroundMusicUrl", v.get("backgroundMusicUrl").getAsString().isEmpty() ? "" : backend.absolute(v.get("backgroundMusicUrl").getAsString()));
                JsonArray parts = v.has("parts") ? v.getAsJsonArray("parts").deepCopy() : new JsonArray();
                for (JsonElement p : parts) {
                    JsonObject o = p.getAsJsonObject();
                    o.addProperty("audioPartUrl", backend.absolute(o.get("audioPartUrl").getAsString()));
                }
                data.add("partList", parts);
                return Backend.Result.ok(data);
            }
            case "dub/releaseDub":
                return releaseDub(user, uid, params);
            case "dub/deleteMyDub":
                return deleteMyDub(uid, params);
            case "dub/userDubDetail":
                return userDubDetail(uid, params);
            case "user/mySpace_127":
                return mySpace(uid, params);
            case "user/windowClick": {
                JsonObject data = new JsonObject();
                data.add("window", seed.getAsJsonObject("deleteWindow").deepCopy());
                return Backend.Result.ok(data);
            }
            case "user/sendMsgToParent":
                if (person(uid).get("isBindParent").getAsInt() != 1) {
                    return Backend.Result.fail(2000, "还没有绑定家长");
                }
                parentNotices.add(uid);
                return Backend.Result.ok(null);
            case "user/report": {
                if (params.get("detail") == null || params.get("detail").trim().isEmpty()) {
                    return Backend.Result.fail(2000, "请填写举报内容");
                }
                Map<String, String> report = new LinkedHashMap<>(params);
                report.put("userId", String.valueOf(uid));
                reports.add(report);
                return Backend.Result.ok(null);
            }
            default:
                return Backend.Result.fail(2000, "unknown path: " + path);
        }
    }

    private Backend.Result dubHome() {
        JsonArray excellent = new JsonArray();
        JsonArray language = new JsonArray();
        JsonArray english = new JsonArray();
        for (JsonObject v : videos.values()) {
            if (v.get("excellent").getAsBoolean()) {
                excellent.add(videoRow(v));
            }
            ("english".equals(v.get("row").getAsString()) ? english : language).add(videoRow(v));
        }
        JsonObject data = new JsonObject();
        data.add("excellentDubList", excellent);
        data.add("languageVideoList", language);
        data.add("englishVideoList", english);
        // the six most liked dubs
        JsonArray good = new JsonArray();
        for (JsonObject d : ranked()) {
            if (good.size() < 6) {
                good.add(squareRow(d));
            }
        }
        data.add("goodUserDubList", good);
        JsonArray masters = new JsonArray();
        List<JsonObject> ranked = ranked();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject m = new JsonObject();
            m.addProperty("userDubId", ranked.get(i).get("userDubId").getAsInt());
            m.addProperty("coverImg", backend.absolute(video(ranked.get(i)).get("coverImg").getAsString()));
            m.addProperty("rowno", i + 1);
            m.addProperty("thumbNo", ranked.get(i).get("thumbNo").getAsInt());
            masters.add(m);
        }
        data.add("masterDubList", masters);
        return Backend.Result.ok(data);
    }

    private Backend.Result getDubList(Map<String, String> params) {
        Integer courseId = intOrNull(params.get("courseId"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if (courseId == null || courseId == 0 || v.get("courseId").getAsInt() == courseId) {
                hits.add(videoRow(v));
            }
        }
        return Backend.Result.ok(page(hits, params));
    }

    private Backend.Result dubSquare(Map<String, String> params) {
        List<JsonObject> released = new ArrayList<>();
        for (JsonObject d : userDubs.values()) {
            if (d.get("releaseStatus").getAsInt() == 1) {
                released.add(0, squareRow(d));
            }
        }
        return Backend.Result.ok(page(released, params));
    }

    private Backend.Result dubRank(JsonObject user) {
        JsonArray list = new JsonArray();
        List<JsonObject> ranked = ranked();
        int rankNo = -1;
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject d = ranked.get(i);
            JsonObject who = person(d.get("userId").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("userDubId", d.get("userDubId").getAsInt());
            row.addProperty("rowno", i + 1);
            row.addProperty("nickname", who.get("nickname").getAsString());
            row.addProperty("headImg", backend.absolute(who.get("headImg").getAsString()));
            row.addProperty("coverImg", backend.absolute(video(d).get("coverImg").getAsString()));
            row.addProperty("thumbNo", d.get("thumbNo").getAsInt());
            row.addProperty("score", d.get("thumbNo").getAsInt());
            list.add(row);
            if (rankNo == -1 && user != null && d.get("userId").getAsInt() == user.get("userId").getAsInt()) {
                rankNo = i + 1;
            }
        }
        JsonObject data = new JsonObject();
        data.add("dubRankList", list);
        data.addProperty("rankNo", rankNo == -1 ? 0 : rankNo);
        return Backend.Result.ok(data);
    }

    private Backend.Result dubDetail(int uid, Map<String, String> params) {
        JsonObject v = video(params.get("videoId"));
        if (v == null) {
            return Backend.Result.fail(2000, "no such video");
        }
        v.addProperty("playNo", v.get("playNo").getAsInt() + 1);
        JsonObject detail = videoFields(v);
        detail.addProperty("courseId", v.get("courseId").getAsInt());
        detail.addProperty("share_url", backend.absolute("static/dub" + v.get("videoId").getAsInt() + ".html"));
        JsonArray thumbList = new JsonArray();
        int count = 0;
        for (JsonObject d : ranked()) {
            if (d.get("videoId").getAsInt() == v.get("videoId").getAsInt() && d.get("releaseStatus").getAsInt() == 1) {
                count++;
                JsonObject who = person(d.get("userId").getAsInt());
                JsonObject t = new JsonObject();
                t.addProperty("userDubId", d.get("userDubId").getAsInt());
                t.addProperty("rowno", count);
                t.addProperty("nickname", who.get("nickname").getAsString());
                t.addProperty("headImg", backend.absolute(who.get("headImg").getAsString()));
                t.addProperty("thumbNo", d.get("thumbNo").getAsInt());
                t.addProperty("isThumb", mine(thumbs, uid).contains(d.get("userDubId").getAsInt()) ? 1 : 0);
                thumbList.add(t);
            }
        }
        detail.addProperty("userDubNo", count);
        JsonObject data = new JsonObject();
        data.addProperty("isCollect", mine(collects, uid).contains(v.get("videoId").getAsInt()) ? 1 : 0);
        data.add("dubDetail", detail);
        data.add("thumbList", thumbList);
        return Backend.Result.ok(data);
    }

    /** Publishes a preview the user uploaded: it becomes one of the user's released dubs. */
    private Backend.Result releaseDub(JsonObject user, int uid, Map<String, String> params) {
        String userVideoId = params.get("userVideoId");
        JsonObject dub = null;
        for (JsonObject d : userDubs.values()) {
            // the preview's id (after recording) or the dub's own (from my dubs)
            boolean same = String.valueOf(d.get("userDubId").getAsInt()).equals(userVideoId)
                    || d.has("userVideoId") && d.get("userVideoId").getAsString().equals(userVideoId);
            if (same && d.get("userId").getAsInt() == uid) {
                dub = d;
            }
        }
        if (dub == null) {
            return Backend.Result.fail(2000, "no such preview");
        }
        dub.addProperty("releaseStatus", 1);
        JsonObject datas = new JsonObject();
        datas.addProperty("title", person(uid).get("nickname").getAsString() + "的配音：" + video(dub).get("videoName").getAsString());
        datas.addProperty("share_url", shareUrl(dub));
        datas.addProperty("desc", video(dub).get("description").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("code", 1000);
        data.add("datasBean", datas);
        return Backend.Result.ok(data);
    }

    /** A preview kept as one of the user's dubs (not released yet); its size is the upload's. */
    JsonObject newDub(int uid, Map<String, String> preview) {
        int id = 501;
        for (int key : userDubs.keySet()) {
            id = Math.max(id, key + 1);
        }
        JsonObject d = new JsonObject();
        d.addProperty("userDubId", id);
        d.addProperty("userId", uid);
        d.addProperty("videoId", Integer.parseInt(preview.get("videoId")));
        d.addProperty("userVideoId", preview.get("userVideoId"));
        d.addProperty("userVideoUrl", preview.get("userVideoUrl"));
        d.addProperty("releaseStatus", 0);
        d.addProperty("thumbNo", 0);
        d.addProperty("sizeMb", 1);
        d.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        userDubs.put(id, d);
        return d;
    }

    /** The user's dub previews (dub/previewDub) not seen yet become dubs of the user's, unreleased. */
    private void syncPreviews(JsonObject user, int uid) {
        for (Map<String, String> p : backend.previewDubsOf(user.get("token").getAsString())) {
            if (p.get("path").equals("dub/previewDub") && video(p.get("videoId")) != null && seenPreviews.add(p.get("userVideoId"))) {
                newDub(uid, p);
            }
        }
    }

    private Backend.Result deleteMyDub(int uid, Map<String, String> params) {
        // a list ("[505,506]", from my dubs) or the ids as text ("506", from a dub's page)
        String text = params.get("ids") == null ? "" : params.get("ids").trim();
        JsonArray ids;
        try {
            ids = text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
            for (String id : text.startsWith("[") || text.isEmpty() ? new String[0] : text.split(",")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        } catch (RuntimeException e) {
            return Backend.Result.fail(2000, "ids must be a list");
        }
        if (ids.size() == 0) {
            return Backend.Result.fail(2000, "请选择要删除的配音");
        }
        for (JsonElement e : ids) {
            JsonObject d = userDubs.get(e.getAsInt());
            if (d == null || d.get("userId").getAsInt() != uid) {
                return Backend.Result.fail(2000, "no such dub of yours: " + e);
            }
        }
        for (JsonElement e : ids) {
            userDubs.remove(e.getAsInt());
        }
        return Backend.Result.ok(null);
    }

    private Backend.Result userDubDetail(int uid, Map<String, String> params) {
        JsonObject d = userDubs.get(intOr(params.get("userDubId"), -1));
        if (d == null) {
            return Backend.Result.fail(2000, "no such dub");
        }
        JsonObject v = video(d);
        JsonObject who = person(d.get("userId").getAsInt());
        JsonObject data = videoFields(v);
        data.addProperty("videoUrl", dubUrl(d));
        data.addProperty("videoId", v.get("videoId").getAsInt());
        data.addProperty("course_id", v.get("courseId").getAsInt());
        data.addProperty("isThumb", mine(thumbs, uid).contains(d.get("userDubId").getAsInt()) ? 1 : 0);
        data.addProperty("thumbNo", d.get("thumbNo").getAsInt());
        data.addProperty("share_url", shareUrl(d));
        data.addProperty("userId", d.get("userId").getAsInt());
        data.addProperty("nickname", who.get("nickname").getAsString());
        data.addProperty("headImg", backend.absolute(who.get("headImg").getAsString()));
        data.addProperty("createTime", d.get("createTime").getAsString());
        JsonArray others = new JsonArray();
        for (JsonObject o : userDubs.values()) {
            if (o != d && o.get("userId").getAsInt() == d.get("userId").getAsInt() && o.get("releaseStatus").getAsInt() == 1) {
                JsonObject row = new JsonObject();
                row.addProperty("userDubId", o.get("userDubId").getAsInt());
                row.addProperty("coverImg", backend.absolute(video(o).get("coverImg").getAsString()));
                row.addProperty("videoName", video(o).get("videoName").getAsString());
                row.addProperty("thumbNo", o.get("thumbNo").getAsInt());
                others.add(row);
            }
        }
        data.add("otherDubList", others);
        return Backend.Result.ok(data);
    }

    /** The user's dubs page by page, with the space they take against the quota (unpaid: no spaceVip). */
    private Backend.Result mySpace(int uid, Map<String, String> params) {
        List<JsonObject> mineList = new ArrayList<>();
        double used = 0;
        for (JsonObject d : userDubs.values()) {
            if (d.get("userId").getAsInt() == uid) {
                used += d.get("sizeMb").getAsDouble();
                JsonObject v = video(d);
                JsonObject row = videoFields(v);
                row.addProperty("videoUrl", dubUrl(d));
                row.addProperty("userDubId", d.get("userDubId").getAsInt());
                row.addProperty("courseId", v.get("courseId").getAsInt());
                row.addProperty("share_url", shareUrl(d));
                row.addProperty("releaseStatus", d.get("releaseStatus").getAsInt());
                row.addProperty("nickname", person(uid).get("nickname").getAsString());
                row.addProperty("headImg", backend.absolute(person(uid).get("headImg").getAsString()));
                row.addProperty("createTime", d.get("createTime").getAsString());
                mineList.add(0, row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataListBeans", page(mineList, params));
        data.addProperty("spaceVip", 0);
        data.addProperty("spaceVipEndTime", 0);
        data.addProperty("totalSpace", seed.get("quotaMb").getAsDouble());
        data.addProperty("usedSpace", used);
        data.addProperty("isBindParent", person(uid).get("isBindParent").getAsInt());
        return Backend.Result.ok(data);
    }

    private List<JsonObject> ranked() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : userDubs.values()) {
            if (d.get("releaseStatus").getAsInt() == 1) {
                out.add(d);
            }
        }
        out.sort((a, b) -> b.get("thumbNo").getAsInt() - a.get("thumbNo").getAsInt());
        return out;
    }

    private JsonObject videoRow(JsonObject v) {
        JsonObject row = new JsonObject();
        row.addProperty("videoId", v.get("videoId").getAsInt());
        row.addProperty("videoName", v.get("videoName").getAsString());
        row.addProperty("coverImg", backend.absolute(v.get("coverImg").getAsString()));
        row.addProperty("playNo", v.get("playNo").getAsInt());
        row.addProperty("videoLength", v.get("videoLength").getAsInt());
        return row;
    }

    private JsonObject squareRow(JsonObject d) {
        JsonObject row = new JsonObject();
        row.addProperty("user_dub_id", d.get("userDubId").getAsInt());
        row.addProperty("dub_video_name", video(d).get("videoName").getAsString());
        row.addProperty("cover_img", backend.absolute(video(d).get("coverImg").getAsString()));
        row.addProperty("thumb_no", d.get("thumbNo").getAsInt());
        return row;
    }

    private JsonObject videoFields(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("videoName", v.get("videoName").getAsString());
        o.addProperty("description", v.get("description").getAsString());
        o.addProperty("videoUrl", backend.absolute(v.get("videoUrl").getAsString()));
        o.addProperty("coverImg", backend.absolute(v.get("coverImg").getAsString()));
        o.addProperty("playNo", v.get("playNo").getAsInt());
        return o;
    }

    private String dubUrl(JsonObject d) {
        return d.has("userVideoUrl") ? d.get("userVideoUrl").getAsString() : backend.absolute(video(d).get("videoUrl").getAsString());
    }

    private String shareUrl(JsonObject d) {
        return backend.absolute("static/userDub" + d.get("userDubId").getAsInt() + ".html");
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> params) {
        int pageNum = Math.max(1, intOr(params.get("pageNum"), 1));
        int pageSize = Math.max(1, intOr(params.get("pageSize"), 10));
        JsonArray out = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private JsonObject video(JsonObject dub) {
        return videos.get(dub.get("videoId").getAsInt());
    }

    private JsonObject video(String id) {
        Integer key = intOrNull(id);
        return key == null ? null : videos.get(key);
    }

    private JsonObject person(int uid) {
        JsonObject p = seed.getAsJsonObject("people").getAsJsonObject(String.valueOf(uid));
        return p != null ? p : seed.getAsJsonObject("people").getAsJsonObject("2");
    }

    private static Set<Integer> mine(Map<Integer, Set<Integer>> marks, int uid) {
        Set<Integer> s = marks.get(uid);
        if (s == null) {
            s = new HashSet<>();
            marks.put(uid, s);
        }
        return s;
    }

    // State for the tests.
    JsonObject userDub(int userDubId) {
        JsonObject d = userDubs.get(userDubId);
        return d == null ? null : d.deepCopy();
    }

    boolean collected(int uid, int videoId) {
        return mine(collects, uid).contains(videoId);
    }

    List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    int parentNotices(int uid) {
        int n = 0;
        for (int u : parentNotices) {
            n += u == uid ? 1 : 0;
        }
        return n;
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
