// Part of the stand-in for the app's backend server: the growth tree (growth/*) and the parents'
// behaviour records with their comments (parent/behavior, toComment, deleteComment), from
// growtree.json. Watering grows the score once a day, the stage follows the score, likes count once.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GrowTreePaths {
    private final String root;
    private JsonObject seed;
    private List<JsonObject> stages;
    /** The trees by userId: score, weekScore, medal, thumbNo, nickname, headImg, area. */
    private final Map<Integer, JsonObject> trees = new LinkedHashMap<>();
    private final Map<Integer, LocalDate> wateredOn = new HashMap<>();
    /** "from>to": a user likes another once. */
    private final Set<String> thumbs = new HashSet<>();
    private final List<JsonObject> behaviors = new ArrayList<>();
    private int nextCommentId;

    GrowTreePaths(String root) {
        this.root = root;
    }

    static boolean serves(String path) {
        return path.startsWith("growth/") || path.equals("parent/behavior") || path.equals("parent/toComment")
                || path.equals("parent/deleteComment");
    }

    /** Reloads growtree.json; its files (tree pictures) go among the static files. */
    void load(Map<String, String> files) {
        try (InputStreamReader r = new InputStreamReader(GrowTreePaths.class.getResourceAsStream("growtree.json"),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read growtree.json", e);
        }
        stages = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("stages")) {
            stages.add(e.getAsJsonObject());
        }
        trees.clear();
        for (JsonElement e : seed.getAsJsonArray("trees")) {
            trees.put(e.getAsJsonObject().get("userId").getAsInt(), e.getAsJsonObject().deepCopy());
        }
        wateredOn.clear();
        thumbs.clear();
        behaviors.clear();
        nextCommentId = 1;
        for (JsonElement e : seed.getAsJsonArray("behaviors")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            behaviors.add(b);
            for (JsonElement c : b.getAsJsonArray("comments")) {
                nextCommentId = Math.max(nextCommentId, c.getAsJsonObject().get("id").getAsInt() + 1);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), e.getValue().getAsString());
        }
    }

    Backend.Result handle(String path, JsonObject user, Map<String, String> params) {
        int userId = user.get("userId").getAsInt();
        JsonObject tree = treeOf(user);
        switch (path) {
            case "growth/growthTree":
                return Backend.Result.ok(growthTree(userId, tree));
            case "growth/watering":
                return water(userId, tree);
            case "growth/growthResults":
                return Backend.Result.ok(results(userId));
            case "growth/totalRank":
            case "growth/rank":
                return Backend.Result.ok(totalRank(userId, tree));
            case "growth/growthRank":
                return Backend.Result.ok(rows(userId, sorted("weekScore", null)));
            case "growth/areaRank":
                return Backend.Result.ok(rows(userId, sorted("score", tree.get("area").getAsString())));
            case "growth/doThumb":
                return thumb(userId, params.get("toUserId"));
            case "growth/growthRuleList":
                return Backend.Result.ok(ruleList(tree));
            case "parent/behavior":
                return behavior(userId, params);
            case "parent/toComment":
                return comment(userId, params);
            case "parent/deleteComment":
                return deleteComment(userId, params.get("id"));
            default:
                return Backend.Result.fail(2000, "unknown path: " + path);
        }
    }

    int score(int userId) {
        JsonObject tree = trees.get(userId);
        return tree == null ? 0 : tree.get("score").getAsInt();
    }

    /** A signed-in user without a tree yet gets a new one (a seed). */
    private JsonObject treeOf(JsonObject user) {
        int userId = user.get("userId").getAsInt();
        JsonObject tree = trees.get(userId);
        if (tree == null) {
            tree = new JsonObject();
            tree.addProperty("userId", userId);
            tree.addProperty("nickname", user.has("nickName") ? user.get("nickName").getAsString() : "");
            tree.addProperty("headImg", "");
            tree.addProperty("area", "");
            tree.addProperty("score", 0);
            tree.addProperty("weekScore", 0);
            tree.addProperty("medal", 0);
            tree.addProperty("thumbNo", 0);
            trees.put(userId, tree);
        }
        return tree;
    }

    /** The highest stage whose start the score has reached. */
    private int stageIndex(int score) {
        int index = 0;
        for (int i = 0; i < stages.size(); i++) {
            if (score >= stages.get(i).get("start").getAsInt()) {
                index = i;
            }
        }
        return index;
    }

    private JsonObject growthTree(int userId, JsonObject tree) {
        int score = tree.get("score").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("headImg", absolute(tree.get("headImg").getAsString()));
        info.addProperty("medal", tree.get("medal").getAsInt());
        info.addProperty("score", score);
        info.addProperty("level", score);
        JsonObject stage = stages.get(stageIndex(score));
        JsonObject treeBean = new JsonObject();
        treeBean.addProperty("id", stage.get("id").getAsInt());
        treeBean.addProperty("sort", stage.get("id").getAsInt());
        treeBean.addProperty("stage_name", stage.get("stage_name").getAsString());
        treeBean.addProperty("treeImgUrl", absolute(stage.get("treeImgUrl").getAsString()));
        treeBean.addProperty("stageDescription", stage.get("stageDescription").getAsString());
        treeBean.addProperty("description", stage.get("description").getAsString());
        treeBean.addProperty("medal_no", tree.get("medal").getAsInt());
        JsonObject data = new JsonObject();
        data.add("userInfoBean", info);
        data.add("treeBean", treeBean);
        data.addProperty("isWater", LocalDate.now().equals(wateredOn.get(userId)) ? 1 : 0);
        return data;
    }

    private Backend.Result water(int userId, JsonObject tree) {
        LocalDate today = LocalDate.now();
        if (today.equals(wateredOn.get(userId))) {
            return Backend.Result.fail(2000, "今天已经浇过水了，明天再来吧");
        }
        wateredOn.put(userId, today);
        JsonObject rules = seed.getAsJsonObject("rules");
        int add = rules.get("waterScore").getAsInt();
        tree.addProperty("score", tree.get("score").getAsInt() + add);
        tree.addProperty("weekScore", tree.get("weekScore").getAsInt() + add);
        tree.addProperty("medal", tree.get("medal").getAsInt() + rules.get("waterMedal").getAsInt());
        return Backend.Result.ok(null);
    }

    private JsonArray results(int userId) {
        JsonArray out = new JsonArray();
        JsonArray mine = seed.getAsJsonObject("results").getAsJsonArray(String.valueOf(userId));
        if (mine != null) {
            for (JsonElement e : mine) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("treeImgUrl", absolute(r.get("treeImgUrl").getAsString()));
                out.add(r);
            }
        }
        return out;
    }

    /** Trees by the key, highest first (then by userId); only those of the area when it is given. */
    private List<JsonObject> sorted(final String key, String area) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : trees.values()) {
            if (area == null || area.equals(t.get("area").getAsString())) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject t) -> -t.get(key).getAsInt())
                .thenComparingInt(t -> t.get("userId").getAsInt()));
        return list;
    }

    private JsonArray rows(int userId, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        int rowno = 1;
        for (JsonObject t : list) {
            int id = t.get("userId").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("rowno", rowno++);
            row.addProperty("userId", id);
            row.addProperty("nickname", t.get("nickname").getAsString());
            row.addProperty("head_img", absolute(t.get("headImg").getAsString()));
            row.addProperty("level", stages.get(stageIndex(t.get("score").getAsInt())).get("stage_name").getAsString());
            row.addProperty("medal", t.get("medal").getAsInt());
            row.addProperty("score", t.get("score").getAsInt());
            row.addProperty("thumb_no", t.get("thumbNo").getAsInt());
            row.addProperty("isThumb", thumbs.contains(userId + ">" + id) ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    private JsonObject totalRank(int userId, JsonObject tree) {
        List<JsonObject> list = sorted("score", null);
        int score = tree.get("score").getAsInt();
        int below = 0;
        for (JsonObject t : list) {
            if (t.get("score").getAsInt() < score) {
                below++;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("headImg", absolute(tree.get("headImg").getAsString()));
        info.addProperty("level", score);
        info.addProperty("medal", tree.get("medal").getAsInt());
        info.addProperty("thumbNo", tree.get("thumbNo").getAsInt());
        info.addProperty("percent", list.size() <= 1 ? 100 : below * 100 / (list.size() - 1));
        JsonObject data = new JsonObject();
        data.add("userInfoBean", info);
        data.add("rankingListBeans", rows(userId, list));
        return data;
    }

    private Backend.Result thumb(int userId, String toUserId) {
        JsonObject to;
        try {
            to = toUserId == null ? null : trees.get(Integer.parseInt(toUserId));
        } catch (NumberFormatException e) {
            to = null;
        }
        if (to == null) {
            return Backend.Result.fail(2000, "没有这位小朋友");
        }
        if (!thumbs.add(userId + ">" + to.get("userId").getAsInt())) {
            return Backend.Result.fail(2000, "已经点过赞啦");
        }
        to.addProperty("thumbNo", to.get("thumbNo").getAsInt() + 1);
        return Backend.Result.ok(null);
    }

    private JsonObject ruleList(JsonObject tree) {
        int index = stageIndex(tree.get("score").getAsInt());
        JsonObject data = new JsonObject();
        JsonObject current = new JsonObject();
        current.addProperty("stageName", stages.get(index).get("stage_name").getAsString());
        data.add("currentStage", current);
        boolean hasNext = index + 1 < stages.size();
        data.addProperty("hasNext", hasNext ? 1 : 0);
        if (hasNext) {
            JsonObject next = new JsonObject();
            next.addProperty("stageName", stages.get(index + 1).get("stage_name").getAsString());
            next.addProperty("medalEnd", String.valueOf(stages.get(index + 1).get("start").getAsInt()));
            data.add("nextStage", next);
        }
        data.add("ruleList", seed.getAsJsonObject("rules").getAsJsonArray("ruleList").deepCopy());
        return data;
    }

    /** The user's records, newest first, page by page (pageNum from 1). */
    private Backend.Result behavior(int userId, Map<String, String> params) {
        int pageNum;
        int pageSize;
        try {
            pageNum = Integer.parseInt(params.get("pageNum"));
            pageSize = Integer.parseInt(params.get("pageSize"));
        } catch (NumberFormatException e) {
            return Backend.Result.fail(2000, "pageNum and pageSize are required");
        }
        if (pageNum < 1 || pageSize < 1) {
            return Backend.Result.fail(2000, "pageNum and pageSize are required");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : behaviors) {
            if (b.get("userId").getAsInt() == userId) {
                mine.add(b);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject b) -> -Long.parseLong(b.get("createTime").getAsString())));
        String nickname = trees.get(userId).get("nickname").getAsString();
        JsonArray out = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < mine.size() && i < pageNum * pageSize; i++) {
            JsonObject b = mine.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "userId", "title", "relationId", "type", "createTime", "fabulousNum"}) {
                row.add(key, b.get(key));
            }
            row.addProperty("nickname", nickname);
            JsonArray comments = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("isMyself", c.get("commentUserId").getAsInt() == userId ? 1 : 0);
                c.addProperty("userBehaviorId", b.get("id").getAsInt());
                comments.add(c);
            }
            row.add("userBehaviorCommentList", comments);
            out.add(row);
        }
        return Backend.Result.ok(out);
    }

    private JsonObject behaviorOf(int userId, String id) {
        for (JsonObject b : behaviors) {
            if (b.get("id").getAsString().equals(id) && b.get("userId").getAsInt() == userId) {
                return b;
            }
        }
        return null;
    }

    private Backend.Result comment(int userId, Map<String, String> params) {
        JsonObject b = behaviorOf(userId, params.get("id"));
        if (b == null) {
            return Backend.Result.fail(2000, "没有这条记录");
        }
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty()) {
            return Backend.Result.fail(2000, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextCommentId++);
        c.addProperty("content", content);
        c.addProperty("commentUserId", userId);
        c.addProperty("username", params.get("username") == null ? "" : params.get("username"));
        c.addProperty("type", params.get("type") == null ? "2" : params.get("type"));
        c.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        b.getAsJsonArray("comments").add(c);
        return Backend.Result.ok(null);
    }

    private Backend.Result deleteComment(int userId, String id) {
        for (JsonObject b : behaviors) {
            JsonArray comments = b.getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (c.get("id").getAsString().equals(id)) {
                    if (c.get("commentUserId").getAsInt() != userId) {
                        return Backend.Result.fail(2000, "只能删除自己的评论");
                    }
                    comments.remove(i);
                    return Backend.Result.ok(null);
                }
            }
        }
        // not a comment on a growth record: the feed's comments are answered by another part
        return null;
    }

    /** The comments on the user's records, oldest record first: "content" of each. */
    List<String> commentsOf(int userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject b : behaviors) {
            if (b.get("userId").getAsInt() == userId) {
                for (JsonElement c : b.getAsJsonArray("comments")) {
                    out.add(c.getAsJsonObject().get("content").getAsString());
                }
            }
        }
        return out;
    }

    int thumbNo(int userId) {
        JsonObject tree = trees.get(userId);
        return tree == null ? 0 : tree.get("thumbNo").getAsInt();
    }

    private String absolute(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return root + (path.startsWith("/") ? path.substring(1) : path);
    }
}
