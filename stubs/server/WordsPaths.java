// Part of the stand-in for the app's backend server: the paths of the words part (English units and
// words, Chinese characters, oral arithmetic), answered from words-seed.json and per-user state.
// Follow-read scoring can't be done here: a recording is scored from its length (MP3 at 32 kbit/s)
// against the time the word takes to say, never a fixed number.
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WordsPaths {
    private static final Backend.Result EXPIRED = Backend.Result.fail(4000, "登录已过期，请重新登录");

    private final Backend backend;
    private JsonObject seed;
    /** English progress: "userId|unitId|type" -> {progress, englishWordId}. */
    private final Map<String, JsonObject> englishProgress = new HashMap<>();
    /** The last English word each user practised: continueStudy. */
    private final Map<Integer, JsonObject> lastStudy = new HashMap<>();
    /** Every recordStudyEnglishWord call kept, with the user and (follow-read) the score. */
    private final List<Map<String, String>> englishRecords = new ArrayList<>();
    /** Characters done: "userId|chapterId|wordId|type". */
    private final Set<String> charactersDone = new HashSet<>();
    /** behavior/addBehaviorShizi calls kept. */
    private final List<Map<String, String>> behaviors = new ArrayList<>();
    /** Oral arithmetic records, oldest first. */
    private final List<JsonObject> oralRecords = new ArrayList<>();
    private int nextRecordId;

    WordsPaths(Backend backend) {
        this.backend = backend;
    }

    void load() {
        try (InputStreamReader r = new InputStreamReader(WordsPaths.class.getResourceAsStream("words-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read words-seed.json", e);
        }
        englishProgress.clear();
        lastStudy.clear();
        englishRecords.clear();
        charactersDone.clear();
        behaviors.clear();
        oralRecords.clear();
        nextRecordId = 1;
    }

    static boolean serves(String path) {
        return path.startsWith("english/") || path.startsWith("word/") || path.startsWith("mentalArithmetic/")
                || "behavior/addBehaviorShizi".equals(path);
    }

    Backend.Result handle(String path, JsonObject user, Map<String, String> params, Form form) {
        if (user == null) {
            return EXPIRED;
        }
        int userId = user.get("userId").getAsInt();
        switch (path) {
            case "english/queryGradeNew":
                return Backend.Result.ok(englishGrades(user));
            case "english/practiceProgress":
                return Backend.Result.ok(practiceProgress(userId, params));
            case "english/englishWordUntilList": {
                JsonObject unit = unit(params.get("unitId"));
                if (unit == null) {
                    return Backend.Result.fail(2000, "no such unit");
                }
                if (unit.get("vipLock").getAsInt() == 0) {
                    return Backend.Result.fail(2000, "请先开通会员");
                }
                JsonArray words = new JsonArray();
                for (JsonElement e : unit.getAsJsonArray("words")) {
                    JsonObject w = e.getAsJsonObject().deepCopy();
                    w.addProperty("voiceUrl", backend.absolute(w.get("voiceUrl").getAsString()));
                    w.addProperty("imgUrl", backend.absolute(w.get("imgUrl").getAsString()));
                    words.add(w);
                }
                return Backend.Result.ok(words);
            }
            case "english/recordStudyEnglishWord":
                return recordStudy(userId, params, form);
            case "word/chapterWord":
                return chapterWords(userId, params.get("chapterId"));
            case "behavior/addBehaviorShizi": {
                Map<String, String> b = new LinkedHashMap<>(params);
                b.put("userId", String.valueOf(userId));
                behaviors.add(b);
                return Backend.Result.ok(null);
            }
            case "word/wordExhibition": {
                JsonObject c = character(params.get("wordId"));
                if (c == null) {
                    return Backend.Result.fail(2000, "no such word");
                }
                JsonArray readings = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("readings")) {
                    JsonObject rd = e.getAsJsonObject().deepCopy();
                    rd.addProperty("id", c.get("id").getAsInt());
                    rd.addProperty("audioUrl", backend.absolute(rd.get("audioUrl").getAsString()));
                    readings.add(rd);
                }
                return Backend.Result.ok(readings);
            }
            case "word/wordProgress": {
                String chapterId = params.get("chapterId");
                String wordId = params.get("wordId");
                if (chapterId == null || character(wordId) == null) {
                    return Backend.Result.fail(2000, "chapterId and wordId are required");
                }
                charactersDone.add(userId + "|" + chapterId + "|" + wordId + "|" + params.get("type"));
                return Backend.Result.ok(null);
            }
            case "mentalArithmetic/userGrade":
                return Backend.Result.ok(userGrade(user, params));
            case "mentalArithmetic/mentalArithmeticCatalogNew":
                return Backend.Result.ok(catalogue(user, params));
            case "mentalArithmetic/mouthQuestion": {
                JsonObject c = oralCatalog(params.get("catalogId"));
                if (c == null) {
                    return Backend.Result.fail(2000, "no such catalog");
                }
                if (c.get("vipLock").getAsInt() == 0) {
                    return Backend.Result.fail(2000, "请先开通会员");
                }
                JsonArray qs = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("questions")) {
                    JsonArray q = e.getAsJsonArray();
                    JsonObject o = new JsonObject();
                    o.addProperty("id", q.get(0).getAsInt());
                    o.addProperty("stem", q.get(1).getAsString());
                    o.addProperty("answer", q.get(2).getAsString());
                    qs.add(o);
                }
                return Backend.Result.ok(qs);
            }
            case "mentalArithmetic/mouthQuestionRecord":
                return mouthQuestionRecord(userId, params);
            case "mentalArithmetic/getMouthRecord": {
                int pageNum = toInt(params.get("pageNum"), 1);
                int pageSize = toInt(params.get("pageSize"), 10);
                List<JsonObject> mine = recordsOf(userId);
                JsonArray lists = new JsonArray();
                for (int i = (pageNum - 1) * pageSize; i >= 0 && i < mine.size() && i < pageNum * pageSize; i++) {
                    JsonObject r = mine.get(i).deepCopy();
                    r.remove("questionRecordList");
                    r.remove("userId");
                    lists.add(r);
                }
                JsonObject d = new JsonObject();
                d.add("lists", lists);
                return Backend.Result.ok(d);
            }
            case "mentalArithmetic/delRecord": {
                String ids = params.get("idList");
                if (ids == null || ids.isEmpty()) {
                    return Backend.Result.fail(2000, "idList is required");
                }
                Set<String> del = new HashSet<>();
                for (String id : ids.split(",")) {
                    del.add(id.trim());
                }
                oralRecords.removeIf(r -> r.get("userId").getAsInt() == userId && del.contains(r.get("recordId").getAsString()));
                return Backend.Result.ok(null);
            }
            case "mentalArithmetic/getQuestionRecord": {
                for (JsonObject r : oralRecords) {
                    if (r.get("userId").getAsInt() == userId && r.get("recordId").getAsString().equals(params.get("recordId"))) {
                        JsonObject d = r.deepCopy();
                        d.remove("userId");
                        return Backend.Result.ok(d);
                    }
                }
                return Backend.Result.fail(2000, "no such record");
            }
            default:
                return Backend.Result.fail(2000, "unknown path: " + path);
        }
    }

    // ---- English ----

    private JsonObject englishGrades(JsonObject user) {
        int userId = user.get("userId").getAsInt();
        int userGrade = user.has("gradeId") ? user.get("gradeId").getAsInt() : 0;
        JsonArray grades = new JsonArray();
        boolean first = true;
        for (JsonElement e : seed.getAsJsonArray("englishGrades")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "gradeId", "gradeName", "textbookName"}) {
                o.add(k, g.get(k));
            }
            o.addProperty("coverImg", backend.absolute(g.get("coverImg").getAsString()));
            // The user's own grade opens unfolded (the first one when the user has none).
            boolean unfold = userGrade == 0 ? first : g.get("gradeId").getAsInt() == userGrade;
            o.addProperty("unfold", unfold ? 1 : 0);
            first = false;
            JsonArray units = new JsonArray();
            for (JsonElement ue : g.getAsJsonArray("units")) {
                JsonObject u = ue.getAsJsonObject();
                JsonObject uo = new JsonObject();
                uo.add("id", u.get("id"));
                uo.add("unitName", u.get("unitName"));
                uo.add("sort", u.get("sort"));
                uo.add("vipLock", u.get("vipLock"));
                int total = u.getAsJsonArray("words").size();
                uo.addProperty("englishWordNum", total);
                int done = wordsFollowed(userId, u.get("id").getAsInt());
                uo.addProperty("learning", done > 0 && done < total ? 1 : 0);
                uo.addProperty("learningRate", String.valueOf(total == 0 ? 0 : done * 100 / total));
                units.add(uo);
            }
            o.addProperty("unitNum", units.size());
            o.add("untilDetailsList", units);
            grades.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("gradeList", grades);
        JsonObject last = lastStudy.get(userId);
        if (last != null) {
            d.add("continueStudy", last.deepCopy());
        }
        // A paid flag: every seed user is unpaid.
        d.addProperty("isVip", false);
        d.add("windowClick", windowClick());
        return d;
    }

    private JsonObject windowClick() {
        JsonObject w = new JsonObject();
        w.addProperty("window_title", "开通会员");
        w.addProperty("window_words", "开通会员后可学习全部单元");
        w.addProperty("button_1", "再想想");
        w.addProperty("button_2", "去开通");
        w.addProperty("button_2_link", backend.absolute("static/parent.html"));
        return w;
    }

    private int wordsFollowed(int userId, int unitId) {
        Set<String> ids = new HashSet<>();
        for (Map<String, String> r : englishRecords) {
            if (r.get("userId").equals(String.valueOf(userId)) && "1".equals(r.get("type"))
                    && String.valueOf(unitId).equals(r.get("unitId"))) {
                ids.add(r.get("englishWordsId"));
            }
        }
        return ids.size();
    }

    private JsonObject practiceProgress(int userId, Map<String, String> params) {
        JsonObject d = new JsonObject();
        String key = userId + "|" + params.get("unitId") + "|";
        JsonObject follow = englishProgress.get(key + "1");
        JsonObject picture = englishProgress.get(key + "2");
        d.add("followUp", progressOf(follow));
        d.add("seePicture", progressOf(picture));
        d.add("englishFollow", wordOf(follow));
        d.add("englishPicture", wordOf(picture));
        return d;
    }

    private static JsonObject progressOf(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("progress", p == null ? 0 : p.get("progress").getAsInt());
        return o;
    }

    private static JsonObject wordOf(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("englishWordId", p == null ? 0 : p.get("englishWordId").getAsInt());
        return o;
    }

    /** type 1: follow-read, multipart with the recording, scored; type 2: picture quiz answer, form. */
    private Backend.Result recordStudy(int userId, Map<String, String> params, Form form) {
        String type = params.get("type");
        JsonObject unit = unit(params.get("unitId"));
        String wordId = params.get("englishWordsId");
        JsonObject word = unit == null ? null : wordIn(unit, wordId);
        if (word == null || !("1".equals(type) || "2".equals(type))) {
            return Backend.Result.fail(2000, "type, unitId and englishWordsId of the unit are required");
        }
        if (unit.get("vipLock").getAsInt() == 0) {
            return Backend.Result.fail(2000, "请先开通会员");
        }
        Map<String, String> rec = new LinkedHashMap<>(params);
        rec.put("userId", String.valueOf(userId));
        JsonObject data = new JsonObject();
        if ("1".equals(type)) {
            Form.Upload file = form == null ? null : form.file("file");
            if (file == null || file.content.length == 0) {
                return Backend.Result.fail(2000, "file is required");
            }
            int score = score(word.get("word").getAsString(), file.content.length);
            rec.put("fileBytes", String.valueOf(file.content.length));
            rec.put("score", String.valueOf(score));
            data.addProperty("score", String.valueOf(score));
        } else {
            String answer = params.get("selectOption");
            rec.put("right", String.valueOf(word.get("word").getAsString().equals(answer)));
        }
        englishRecords.add(rec);
        String key = userId + "|" + unit.get("id").getAsInt() + "|" + type;
        JsonObject p = englishProgress.get(key);
        int progress = Math.max(p == null ? 0 : p.get("progress").getAsInt(), toInt(params.get("progress"), 1));
        JsonObject np = new JsonObject();
        np.addProperty("progress", progress);
        np.addProperty("englishWordId", Integer.parseInt(wordId));
        englishProgress.put(key, np);
        JsonObject last = new JsonObject();
        last.addProperty("gradeId", toInt(params.get("gradeId"), 0));
        last.addProperty("unitId", unit.get("id").getAsInt());
        last.addProperty("type", Integer.parseInt(type));
        last.addProperty("englishWordId", Integer.parseInt(wordId));
        lastStudy.put(userId, last);
        return Backend.Result.ok(data);
    }

    /**
     * The recording's length (32 kbit/s MP3: 4 bytes a millisecond) against the time the word
     * takes: 600 ms and 120 ms a letter; the closer, the higher, 0 to 100.
     */
    static int score(String word, int bytes) {
        double said = bytes / 4.0;
        double expected = 600 + 120 * word.length();
        return (int) Math.round(100 * Math.min(said, expected) / Math.max(said, expected));
    }

    private JsonObject unit(String unitId) {
        for (JsonElement g : seed.getAsJsonArray("englishGrades")) {
            for (JsonElement u : g.getAsJsonObject().getAsJsonArray("units")) {
                if (u.getAsJsonObject().get("id").getAsString().equals(unitId)) {
                    return u.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject wordIn(JsonObject unit, String wordId) {
        for (JsonElement w : unit.getAsJsonArray("words")) {
            if (w.getAsJsonObject().get("id").getAsString().equals(wordId)) {
                return w.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- Chinese characters ----

    private Backend.Result chapterWords(int userId, String chapterId) {
        for (JsonElement e : seed.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("chapterId").getAsString().equals(chapterId)) {
                JsonObject d = new JsonObject();
                d.add("recognize", charactersOf(userId, chapterId, c.getAsJsonArray("recognize"), 1));
                d.add("write", charactersOf(userId, chapterId, c.getAsJsonArray("write"), 2));
                return Backend.Result.ok(d);
            }
        }
        return Backend.Result.fail(2000, "no such chapter");
    }

    private JsonArray charactersOf(int userId, String chapterId, JsonArray ids, int wordType) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject c = character(id.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("id", id.getAsInt());
            o.addProperty("word", c.getAsJsonArray("readings").get(0).getAsJsonObject().get("word").getAsString());
            o.addProperty("wordType", wordType);
            o.addProperty("isDo", charactersDone.contains(userId + "|" + chapterId + "|" + id.getAsString() + "|" + wordType) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private JsonObject character(String wordId) {
        for (JsonElement e : seed.getAsJsonArray("characters")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(wordId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- Oral arithmetic ----

    private int registeredGrade(JsonObject user) {
        return user.has("gradeId") ? user.get("gradeId").getAsInt() : 1;
    }

    private JsonObject oralGrade(int gradeId) {
        for (JsonElement e : seed.getAsJsonArray("oralGrades")) {
            if (e.getAsJsonObject().get("gradeId").getAsInt() == gradeId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userGrade(JsonObject user, Map<String, String> params) {
        JsonObject d = new JsonObject();
        int registered = registeredGrade(user);
        d.addProperty("registerGradeId", registered);
        JsonArray grades = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("oralGrades")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("gradeId", g.get("gradeId"));
            o.add("gradeName", g.get("gradeName"));
            o.addProperty("coverImg", backend.absolute(g.get("coverImg").getAsString()));
            grades.add(o);
        }
        d.add("gradeList", grades);
        JsonObject progress = new JsonObject();
        // The grade of the last practice, else the registered one.
        int last = registered;
        for (JsonObject r : recordsOf(user.get("userId").getAsInt())) {
            last = r.get("gradeId").getAsInt();
            break;
        }
        progress.addProperty("gradeId", last);
        d.add("progressBean", progress);
        return d;
    }

    private JsonObject catalogue(JsonObject user, Map<String, String> params) {
        int userId = user.get("userId").getAsInt();
        int gradeId = toInt(params.get("gradeId"), registeredGrade(user));
        JsonObject g = oralGrade(gradeId);
        if (g == null) {
            gradeId = registeredGrade(user);
            g = oralGrade(gradeId);
        }
        JsonObject d = new JsonObject();
        d.addProperty("registerGradeId", gradeId);
        JsonObject book = new JsonObject();
        book.addProperty("gradeName", g == null ? "" : g.get("gradeName").getAsString());
        book.addProperty("coverImg", g == null ? "" : backend.absolute(g.get("coverImg").getAsString()));
        d.add("textBook", book);
        JsonArray units = new JsonArray();
        int catalogNum = 0;
        int unlocked = 0;
        int stars = 0;
        // Catalogues unlock in order: the first, then each after one that has a record.
        boolean previousDone = true;
        if (g != null) {
            for (JsonElement ue : g.getAsJsonArray("units")) {
                JsonObject u = ue.getAsJsonObject();
                JsonObject uo = new JsonObject();
                uo.add("id", u.get("id"));
                uo.add("unitName", u.get("unitName"));
                JsonArray cs = new JsonArray();
                for (JsonElement ce : u.getAsJsonArray("catalogs")) {
                    JsonObject c = ce.getAsJsonObject();
                    JsonObject best = bestRecord(userId, c.get("id").getAsInt());
                    JsonObject co = new JsonObject();
                    co.add("id", c.get("id"));
                    co.add("catalog", c.get("catalog"));
                    co.add("vipLock", c.get("vipLock"));
                    co.addProperty("lockStatus", previousDone ? 1 : 2);
                    co.addProperty("time", best == null ? 0 : best.get("time").getAsInt());
                    co.addProperty("catalogStarNum", best == null ? 0 : best.get("starAmount").getAsInt());
                    cs.add(co);
                    catalogNum++;
                    unlocked += previousDone ? 1 : 0;
                    stars += best == null ? 0 : best.get("starAmount").getAsInt();
                    previousDone = best != null;
                }
                uo.add("catalogDetailsList", cs);
                units.add(uo);
            }
        }
        d.add("unitList", units);
        d.addProperty("catalogNum", catalogNum);
        d.addProperty("starNum", catalogNum * 3);
        d.addProperty("unlockCatalogNum", unlocked);
        d.addProperty("completeStarNum", stars);
        d.add("windowClick", windowClick());
        return d;
    }

    private JsonObject bestRecord(int userId, int catalogId) {
        JsonObject best = null;
        for (JsonObject r : oralRecords) {
            if (r.get("userId").getAsInt() == userId && r.get("catalogId").getAsInt() == catalogId
                    && (best == null || r.get("starAmount").getAsInt() > best.get("starAmount").getAsInt())) {
                best = r;
            }
        }
        return best;
    }

    /** Where the catalogue is: {grade, unit, catalog}, or null. */
    private JsonObject[] findCatalog(String catalogId) {
        for (JsonElement ge : seed.getAsJsonArray("oralGrades")) {
            for (JsonElement ue : ge.getAsJsonObject().getAsJsonArray("units")) {
                for (JsonElement ce : ue.getAsJsonObject().getAsJsonArray("catalogs")) {
                    if (ce.getAsJsonObject().get("id").getAsString().equals(catalogId)) {
                        return new JsonObject[]{ge.getAsJsonObject(), ue.getAsJsonObject(), ce.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private JsonObject oralCatalog(String catalogId) {
        JsonObject[] f = findCatalog(catalogId);
        return f == null ? null : f[2];
    }

    /** Checks each answer against the question's, keeps the record and answers its id. */
    private Backend.Result mouthQuestionRecord(int userId, Map<String, String> params) {
        JsonObject[] f = findCatalog(params.get("catalogId"));
        if (f == null) {
            return Backend.Result.fail(2000, "no such catalog");
        }
        JsonArray details;
        try {
            details = JsonParser.parseString(params.get("questionDetails")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Backend.Result.fail(2000, "questionDetails must be a JSON array");
        }
        Map<String, JsonArray> questions = new HashMap<>();
        for (JsonElement q : f[2].getAsJsonArray("questions")) {
            questions.put(q.getAsJsonArray().get(0).getAsString(), q.getAsJsonArray());
        }
        JsonArray list = new JsonArray();
        int right = 0;
        for (JsonElement e : details) {
            JsonObject a = e.getAsJsonObject();
            JsonArray q = questions.get(a.get("calculationQuestionId").getAsString());
            if (q == null) {
                return Backend.Result.fail(2000, "question not in the catalog: " + a.get("calculationQuestionId"));
            }
            String userAnswer = a.has("userAnswer") && !a.get("userAnswer").isJsonNull() ? a.get("userAnswer").getAsString() : "";
            boolean ok = q.get(2).getAsString().equals(userAnswer.trim());
            right += ok ? 1 : 0;
            JsonObject o = new JsonObject();
            o.addProperty("id", q.get(0).getAsInt());
            o.addProperty("stem", q.get(1).getAsString());
            o.addProperty("answer", q.get(2).getAsString());
            o.addProperty("userAnswer", userAnswer);
            o.addProperty("rightWrong", ok ? 1 : 2);
            list.add(o);
        }
        int total = questions.size();
        int stars = total == 0 ? 0 : right == total ? 3 : right * 10 >= total * 8 ? 2 : right * 10 >= total * 6 ? 1 : 0;
        JsonObject r = new JsonObject();
        int recordId = nextRecordId++;
        r.addProperty("recordId", recordId);
        r.addProperty("userId", userId);
        r.addProperty("gradeId", f[0].get("gradeId").getAsInt());
        r.addProperty("catalogId", f[2].get("id").getAsInt());
        r.addProperty("catalog", f[2].get("catalog").getAsString());
        r.addProperty("unitName", f[1].get("unitName").getAsString());
        r.addProperty("time", toInt(params.get("time"), 0));
        r.addProperty("questionNum", total);
        r.addProperty("rightNum", right);
        r.addProperty("starAmount", stars);
        r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        r.add("questionRecordList", list);
        oralRecords.add(r);
        JsonObject d = new JsonObject();
        d.addProperty("recordId", recordId);
        return Backend.Result.ok(d);
    }

    /** The user's records, newest first. */
    private List<JsonObject> recordsOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = oralRecords.size() - 1; i >= 0; i--) {
            if (oralRecords.get(i).get("userId").getAsInt() == userId) {
                out.add(oralRecords.get(i));
            }
        }
        return out;
    }

    private static int toInt(String s, int otherwise) {
        try {
            return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- for the tests (StubServer) ----

    List<Map<String, String>> englishRecordsOf(JsonObject user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : englishRecords) {
            if (user != null && r.get("userId").equals(user.get("userId").getAsString())) {
                out.add(new LinkedHashMap<>(r));
            }
        }
        return out;
    }

    List<Map<String, String>> behaviorsOf(JsonObject user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : behaviors) {
            if (user != null && b.get("userId").equals(user.get("userId").getAsString())) {
                out.add(new LinkedHashMap<>(b));
            }
        }
        return out;
    }

    Set<String> charactersDoneOf(JsonObject user) {
        Set<String> out = new HashSet<>();
        String prefix = user == null ? "-" : user.get("userId").getAsString() + "|";
        for (String k : charactersDone) {
            if (k.startsWith(prefix)) {
                out.add(k.substring(prefix.length()));
            }
        }
        return out;
    }

    List<String> oralRecordsOf(JsonObject user) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : recordsOf(user == null ? -1 : user.get("userId").getAsInt())) {
            out.add(r.toString());
        }
        return out;
    }
}
