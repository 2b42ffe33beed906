/*
 * Drives the login screens end to end under Robolectric: each test opens a screen by its ARouter
 * path or an intent, types into its fields, taps its buttons and follows the next activity with
 * AppRun.follow. It then checks what StubServer recorded (issued SMS codes, passwords, grades,
 * bound open ids) against what the app kept locally: the token in the "zjx_data" preferences and
 * the one user row in the database. Answers such as toasts and issued codes come after the tap
 * returns, so the helpers poll with Wait.until. The app drops a second tap on a button within a
 * second, so a test must call oneTapASecond before tapping again.
 */
package com.pelnotro.android.module_login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.module_login.view.EnterPasswordActivity;
import com.pelnotro.android.module_login.view.LoginActivity;
import com.pelnotro.android.module_login.view.SetClassActivity;
import com.pelnotro.android.module_login.view.SetPasswordActivity;
import com.pelnotro.android.module_login.view.ThirdLoginActivity;
import com.pelnotro.android.module_login.view.UserPactActivity;
import com.pelnotro.android.module_login.view.VerifyCodeActivity;
import com.pelnotro.android.module_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** The app's buttons take the first tap of each second (throttleFirst on the real clock). */
    private static void oneTapASecond() {
        // Sleeps 1100 ms, a margin past the one-second throttle window; a tap sooner than that is
        // dropped, and the test would then wait for a toast that never comes.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner still sees the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sets the whole text at once, which fires the field's text watchers as typing would; this is
     * how the login button gets enabled.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void toastSays(String text) {
        // Only the most recent toast is compared, and its text must match exactly.
        Wait.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the code into the code boxes one digit at a time, as a keyboard does. */
    private static void enterCode(VerifyCodeActivity verify, String code) {
        // A single field receives every digit; the screen spreads them over its code boxes.
        EditText input = verify.findViewById(R.id.et_code);
        for (char c : code.toCharArray()) {
            // Each setText replaces the field with one character, so "0427" arrives as four
            // one-digit changes rather than one four-digit text.
            input.setText(String.valueOf(c));
        }
    }

    private static void deleteCode(VerifyCodeActivity verify) {
        EditText input = verify.findViewById(R.id.et_code);
        // Four delete presses, one per digit of a four-digit code; only ACTION_DOWN events are
        // sent.
        for (int i = 0; i < 4; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    private static String issuedCode(String mobile) {
        // StubServer records each code it issues per number, and the screen asks for the code only
        // after it opens, so the code is awaited rather than read at once.
        Wait.until("the SMS code for " + mobile, () -> StubServer.smsCode(mobile) != null);
        return StubServer.smsCode(mobile);
    }

    private static String otherCode(String code) {
        // Adds one, wraps at 10000 and pads to four digits, giving a code that always differs from
        // the issued one: "0427" gives "0428", "9999" gives "0000".
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    private static JsonObject serverUser(String mobile) {
        String json = StubServer.userByMobile(mobile);
        // Null when StubServer has no user for the number, so callers get null instead of a parse
        // failure.
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    private static String storedToken() {
        // The tests read a null result as "no login happened", as after a refused password or
        // code.
        return new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data").getString("token");
    }

    private static UserBean storedUser() {
        List<UserBean> users = AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll();
        // Exactly one row is required, so a login that added a second user, or none at all, fails
        // here rather than reading the wrong one.
        assertEquals(1, users.size());
        return users.get(0);
    }

    /** The login screen from its route, with the phone typed and "next" pressed. */
    private static LoginActivity loginWithPhone(String mobile) {
        // The route is used instead of an intent, so the login screen's ARouter path is exercised
        // as well.
        ARouter.getInstance().build("/login/LoginActivity").navigation();
        LoginActivity login = AppRun.follow(LoginActivity.class);
        type(login, R.id.aty_login_phone_edit, mobile);
        // The button is enabled only because a number was typed first; see the one-tap test.
        login.findViewById(R.id.aty_login_button).performClick();
        return login;
    }

    private static void pickGrade(SetClassActivity setClass, int position) {
        RecyclerView grades = setClass.findViewById(R.id.aty_set_class_pick);
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // pass findViewHolderForAdapterPosition returns null. Width is fixed at 1080, height
        // capped at 1920.
        grades.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grades.layout(0, 0, 1080, grades.getMeasuredHeight());
        grades.findViewHolderForAdapterPosition(position).itemView.performClick();
        setClass.findViewById(R.id.aty_set_class_button).performClick();
        // The confirmation is taken as the latest dialog shown, so it must be the last one the tap
        // opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // two buttons, no third one under them
        assertEquals(View.GONE, confirm.findViewById(R.id.dialog_round_singlebtn).getVisibility());
        // The right button confirms the grade that was picked.
        confirm.findViewById(R.id.dialog_round_rightbtn).performClick();
    }

    @Test
    public void registeredPhoneLogsInWithItsPasswordAndAWrongOneShowsTheServersMessage() {
        loginWithPhone("13800000001");
        EnterPasswordActivity password = AppRun.follow(EnterPasswordActivity.class);
        // The typed number is handed on as the "phone" extra.
        assertEquals("13800000001", password.getIntent().getStringExtra("phone"));

        type(password, R.id.aty_enter_pwad_edit, "wrong1");
        password.findViewById(R.id.aty_enter_pwad_button).performClick();
        // A wrong password shows the server's message as a toast and stores no token.
        toastSays("手机号或密码错误");
        assertNull(storedToken());

        // The same button is tapped again, so the throttle window must pass first.
        oneTapASecond();
        type(password, R.id.aty_enter_pwad_edit, "abc123");
        password.findViewById(R.id.aty_enter_pwad_button).performClick();
        MainActivity main = AppRun.follow(MainActivity.class);
        // Success opens MainActivity on tab position 2; token "token-grade" and grade "3" are what
        // StubServer holds for this number.
        assertEquals(2, main.getIntent().getIntExtra("position", -1));
        assertEquals("token-grade", storedToken());
        assertEquals("13800000001", storedUser().getMobile());
        assertEquals("3", storedUser().getGradeId());
    }

    @Test
    public void smsCodeThatWasIssuedLogsInAndAWrongOneIsRefused() {
        loginWithPhone("13800000001");
        EnterPasswordActivity password = AppRun.follow(EnterPasswordActivity.class);
        // This link swaps password login for SMS-code login.
        password.findViewById(R.id.aty_enter_pwad_login).performClick();
        VerifyCodeActivity verify = AppRun.follow(VerifyCodeActivity.class);
        String code = issuedCode("13800000001");
        toastSays("验证码已发送");

        // A code one off from the issued one is refused, and no token is stored.
        enterCode(verify, otherCode(code));
        toastSays("验证码错误");
        assertNull(storedToken());

        // The wrong digits are cleared first so the boxes hold only the issued code.
        deleteCode(verify);
        enterCode(verify, code);
        toastSays("登录成功");
        MainActivity main = AppRun.follow(MainActivity.class);
        assertEquals(2, main.getIntent().getIntExtra("position", -1));
        assertEquals("token-grade", storedToken());
    }

    @Test
    public void newPhoneRegistersSetsAPasswordPicksAGradeAndArrivesAsTheNewUser() {
        loginWithPhone("13900000009");
        VerifyCodeActivity verify = AppRun.follow(VerifyCodeActivity.class);
        // An unknown number skips the password screen and goes straight to code entry, titled for
        // registration (the title must match exactly).
        assertEquals("手机号注册", ((TextView) verify.findViewById(R.id.layout_toolbar_title)).getText().toString());
        enterCode(verify, issuedCode("13900000009"));

        SetPasswordActivity setPassword = AppRun.follow(SetPasswordActivity.class);
        JsonObject registered = serverUser("13900000009");
        // The token is stored as soon as the code is accepted, before any password is set.
        assertEquals(registered.get("token").getAsString(), storedToken());
        type(setPassword, R.id.aty_set_edit, "pass1234");
        setPassword.findViewById(R.id.aty_set_pass_button).performClick();

        SetClassActivity setClass = AppRun.follow(SetClassActivity.class);
        assertEquals("pass1234", StubServer.passwordOf("13900000009"));
        String storedPassword = storedUser().getPassword();
        // The server receives the plain password, while the local row holds a non-empty value that
        // does not contain it.
        assertTrue(!storedPassword.isEmpty() && !storedPassword.contains("pass1234"));
        // After registration the grade screen hides its back button.
        assertEquals(View.GONE, setClass.findViewById(R.id.layout_toolbar_back).getVisibility());
        // Adapter position 1 becomes gradeId 2 on the server and locally, as checked below;
        // position 4 becomes 5 in the grade test.
        pickGrade(setClass, 1);

        MainActivity main = AppRun.follow(MainActivity.class);
        assertEquals(2, main.getIntent().getIntExtra("position", -1));
        assertEquals(2, serverUser("13900000009").get("gradeId").getAsInt());
        assertEquals("2", storedUser().getGradeId());
        // The local user's id is the userId StubServer assigned at registration.
        assertEquals(registered.get("userId").getAsString(), String.valueOf(storedUser().getId()));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndOnlyTheNewOneLogsIn() {
        loginWithPhone("13800000002");
        EnterPasswordActivity password = AppRun.follow(EnterPasswordActivity.class);
        // The forgotten-password link also leads to code entry, for the same number.
        password.findViewById(R.id.aty_enter_forget_pawd).performClick();
        VerifyCodeActivity verify = AppRun.follow(VerifyCodeActivity.class);
        enterCode(verify, issuedCode("13800000002"));

        SetPasswordActivity setPassword = AppRun.follow(SetPasswordActivity.class);
        type(setPassword, R.id.aty_set_edit, "new4567");
        setPassword.findViewById(R.id.aty_set_pass_button).performClick();
        View done = setPassword.findViewById(R.id.set_update_pwad_success);
        // The change is shown in place by a success view rather than by a new screen, so the test
        // waits for it.
        Wait.until("the password changed", () -> done.getVisibility() == View.VISIBLE);
        assertEquals("new4567", StubServer.passwordOf("13800000002"));

        setPassword.findViewById(R.id.set_success_btn).performClick();
        AppRun.follow(SetClassActivity.class);
        // After the reset the app holds this user's token, "token-nograde", whose user has no
        // grade yet, hence the grade screen.
        assertEquals("token-nograde", storedToken());

        Intent again = new Intent(RuntimeEnvironment.getApplication(), EnterPasswordActivity.class).putExtra("phone", "13800000002");
        // A fresh password screen is built for the same number, so the earlier screen's throttle
        // and state play no part.
        EnterPasswordActivity old = Robolectric.buildActivity(EnterPasswordActivity.class, again).setup().get();
        type(old, R.id.aty_enter_pwad_edit, "xyz789");
        old.findViewById(R.id.aty_enter_pwad_button).performClick();
        // A password other than the new one is refused with the server's message.
        toastSays("手机号或密码错误");
    }

    @Test
    public void pickedGradeGoesToTheServerAndIsTheUsersGrade() {
        AppRun.laterRun("token-nograde");
        ARouter.getInstance().build("/login/SetClassActivity").withInt("flag", 1).navigation();
        SetClassActivity setClass = AppRun.follow(SetClassActivity.class);

        pickGrade(setClass, 4);
        // The screen finishes only after the server has taken the grade, so this waits for that
        // before the checks.
        Wait.until("the grade set", setClass::isFinishing);
        assertEquals(5, serverUser("13800000002").get("gradeId").getAsInt());
        assertEquals("5", storedUser().getGradeId());
        // The picked grade is also stored as the register grade.
        assertEquals("5", storedUser().getRegisterGradeId());
    }

    @Test
    public void weChatAndQqAnswerNotInstalledAndThirdLoginBindsThePhoneToTheOpenId() {
        ARouter.getInstance().build("/login/LoginActivity").navigation();
        LoginActivity login = AppRun.follow(LoginActivity.class);
        // Neither app is installed under Robolectric, so each button only shows its toast.
        login.findViewById(R.id.aty_login_wx).performClick();
        toastSays("您还没有安装微信");
        login.findViewById(R.id.aty_login_qq).performClick();
        toastSays("您还没有安装QQ");

        // An empty head image and nick name are passed; the openId is what gets bound.
        Intent bind = new Intent(login, ThirdLoginActivity.class).putExtra("openid_type", 1)
                .putExtra("headImg", "").putExtra("nickName", "").putExtra("openId", "wx-openid-1");
        ThirdLoginActivity third = Robolectric.buildActivity(ThirdLoginActivity.class, bind).setup().get();
        type(third, R.id.third_login_phone_edit, "13800000001");
        third.findViewById(R.id.third_login_button).performClick();
        VerifyCodeActivity verify = AppRun.follow(VerifyCodeActivity.class);
        // ThirdLoginActivity opens code entry with loginOrForgetPwad 2.
        assertEquals(2, verify.getIntent().getIntExtra("loginOrForgetPwad", -1));
        enterCode(verify, issuedCode("13800000001"));

        AppRun.follow(MainActivity.class);
        // StubServer now holds the open id on the user with this number.
        assertEquals("wx-openid-1", serverUser("13800000001").get("openId").getAsString());
        assertEquals("token-grade", storedToken());
    }

    @Test
    public void oneTapIsNotAvailableSoThePhoneLoginIsWhatRuns() {
        ARouter.getInstance().build("/login/LoginActivity").navigation();
        LoginActivity login = AppRun.follow(LoginActivity.class);
        View oneTap = login.findViewById(R.id.aty_login_local_phone_btn);
        // The one-tap button is hidden once its check has answered; clicking it afterwards must
        // start nothing.
        Wait.until("the one-tap answer", () -> oneTap.getVisibility() == View.GONE);
        oneTap.performClick();
        // Running pending main-thread work first means a posted start would already be recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        View next = login.findViewById(R.id.aty_login_button);
        // The login button stays disabled until a number is typed.
        assertTrue(!next.isEnabled());
        type(login, R.id.aty_login_phone_edit, "13800000001");
        assertTrue(next.isEnabled());
    }

    @Test
    public void userAgreementAndPrivacyPagesShowTheVersionDataPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SpHelper h5 = new SpHelper(main, "sp_h5_urls");
        // MainActivity saves the H5 page URLs from the version answer into "sp_h5_urls"; the
        // agreement pages read them from there, so this waits before opening one.
        Wait.until("the version info", () -> h5.contains("userPrivacyUrl"));

        ARouter.getInstance().build("/login/UserPactActivity").withString("type", "service").navigation();
        UserPactActivity service = AppRun.follow(UserPactActivity.class);
        assertEquals("用户服务协议", ((TextView) service.findViewById(R.id.layout_toolbar_title)).getText().toString());
        // The "service" type loads the user agreement page.
        assertTrue(((X5WebView) service.findViewById(R.id.user_pact_web)).getUrl().endsWith("/static/user.html"));

        Intent grade = new Intent(main, SetClassActivity.class);
        SetClassActivity setClass = Robolectric.buildActivity(SetClassActivity.class, grade).setup().get();
        // The privacy link on the grade screen opens the same page screen, showing the privacy
        // URL.
        setClass.findViewById(R.id.aty_set_class_uppp).performClick();
        UserPactActivity privacy = AppRun.follow(UserPactActivity.class);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.layout_toolbar_title)).getText().toString());
        assertTrue(((X5WebView) privacy.findViewById(R.id.user_pact_web)).getUrl().endsWith("/static/privacy.html"));
        assertNotEquals(null, privacy);
    }
}
