// Part of the stand-in for the app's backend server: the login paths (phone and password, SMS
// codes, registration, password reset, third-party openids, grade). SMS codes are random per
// mobile, kept until the next one is issued and written to the server's log; passwords and grades
// come from login-seed.json. One-tap login tokens can't be checked here (no carrier).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Answers account paths against the backend's shared user map and its own maps of issued SMS codes
 * and passwords, both keyed by mobile. clear must run before handle, since it loads the grade list
 * that gradeList and bingGrade read; it also drops every issued code and restores the seed
 * passwords. A code is checked by exact match with the last one issued to that mobile and is not
 * removed on use, so it stays valid until getSmsCode issues another. handle returns null for any
 * other path. Registration adds the new user to the backend under a fresh random token, and
 * openids are written onto the user object itself.
 */
final class LoginPaths {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** The user field that keeps an openid, by openid_type: 1 WeChat, 2 QQ. */
    private static final String[] OPENID_FIELDS = {null, "openId", "qqOpenid"};

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private JsonArray grades;

    LoginPaths(Backend backend) {
        this.backend = backend;
    }

    /** Back to login-seed.json: no codes issued, the seed passwords. */
    void clear() {
        smsCodes.clear();
        passwords.clear();
        JsonObject seed = loadSeed();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("passwords").entrySet()) {
            passwords.put(e.getKey(), e.getValue().getAsString());
        }
        grades = seed.getAsJsonArray("grades");
    }

    /** Answers a login path, or null when the path is not one of them. */
    Backend.Result handle(String path, JsonObject user, Map<String, String> params) {
        switch (path) {
            case "user/checkRegister_127": {
                String mobile = params.get("mobile");
                if (!isMobile(mobile)) {
                    return Backend.Result.fail(2001, "手机号格式不正确");
                }
                return Backend.Result.ok(flag("isRegister", userByMobile(mobile) != null));
            }
            case "user/getSmsCode": {
                String mobile = params.get("mobile");
                if (!isMobile(mobile)) {
                    return Backend.Result.fail(2004, "手机号格式不正确");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(mobile, code);
                System.err.println("StubServer: SMS code for " + mobile + ": " + code);
                return Backend.Result.ok(null);
            }
            case "user/login": {
                JsonObject u = userByMobile(params.get("mobile"));
                String password = params.get("password");
                if (u == null || password == null || !password.equals(passwords.get(params.get("mobile")))) {
                    return Backend.Result.fail(2002, "手机号或密码错误");
                }
                return Backend.Result.ok(answer(u));
            }
            case "user/smsCodeLogin": {
                Backend.Result refused = checkCode(params);
                if (refused != null) {
                    return refused;
                }
                JsonObject u = userByMobile(params.get("mobile"));
                if (u == null) {
                    return Backend.Result.fail(2003, "该手机号未注册");
                }
                bindOpenId(u, params);
                return Backend.Result.ok(answer(u));
            }
            case "user/smsCodeRegister": {
                Backend.Result refused = checkCode(params);
                if (refused != null) {
                    return refused;
                }
                String mobile = params.get("mobile");
                if (userByMobile(mobile) != null) {
                    return Backend.Result.fail(2005, "该手机号已注册");
                }
                JsonObject u = new JsonObject();
                u.addProperty("userId", backend.nextUserId());
                u.addProperty("mobile", mobile);
                String nickname = params.get("nickname");
                u.addProperty("nickName", nickname == null || nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname);
                u.addProperty("headImg", params.get("headImg") == null ? "" : params.get("headImg"));
                for (String key : new String[]{"provinces", "city", "county"}) {
                    u.addProperty(key, params.get(key) == null ? "" : params.get(key));
                }
                u.addProperty("token", "token-" + UUID.randomUUID());
                bindOpenId(u, params);
                backend.users().put(u.get("token").getAsString(), u);
                return Backend.Result.ok(answer(u));
            }
            case "user/updatePasswordBySmscode": {
                Backend.Result refused = checkCode(params);
                if (refused != null) {
                    return refused;
                }
                String mobile = params.get("mobile");
                if (userByMobile(mobile) == null) {
                    return Backend.Result.fail(2003, "该手机号未注册");
                }
                Backend.Result bad = checkPassword(params.get("confirmPassword"));
                if (bad != null) {
                    return bad;
                }
                passwords.put(mobile, params.get("confirmPassword"));
                return Backend.Result.ok(null);
            }
            case "user/setPassword": {
                if (user == null) {
                    return Backend.EXPIRED;
                }
                Backend.Result bad = checkPassword(params.get("password"));
                if (bad != null) {
                    return bad;
                }
                passwords.put(user.get("mobile").getAsString(), params.get("password"));
                return Backend.Result.ok(null);
            }
            case "user/checkOpenId": {
                String field = openIdField(params.get("openid_type"));
                if (field == null || isEmpty(params.get("openid"))) {
                    return Backend.Result.fail(2006, "openid is required");
                }
                return Backend.Result.ok(flag("openidExist", userByOpenId(field, params.get("openid")) != null));
            }
            case "user/openIdLogin": {
                String field = openIdField(params.get("openid_type"));
                JsonObject u = field == null ? null : userByOpenId(field, params.get("openid"));
                if (u == null) {
                    return Backend.Result.fail(2006, "该账号未绑定手机号");
                }
                return Backend.Result.ok(answer(u));
            }
            case "user/flashMobileLoginNew":
                return Backend.Result.fail(2007, "一键登录不可用");
            case "user/gradeList":
                return Backend.Result.ok(grades.deepCopy());
            case "user/bingGrade": {
                if (user == null) {
                    return Backend.EXPIRED;
                }
                JsonObject grade = grade(params.get("gradeId"));
                if (grade == null) {
                    return Backend.Result.fail(2008, "请选择年级");
                }
                user.addProperty("gradeId", grade.get("id").getAsInt());
                user.addProperty("gradeName", grade.get("gradeName").getAsString());
                JsonObject d = new JsonObject();
                d.addProperty("gradeId", grade.get("id").getAsInt());
                return Backend.Result.ok(d);
            }
            case "unicom/unicomStatus": {
                // No carrier plan here: the device's IP is never on a subscribed free-traffic plan.
                JsonObject d = new JsonObject();
                d.addProperty("pip", params.get("pip"));
                d.addProperty("status", 0);
                return Backend.Result.ok(d);
            }
            default:
                return null;
        }
    }

    /** The code last issued to this mobile, or null. */
    String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    String password(String mobile) {
        return passwords.get(mobile);
    }

    /** A changed password (module_mine's account paths); null removes it. */
    void setPassword(String mobile, String password) {
        if (password == null) {
            passwords.remove(mobile);
        } else {
            passwords.put(mobile, password);
        }
    }

    JsonObject userByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (JsonObject u : backend.users().values()) {
            if (u.has("mobile") && mobile.equals(u.get("mobile").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userByOpenId(String field, String openId) {
        for (JsonObject u : backend.users().values()) {
            if (u.has(field) && u.get(field).getAsString().equals(openId)) {
                return u;
            }
        }
        return null;
    }

    /** A login's answer: the user with "id" and "nickname", as the app's DataBean reads them. */
    private static JsonObject answer(JsonObject u) {
        JsonObject a = u.deepCopy();
        a.addProperty("id", u.get("userId").getAsInt());
        if (u.has("nickName")) {
            a.addProperty("nickname", u.get("nickName").getAsString());
        }
        a.addProperty("activeStatus", 0);
        return a;
    }

    private Backend.Result checkCode(Map<String, String> params) {
        String issued = smsCodes.get(params.get("mobile"));
        if (issued == null || !issued.equals(params.get("smscode"))) {
            return Backend.Result.fail(2010, "验证码错误");
        }
        return null;
    }

    private static Backend.Result checkPassword(String password) {
        if (password == null || !password.matches("^[A-Za-z0-9]{6,16}$")) {
            return Backend.Result.fail(2009, "密码须为6-16位字母或数字");
        }
        return null;
    }

    private static void bindOpenId(JsonObject u, Map<String, String> params) {
        String field = openIdField(params.get("openid_type"));
        if (field != null && !isEmpty(params.get("openid"))) {
            u.addProperty(field, params.get("openid"));
        }
    }

    private static String openIdField(String type) {
        return "1".equals(type) || "2".equals(type) ? OPENID_FIELDS[Integer.parseInt(type)] : null;
    }

    private JsonObject grade(String id) {
        for (JsonElement e : grades) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject flag(String name, boolean value) {
        JsonObject d = new JsonObject();
        d.addProperty(name, value ? 1 : 0);
        return d;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject loadSeed() {
        try (InputStreamReader r = new InputStreamReader(LoginPaths.class.getResourceAsStream("login-seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read login-seed.json", e);
        }
    }
}
