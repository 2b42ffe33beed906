// Part of the stand-in for the app's backend server: the "mine" paths (status, profile, account,
// school, class, school roll, parents, messages, feedback, help, collections, learning rights).
// Seed data (schools, class codes, parents, messages, collections, pages) comes from mine-seed.json.
// Learning rights are a licence server here: user/channelTestify refuses every code; paid flags
// answer unpaid. Class and school-roll requests stay under review (no teacher here); 3 is "none sent".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the listed paths only: handle returns null for any other path and Backend.EXPIRED when
 * no user is given, then answer switches on the path and changes the caller's user JsonObject in
 * place. Parents and collections are deep copies of the seed, kept per user id, so deleting a
 * collection never alters the seed. The seed stays null until clear() runs, so clear() must come
 * before any path that reads it. The review methods set the statuses that the status paths report,
 * and codesTried, feedback and collections return copies for inspection.
 */
final class MinePaths {
    private final Backend backend;
    private final LoginPaths login;
    private JsonObject seed;
    private final Map<Integer, JsonArray> parentsByUserId = new HashMap<>();
    private final Map<Integer, JsonArray> collectionsByUserId = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<Integer, List<String>> codesTriedByUserId = new HashMap<>();
    private final Map<String, String> pageUrls = new HashMap<>();

    MinePaths(Backend backend, LoginPaths login) {
        this.backend = backend;
        this.login = login;
    }

