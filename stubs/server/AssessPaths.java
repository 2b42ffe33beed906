// Part of the stand-in for the app's backend server: the follow-read test of a chapter video, its
// drafts and reports (module_study's assessment screens), on state loaded from assess-seed.json.
// Free attempts count down for real: each finished test uses one, and a new test is refused when
// none is left; every seed user is unpaid (the detailed report stays locked). Speech can't be
// scored here: a sentence is scored from what can be measured of the upload, its length against
// the time the sentence needs (the recorder's MP3 is 4000 bytes a second; a word takes about half
// a second), never a fixed number.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class AssessPaths {
    private static final int BYTES_PER_SECOND = 4000;
    private static final double TOTAL_SPACE_MB = 100;
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGMwnvkfK2IYWhIAo1xywXQDudgAAAAASUVORK5CYII=";

    private final Backend backend;
    private JsonObject seed;
    /** The users' tests: id, userId, videoId, draft, oldData, parts (by sort), totals, createTime. */
    private final List<JsonObject> dubs = new ArrayList<>();
    /** Attempts used per "userId|videoId". */
    private final Map<String, Integer> used = new HashMap<>();
    /** "userId|videoId" of the tests whose reward has been given. */
    private final Set<String> rewarded = new HashSet<>();
    private final Map<Integer, Integer> parentMessages = new HashMap<>();
    private int nextId = 7000;

    AssessPaths(Backend backend) {
        this.backend = backend;
    }

    void load() {
        try (InputStreamReader r = new InputStreamReader(AssessPaths.class.getResourceAsStream("assess-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assess-seed.json", e);
        }
        dubs.clear();
        used.clear();
        rewarded.clear();
        parentMessages.clear();
        nextId = 7000;
        for (JsonElement e : seed.getAsJsonArray("dubs")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            dubs.add(d);
            if (d.get("oldData").getAsInt() == 0 && !d.get("draft").getAsBoolean()) {
                // a finished test of the seed: its attempt is used and its reward given
                String key = d.get("userId").getAsInt() + "|" + d.get("videoId").getAsInt();
                used.put(key, used.containsKey(key) ? used.get(key) + 1 : 1);
                rewarded.add(key);
            }
        }
        // The seed's takes and the sentences' original sound: short silent files.
        for (String name : new String[]{"seed9002_0", "seed9002_1", "seed9003_0", "part5011", "part5012", "part5021", "part5022", "part5031", "part5032"}) {
            backend.keep("assess/" + name + ".mp3", new byte[4000]);
        }
        backend.keep("assess/cover.png", Base64.getDecoder().decode(PNG));
    }

    /** Answers the follow-read paths; null for a path that is not one of them. */
    Backend.Result handle(String path, JsonObject user, Map<String, String> params, Form form) {
        switch (path) {
            case "chapter/dubPart":
            case "chapter/detectDub":
            case "chapter/evaluatingAndSaveDraft":
            case "chapter/save_draft_new":
            case "chapter/finishDub":
            case "chapter/dubReport":
            case "chapter/draftPartList":
            case "chapter/dubDetailWithVideo":
            case "chapter/updateChapterUserDub":
            case "user/draftOrReportList":
            case "user/sendMsgToParent":
                break;
            default:
                return null;
        }
        if (user == null) {
            return Backend.Result.fail(4000, "登录已过期，请重新登录");
        }
        int userId = user.get("userId").getAsInt();
        switch (path) {
            case "chapter/dubPart":
                return dubPart(params.get("videoId"));
            case "chapter/detectDub":
                return detectDub(userId, params.get("chapterVideoId"));
            case "chapter/finishDub":
                return finishDub(userId, params);
            case "chapter/dubReport":
                return dubReport(userId, params.get("chapterUserDubId"));
            case "chapter/draftPartList":
                return draftPartList(userId, params.get("chapterUserDubId"));
            case "chapter/dubDetailWithVideo":
                return dubDetail(userId, params.get("chapterUserDubId"));
            case "chapter/updateChapterUserDub":
                return delete(userId, params.get("ids"));
            case "user/draftOrReportList":
                return list(userId, params);
            case "user/sendMsgToParent": {
                Integer n = parentMessages.get(userId);
                parentMessages.put(userId, n == null ? 1 : n + 1);
                return Backend.Result.ok(new JsonObject());
            }
            default:
                return upload(userId, params, form);
        }
    }

    private JsonObject video(String videoId) {
        for (JsonElement e : seed.getAsJsonArray("dubVideos")) {
            if (e.getAsJsonObject().get("videoId").getAsString().equals(videoId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject dub(int userId, String id) {
        for (JsonObject d : dubs) {
            if (d.get("id").getAsString().equals(id) && d.get("userId").getAsInt() == userId) {
                return d;
            }
        }
        return null;
    }

    private JsonObject draftOf(int userId, int videoId) {
        for (JsonObject d : dubs) {
            if (d.get("userId").getAsInt() == userId && d.get("videoId").getAsInt() == videoId && d.get("draft").getAsBoolean()) {
                return d;
            }
        }
        return null;
    }

    private int leftNo(int userId, int videoId) {
        Integer n = used.get(userId + "|" + videoId);
        JsonObject video = video(String.valueOf(videoId));
        int free = video.has("freeTimes") ? video.get("freeTimes").getAsInt() : seed.get("freeTimes").getAsInt();
        return Math.max(0, free - (n == null ? 0 : n));
    }

    private JsonArray partList(JsonObject video) {
        JsonArray parts = new JsonArray();
        for (JsonElement e : video.getAsJsonArray("parts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("cdpId", p.get("id").getAsInt());
            p.addProperty("chapterVideoId", video.get("videoId").getAsInt());
            p.addProperty("audioPartUrl", backend.absolute("static/assess/part" + p.get("id").getAsInt() + ".mp3"));
            parts.add(p);
        }
        return parts;
    }

    private Backend.Result dubPart(String videoId) {
        JsonObject video = video(videoId);
        if (video == null) {
            return Backend.Result.fail(2000, "视频不存在");
        }
        JsonObject d = new JsonObject();
        d.add("partList", partList(video));
        d.add("chapterName", video.get("chapterName"));
        return Backend.Result.ok(d);
    }

    /** The draft's sentence scores in order, as the follow-read screens read them. */
    private static JsonArray draftParts(JsonObject dub) {
        JsonArray list = new JsonArray();
        JsonObject parts = dub.getAsJsonObject("parts");
        for (int sort = 0; parts.has(String.valueOf(sort)); sort++) {
            JsonObject p = parts.getAsJsonObject(String.valueOf(sort));
            JsonObject o = new JsonObject();
            o.add("score", p.get("score"));
            o.addProperty("accuracy", p.get("accuracy").getAsString());
            o.addProperty("complete", p.get("complete").getAsString());
            o.addProperty("fluency", p.get("fluency").getAsString());
            list.add(o);
        }
        return list;
    }

    /** Status 1: a draft to go on with; 2: a finished test; 3: none yet. */
    private Backend.Result detectDub(int userId, String chapterVideoId) {
        JsonObject video = video(chapterVideoId);
        if (video == null) {
            return Backend.Result.fail(2000, "视频不存在");
        }
        int videoId = video.get("videoId").getAsInt();
        JsonObject d = new JsonObject();
        JsonObject draft = draftOf(userId, videoId);
        JsonObject finished = null;
        for (JsonObject o : dubs) {
            if (o.get("userId").getAsInt() == userId && o.get("videoId").getAsInt() == videoId && !o.get("draft").getAsBoolean()) {
                finished = o;
            }
        }
        if (draft != null && draft.getAsJsonObject("parts").size() > 0) {
            d.addProperty("status", 1);
            d.add("chapterUserDubId", draft.get("id"));
            d.add("draftPartList", draftParts(draft));
        } else if (finished != null) {
            d.addProperty("status", 2);
            d.add("chapterUserDubId", finished.get("id"));
        } else {
            d.addProperty("status", 3);
        }
        d.addProperty("leftNo", leftNo(userId, videoId));
        d.addProperty("noLimit", 0);
        return Backend.Result.ok(d);
    }

    /** One sentence's recording (multipart): kept, scored from its length and saved in the draft. */
    private Backend.Result upload(int userId, Map<String, String> params, Form form) {
        Form.Upload file = form == null ? null : form.file("file");
        if (file == null || file.content.length == 0) {
            return Backend.Result.fail(2000, "file is required");
        }
        JsonObject video = video(params.get("chapterVideoId"));
        if (video == null) {
            return Backend.Result.fail(2000, "视频不存在");
        }
        int videoId = video.get("videoId").getAsInt();
        String sort = params.get("sort");
        JsonArray parts = video.getAsJsonArray("parts");
        int index = sort == null ? -1 : Integer.parseInt(sort);
        if (index < 0 || index >= parts.size()) {
            return Backend.Result.fail(2000, "句子不存在");
        }
        if (usedBytes(userId) + file.content.length > TOTAL_SPACE_MB * 1024 * 1024) {
            return Backend.Result.fail(2000, "存储空间不足");
        }
        JsonObject dub = params.get("chapterUserDubId") == null ? null : dub(userId, params.get("chapterUserDubId"));
        if (dub == null || !dub.get("draft").getAsBoolean()) {
            dub = draftOf(userId, videoId);
        }
        if (dub == null) {
            if (leftNo(userId, videoId) <= 0) {
                return Backend.Result.fail(2000, "测评次数已用完");
            }
            dub = new JsonObject();
            dub.addProperty("id", nextId++);
            dub.addProperty("userId", userId);
            dub.addProperty("videoId", videoId);
            dub.addProperty("draft", true);
            dub.addProperty("oldData", 0);
            dub.add("parts", new JsonObject());
            dub.addProperty("createTime", System.currentTimeMillis() / 1000);
            dubs.add(dub);
        }
        String content = parts.get(index).getAsJsonObject().get("content").getAsString();
        String[] words = content.trim().split("\\s+");
        double needed = Math.max(1.0, words.length * 0.5);
        double seconds = file.content.length / (double) BYTES_PER_SECOND;
        int score = (int) Math.round(100 * Math.min(seconds, needed) / Math.max(seconds, needed));
        // Too short a take misses words (completeness); too long a one drags (fluency).
        double complete = Math.min(1.0, seconds / needed);
        double fluency = Math.min(1.0, needed / seconds);
        JsonObject p = new JsonObject();
        p.addProperty("content", content);
        p.addProperty("score", score);
        p.addProperty("accuracy", String.valueOf(score));
        p.addProperty("complete", String.format(Locale.US, "%.2f", complete));
        p.addProperty("fluency", String.format(Locale.US, "%.2f", fluency));
        p.addProperty("bytes", file.content.length);
        p.addProperty("audioUrl", backend.keep("assess/dub" + dub.get("id").getAsInt() + "_" + index + ".mp3", file.content));
        dub.getAsJsonObject("parts").add(String.valueOf(index), p);
        JsonObject d = new JsonObject();
        d.add("chapterUserDubId", dub.get("id"));
        d.addProperty("score", String.valueOf(score));
        d.add("accuracy", p.get("accuracy"));
        d.add("complete", p.get("complete"));
        d.add("fluency", p.get("fluency"));
        return Backend.Result.ok(d);
    }

    private long usedBytes(int userId) {
        long n = 0;
        for (JsonObject d : dubs) {
            if (d.get("userId").getAsInt() == userId && d.has("parts")) {
                for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("parts").entrySet()) {
                    n += e.getValue().getAsJsonObject().get("bytes").getAsLong();
                }
            }
        }
        return n;
    }

    /** Ends the draft: its totals from the sentences' scores; one attempt used; the reward once a video. */
    private Backend.Result finishDub(int userId, Map<String, String> params) {
        JsonObject dub = params.get("chapterUserDubId") == null ? null : dub(userId, params.get("chapterUserDubId"));
        if (dub == null || !dub.get("draft").getAsBoolean() || dub.getAsJsonObject("parts").size() == 0) {
            return Backend.Result.fail(2000, "草稿不存在");
        }
        double score = 0;
        double complete = 0;
        double fluency = 0;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : dub.getAsJsonObject("parts").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            score += p.get("score").getAsInt();
            complete += p.get("complete").getAsDouble() * 100;
            fluency += p.get("fluency").getAsDouble() * 100;
            n++;
        }
        dub.addProperty("draft", false);
        dub.addProperty("score", (int) Math.round(score / n));
        dub.addProperty("accuracy", String.format(Locale.US, "%.2f", score / n));
        dub.addProperty("complete", String.format(Locale.US, "%.2f", complete / n));
        dub.addProperty("fluency", String.format(Locale.US, "%.2f", fluency / n));
        String key = userId + "|" + dub.get("videoId").getAsInt();
        Integer u = used.get(key);
        used.put(key, u == null ? 1 : u + 1);
        boolean first = rewarded.add(key);
        dub.addProperty("experience", first ? 2 : 0);
        dub.addProperty("reward", first ? 1 : 0);
        dub.addProperty("medal", first && score / n >= 60 ? 1 : 0);
        return Backend.Result.ok(new JsonObject());
    }

    private Backend.Result dubReport(int userId, String id) {
        JsonObject dub = id == null ? null : dub(userId, id);
        if (dub == null || dub.get("draft").getAsBoolean()) {
            return Backend.Result.fail(2000, "报告不存在");
        }
        JsonObject video = video(dub.get("videoId").getAsString());
        int videoId = video.get("videoId").getAsInt();
        JsonObject d = new JsonObject();
        d.add("gradeName", video.get("gradeName"));
        d.add("unitName", video.get("unitName"));
        d.add("chapterName", video.get("chapterName"));
        d.addProperty("chapterVideoId", videoId);
        d.addProperty("score", String.valueOf(dub.has("reward") ? dub.get("reward").getAsInt() : 0));
        d.addProperty("accuracy", dub.has("accuracy") ? dub.get("accuracy").getAsString() : String.valueOf(dub.get("score").getAsInt()));
        d.addProperty("fluency", dub.has("fluency") ? dub.get("fluency").getAsString() : "");
        d.addProperty("complete", dub.has("complete") ? dub.get("complete").getAsString() : "");
        d.add("totalScore", dub.get("score"));
        d.addProperty("experience", dub.has("experience") ? dub.get("experience").getAsInt() : 0);
        d.addProperty("medal", dub.has("medal") ? dub.get("medal").getAsInt() : 0);
        d.addProperty("noLimit", 0);
        d.addProperty("leftNo", leftNo(userId, videoId));
        JsonObject draft = draftOf(userId, videoId);
        d.addProperty("hasDraft", draft != null && draft.getAsJsonObject("parts").size() > 0 ? 1 : 0);
        d.add("draftPartList", draft == null ? new JsonArray() : draftParts(draft));
        // The detailed report is for paid users; every seed user is unpaid.
        d.addProperty("isReportVip", 0);
        d.addProperty("tip1", "去家长端查看详细配音报告");
        return Backend.Result.ok(d);
    }

    /** A sentence's words with their place in the text and the sentence's score. */
    private static JsonArray words(String content, double score) {
        JsonArray list = new JsonArray();
        int from = 0;
        for (String w : content.trim().split("\\s+")) {
            int at = content.indexOf(w, from);
            JsonObject o = new JsonObject();
            o.addProperty("index", at);
            o.addProperty("word", w);
            o.addProperty("score", score);
            list.add(o);
            from = at + w.length();
        }
        return list;
    }

    private Backend.Result draftPartList(int userId, String id) {
        JsonObject dub = id == null ? null : dub(userId, id);
        if (dub == null || !dub.has("parts")) {
            return Backend.Result.fail(2000, "报告不存在");
        }
        JsonObject video = video(dub.get("videoId").getAsString());
        JsonObject chapterVideo = new JsonObject();
        chapterVideo.add("partList", partList(video));
        chapterVideo.addProperty("solo", backend.absolute(video.get("solo").getAsString()));
        JsonArray lists = new JsonArray();
        for (Map.Entry<String, JsonElement> e : dub.getAsJsonObject("parts").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("sort", Integer.parseInt(e.getKey()));
            o.add("content", p.get("content"));
            o.add("score", p.get("score"));
            o.addProperty("audioUrl", backend.absolute(p.get("audioUrl").getAsString()));
            o.add("wordsList", words(p.get("content").getAsString(), p.get("score").getAsDouble()));
            lists.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("chapterVideo", chapterVideo);
        d.add("lists", lists);
        return Backend.Result.ok(d);
    }

    /** An older report (kept before the sentences were stored per draft): its sentences and video. */
    private Backend.Result dubDetail(int userId, String id) {
        JsonObject dub = id == null ? null : dub(userId, id);
        if (dub == null || dub.get("draft").getAsBoolean()) {
            return Backend.Result.fail(2000, "报告不存在");
        }
        JsonObject video = video(dub.get("videoId").getAsString());
        JsonArray sentences = new JsonArray();
        if (dub.has("sentences")) {
            for (JsonElement e : dub.getAsJsonArray("sentences")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("sort", s.get("sort"));
                o.add("content", s.get("content"));
                o.add("words", words(s.get("content").getAsString(), s.get("score").getAsDouble()));
                sentences.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("score", String.valueOf(dub.get("score").getAsInt()));
        d.add("grade_name", video.get("gradeName"));
        d.add("unit_name", video.get("unitName"));
        d.add("chapter_name", video.get("chapterName"));
        d.add("videoId", video.get("videoId"));
        d.addProperty("videoUrl", backend.absolute(video.get("videoUrl").getAsString()));
        d.add("sentenceList", sentences);
        return Backend.Result.ok(d);
    }

    /** The chosen drafts or reports of the user go (others' ids are left alone). */
    private Backend.Result delete(int userId, String ids) {
        if (ids == null || ids.isEmpty()) {
            return Backend.Result.fail(2000, "ids is required");
        }
        Set<String> chosen = new HashSet<>();
        for (JsonElement e : JsonParser.parseString(ids).getAsJsonArray()) {
            chosen.add(e.getAsString());
        }
        dubs.removeIf(d -> d.get("userId").getAsInt() == userId && chosen.contains(d.get("id").getAsString()));
        return Backend.Result.ok(new JsonObject());
    }

    /** Drafts (draft 1) or reports (draft 0, or type 2), newest first, page by page, with the space used. */
    private Backend.Result list(int userId, Map<String, String> params) {
        boolean drafts = "1".equals(params.get("draft"));
        List<JsonObject> mine = new ArrayList<>();
        for (int i = dubs.size() - 1; i >= 0; i--) {
            JsonObject d = dubs.get(i);
            if (d.get("userId").getAsInt() == userId && d.get("draft").getAsBoolean() == drafts) {
                mine.add(d);
            }
        }
        int pageNum = toInt(params.get("pageNum"), 1);
        int pageSize = toInt(params.get("pageSize"), 10);
        JsonArray lists = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < mine.size() && i < pageNum * pageSize; i++) {
            JsonObject d = mine.get(i);
            JsonObject video = video(d.get("videoId").getAsString());
            JsonObject o = new JsonObject();
            o.add("chapterUserDubId", d.get("id"));
            o.add("chapterVideoId", video.get("videoId"));
            o.add("videoName", video.get("videoName"));
            o.add("courseId", video.get("courseId"));
            o.add("oldData", d.get("oldData"));
            o.addProperty("coverImg", backend.absolute(video.get("coverImg").getAsString()));
            o.add("createTime", d.get("createTime"));
            o.addProperty("score", d.has("score") ? d.get("score").getAsInt() : 0);
            lists.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("lists", lists);
        r.addProperty("spaceVip", 0);
        r.addProperty("spaceVipEndTime", 0);
        r.addProperty("totalSpace", TOTAL_SPACE_MB);
        r.addProperty("usedSpace", usedBytes(userId) / 1024.0 / 1024.0);
        r.addProperty("isBindParent", 0);
        return Backend.Result.ok(r);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
