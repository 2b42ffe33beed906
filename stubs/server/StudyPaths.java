// Part of the stand-in for the app's backend server: the study tab's paths (class feed, likes and
// comments, wrong book, spoken practice) on state loaded from study-seed.json, and the static web
// pages that the exercise and wrong-book screens open. Learning rights are a licence server here:
// user/channelTestify refuses every code, and every seed user is unpaid (locked chapters stay
// locked). Spoken practice can't be scored here: a take is scored from what can be measured of the
// upload, its length against the length the sentence needs (the recorder writes 4000 bytes a
// second; a word takes about half a second).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class StudyPaths {
    private static final int BYTES_PER_SECOND = 4000;
    private static final double TOTAL_SPACE_MB = 100;
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGMwnvkfK2IYWhIAo1xywXQDudgAAAAASUVORK5CYII=";

    private final Backend backend;
    private JsonObject seed;
    private JsonArray behaviors;
    private JsonArray wrongQuestions;
    /** Spoken practice takes: id, userId, partId, content, score, accuracy, fluency, complete, audioUrl, createTime, bytes. */
    private final List<JsonObject> takes = new ArrayList<>();
    private int nextId = 1000;

    StudyPaths(Backend backend) {
        this.backend = backend;
    }

    void load() {
        try (InputStreamReader r = new InputStreamReader(StudyPaths.class.getResourceAsStream("study-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read study-seed.json", e);
        }
        behaviors = seed.getAsJsonArray("behaviors").deepCopy();
        wrongQuestions = seed.getAsJsonArray("wrongQuestions").deepCopy();
        takes.clear();
        nextId = 1000;
        for (String png : new String[]{"banner1", "banner2", "head1", "head2", "head3", "q1", "grade3", "grade4"}) {
            backend.keep("study/" + png + ".png", Base64.getDecoder().decode(PNG));
        }
        page("banner.html", "学习小报", "<p>每天进步一点点</p><button onclick=\"ZjxAndroidWebView.goStudy()\">去学习</button>");
        page("errorBook.html", "错题本", "<p>按科目整理的错题</p>"
                + "<button onclick=\"WrongBookActivity.backPrvePage(JSON.stringify({backPrveFlag:1,courseId:2}))\">数学错题</button>"
                + "<button onclick=\"WrongBookActivity.JumpToParentCenter(JSON.stringify({parentCenter:1,url:'" + absoluteRoot("static/parent.html") + "'}))\">家长中心</button>");
        page("fix.html", "订正记录", "<p>订正过的题目</p>"
                + "<button onclick=\"ModifyRecordActivity.backPrvePage(JSON.stringify({backPrveFlag:0}))\">返回</button>"
                + "<button onclick=\"ModifyRecordActivity.JumpToParentCenter(JSON.stringify({parentCenter:1,url:'" + absoluteRoot("static/parent.html") + "'}))\">家长中心</button>");
        page("intensify.html", "强化练习", "<p>针对错题的强化练习</p>"
                + "<button onclick=\"StudyIntensivePracticeActivity.JumpToParentCenter(JSON.stringify({parentCenter:1,url:'" + absoluteRoot("static/parent.html") + "'}))\">家长中心</button>");
        page("errorList.html", "消灭错题", "<p>“春眠不觉晓”的下一句是？</p>"
                + "<a href=\"zjxstudent://show/correctResult?experience=2&score=3&medal=1&questionId=1&chapterId=301&hasPractice=1&analysis="
                + enc(absolute("analysis.html")) + "&exercisesUrl=" + enc(absolute("exercises.html")) + "&isReportVip=0&tip2=\">提交</a>");
        page("correctRecord.html", "改正记录", "<p>大青树下的小学：给加点字注音（已改正）</p>");
        page("exercises.html", "课后练习", "<p>356 + 278 = ?</p>"
                + "<a href=\"zjxstudent://show/practiceResult?experience=3&medal=1&score=5&rightRatio=80&rightNo=4&questionNo=5&chapterId=301&analysis="
                + enc(absolute("analysis.html")) + "&isReportVip=0&uqrIdList=11,12&tip2=\">交卷</a>");
        page("analysis.html", "解析", "<p>356 + 278 = 634</p><a href=\"zjxstudent://show/back\">返回</a>");
    }

    /** Answers the study paths; null for a path that is not one of them. */
    Backend.Result handle(String path, JsonObject user, Map<String, String> params, Form form) {
        switch (path) {
            case "home/middleHome":
                return middleHome(user);
            case "home/windowNew":
                return Backend.Result.ok(new JsonObject());
            case "user/behaviorList":
                return user == null ? expired() : behaviorList(user, params);
            case "user/newMsgBehaviorList":
                return user == null ? expired() : newMsgBehaviorList(user, params);
            case "parent/pointFabulous":
                return user == null ? expired() : like(user, params);
            case "parent/toCommentNew":
                return user == null ? expired() : comment(user, params);
            case "parent/deleteComment":
                return user == null ? expired() : deleteComment(user, params);
            case "behavior/addBehaviorKouyu":
                return user == null ? expired() : addKouyu(user, params);
            case "question/getUserErrorNo":
                return user == null ? expired() : errorCounts(user);
            case "question/errorList":
                return user == null ? expired() : questions(user, params, false);
            case "question/correctRecord":
                return user == null ? expired() : questions(user, params, true);
            case "practice/practiceUserGrade":
                return user == null ? expired() : practiceGrades(user);
            case "practice/practiceChapterListNew":
                return user == null ? expired() : practiceChapters(user, params);
            case "practice/practicePartList":
                return user == null ? expired() : practiceParts(user, params);
            case "practice/commitPractice":
                return user == null ? expired() : commitPractice(user, params, form);
            case "practice/myPracticeRecord":
                return user == null ? expired() : practiceRecords(user, params);
            case "practice/batchDeletePractice":
                return user == null ? expired() : deletePractice(user, params);
            default:
                return null;
        }
    }

    private static Backend.Result expired() {
        return Backend.Result.fail(4000, "登录已过期，请重新登录");
    }

    private Backend.Result middleHome(JsonObject user) {
        JsonObject d = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("imgUrl", absoluteRoot(b.get("imgUrl").getAsString()));
            b.addProperty("link", absoluteRoot(b.get("link").getAsString()));
            banners.add(b);
        }
        d.add("topBannerList", banners);
        d.addProperty("studyCardLink", absolute("card"));
        d.addProperty("channelLink", absolute("channel"));
        d.addProperty("fixPage", absolute("fix.html"));
        d.addProperty("intensifyPage", absolute("intensify.html"));
        d.addProperty("errorQuestionPage", absolute("errorBook.html"));
        d.addProperty("parent_url", absoluteRoot("static/parent.html"));
        d.addProperty("checkParent", 0);
        // The class record that MinePaths keeps (0 under review, 1 passed, 2 refused): the tab's
        // tasks show for a passed class only; -1 when the user sent no request.
        boolean inSquad = user != null && user.has("squadCode");
        int examine = inSquad ? user.get("squadExamineStatus").getAsInt() : -1;
        JsonObject squad = new JsonObject();
        squad.addProperty("bindSquad", examine == 1 ? 1 : 0);
        squad.addProperty("squadExamineStatus", examine);
        d.add("squadInfo", squad);
        int userId = user == null ? 0 : user.get("userId").getAsInt();
        d.addProperty("unfinished_no", backend.tasks().tasksOf(userId, 0).size());
        d.addProperty("repair_task_no", backend.tasks().tasksOf(userId, 2).size());
        int toFix = 0;
        int unread = 0;
        if (user != null) {
            for (JsonElement e : wrongQuestions) {
                if (mine(user, e.getAsJsonObject()) && !e.getAsJsonObject().get("corrected").getAsBoolean()) {
                    toFix++;
                }
            }
            unread = unreadComments(user).size();
            JsonObject info = new JsonObject();
            info.addProperty("realName", user.has("nickName") ? user.get("nickName").getAsString() : "");
            info.addProperty("gradeId", user.has("gradeId") ? user.get("gradeId").getAsString() : "");
            info.addProperty("graduation", 0);
            d.add("userInfoBean", info);
        }
        d.addProperty("need_fix_no", toFix);
        d.addProperty("badge", unread > 0 ? 1 : 0);
        return Backend.Result.ok(d);
    }

    private Backend.Result behaviorList(JsonObject user, Map<String, String> params) {
        boolean justMe = "1".equals(params.get("justMe"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : behaviors) {
            if (!justMe || mine(user, e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject b : page(list, params)) {
            items.add(item(user, b));
        }
        JsonObject d = new JsonObject();
        d.addProperty("newMsgNo", unreadComments(user).size());
        d.add("behaviorList", items);
        return Backend.Result.ok(d);
    }

    /** The user's own entries that others have commented on since the last look; the look reads them. */
    private Backend.Result newMsgBehaviorList(JsonObject user, Map<String, String> params) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : behaviors) {
            JsonObject b = e.getAsJsonObject();
            for (JsonElement c : b.getAsJsonArray("comments")) {
                if (unread(user, b, c.getAsJsonObject())) {
                    list.add(b);
                    break;
                }
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject b : page(list, params)) {
            items.add(item(user, b));
            for (JsonElement c : b.getAsJsonArray("comments")) {
                c.getAsJsonObject().remove("unread");
            }
        }
        return Backend.Result.ok(items);
    }

    private Backend.Result like(JsonObject user, Map<String, String> params) {
        JsonObject b = behavior(params.get("id"));
        if (b == null) {
            return Backend.Result.fail(2000, "动态不存在");
        }
        JsonArray thumbs = b.getAsJsonArray("thumbs");
        if (!thumbs.contains(user.get("userId"))) {
            thumbs.add(user.get("userId").getAsInt());
        }
        return Backend.Result.ok(null);
    }

    private Backend.Result comment(JsonObject user, Map<String, String> params) {
        JsonObject b = behavior(params.get("id"));
        String content = params.get("content");
        if (b == null) {
            return Backend.Result.fail(2000, "动态不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return Backend.Result.fail(2000, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("user_id", user.get("userId").getAsInt());
        c.addProperty("username", params.get("username") == null ? "" : params.get("username"));
        c.addProperty("content", content);
        c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        if (!mine(user, b)) {
            c.addProperty("unread", true);
        }
        b.getAsJsonArray("comments").add(c);
        JsonObject d = c.deepCopy();
        d.remove("user_id");
        d.remove("unread");
        return Backend.Result.ok(d);
    }

    private Backend.Result deleteComment(JsonObject user, Map<String, String> params) {
        for (JsonElement e : behaviors) {
            Iterator<JsonElement> it = e.getAsJsonObject().getAsJsonArray("comments").iterator();
            while (it.hasNext()) {
                JsonObject c = it.next().getAsJsonObject();
                if (c.get("id").getAsString().equals(params.get("id"))) {
                    if (!mine(user, c)) {
                        return Backend.Result.fail(2000, "只能删除自己的评论");
                    }
                    it.remove();
                    return Backend.Result.ok(null);
                }
            }
        }
        return Backend.Result.fail(2000, "评论不存在");
    }

    private Backend.Result addKouyu(JsonObject user, Map<String, String> params) {
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId++);
        b.addProperty("user_id", user.get("userId").getAsInt());
        b.addProperty("title", params.get("chapterName") == null ? "" : params.get("chapterName"));
        b.addProperty("type", 7);
        b.addProperty("sub_type", 0);
        b.addProperty("create_time", System.currentTimeMillis() / 1000);
        b.add("thumbs", new JsonArray());
        b.add("comments", new JsonArray());
        behaviors.add(b);
        return Backend.Result.ok(null);
    }

    private Backend.Result errorCounts(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            int n = 0;
            for (JsonElement q : wrongQuestions) {
                JsonObject w = q.getAsJsonObject();
                if (mine(user, w) && w.get("courseId").equals(c.get("courseId")) && !w.get("corrected").getAsBoolean()) {
                    n++;
                }
            }
            c.addProperty("errorNo", n);
            c.addProperty("errorList", absolute("errorList.html?courseId=" + c.get("courseId").getAsInt()));
            c.addProperty("correctRecord", absolute("correctRecord.html?courseId=" + c.get("courseId").getAsInt()));
            out.add(c);
        }
        return Backend.Result.ok(out);
    }

    private Backend.Result questions(JsonObject user, Map<String, String> params, boolean corrected) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : wrongQuestions) {
            JsonObject w = e.getAsJsonObject();
            if (mine(user, w) && w.get("courseId").getAsString().equals(params.get("courseId"))
                    && w.get("corrected").getAsBoolean() == corrected) {
                list.add(w);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject w : page(list, params)) {
            JsonObject q = w.deepCopy();
            q.remove("user_id");
            q.remove("corrected");
            if (!q.get("content_img").getAsString().isEmpty()) {
                q.addProperty("content_img", absoluteRoot(q.get("content_img").getAsString()));
            }
            out.add(q);
        }
        return Backend.Result.ok(out);
    }

    private Backend.Result practiceGrades(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("practiceGrades")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("gradeId", g.get("gradeId"));
            o.add("gradeName", g.get("gradeName"));
            o.addProperty("coverImg", absoluteRoot(g.get("coverImg").getAsString()));
            int parts = 0;
            for (JsonElement c : g.getAsJsonArray("chapters")) {
                parts += c.getAsJsonObject().getAsJsonArray("parts").size();
            }
            o.addProperty("partCount", parts);
            o.addProperty("nowPractice", user.has("gradeId") && user.get("gradeId").getAsInt() == g.get("gradeId").getAsInt() ? 1 : 0);
            out.add(o);
        }
        return Backend.Result.ok(out);
    }

    private Backend.Result practiceChapters(JsonObject user, Map<String, String> params) {
        String gradeId = params.get("gradeId");
        if (gradeId == null || gradeId.isEmpty()) {
            gradeId = user.has("gradeId") ? user.get("gradeId").getAsString() : null;
        }
        JsonObject grade = null;
        for (JsonElement e : seed.getAsJsonArray("practiceGrades")) {
            if (grade == null || e.getAsJsonObject().get("gradeId").getAsString().equals(gradeId)) {
                grade = e.getAsJsonObject();
            }
            if (e.getAsJsonObject().get("gradeId").getAsString().equals(gradeId)) {
                break;
            }
        }
        JsonObject d = new JsonObject();
        d.add("versionName", grade.get("versionName"));
        d.add("gradeName", grade.get("gradeName"));
        d.addProperty("coverImg", absoluteRoot(grade.get("coverImg").getAsString()));
        d.addProperty("isBought", false);
        JsonArray units = new JsonArray();
        JsonObject unit = null;
        for (JsonElement e : grade.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (unit == null || !unit.get("unitId").equals(c.get("unitId"))) {
                unit = new JsonObject();
                unit.add("unitId", c.get("unitId"));
                unit.add("practiceChapterList", new JsonArray());
                units.add(unit);
            }
            JsonArray parts = c.getAsJsonArray("parts");
            int perfect = 0;
            for (JsonElement p : parts) {
                if (bestScore(user, p.getAsJsonObject().get("id").getAsInt()) >= 90) {
                    perfect++;
                }
            }
            JsonObject o = new JsonObject();
            o.add("chapterId", c.get("chapterId"));
            o.add("chapterName", c.get("chapterName"));
            o.add("unitId", c.get("unitId"));
            o.add("unitName", c.get("unitName"));
            // vipLock 1 opens the chapter; 0 is locked for a user who hasn't paid.
            o.addProperty("vipLock", c.get("free").getAsBoolean() ? 1 : 0);
            o.addProperty("practiceCount", perfect);
            o.addProperty("partCount", parts.size());
            o.addProperty("star", parts.size() == 0 ? 0 : 3 * perfect / parts.size());
            unit.getAsJsonArray("practiceChapterList").add(o);
        }
        d.add("practiceList", units);
        return Backend.Result.ok(d);
    }

    private Backend.Result practiceParts(JsonObject user, Map<String, String> params) {
        JsonObject chapter = chapter(params.get("chapterId"));
        if (chapter == null) {
            return Backend.Result.fail(2000, "章节不存在");
        }
        if (!chapter.get("free").getAsBoolean()) {
            return Backend.Result.fail(2000, "开通会员后可练习本章节");
        }
        JsonArray parts = new JsonArray();
        int mySum = 0;
        int myCount = 0;
        int allSum = 0;
        int allCount = 0;
        for (JsonElement e : chapter.getAsJsonArray("parts")) {
            JsonObject p = e.getAsJsonObject();
            int partId = p.get("id").getAsInt();
            JsonObject last = null;
            for (JsonObject t : takes) {
                if (t.get("partId").getAsInt() == partId) {
                    allSum += t.get("score").getAsInt();
                    allCount++;
                    if (t.get("userId").equals(user.get("userId"))) {
                        last = t;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.add("content", p.get("content"));
            o.addProperty("isread", last == null ? 0 : 1);
            o.addProperty("isComplete", last == null ? 0 : 1);
            o.addProperty("score", last == null ? "" : last.get("score").getAsString());
            o.addProperty("accuracy", last == null ? "0" : last.get("accuracy").getAsString());
            o.addProperty("fluency", last == null ? "0" : last.get("fluency").getAsString());
            o.addProperty("complete", last == null ? "0" : last.get("complete").getAsString());
            o.addProperty("audioPartUrl", "");
            o.add("chapterDubPartId", p.get("id"));
            o.add("chapterId", chapter.get("chapterId"));
            o.add("chapterVideoId", p.get("chapterVideoId"));
            o.addProperty("deleteStatus", 0);
            o.add("wordsList", new JsonArray());
            if (last != null) {
                mySum += last.get("score").getAsInt();
                myCount++;
            }
            parts.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("myAvgScore", myCount == 0 ? 0 : mySum / myCount);
        d.addProperty("stuAvgScore", allCount == 0 ? 0 : allSum / allCount);
        d.addProperty("spacePlenty", usedBytes(user) < TOTAL_SPACE_MB * 1024 * 1024);
        d.add("partList", parts);
        return Backend.Result.ok(d);
    }

    private Backend.Result commitPractice(JsonObject user, Map<String, String> params, Form form) {
        Form.Upload file = form == null ? null : form.file("file");
        if (file == null || file.content.length == 0) {
            return Backend.Result.fail(2000, "file is required");
        }
        JsonObject part = part(params.get("chapter_dub_part_id"));
        if (part == null) {
            return Backend.Result.fail(2000, "句子不存在");
        }
        if (usedBytes(user) + file.content.length > TOTAL_SPACE_MB * 1024 * 1024) {
            return Backend.Result.fail(2000, "存储空间不足");
        }
        String content = part.get("content").getAsString();
        String[] words = content.trim().split("\\s+");
        double needed = Math.max(1.0, words.length * 0.5);
        double seconds = file.content.length / (double) BYTES_PER_SECOND;
        int score = (int) Math.round(100 * Math.min(seconds, needed) / Math.max(seconds, needed));
        // Too short a take misses words (completeness); too long a one drags (fluency).
        int complete = (int) Math.round(100 * Math.min(1.0, seconds / needed));
        int fluency = (int) Math.round(100 * Math.min(1.0, needed / seconds));
        int id = nextId++;
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.add("userId", user.get("userId"));
        t.addProperty("partId", part.get("id").getAsInt());
        t.addProperty("content", content);
        t.addProperty("score", score);
        t.addProperty("accuracy", String.valueOf(score));
        t.addProperty("fluency", String.valueOf(fluency));
        t.addProperty("complete", String.valueOf(complete));
        t.addProperty("audioUrl", backend.keep("practice/" + id + "/" + file.fileName, file.content));
        t.addProperty("createTime", System.currentTimeMillis() / 1000);
        t.addProperty("bytes", file.content.length);
        JsonArray wordScores = new JsonArray();
        for (int i = 0; i < words.length; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("index", i);
            w.addProperty("word", words[i]);
            w.addProperty("score", score);
            wordScores.add(w);
        }
        t.add("wordsList", wordScores);
        takes.add(t);
        JsonObject d = new JsonObject();
        d.addProperty("spacePlenty", usedBytes(user) < TOTAL_SPACE_MB * 1024 * 1024);
        d.addProperty("score", score);
        d.addProperty("accuracy", String.valueOf(score));
        d.addProperty("fluency", String.valueOf(fluency));
        d.addProperty("complete", String.valueOf(complete));
        d.add("wordsListBeans", wordScores.deepCopy());
        return Backend.Result.ok(d);
    }

    private Backend.Result practiceRecords(JsonObject user, Map<String, String> params) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = takes.size() - 1; i >= 0; i--) {
            JsonObject t = takes.get(i);
            if (t.get("userId").equals(user.get("userId")) && t.get("partId").getAsString().equals(params.get("chapter_dub_part_id"))) {
                list.add(t);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : page(list, params)) {
            JsonObject o = t.deepCopy();
            o.remove("userId");
            o.remove("partId");
            o.remove("bytes");
            o.addProperty("score", t.get("score").getAsString());
            o.addProperty("createTime", t.get("createTime").getAsString());
            out.add(o);
        }
        double used = usedBytes(user) / (1024.0 * 1024.0);
        JsonObject d = new JsonObject();
        d.add("practiceList", out);
        d.addProperty("spacePlenty", used < TOTAL_SPACE_MB);
        d.addProperty("spaceVip", 0);
        d.addProperty("spaceVipEndTime", 0);
        d.addProperty("totalSpace", TOTAL_SPACE_MB);
        d.addProperty("usedSpace", used);
        return Backend.Result.ok(d);
    }

    private Backend.Result deletePractice(JsonObject user, Map<String, String> params) {
        String ids = params.get("ids");
        if (ids == null || ids.trim().isEmpty()) {
            return Backend.Result.fail(2000, "ids is required");
        }
        Set<String> wanted = new HashSet<>();
        for (String id : ids.split(",")) {
            wanted.add(id.trim());
        }
        takes.removeIf(t -> t.get("userId").equals(user.get("userId")) && wanted.contains(t.get("id").getAsString()));
        return Backend.Result.ok(null);
    }

    // ---- helpers ----

    private JsonObject item(JsonObject user, JsonObject b) {
        JsonObject person = seed.getAsJsonObject("people").getAsJsonObject(b.get("user_id").getAsString());
        JsonObject o = new JsonObject();
        o.add("id", b.get("id"));
        o.add("user_id", b.get("user_id"));
        o.addProperty("head_img", person == null ? "" : absoluteRoot(person.get("head_img").getAsString()));
        o.addProperty("child_name", person == null ? "" : person.get("child_name").getAsString());
        o.add("title", b.get("title"));
        o.add("type", b.get("type"));
        o.add("sub_type", b.get("sub_type"));
        o.addProperty("create_time", b.get("create_time").getAsString());
        JsonArray thumbs = b.getAsJsonArray("thumbs");
        o.addProperty("is_thumb", thumbs.contains(user.get("userId")) ? 1 : 0);
        JsonArray names = new JsonArray();
        for (JsonElement t : thumbs) {
            JsonObject p = seed.getAsJsonObject("people").getAsJsonObject(t.getAsString());
            names.add(p == null ? "" : p.get("child_name").getAsString());
        }
        o.add("thumb_list", names);
        JsonArray comments = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject oc = new JsonObject();
            oc.add("id", c.get("id"));
            oc.add("content", c.get("content"));
            oc.add("username", c.get("username"));
            oc.add("createTime", c.get("createTime"));
            oc.addProperty("isMyself", mine(user, c) ? 1 : 0);
            comments.add(oc);
        }
        o.add("comment_list", comments);
        return o;
    }

    private List<JsonObject> unreadComments(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : behaviors) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                if (unread(user, e.getAsJsonObject(), c.getAsJsonObject())) {
                    out.add(c.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static boolean unread(JsonObject user, JsonObject behavior, JsonObject comment) {
        return mine(user, behavior) && !mine(user, comment) && comment.has("unread");
    }

    private static boolean mine(JsonObject user, JsonObject o) {
        return o.get("user_id").getAsInt() == user.get("userId").getAsInt();
    }

    private JsonObject behavior(String id) {
        for (JsonElement e : behaviors) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject chapter(String chapterId) {
        for (JsonElement g : seed.getAsJsonArray("practiceGrades")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("chapters")) {
                if (c.getAsJsonObject().get("chapterId").getAsString().equals(chapterId)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject part(String partId) {
        for (JsonElement g : seed.getAsJsonArray("practiceGrades")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("chapters")) {
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("parts")) {
                    if (p.getAsJsonObject().get("id").getAsString().equals(partId)) {
                        return p.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private int bestScore(JsonObject user, int partId) {
        int best = -1;
        for (JsonObject t : takes) {
            if (t.get("userId").equals(user.get("userId")) && t.get("partId").getAsInt() == partId) {
                best = Math.max(best, t.get("score").getAsInt());
            }
        }
        return best;
    }

    private long usedBytes(JsonObject user) {
        long n = 0;
        for (JsonObject t : takes) {
            if (t.get("userId").equals(user.get("userId"))) {
                n += t.get("bytes").getAsLong();
            }
        }
        return n;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> params) {
        int num = parse(params.get("pageNum"), 1);
        int size = parse(params.get("pageSize"), 10);
        int from = Math.max(0, (num - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private void page(String name, String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        backend.keep("study/" + name, html.getBytes(StandardCharsets.UTF_8));
    }

    /** The absolute URL of one of this part's pages. */
    private String absolute(String name) {
        return backend.absolute("static/study/" + name);
    }

    private String absoluteRoot(String path) {
        return path.startsWith("static/") ? backend.absolute(path) : path;
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