    /** Back to mine-seed.json; its pages are put among the static files. */
    void clear() {
        seed = loadSeed();
        parentsByUserId.clear();
        collectionsByUserId.clear();
        feedback.clear();
        codesTriedByUserId.clear();
        pageUrls.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("parents").entrySet()) {
            parentsByUserId.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("collections").entrySet()) {
            collectionsByUserId.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            pageUrls.put(e.getKey(), backend.keep(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** Answers a mine path, or null when the path is not one of them. */
    Backend.Result handle(String path, JsonObject user, Map<String, String> params, Form form) {

        switch (path) {
            case "user/userStatus":
            case "user/getUserInfo":
            case "user/modifyUserInfo":
            case "user/modifyHeadImg":
            case "user/uploadImg":
            case "user/bindOpenid":
            case "user/unbindOpenid":
            case "user/modifyMobile":
            case "user/updatePassword":
            case "user/updatePasswordByNoPw":
            case "user/schoolList":
            case "user/bindSchool":
            case "user/windowClick":
            case "user/messageCenter":
            case "user/feedback":
            case "user/help":
            case "user/eyeCare":
            case "user/parents":
            case "user/myVideoCollection":
            case "user/myCollection":
            case "user/delCollectVideo":
            case "user/channelTestify":
            case "user/channelInfo":
            case "user/squadInfo":
            case "user/joinSquad":
            case "user/quitSquad":
            case "user/cancelJoinSquad":
            case "user/schoolRollTestify":
            case "user/schoolRollInfo":
            case "ancientPoetry/clickAncientPoetry":
                return user == null ? Backend.EXPIRED : answer(path, user, params, form);
            default:
                return null;
        }
    }

    private Backend.Result answer(String path, JsonObject user, Map<String, String> params, Form form) {
        int userId = user.get("userId").getAsInt();
        switch (path) {
            case "user/userStatus":
                return Backend.Result.ok(status(user));
            case "user/getUserInfo":
                return Backend.Result.ok(userInfo(user));
            case "user/modifyUserInfo":
                return modifyUserInfo(user, params);
            case "user/modifyHeadImg":
            case "user/uploadImg": {
                Form.Upload file = form == null || form.uploads.isEmpty() ? null : form.uploads.get(0);
                if (file == null || file.content.length == 0) {
                    return Backend.Result.fail(2000, "请选择图片");
                }
                String url = backend.keep("upload/" + userId + "/" + System.nanoTime() + "_" + file.fileName, file.content);
                if (path.equals("user/uploadImg")) {
                    return Backend.Result.ok(new com.google.gson.JsonPrimitive(url));
                }
                user.addProperty("headImg", url);
                JsonObject d = new JsonObject();
                d.addProperty("headImg", url);
                return Backend.Result.ok(d);
            }
            case "user/bindOpenid": {
                String field = openIdField(params.get("openid_type"));
                if (field == null || isEmpty(params.get("openid"))) {
                    return Backend.Result.fail(2000, "绑定失败");
                }
                user.addProperty(field, params.get("openid"));
                return Backend.Result.ok(null);
            }
            case "user/unbindOpenid": {
                String field = openIdField(params.get("openid_type"));
                if (field == null) {
                    return Backend.Result.fail(2000, "解绑失败");
                }
                user.remove(field);
                return Backend.Result.ok(null);
            }
            case "user/modifyMobile": {
                String mobile = params.get("newMobile");
                String issued = login.smsCode(mobile);
                if (issued == null || !issued.equals(params.get("smsCode"))) {
                    return Backend.Result.fail(2010, "验证码错误");
                }
                if (login.userByMobile(mobile) != null) {
                    return Backend.Result.fail(2011, "该手机号已注册");
                }
                String old = user.get("mobile").getAsString();
                String password = login.password(old);
                login.setPassword(old, null);
                login.setPassword(mobile, password);
                user.addProperty("mobile", mobile);
                return Backend.Result.ok(userInfo(user));
            }
            case "user/updatePassword": {
                String mobile = user.get("mobile").getAsString();
                String current = login.password(mobile);
                if (current == null || !current.equals(params.get("password"))) {
                    return Backend.Result.fail(2012, "原密码错误");
                }
                return setPassword(mobile, params);
            }
            case "user/updatePasswordByNoPw": {
                String mobile = user.get("mobile").getAsString();
                if (login.password(mobile) != null) {
                    return Backend.Result.fail(2013, "已设置过密码");
                }
                return setPassword(mobile, params);
            }
            case "user/schoolList": {
                JsonArray list = new JsonArray();
                String keyword = params.get("keyword");
                for (JsonElement e : seed.getAsJsonArray("schools")) {
                    JsonObject s = e.getAsJsonObject();
                    if (same(s, "provinces", params) && same(s, "city", params) && same(s, "county", params)
                            && (isEmpty(keyword) || s.get("school_name").getAsString().contains(keyword))) {
                        list.add(s.deepCopy());
                    }
                }
                return Backend.Result.ok(list);
            }
            case "user/bindSchool": {
                for (JsonElement e : seed.getAsJsonArray("schools")) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("id").getAsString().equals(params.get("school_id"))) {
                        user.addProperty("schoolId", s.get("id").getAsInt());
                        user.addProperty("schoolName", s.get("school_name").getAsString());
                        return Backend.Result.ok(null);
                    }
                }
                return Backend.Result.fail(2014, "学校不存在");
            }
            case "user/windowClick": {
                // No pop-up window is set for any page here.
                return Backend.Result.ok(new JsonObject());
            }
            case "user/messageCenter": {
                JsonArray all = seed.getAsJsonArray("messages");
                int pageNum = toInt(params.get("pageNum"), 1);
                int pageSize = toInt(params.get("pageSize"), 10);
                JsonArray page = new JsonArray();
                for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) {
                    JsonObject m = all.get(i).getAsJsonObject().deepCopy();
                    m.addProperty("detailUrl", pageUrls.get(m.get("detailUrl").getAsString().replace("static/", "")) + "?id=" + m.get("id").getAsString());
                    page.add(m);
                }
                return Backend.Result.ok(page);
            }
            case "user/feedback": {
                if (isEmpty(params.get("content"))) {
                    return Backend.Result.fail(2015, "请输入反馈内容");
                }
                Map<String, String> f = new HashMap<>(params);
                f.put("userId", String.valueOf(userId));
                feedback.add(f);
                return Backend.Result.ok(null);
            }
            case "user/help":
                return Backend.Result.ok(seed.getAsJsonArray("help").deepCopy());
            case "user/eyeCare":
                user.addProperty("eyecare", params.containsKey("eyecare") ? params.get("eyecare") : "1");
                return Backend.Result.ok(new JsonObject());
            case "user/parents":
                return Backend.Result.ok(parentsOf(userId).deepCopy());
            case "user/myVideoCollection":
            case "user/myCollection": {
                JsonArray all = collectionsOf(userId);
                String type = params.get("videoType");
                int pageNum = toInt(params.get("pageNum"), 1);
                int pageSize = toInt(params.get("pageSize"), 10);
                JsonArray matching = new JsonArray();
                for (JsonElement e : all) {
                    if (isEmpty(type) || e.getAsJsonObject().get("type").getAsString().equals(type)) {
                        JsonObject v = e.getAsJsonObject().deepCopy();
                        v.addProperty("videoUrl", backend.absoluteUrl(v.get("videoUrl").getAsString()));
                        matching.add(v);
                    }
                }
                JsonArray page = new JsonArray();
                for (int i = (pageNum - 1) * pageSize; i >= 0 && i < matching.size() && i < pageNum * pageSize; i++) {
                    page.add(matching.get(i));
                }
                if (path.equals("user/myCollection")) {
                    return Backend.Result.ok(page);
                }
                JsonObject d = new JsonObject();
                d.add("videoList", page);
                return Backend.Result.ok(d);
            }
            case "user/delCollectVideo": {
                JsonArray del;
                try {
                    del = JsonParser.parseString(params.get("delVideo")).getAsJsonArray();
                } catch (RuntimeException e) {
                    return Backend.Result.fail(2000, "delVideo must be a JSON array");
                }
                JsonArray all = collectionsOf(userId);
                for (JsonElement d : del) {
                    JsonObject o = d.getAsJsonObject();
                    for (int i = all.size() - 1; i >= 0; i--) {
                        JsonObject v = all.get(i).getAsJsonObject();
                        if (v.get("type").getAsString().equals(o.get("type").getAsString())
                                && v.get("videoId").getAsString().equals(o.get("videoId").getAsString())) {
                            all.remove(i);
                        }
                    }
                }
                return Backend.Result.ok(new JsonObject());
            }
            case "user/channelTestify":
                // The licence server: no channel code, study card or QR is accepted here.
                codesTriedByUserId.computeIfAbsent(userId, k -> new ArrayList<>())
                        .add(params.containsKey("card_no") ? "card_no=" + params.get("card_no") : "channel_no=" + params.get("channel_no"));
                return Backend.Result.fail(2016, "无效的渠道码或学习卡");
            case "user/channelInfo":
                return Backend.Result.fail(2017, "未绑定渠道");
            case "user/squadInfo": {
                if (!user.has("squadCode")) {
                    return Backend.Result.fail(2018, "未加入班级");
                }
                JsonObject squad = squad(user.get("squadCode").getAsString());
                JsonObject d = squad.deepCopy();
                d.addProperty("real_name", user.get("realName").getAsString());
                d.addProperty("squadExamineStatus", user.get("squadExamineStatus").getAsInt());
                return Backend.Result.ok(d);
            }
            case "user/joinSquad": {
                JsonObject squad = squad(params.get("code"));
                if (squad == null) {
                    return Backend.Result.fail(2019, "班级码不存在");
                }
                if (isEmpty(params.get("real_name"))) {
                    return Backend.Result.fail(2020, "请输入真实姓名");
                }
                user.addProperty("squadCode", squad.get("code").getAsString());
                user.addProperty("realName", params.get("real_name"));
                user.addProperty("squadExamineStatus", 0);
                return Backend.Result.ok(null);
            }
            case "user/quitSquad":
            case "user/cancelJoinSquad":
                if (!user.has("squadCode")) {
                    return Backend.Result.fail(2018, "未加入班级");
                }
                user.remove("squadCode");
                user.remove("squadExamineStatus");
                return Backend.Result.ok(null);
            case "user/schoolRollTestify": {
                if (isEmpty(params.get("school_roll_no")) || isEmpty(params.get("school_roll_img"))) {
                    return Backend.Result.fail(2021, "请填写学籍号并上传照片");
                }
                user.addProperty("schoolRollNo", params.get("school_roll_no"));
                user.addProperty("schoolRollImg", params.get("school_roll_img"));
                user.addProperty("schoolRollStatus", 0);
                return Backend.Result.ok(null);
            }
            case "user/schoolRollInfo": {
                JsonObject d = new JsonObject();
                d.addProperty("score", "0");
                JsonObject info = new JsonObject();
                info.addProperty("schoolRollNo", str(user, "schoolRollNo"));
                info.addProperty("schoolRollImg", str(user, "schoolRollImg"));
                info.addProperty("refusedReason", str(user, "refusedReason"));
                d.add("schoolRollInfo", info);
                d.addProperty("schoolRollTestifyStatus", user.has("schoolRollStatus") ? user.get("schoolRollStatus").getAsInt() : 3);
                return Backend.Result.ok(d);
            }
            case "ancientPoetry/clickAncientPoetry":
                return Backend.Result.ok(new com.google.gson.JsonPrimitive(true));
            default:
                return null;
        }
    }

