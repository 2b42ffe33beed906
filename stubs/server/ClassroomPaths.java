// Part of the stand-in for the app's backend server: the classrooms (Chinese, maths, English) and
// their chapters, on classroom-seed.json. Learning rights stay in force: every seed user is unpaid
// and not activated, so only the free chapters (visitStatus 1) open; a locked chapter's detail is
// refused. Collects and watch progress are the home part's (chapter/collectChapterVideo,
// chapter/recordVideoProgress): a chapter's detail shows them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class ClassroomPaths {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGMwnvkfK2IYWhIAo1xywXQDudgAAAAASUVORK5CYII=";

    private final Backend backend;
    private JsonObject seed;

    ClassroomPaths(Backend backend) {
        this.backend = backend;
    }

    void load() {
        try (InputStreamReader r = new InputStreamReader(ClassroomPaths.class.getResourceAsStream("classroom-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read classroom-seed.json", e);
        }
        backend.keep("classroom/cover.png", java.util.Base64.getDecoder().decode(PNG));
    }

    /** Answers the classroom paths; null for a path that is not one of them. */
    Backend.Result handle(String path, JsonObject user, Map<String, String> params) {
        switch (path) {
            case "chapter/getChapterList_4":
                return user == null ? Backend.EXPIRED : chapterList(user, params);
            case "activity/luckyDrawPopup": {
                // No lucky draw runs here.
                JsonObject d = new JsonObject();
                d.addProperty("hasPopup", 0);
                return user == null ? Backend.EXPIRED : Backend.Result.ok(d);
            }
            case "chapter/chapterDetail_3":
                return user == null ? Backend.EXPIRED : chapterDetail(user, params);
            default:
                return null;
        }
    }

    /** A course's grades and, for the grade asked (else the user's), its units and chapters. */
    private Backend.Result chapterList(JsonObject user, Map<String, String> params) {
        JsonObject course = seed.getAsJsonObject("courses").getAsJsonObject(String.valueOf(params.get("courseId")));
        if (course == null) {
            return Backend.Result.fail(2000, "no such course");
        }
        int userGrade = user.has("gradeId") && !user.get("gradeId").isJsonNull() ? user.get("gradeId").getAsInt() : 0;
        String grade = params.get("gradeId") != null ? params.get("gradeId") : String.valueOf(userGrade);
        JsonArray grades = new JsonArray();
        for (JsonElement id : course.getAsJsonArray("gradeIds")) {
            grades.add(seed.getAsJsonArray("grades").get(id.getAsInt() - 1).deepCopy());
        }
        JsonArray units = course.getAsJsonObject("units").has(grade)
                ? course.getAsJsonObject("units").getAsJsonArray(grade).deepCopy() : new JsonArray();
        for (JsonElement u : units) {
            for (JsonElement c : u.getAsJsonObject().getAsJsonArray("chapterList")) {
                JsonObject chapter = c.getAsJsonObject();
                JsonArray items = (JsonArray) chapter.remove("items");
                int videos = 0;
                int finished = 0;
                for (JsonElement i : items) {
                    if (i.getAsJsonObject().get("type").getAsInt() == 1) {
                        videos++;
                        finished += finished(user, i.getAsJsonObject().get("videoId").getAsInt()) ? 1 : 0;
                    }
                }
                chapter.addProperty("finshRate", videos == 0 ? 0 : (double) finished / videos);
                chapter.addProperty("chapterCoverImg", backend.absolute(chapter.get("chapterCoverImg").getAsString()));
            }
        }
        JsonObject d = new JsonObject();
        // Unpaid, not activated: locked chapters stay locked.
        d.addProperty("isUnlock", 0);
        d.addProperty("nowGradeUnlock", 0);
        d.addProperty("activeStatus", 0);
        d.addProperty("userCurrentGradeId", userGrade);
        d.addProperty("updatingText", "更新中");
        d.add("gradeList", grades);
        d.add("unitList", units);
        return Backend.Result.ok(d);
    }

    /** A free chapter's items with the user's collects and progress; a locked chapter is refused. */
    private Backend.Result chapterDetail(JsonObject user, Map<String, String> params) {
        JsonObject chapter = chapter(params.get("chapterId"));
        if (chapter == null) {
            return Backend.Result.fail(2000, "no such chapter");
        }
        if (chapter.get("visitStatus").getAsInt() != 1) {
            return Backend.Result.fail(2000, "没有学习权限");
        }
        JsonArray items = chapter.getAsJsonArray("items").deepCopy();
        int hasVideo = 0;
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            int videoId = i.get("videoId").getAsInt();
            if (i.get("type").getAsInt() == 1) {
                hasVideo = 1;
                i.addProperty("videoUrl", backend.absolute(i.get("videoUrl").getAsString()));
                i.addProperty("coverImg", backend.absolute(i.get("coverImg").getAsString()));
                i.addProperty("isCollect", backend.home().chapterCollected(user, videoId) ? 1 : 0);
                i.addProperty("playProgress", progress(user, videoId));
            } else if (i.has("test")) {
                i.addProperty("test", backend.absolute(i.get("test").getAsString()));
            }
            i.addProperty("isFinshed", finished(user, videoId) ? 1 : 0);
        }
        JsonObject d = new JsonObject();
        d.add("rewardBean", seed.getAsJsonObject("reward").deepCopy());
        d.addProperty("hasVideo", hasVideo);
        d.add("chapterDataListBeans", items);
        return Backend.Result.ok(d);
    }

    private JsonObject chapter(String id) {
        for (Map.Entry<String, JsonElement> course : seed.getAsJsonObject("courses").entrySet()) {
            for (Map.Entry<String, JsonElement> grade : course.getValue().getAsJsonObject().getAsJsonObject("units").entrySet()) {
                for (JsonElement u : grade.getValue().getAsJsonArray()) {
                    for (JsonElement c : u.getAsJsonObject().getAsJsonArray("chapterList")) {
                        if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                            return c.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The last progress the user reported for the video, in seconds. */
    private int progress(JsonObject user, int videoId) {
        int progress = 0;
        for (Map<String, String> r : backend.home().progressRecords(user)) {
            if (String.valueOf(videoId).equals(r.get("chapterVideoId"))) {
                progress = Integer.parseInt(r.get("playProgress"));
            }
        }
        return progress;
    }

    /** Whether the user watched the video to its end (a report with studyStatus 1). */
    private boolean finished(JsonObject user, int videoId) {
        for (Map<String, String> r : backend.home().progressRecords(user)) {
            if (String.valueOf(videoId).equals(r.get("chapterVideoId")) && "1".equals(r.get("studyStatus"))) {
                return true;
            }
        }
        return false;
    }
}
