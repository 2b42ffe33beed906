// Part of the stand-in for the app's backend server: homework tasks (parentTask/*) and resource tasks
// (messageResource/*), from task-seed.json. A hand-in or a correction keeps its files under /static/
// and shows in the task; videos report their progress; a read-aloud take is scored from what can be
// measured of the upload (its length against the sentence's), never a fixed number; the detailed
// report is for paid users (isReportVip answers unpaid).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TaskPaths {
    private static final long DAY = 24L * 3600L;

    private final Backend backend;
    /** The tasks, as loaded and changed; end times are absolute (seconds). */
    private final List<JsonObject> tasks = new ArrayList<>();
    /** Users with the paid report (only a test's own call puts one here). */
    private final java.util.Set<Integer> reportVips = new java.util.HashSet<>();

    TaskPaths(Backend backend) {
        this.backend = backend;
    }

    static boolean serves(String path) {
        return path.startsWith("parentTask/") || path.startsWith("messageResource/");
    }

    /** Reloads task-seed.json; its files go among the static files. */
    void load(Map<String, String> files) {
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(TaskPaths.class.getResourceAsStream("task-seed.json"),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read task-seed.json", e);
        }
        tasks.clear();
        reportVips.clear();
        long now = System.currentTimeMillis() / 1000L;
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("end_time", now + t.get("endDays").getAsLong() * DAY);
            tasks.add(t);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), e.getValue().getAsString());
        }
    }

    Backend.Result handle(String path, JsonObject user, Map<String, String> params, Form form) {
        int userId = user.get("userId").getAsInt();
        if ("parentTask/childTaskList".equals(path)) {
            return childTaskList(userId, params);
        }
        JsonObject task = task(userId, firstOf(params, "messageId", "message_id"));
        if (task == null && !"parentTask/commitTask".equals(path) && !"parentTask/fixTask".equals(path)) {
            return Backend.Result.fail(2000, "no such task");
        }
        switch (path) {
            case "parentTask/taskDetail":
                return Backend.Result.ok(taskDetail(task));
            case "parentTask/taskList":
                return Backend.Result.ok(classWorks(task, params));
            case "parentTask/commitTask":
                return commit(userId, params, form);
            case "parentTask/fixTask":
                return fix(userId, params, form);
            case "messageResource/getMessageTaskInfo":
                return Backend.Result.ok(resourceTaskInfo(task));
            case "messageResource/getFinishMessageTaskInfo":
                return Backend.Result.ok(finishInfo(task, user));
            case "messageResource/getTaskVideoResource":
                return Backend.Result.ok(videos(task, params.get("type")));
            case "messageResource/finishMessageResourceVideo":
                return videoProgress(task, params);
            case "messageResource/chapterDubPartListByMessageResource":
                return Backend.Result.ok(dubParts(task));
            case "messageResource/commitDraft":
                return commitDraft(task, params, form);
            case "messageResource/dubReport":
                return dubReport(task, reportVips.contains(userId));
            case "messageResource/dubPartList":
                return Backend.Result.ok(dubPartList(task));
            default:
                return Backend.Result.fail(2000, "unknown path: " + path);
        }
    }

    // ---- the task list ------------------------------------------------------------------------

    /** 0 to do, 1 done, 2 past its end without being done. */
    private static int status(JsonObject t) {
        boolean done = t.get("type").getAsInt() == 1 ? work(t).get("handed").getAsBoolean() : allResourcesDone(t);
        if (done) {
            return 1;
        }
        return t.get("end_time").getAsLong() < System.currentTimeMillis() / 1000L ? 2 : 0;
    }

    /** The user's tasks in this state (0 to do, 1 done, 2 past its end). */
    List<JsonObject> tasksOf(int userId, int status) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject t : tasks) {
            if (t.get("userId").getAsInt() == userId && status(t) == status) {
                matching.add(t);
            }
        }
        return matching;
    }

    private Backend.Result childTaskList(int userId, Map<String, String> params) {
        int status = intOf(params.get("status"), 0);
        int pageNum = Math.max(1, intOf(params.get("pageNum"), 1));
        int pageSize = Math.max(1, intOf(params.get("pageSize"), 10));
        List<JsonObject> matching = tasksOf(userId, status);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < matching.size() && i < pageNum * pageSize; i++) {
            JsonObject t = matching.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("type", t.get("type").getAsInt());
            row.addProperty("message_id", t.get("messageId").getAsInt());
            row.addProperty("message_type", t.get("message_type").getAsInt());
            row.addProperty("title", t.get("title").getAsString());
            row.addProperty("teacher_name", t.get("teacher_name").getAsString());
            row.addProperty("course_id", t.get("course_id").getAsInt());
            row.addProperty("end_time", t.get("end_time").getAsLong());
            JsonObject w = t.get("type").getAsInt() == 1 ? work(t) : new JsonObject();
            for (String flag : new String[]{"correct", "fixing", "redo", "review"}) {
                row.addProperty(flag, w.has(flag) ? w.get(flag).getAsString() : "0");
            }
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("getParentTaskList", page);
        return Backend.Result.ok(data);
    }

    // ---- a teacher's task ---------------------------------------------------------------------

    private static JsonObject work(JsonObject t) {
        return t.getAsJsonObject("work");
    }

    private JsonObject taskDetail(JsonObject t) {
        JsonObject d = new JsonObject();
        JsonObject w = work(t);
        for (String key : new String[]{"title", "teacher_name", "course_name", "content", "visible", "receipt", "end_time"}) {
            d.add(key, t.get(key));
        }
        JsonArray parts = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("partList")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("imgUrl", backend.absoluteUrl(p.get("imgUrl").getAsString()));
            parts.add(p);
        }
        d.add("partList", parts);
        int handed = handedCount(t);
        d.addProperty("finished_no", handed);
        d.addProperty("unfinished_no", t.get("classSize").getAsInt() - handed);
        d.addProperty("mtId", w.get("mtId").getAsInt());
        for (String key : new String[]{"redo", "fixing", "correct", "review", "mark", "good", "teacher_comment", "comment_time",
                "audio_url", "audio_length", "video_url", "video_cover_img", "handleList"}) {
            if (w.has(key)) {
                d.add(key, w.get(key));
            }
        }
        if (w.get("handed").getAsBoolean()) {
            // The child's own hand-in (text and photos) shows as the work.
            d.add("content", w.get("content"));
            copyImages(w, d);
        }
        return d;
    }

    private static int handedCount(JsonObject t) {
        int n = work(t).get("handed").getAsBoolean() ? 1 : 0;
        return n + t.getAsJsonArray("classmates").size();
    }

    private static void copyImages(JsonObject from, JsonObject to) {
        for (int i = 1; i <= 9; i++) {
            if (from.has("img" + i)) {
                to.add("img" + i, from.get("img" + i));
            }
        }
    }

    /** The class's hand-ins, newest first (the child's own among them once handed in), page by page. */
    private JsonArray classWorks(JsonObject t, Map<String, String> params) {
        List<JsonObject> all = new ArrayList<>();
        JsonObject w = work(t);
        if (w.get("handed").getAsBoolean()) {
            JsonObject own = w.deepCopy();
            own.remove("handed");
            own.addProperty("username", "我");
            all.add(own);
        }
        for (JsonElement e : t.getAsJsonArray("classmates")) {
            all.add(e.getAsJsonObject());
        }
        int pageNum = Math.max(1, intOf(params.get("pageNum"), 1));
        int pageSize = Math.max(1, intOf(params.get("pageSize"), 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
            JsonObject row = all.get(i).deepCopy();
            row.addProperty("end_time", t.get("end_time").getAsLong());
            page.add(row);
        }
        return page;
    }

    /** The child's work of the mtId (a task of this user's), or null. */
    private JsonObject taskOfWork(int userId, String mtId) {
        for (JsonObject t : tasks) {
            if (t.get("userId").getAsInt() == userId && t.get("type").getAsInt() == 1
                    && String.valueOf(work(t).get("mtId").getAsInt()).equals(mtId)) {
                return t;
            }
        }
        return null;
    }

    /** parentTask/commitTask: text, photos ("imgs"), a voice and a video; an empty hand-in is refused. */
    private Backend.Result commit(int userId, Map<String, String> params, Form form) {
        JsonObject t = taskOfWork(userId, params.get("mtId"));
        if (t == null) {
            return Backend.Result.fail(2000, "no such task");
        }
        String content = params.get("content") == null ? "" : params.get("content").trim();
        List<Form.Upload> imgs = uploads(form, "imgs");
        Form.Upload audio = form == null ? null : form.file("audioFile");
        Form.Upload video = form == null ? null : form.file("videoFile");
        if (content.isEmpty() && imgs.isEmpty() && audio == null && video == null) {
            return Backend.Result.fail(2000, "作业内容不能为空");
        }
        if (imgs.size() > 9) {
            return Backend.Result.fail(2000, "最多9张图片");
        }
        JsonObject w = work(t);
        int mtId = w.get("mtId").getAsInt();
        int take = w.has("takes") ? w.get("takes").getAsInt() + 1 : 1;
        w.addProperty("takes", take);
        String dir = "task/" + mtId + "/" + take + "/";
        for (int i = 1; i <= 9; i++) {
            w.remove("img" + i);
        }
        for (int i = 0; i < imgs.size(); i++) {
            w.addProperty("img" + (i + 1), backend.keep(dir + imgs.get(i).fileName, imgs.get(i).content));
        }
        w.addProperty("content", content);
        w.addProperty("audio_url", audio == null ? "" : backend.keep(dir + audio.fileName, audio.content));
        w.addProperty("audio_length", intOf(params.get("audioLength"), 0));
        w.addProperty("video_url", video == null ? "" : backend.keep(dir + video.fileName, video.content));
        Form.Upload cover = form == null ? null : form.file("videoCoverImg");
        w.addProperty("video_cover_img", cover == null ? "" : backend.keep(dir + cover.fileName, cover.content));
        w.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000L));
        w.addProperty("handed", true);
        // a redo or a hand-in answers what was asked
        w.addProperty("redo", 0);
        w.addProperty("correct", 0);
        return Backend.Result.ok(null);
    }

    /** parentTask/fixTask: new photos for the marked mistakes ("mark" 1-9, comma-separated, one a photo). */
    private Backend.Result fix(int userId, Map<String, String> params, Form form) {
        JsonObject t = taskOfWork(userId, params.get("messageTaskId"));
        if (t == null) {
            return Backend.Result.fail(2000, "no such task");
        }
        List<Form.Upload> imgs = uploads(form, "imgs");
        String[] marks = params.get("mark") == null ? new String[0] : params.get("mark").split(",");
        if (imgs.isEmpty() || imgs.size() != marks.length) {
            return Backend.Result.fail(2000, "每个订正标记需要一张图片");
        }
        JsonObject w = work(t);
        JsonArray handles = w.has("handleList") ? w.getAsJsonArray("handleList") : new JsonArray();
        JsonArray imgList = new JsonArray();
        for (int i = 0; i < imgs.size(); i++) {
            JsonObject img = new JsonObject();
            img.addProperty("imgUrl", backend.keep("task/" + w.get("mtId").getAsInt() + "/fix" + (handles.size() + 1) + "/"
                    + imgs.get(i).fileName, imgs.get(i).content));
            img.addProperty("mark", intOf(marks[i].trim(), 0));
            imgList.add(img);
        }
        JsonObject handle = new JsonObject();
        handle.addProperty("handleType", intOf(params.get("handleType"), 1));
        handle.addProperty("createTime", System.currentTimeMillis() / 1000L);
        handle.add("imgList", imgList);
        handles.add(handle);
        w.add("handleList", handles);
        w.addProperty("fixing", 0);
        return Backend.Result.ok(null);
    }

    // ---- a resource task ----------------------------------------------------------------------

    private static JsonArray resources(JsonObject t) {
        return t.getAsJsonArray("resources");
    }

    private static boolean allResourcesDone(JsonObject t) {
        for (JsonElement e : resources(t)) {
            if (!e.getAsJsonObject().get("done").getAsBoolean()) {
                return false;
            }
        }
        return true;
    }

    private JsonObject resourceTaskInfo(JsonObject t) {
        JsonObject d = new JsonObject();
        d.add("title", t.get("title"));
        d.add("message", t.get("content"));
        d.add("sender", t.get("teacher_name"));
        d.add("courseName", t.get("course_name"));
        d.add("endTime", t.get("end_time"));
        d.addProperty("totalNum", t.get("classSize").getAsInt());
        d.addProperty("finishNum", t.getAsJsonArray("classmates").size() + (allResourcesDone(t) ? 1 : 0));
        JsonArray list = new JsonArray();
        int sum = 0;
        int done = 0;
        for (JsonElement e : resources(t)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("resourceType", r.get("resourceType").getAsString());
            row.addProperty("resourceName", r.get("resourceName").getAsString());
            row.addProperty("resourceFinishStatus", r.get("done").getAsBoolean() ? "1" : "0");
            row.addProperty("resourceFinishValue", String.valueOf(r.get("value").getAsInt()));
            if (r.has("taskQuestionUrl")) {
                row.addProperty("taskQuestionUrl", backend.absoluteUrl(r.get("taskQuestionUrl").getAsString()));
                row.addProperty("taskAnalysisUrl", backend.absoluteUrl(r.get("taskAnalysisUrl").getAsString()));
            }
            if (r.get("done").getAsBoolean()) {
                sum += r.get("value").getAsInt();
                done++;
            }
            list.add(row);
        }
        d.add("resourceList", list);
        d.addProperty("finishValue", done == 0 ? 0 : sum / done);
        return d;
    }

    private JsonObject finishInfo(JsonObject t, JsonObject user) {
        List<JsonObject> finished = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("classmates")) {
            finished.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject me = new JsonObject();
        me.addProperty("realName", user.has("nickName") ? user.get("nickName").getAsString() : "");
        me.addProperty("headImg", "");
        int myScore = resourceTaskInfo(t).get("finishValue").getAsInt();
        me.addProperty("score", myScore);
        me.addProperty("finishTime", System.currentTimeMillis() / 1000L);
        if (allResourcesDone(t)) {
            finished.add(me);
        }
        finished.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        JsonArray list = new JsonArray();
        int sortNum = 0;
        for (int i = 0; i < finished.size(); i++) {
            list.add(finished.get(i));
            if (finished.get(i) == me) {
                sortNum = i + 1;
            }
        }
        JsonObject d = new JsonObject();
        d.add("finishList", list);
        JsonObject student = me.deepCopy();
        student.addProperty("sortNum", sortNum);
        int below = 0;
        for (JsonObject f : finished) {
            if (f != me && f.get("score").getAsInt() < myScore) {
                below++;
            }
        }
        int classSize = t.get("classSize").getAsInt();
        student.addProperty("rate", (sortNum == 0 ? 0 : below * 100 / Math.max(1, classSize)) + "%");
        d.add("student", student);
        return d;
    }

    private JsonObject resourceOfType(JsonObject t, String type) {
        for (JsonElement e : resources(t)) {
            if (e.getAsJsonObject().get("resourceType").getAsString().equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray videos(JsonObject t, String type) {
        JsonArray out = new JsonArray();
        JsonObject r = resourceOfType(t, type);
        if (r == null) {
            return out;
        }
        for (JsonElement e : r.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            for (String key : new String[]{"coverImg", "chapterVideoUrl", "chapterVideoUrlEn"}) {
                v.addProperty(key, backend.absoluteUrl(v.get(key).getAsString()));
            }
            v.addProperty("messageResourceId", r.get("messageResourceId").getAsInt());
            out.add(v);
        }
        return out;
    }

    /** messageResource/finishMessageResourceVideo: progress (1 watching, 2 to the end); all watched ends the resource. */
    private Backend.Result videoProgress(JsonObject t, Map<String, String> params) {
        JsonObject r = resourceOfType(t, params.get("type"));
        if (r == null || r.get("messageResourceId").getAsInt() != intOf(params.get("messageResourceId"), -1)) {
            return Backend.Result.fail(2000, "no such resource");
        }
        JsonObject video = null;
        for (JsonElement e : r.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("chapterVideoId").getAsInt() == intOf(params.get("chapterVideoId"), -1)) {
                video = e.getAsJsonObject();
            }
        }
        if (video == null) {
            return Backend.Result.fail(2000, "no such video");
        }
        video.addProperty("playProgress", intOf(params.get("playProgress"), 0));
        int status = intOf(params.get("videoPlayStatus"), 1);
        if (video.get("videoPlayStatus").getAsInt() != 2) {
            video.addProperty("videoPlayStatus", status);
        }
        boolean all = true;
        for (JsonElement e : r.getAsJsonArray("videos")) {
            all &= e.getAsJsonObject().get("videoPlayStatus").getAsInt() == 2;
        }
        if (all) {
            r.addProperty("done", true);
            r.addProperty("value", 100);
        }
        return Backend.Result.ok(null);
    }

    // ---- the read-aloud test ------------------------------------------------------------------

    private JsonObject readAloud(JsonObject t) {
        return resourceOfType(t, "1");
    }

    private JsonObject dubParts(JsonObject t) {
        JsonObject r = readAloud(t);
        JsonObject d = new JsonObject();
        JsonArray parts = new JsonArray();
        if (r != null) {
            d.add("dub_title", r.get("resourceName"));
            for (JsonElement e : r.getAsJsonArray("parts")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[]{"content", "sort", "chapter_dub_part_id", "length"}) {
                    row.add(key, p.get(key));
                }
                row.addProperty("audio_part_url", backend.absoluteUrl(p.get("audio_part_url").getAsString()));
                row.addProperty("message_resource_id", r.get("messageResourceId").getAsInt());
                row.addProperty("message_id", t.get("messageId").getAsInt());
                row.addProperty("course_id", t.get("course_id").getAsInt());
                row.addProperty("score", p.has("score") ? p.get("score").getAsInt() : -1);
                parts.add(row);
            }
        }
        d.add("chapter_dub_part_list", parts);
        return d;
    }

    /**
     * messageResource/commitDraft: a sentence's take. The take is scored from its length against the
     * sentence's (completeness: how much of the sentence's time it covers; fluency: how little it
     * overruns); "last" = 1 ends the test and makes the report.
     */
    private Backend.Result commitDraft(JsonObject t, Map<String, String> params, Form form) {
        JsonObject r = readAloud(t);
        Form.Upload file = form == null ? null : form.file("file");
        if (r == null) {
            return Backend.Result.fail(2000, "no read-aloud in this task");
        }
        if (file == null || file.content.length == 0) {
            return Backend.Result.fail(2000, "file is required");
        }
        JsonObject part = null;
        for (JsonElement e : r.getAsJsonArray("parts")) {
            if (e.getAsJsonObject().get("chapter_dub_part_id").getAsString().equals(params.get("chapter_dub_part_id"))) {
                part = e.getAsJsonObject();
            }
        }
        if (part == null) {
            return Backend.Result.fail(2000, "no such sentence");
        }
        double taken = AudioLength.seconds(file.content);
        double wanted = Double.parseDouble(part.get("length").getAsString());
        int completeness = (int) Math.round(100 * Math.min(1.0, taken / wanted));
        int fluency = taken <= 0 ? 0 : (int) Math.round(100 * Math.min(1.0, wanted / taken));
        int accuracy = (completeness + fluency) / 2;
        int score = (completeness + fluency + accuracy) / 3;
        part.addProperty("score", score);
        part.addProperty("accuracy", accuracy);
        part.addProperty("fluency", fluency);
        part.addProperty("complete", completeness);
        part.addProperty("user_audio_url", backend.keep("read/" + t.get("messageId").getAsInt() + "/"
                + part.get("chapter_dub_part_id").getAsString() + "/" + file.fileName, file.content));
        if (intOf(params.get("last"), 0) == 1) {
            int sum = 0;
            for (JsonElement e : r.getAsJsonArray("parts")) {
                JsonObject p = e.getAsJsonObject();
                sum += p.has("score") ? p.get("score").getAsInt() : 0;
            }
            r.addProperty("done", true);
            r.addProperty("value", sum / r.getAsJsonArray("parts").size());
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalScore", score);
        return Backend.Result.ok(d);
    }

    /** A test's own call: the user gets (or loses) the paid report. */
    void setReportVip(int userId, boolean paid) {
        if (paid) {
            reportVips.add(userId);
        } else {
            reportVips.remove(userId);
        }
    }

    private Backend.Result dubReport(JsonObject t, boolean paid) {
        JsonObject r = readAloud(t);
        if (r == null || !r.get("done").getAsBoolean()) {
            return Backend.Result.fail(2000, "测评还没有完成");
        }
        int n = 0;
        int accuracy = 0;
        int fluency = 0;
        int complete = 0;
        int score = 0;
        for (JsonElement e : r.getAsJsonArray("parts")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("score")) {
                n++;
                accuracy += p.get("accuracy").getAsInt();
                fluency += p.get("fluency").getAsInt();
                complete += p.get("complete").getAsInt();
                score += p.get("score").getAsInt();
            }
        }
        n = Math.max(1, n);
        JsonObject d = new JsonObject();
        d.addProperty("avgAccuracy", accuracy / n);
        d.addProperty("avgFluency", fluency / n);
        d.addProperty("avgComplete", complete / n);
        d.addProperty("avgScore", score / n);
        d.addProperty("courseId", t.get("course_id").getAsInt());
        // the sentence-by-sentence report is for paid users; nobody in the seed has paid
        d.addProperty("isReportVip", paid ? 1 : 0);
        d.addProperty("tip1", "开通会员查看详细报告");
        return Backend.Result.ok(d);
    }

    private JsonArray dubPartList(JsonObject t) {
        JsonArray out = new JsonArray();
        JsonObject r = readAloud(t);
        if (r == null) {
            return out;
        }
        for (JsonElement e : r.getAsJsonArray("parts")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("content", p.get("content"));
            row.addProperty("audio_part_url", backend.absoluteUrl(p.get("audio_part_url").getAsString()));
            row.addProperty("user_audio_url", p.has("user_audio_url") ? p.get("user_audio_url").getAsString() : "");
            row.addProperty("score", p.has("score") ? p.get("score").getAsInt() : 0);
            out.add(row);
        }
        return out;
    }

    // ---- helpers ------------------------------------------------------------------------------

    private JsonObject task(int userId, String messageId) {
        for (JsonObject t : tasks) {
            if (t.get("userId").getAsInt() == userId && String.valueOf(t.get("messageId").getAsInt()).equals(messageId)) {
                return t;
            }
        }
        return null;
    }

    /** The task's state for a test: the task of this messageId (a copy), or null. */
    JsonObject taskCopy(int messageId) {
        for (JsonObject t : tasks) {
            if (t.get("messageId").getAsInt() == messageId) {
                return t.deepCopy();
            }
        }
        return null;
    }

    private static List<Form.Upload> uploads(Form form, String field) {
        List<Form.Upload> out = new ArrayList<>();
        if (form != null) {
            for (Form.Upload u : form.uploads) {
                if (u.field.equals(field) && u.content.length > 0) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    private static String firstOf(Map<String, String> params, String... keys) {
        for (String k : keys) {
            if (params.get(k) != null) {
                return params.get(k);
            }
        }
        return null;
    }

    private static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The playing time of an upload: a WAV's from its header, an MP3's by walking its frames. */
    static final class AudioLength {
        private static final int[] BITRATES_V1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
        private static final int[] BITRATES_V2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
        private static final int[][] RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

        private AudioLength() {
        }

        static double seconds(byte[] b) {
            if (b.length > 44 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F') {
                int byteRate = le32(b, 28);
                return byteRate <= 0 ? 0 : (b.length - 44) / (double) byteRate;
            }
            int pos = 0;
            if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
                pos = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
            }
            double total = 0;
            while (pos + 4 <= b.length) {
                if ((b[pos] & 0xff) != 0xff || (b[pos + 1] & 0xe0) != 0xe0) {
                    pos++;
                    continue;
                }
                int version = (b[pos + 1] >> 3) & 3;
                int layer = (b[pos + 1] >> 1) & 3;
                int bitrateIndex = (b[pos + 2] >> 4) & 15;
                int rateIndex = (b[pos + 2] >> 2) & 3;
                int padding = (b[pos + 2] >> 1) & 1;
                if (version == 1 || layer != 1 || rateIndex == 3) {
                    pos++;
                    continue;
                }
                int kbps = (version == 3 ? BITRATES_V1_L3 : BITRATES_V2_L3)[bitrateIndex];
                int rate = RATES[version][rateIndex];
                if (kbps == 0 || rate == 0) {
                    pos++;
                    continue;
                }
                int samples = version == 3 ? 1152 : 576;
                int frameLength = samples / 8 * kbps * 1000 / rate + padding;
                total += samples / (double) rate;
                pos += Math.max(frameLength, 4);
            }
            return total;
        }

        private static int le32(byte[] b, int at) {
            return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
        }
    }
}