    /** user/userStatus: class, school roll, parents and learning rights of the user; unpaid. */
    private JsonObject status(JsonObject user) {
        JsonObject d = new JsonObject();
        d.addProperty("testify", 0);
        d.addProperty("isPay", 0);
        d.addProperty("quanyi", pageUrls.get("quanyi.html"));
        d.addProperty("channelLink", backend.absoluteUrl("channel"));
        d.addProperty("studyCardLink", backend.absoluteUrl("studycard"));
        boolean inSquad = user.has("squadCode");
        JsonObject squad = inSquad ? squad(user.get("squadCode").getAsString()) : null;
        d.addProperty("bindSquad", inSquad ? 1 : 0);
        d.addProperty("squadExamineStatus", inSquad ? user.get("squadExamineStatus").getAsInt() : 3);
        d.addProperty("bindSchoolRoll", user.has("schoolRollStatus") ? 1 : 0);
        d.addProperty("schoolRollTestifyStatus", user.has("schoolRollStatus") ? user.get("schoolRollStatus").getAsInt() : 3);
        d.addProperty("bindParent", parentsOf(user.get("userId").getAsInt()).size() > 0 ? 1 : 0);
        boolean squadPassed = squad != null && user.get("squadExamineStatus").getAsInt() == 1;
        d.addProperty("schoolName", squadPassed ? squad.get("school_name").getAsString() : str(user, "schoolName"));
        d.addProperty("gradeName", squadPassed ? squad.get("grade_name").getAsString() : str(user, "gradeName"));
        d.addProperty("squadName", squadPassed ? squad.get("squad_name").getAsString() : "");
        d.addProperty("school_name", d.get("schoolName").getAsString());
        d.addProperty("grade_name", d.get("gradeName").getAsString());
        d.addProperty("squad_name", d.get("squadName").getAsString());
        d.addProperty("gradeId", user.has("gradeId") ? user.get("gradeId").getAsInt() : 0);
        d.addProperty("fixPage", pageUrls.get("fix.html"));
        d.addProperty("errorQuestionPage", pageUrls.get("errors.html"));
        d.addProperty("activityStatus", 1);
        d.addProperty("activityWrittenWords", "活动进行中");
        d.addProperty("customerService", pageUrls.get("customer.html"));
        d.addProperty("parentUrl", backend.absoluteUrl("static/parent.html"));
        d.addProperty("appHelp", backend.absoluteUrl("static/help.html"));
        return d;
    }

    /** user/getUserInfo: the user as the app's DataBean reads it ("id", "nickname"); the password only as set or not. */
    private JsonObject userInfo(JsonObject user) {
        JsonObject d = user.deepCopy();
        d.addProperty("id", user.get("userId").getAsInt());
        if (user.has("nickName")) {
            d.addProperty("nickname", user.get("nickName").getAsString());
        }
        d.addProperty("password", login.password(user.get("mobile").getAsString()) != null ? "******" : "");
        d.addProperty("activeStatus", 0);
        return d;
    }

    private Backend.Result modifyUserInfo(JsonObject user, Map<String, String> params) {
        if (params.containsKey("nickname")) {
            String nickname = params.get("nickname");
            if (isEmpty(nickname) || nickname.trim().isEmpty()) {
                return Backend.Result.fail(2022, "昵称不能为空");
            }
            user.addProperty("nickName", nickname.trim());
        }
        if (params.containsKey("gender")) {
            if (!"0".equals(params.get("gender")) && !"1".equals(params.get("gender"))) {
                return Backend.Result.fail(2023, "性别不正确");
            }
            user.addProperty("gender", params.get("gender"));
        }
        if (params.containsKey("birthday")) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                user.addProperty("birthday", String.valueOf(f.parse(params.get("birthday")).getTime() / 1000));
            } catch (ParseException | NullPointerException e) {
                return Backend.Result.fail(2024, "生日格式不正确");
            }
        }
        for (String key : new String[]{"provinces", "city", "county", "address"}) {
            if (params.containsKey(key)) {
                user.addProperty(key, params.get(key));
            }
        }
        return Backend.Result.ok(userInfo(user));
    }

    private Backend.Result setPassword(String mobile, Map<String, String> params) {
        String pw = params.get("newPassword");
        if (pw == null || !pw.matches("^[A-Za-z0-9]{6,16}$")) {
            return Backend.Result.fail(2009, "密码须为6-16位字母或数字");
        }
        if (!pw.equals(params.get("confirmPassword"))) {
            return Backend.Result.fail(2025, "两次输入的密码不一致");
        }
        login.setPassword(mobile, pw);
        return Backend.Result.ok(new JsonObject());
    }

    private JsonArray parentsOf(int userId) {
        JsonArray a = parentsByUserId.get(userId);
        return a == null ? new JsonArray() : a;
    }

    private JsonArray collectionsOf(int userId) {
        return collectionsByUserId.computeIfAbsent(userId, k -> new JsonArray());
    }

    private JsonObject squad(String code) {
        for (JsonElement e : seed.getAsJsonArray("squads")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The review of the user's class request (1 passed, 2 refused); false when the user has none. */
    boolean reviewSquad(JsonObject user, int status) {
        if (user == null || !user.has("squadCode")) {
            return false;
        }
        user.addProperty("squadExamineStatus", status);
        return true;
    }

    /** The review of the user's school-roll request (1 passed, 2 refused with the reason). */
    boolean reviewSchoolRoll(JsonObject user, int status, String reason) {
        if (user == null || !user.has("schoolRollStatus")) {
            return false;
        }
        user.addProperty("schoolRollStatus", status);
        user.addProperty("refusedReason", reason == null ? "" : reason);
        return true;
    }

    List<String> codesTried(JsonObject user) {
        List<String> tried = user == null ? null : codesTriedByUserId.get(user.get("userId").getAsInt());
        return tried == null ? new ArrayList<>() : new ArrayList<>(tried);
    }

    List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    JsonArray collections(JsonObject user) {
        return user == null ? new JsonArray() : collectionsOf(user.get("userId").getAsInt()).deepCopy();
    }

    private static boolean same(JsonObject s, String key, Map<String, String> params) {
        String want = params.get(key);
        return isEmpty(want) || s.get(key).getAsString().equals(want);
    }

    private static String openIdField(String type) {
        return "1".equals(type) ? "openId" : "2".equals(type) ? "qqOpenid" : null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject loadSeed() {
        try (InputStreamReader r = new InputStreamReader(MinePaths.class.getResourceAsStream("mine-seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read mine-seed.json", e);
        }
    }
}
