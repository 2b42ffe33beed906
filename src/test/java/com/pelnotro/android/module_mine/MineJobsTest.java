/*
 * Robolectric tests drive the "mine" screens against StubServer. Each test signs in with signIn,
 * opens a screen, acts on its views and checks the outcome in the server's user record, in
 * SpHelper preference files, in the local user table or in the intents Robolectric recorded.
 * Helpers cover moving between screens (nextStarted, startedFrom, returnResult, open), searching
 * dialog view trees (withText, pick, findDatePicker) and reading the server side (serverUser,
 * serverField, loginCode). Asynchronous work is awaited with Wait.until. Where a button is tapped
 * twice, a sleep of just over a second separates the taps.
 */
package com.pelnotro.android.module_mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_mine.fragment.MineFragment;
import com.pelnotro.android.module_mine.view.MyClassActivity;
import com.pelnotro.android.module_mine.view.ParentCenterActivity;
import com.pelnotro.android.module_mine.view.ParentCenterBindSuccessActivity;
import com.pelnotro.android.module_mine.view.AboutActivity;
import com.pelnotro.android.module_mine.view.ActivityCenterActivity;
import com.pelnotro.android.module_mine.view.ChangePhoneActivity;
import com.pelnotro.android.module_mine.view.CollectionActivity;
import com.pelnotro.android.module_mine.view.LearningRightsActivity;
import com.pelnotro.android.module_mine.view.ChannelCodeAuthActivity;
import com.pelnotro.android.module_mine.view.FeedBackActivity;
import com.pelnotro.android.module_mine.view.HelpCenterActivity;
import com.pelnotro.android.module_mine.view.MessageCenterActivity;
import com.pelnotro.android.module_mine.view.MyClassSuccessActivity;
import com.pelnotro.android.module_mine.view.SeeMoreHtmlActivity;
import com.pelnotro.android.module_mine.view.SettingActivity;
import com.pelnotro.android.module_mine.view.ChangePwdActivity;
import com.pelnotro.android.module_mine.view.MineSuccessActivity;
import com.pelnotro.android.module_mine.view.ModifyNicknameActivity;
import com.pelnotro.android.module_mine.view.MyAddressActivity;
import com.pelnotro.android.module_mine.view.MySchoolActivity;
import com.pelnotro.android.module_mine.view.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /** A signed-in run as a login leaves it: the token and flag in "zjx_data" and the user's row. */
    static void signIn(String token, String mobile, String nickname) {
        // laterRun must leave a user row in the database, because the row is read back below with
        // get(0). An empty table makes signIn throw.
        AppRun.laterRun(token);
        // "zjx_data" is the preference file the app reads for login state. The splash tests check
        // its "token" entry too.
        SpHelper data = new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data");
        data.putBoolean("isLogin", true);
        data.putString("mobile", mobile);
        // Only the first row is edited, so signIn assumes one signed-in user per run.
        UserBean user = AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll().get(0);
        user.setMobile(mobile);
        user.setNickname(nickname);
        // The edited row is written back, so screens that read the table see the given mobile and
        // nickname.
        AppDataManager.getInstance().getDatabase().getUserBeanDao().update(user);
    }

    /**
     * Builds MainActivity through resume and switches to the mine tab, then finds the fragment the
     * tab shows.
     */
    static MineFragment openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom navigation ids belong to module_main, so its R class is named in full.
        main.findViewById(com.pelnotro.android.module_main.R.id.main_nav_bottom_mine).performClick();
        // Idling runs the pending fragment transaction, so the mine fragment is in the manager's
        // list when it is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        // Reached only when no fragment of the mine type is attached after the tab click.
        throw new AssertionError("the mine tab shows no MineFragment");
    }

    /**
     * Takes the next intent started from the application and checks its target class. The entry is
     * consumed, so successive calls step through the starts in order.
     */
    static <T extends Activity> Intent nextStarted(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        // Compares fully qualified class names, so an intent with the right simple name in another
        // package fails.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void mineTabShowsTheUserAndTheirStatus() {
        signIn("token-grade", "13800000001", "小明");
        MineFragment mine = openMineTab();
        TextView name = mine.getView().findViewById(R.id.aty_mine_login_btn);
        Wait.until("the nickname", () -> "小明".equals(name.getText().toString()));
        SpHelper status = new SpHelper(RuntimeEnvironment.getApplication(), "user_status");
        // user/userStatus: user 1 has two parents bound, a passed class and no learning rights (unpaid)
        Wait.until("the status", () -> status.getInt("isBindParent", -1) == 1);
        assertEquals(1, status.getInt("isBindClass", -1));
        assertEquals(0, status.getInt("isBindChannel", -1));

        // each row opens the screen that the state selects
        mine.getView().findViewById(R.id.aty_mine_parent_center).performClick();
        // With parents bound, the parent row opens the bind-success screen. The test without
        // parents expects ParentCenterActivity instead.
        nextStarted(ParentCenterBindSuccessActivity.class);
        mine.getView().findViewById(R.id.aty_mine_head_portrait).performClick();
        nextStarted(PersonalActivity.class);
        mine.getView().findViewById(R.id.aty_mine_my_class).performClick();
        // The class row's start is polled rather than asserted at once. peek does not consume the
        // entry.
        Wait.until("the class page", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && MyClassActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void parentRowOfAUserWithoutParentsOpensTheBindPage() {
        signIn("token-nograde", "13800000002", "小红");
        MineFragment mine = openMineTab();
        SpHelper status = new SpHelper(RuntimeEnvironment.getApplication(), "user_status");
        // isBindParent 0 is the state in which the same row opens the bind page.
        Wait.until("the status", () -> status.getInt("isBindParent", -1) == 0);
        mine.getView().findViewById(R.id.aty_mine_parent_center).performClick();
        nextStarted(ParentCenterActivity.class);
    }

    /** The view under root that shows this text (a button, a row), or null. */
    static android.view.View withText(android.view.View root, String text) {
        // Depth-first search: the root is checked first, then each child in order, and the first
        // match is returned. Only text that matches in full counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the given positions on the wheels of the picker dialog shown last, and confirms. */
    static void pick(int... positions) {
        // The cast assumes the last dialog is an android.app.AlertDialog. Any other dialog type
        // throws ClassCastException.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        // Wheels are collected in view-tree order, so positions[0] goes to the first NumberPicker
        // found, positions[1] to the second, and so on.
        collect(dialog.getWindow().getDecorView(), wheels);
        // More positions than wheels throws. Fewer positions leave the later wheels as they are.
        for (int i = 0; i < positions.length; i++) {
            android.widget.NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            // NumberPicker.setValue does not notify the listener. The listener is therefore called
            // by hand with the old and new value, as a user's scroll would.
            wheel.setValue(positions[i]);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, positions[i]);
        }
        // Confirming with the positive button lets the dialog's handler read the chosen values.
        // Idling then runs what it posted.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds every NumberPicker under v in depth-first order. Pickers are not searched inside, so
     * nested pickers are not added.
     */
    private static void collect(android.view.View v, java.util.List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) {
            out.add((android.widget.NumberPicker) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static com.google.gson.JsonObject serverUser(String token) {
        // StubServer.userByToken returns the user record as JSON text. It is parsed into an object
        // for field lookups.
        return com.google.gson.JsonParser.parseString(server.StubServer.userByToken(token)).getAsJsonObject();
    }

    static String serverField(String token, String key) {
        com.google.gson.JsonObject u = serverUser(token);
        // Returns null when the record lacks the key. Tests use this to tell "never set" apart
        // from a stored value.
        return u.has(key) ? u.get(key).getAsString() : null;
    }

    /** The profile screen as the tab's header opens it, with the profile loaded. */
    static PersonalActivity openProfile() {
        // Built from an explicit intent, as the mine tab's header would send it.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)).setup().get();
        TextView phone = personal.findViewById(R.id.personal_phone_tv);
        // The signed-in mobiles start with "138". Seeing that prefix in the phone label means the
        // profile request has been answered.
        Wait.until("the profile", () -> phone.getText().toString().startsWith("138"));
        return personal;
    }

    /** The screen that the activity started last for a result, created and resumed. */
    static <T extends Activity> T startedFrom(Activity from, Class<T> expected) {
        // peek leaves the entry in place, so returnResult can later take the same entry and
        // deliver its result.
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent that was started, so its extras match what the
        // starting screen sent.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void returnResult(Activity from, Activity finished) {
        // This call consumes the entry that startedFrom only peeked at.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The finished screen's result code and data are delivered to the starting screen's
        // onActivityResult. Idling then lets that screen redraw.
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nicknameChangeIsSeenOnTheNextRead() {
        signIn("token-grade", "13800000001", "小明");
        PersonalActivity personal = openProfile();
        TextView nickname = personal.findViewById(R.id.personal_nickname_tv);
        // The profile shows the nickname that signIn stored.
        assertEquals("小明", nickname.getText().toString());
        personal.findViewById(R.id.personal_nickname_ll).performClick();
        ModifyNicknameActivity modify = startedFrom(personal, ModifyNicknameActivity.class);
        android.widget.EditText input = modify.findViewById(R.id.modify_nickname_et);
        // A whitespace-only nickname is refused with a toast, and the server keeps the old name.
        input.setText("   ");
        modify.findViewById(R.id.layout_toolbar_right_text).performClick();
        assertEquals("昵称不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("小明", serverField("token-grade", "nickName"));

        input.setText("明明");
        modify.findViewById(R.id.layout_toolbar_right_text).performClick();
        // The edit screen finishes only after the save, which has reached the server by then.
        Wait.until("the save", modify::isFinishing);
        assertEquals("明明", serverField("token-grade", "nickName"));
        returnResult(personal, modify);
        // After the result is handed back, the open profile shows the new name. The following line
        // builds a fresh profile screen, which has to load the name again.
        assertEquals("明明", nickname.getText().toString());
        // the next read of the profile has it too
        assertEquals("明明", ((TextView) openProfile().findViewById(R.id.personal_nickname_tv)).getText().toString());
    }

    @Test
    public void genderAndBirthdayReachTheServer() {
        signIn("token-grade", "13800000001", "小明");
        PersonalActivity personal = openProfile();
        personal.findViewById(R.id.personal_gender_ll).performClick();
        // Position 1 on the gender wheel is stored on the server as "1" and shown with the label
        // asserted below.
        pick(1);
        Wait.until("the gender", () -> "1".equals(serverField("token-grade", "gender")));
        assertEquals("男", ((TextView) personal.findViewById(R.id.personal_gender_tv)).getText().toString());

        personal.findViewById(R.id.personal_birthday_ll).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.DatePicker date = findDatePicker(dialog.getWindow().getDecorView());
        // DatePicker months are zero-based, so 5 is June. That is why the label below reads 06.
        date.updateDate(2015, 5, 1);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the birthday", () -> serverField("token-grade", "birthday") != null);
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The server holds the birthday in seconds, so it is multiplied by 1000 for Calendar. The
        // fields are read in the default time zone.
        c.setTimeInMillis(Long.parseLong(serverField("token-grade", "birthday")) * 1000);
        assertEquals(2015, c.get(java.util.Calendar.YEAR));
        assertEquals(5, c.get(java.util.Calendar.MONTH));
        assertEquals(1, c.get(java.util.Calendar.DAY_OF_MONTH));
        // A freshly built profile shows the stored date as year, two-digit month (one-based) and
        // two-digit day.
        assertEquals("2015年06月01日", ((TextView) openProfile().findViewById(R.id.personal_birthday_tv)).getText().toString());
    }

    private static android.widget.DatePicker findDatePicker(android.view.View v) {
        // Same depth-first search as withText, returning the first DatePicker found, or null if
        // there is none.
        if (v instanceof android.widget.DatePicker) {
            return (android.widget.DatePicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.DatePicker d = findDatePicker(((android.view.ViewGroup) v).getChildAt(i));
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        PersonalActivity personal = openProfile();
        personal.findViewById(R.id.info_head_ll).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The gallery option is found by its label, since the chooser dialog is searched as a view
        // tree.
        withText(dialog.getWindow().getDecorView(), "从相册选择").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        // Choosing the gallery starts an ACTION_PICK for a result. That entry is what the picked
        // file is returned against.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        java.io.File photo = new java.io.File(personal.getCacheDir(), "gallery.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, 4};
        // The file is written to the app's cache directory before its Uri is returned as the pick
        // result.
        java.nio.file.Files.write(photo.toPath(), bytes);
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // headImg stays absent on the server until the upload has finished.
        Wait.until("the upload", () -> serverField("token-grade", "headImg") != null);
        String url = serverField("token-grade", "headImg");
        // The stored address is downloaded, and the body must equal the written bytes exactly, so
        // the upload changed nothing.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        org.junit.Assert.assertArrayEquals(bytes, r.body().bytes());
    }

    @Test
    public void addressIsPickedFromTheCityDataAndSaved() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        PersonalActivity personal = openProfile();
        personal.findViewById(R.id.personal_address_ll).performClick();
        MyAddressActivity address = startedFrom(personal, MyAddressActivity.class);
        address.findViewById(R.id.my_address_province_ll).performClick();
        // Province, city and county are each picked at position 0 before the province is changed.
        pick(0);
        address.findViewById(R.id.my_address_city_ll).performClick();
        pick(0);
        address.findViewById(R.id.my_address_county_ll).performClick();
        pick(0);
        // another province drops the city and county picked in the first, so save asks for them
        Thread.sleep(1100);
        address.findViewById(R.id.my_address_province_ll).performClick();
        pick(1);
        // Position 1 of the province wheel is the province asserted here and later stored on the
        // server.
        assertEquals("广东省", ((TextView) address.findViewById(R.id.my_address_province_tv)).getText().toString());
        address.findViewById(R.id.my_address_save_btn).performClick();
        // With city and county dropped, save is refused with a toast.
        assertEquals("请填写地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.my_address_city_ll).performClick();
        // Position 1 on the city wheel and position 1 on the county wheel give the city and county
        // the server is expected to hold.
        pick(1);
        address.findViewById(R.id.my_address_county_ll).performClick();
        pick(1);
        ((TextView) address.findViewById(R.id.my_address_detailed_et)).setText("科技园1号");
        // The wait lets the second save tap through after the refused one.
        Thread.sleep(1100);
        address.findViewById(R.id.my_address_save_btn).performClick();
        Wait.until("the save", address::isFinishing);
        // Each part of the address goes to its own field on the server: provinces, city, county
        // and address.
        assertEquals("广东省", serverField("token-grade", "provinces"));
        assertEquals("深圳市", serverField("token-grade", "city"));
        assertEquals("南山区", serverField("token-grade", "county"));
        assertEquals("科技园1号", serverField("token-grade", "address"));
        returnResult(personal, address);
        // The profile takes the new province from the returned result.
        assertEquals("广东省", ((TextView) personal.findViewById(R.id.personal_address_tv)).getText().toString());
    }

    @Test
    public void schoolOfTheChosenAreaIsBound() {
        signIn("token-grade", "13800000001", "小明");
        PersonalActivity personal = openProfile();
        personal.findViewById(R.id.personal_school_ll).performClick();
        MySchoolActivity school = startedFrom(personal, MySchoolActivity.class);
        // the area picker opens with the screen: 北京市 / 北京市 / 海淀区
        pick(0, 0, 3);
        androidx.recyclerview.widget.RecyclerView list = school.findViewById(R.id.my_school_rv);
        // Two schools are listed for that area.
        Wait.until("the schools", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Without a measure and layout, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The item view itself is a TextView holding the school name.
        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("海淀实验小学", ((TextView) first).getText().toString());
        first.performClick();
        Wait.until("the binding", school::isFinishing);
        // Tapping a school binds it and closes the screen. The server then holds its name.
        assertEquals("海淀实验小学", serverField("token-grade", "schoolName"));
    }

    @Test
    public void weChatAndQqAnswerAsWithoutThoseApps() {
        signIn("token-grade", "13800000001", "小明");
        PersonalActivity personal = openProfile();
        personal.findViewById(R.id.personal_wechat_ll).performClick();
        // Each tap is followed by an idle so any posted work runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        personal.findViewById(R.id.personal_qq_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither id field is stored on the server, and the row keeps its unbound label.
        assertEquals(null, serverField("token-grade", "openId"));
        assertEquals(null, serverField("token-grade", "qqOpenid"));
        assertEquals("未绑定", ((TextView) personal.findViewById(R.id.personal_wechat_tv)).getText().toString());
    }

    /** The server's answer code to a password login, as the login screen sends it. */
    static int loginCode(String mobile, String password) throws Exception {
        // The JSON body is built by concatenation with no escaping, so the mobile and password
        // must not contain quotes or backslashes.
        String body = "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}";
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.StubServer.baseUrl() + "user/login")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute();
        // Only the "code" field of the answer is returned. The tests expect 1000 for a login that
        // works and 2002 for an old password after a change.
        return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject().get("code").getAsInt();
    }

    @Test
    public void accountMovesToANewPhoneWithTheSmsCode() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class)).setup().get();
        ((TextView) change.findViewById(R.id.change_phone_number_et)).setText("13800000009");
        change.findViewById(R.id.change_phone_code_btn).performClick();
        // StubServer records the code it would send to the number. A non-null value means the
        // request went out.
        Wait.until("the code", () -> server.StubServer.smsCode("13800000009") != null);
        String code = server.StubServer.smsCode("13800000009");
        ((TextView) change.findViewById(R.id.change_phone_code_et)).setText(code.equals("0000") ? "1111" : "0000");
        // The field was filled with a code that always differs from the real one ("1111" if the
        // real one is "0000", otherwise "0000"), so this first confirmation must be refused.
        change.findViewById(R.id.change_phone_sure_btn).performClick();
        Wait.until("the refusal", () -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // After the refusal, the server still holds the old mobile.
        assertEquals("13800000001", serverField("token-grade", "mobile"));

        ((TextView) change.findViewById(R.id.change_phone_code_et)).setText(code);
        // the button lets one tap through a second
        Thread.sleep(1100);
        // A second confirmation with the right code, now past the one-per-second window.
        change.findViewById(R.id.change_phone_sure_btn).performClick();
        Wait.until("the move", change::isFinishing);
        // The move shows up on the server, in a started success screen, in a login with the new
        // number and in the local user row.
        assertEquals("13800000009", serverField("token-grade", "mobile"));
        Intent success = nextStarted(MineSuccessActivity.class);
        MineSuccessActivity done = Robolectric.buildActivity(MineSuccessActivity.class, success).setup().get();
        assertEquals("更改成功", ((TextView) done.findViewById(R.id.success_title_text)).getText().toString());
        // "abc123" is this user's password on the server, so the login code shows the account
        // moved with the number.
        assertEquals(1000, loginCode("13800000009", "abc123"));
        assertEquals("13800000009", AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll().get(0).getMobile());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        UserBean row = AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll().get(0);
        // The row is given a password value before the change screen is built. The wait below uses
        // the new-password row's visibility as the sign that the row has been read.
        row.setPassword("******");
        AppDataManager.getInstance().getDatabase().getUserBeanDao().update(row);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class)).setup().get();
        Wait.until("the user row", () -> change.findViewById(R.id.change_pwd_new_ll).getVisibility() == android.view.View.VISIBLE);
        ((TextView) change.findViewById(R.id.change_pwd_now_et)).setText("wrong1");
        ((TextView) change.findViewById(R.id.change_pwd_new_et)).setText("newpw88");
        ((TextView) change.findViewById(R.id.change_pwd_again_et)).setText("newpw88");
        // A wrong current password is refused with a toast. The login below shows the old password
        // still works.
        change.findViewById(R.id.aty_set_pass_button).performClick();
        Wait.until("the refusal", () -> "原密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, loginCode("13800000001", "abc123"));

        ((TextView) change.findViewById(R.id.change_pwd_now_et)).setText("abc123");
        // The wait keeps the second tap from falling within a second of the first.
        Thread.sleep(1100);
        change.findViewById(R.id.aty_set_pass_button).performClick();
        Wait.until("the change", change::isFinishing);
        // The success screen gets successChannel 103 for a password change. Feedback uses 102.
        assertEquals(103, nextStarted(MineSuccessActivity.class).getIntExtra("successChannel", 0));
        assertEquals(1000, loginCode("13800000001", "newpw88"));
        // After the change, the old password answers 2002 and the new one 1000.
        assertEquals(2002, loginCode("13800000001", "abc123"));
    }

    /**
     * The dialog shown last, which tests use to press the confirm button of the round dialogs.
     */
    static android.app.Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Builds the given screen through resume from an explicit intent with no extras.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void settingsFindTheNewerVersion() {
        signIn("token-grade", "13800000001", "小明");
        // Version "99.0.0" is set on the server so the settings check reports a newer version.
        server.StubServer.setVersion("99.0.0", 0);
        SettingActivity setting = open(SettingActivity.class);
        TextView check = setting.findViewById(R.id.setting_check_version_tv);
        Wait.until("the version check", () -> "发现新版本".equals(check.getText().toString()));
        setting.findViewById(R.id.setting_check_update_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog update = latestDialog();
        org.junit.Assert.assertTrue(update.isShowing());
        // The update dialog shows the server's version with a "V" before it.
        assertEquals("V99.0.0", ((TextView) update.findViewById(com.pelnotro.android.lib_common.R.id.update_dialog_version_code)).getText().toString());
    }

    @Test
    public void settingsClearTheCacheSwitchPushAndLogOut() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        java.io.File cached = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        // A 4096-byte file makes the cache size non-zero, so its label must not start with "0"
        // before clearing.
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        SettingActivity setting = open(SettingActivity.class);
        TextView size = setting.findViewById(R.id.setting_cache_text);
        org.junit.Assert.assertFalse(size.getText().toString().startsWith("0"));
        setting.findViewById(R.id.setting_cache_ll).performClick();
        // The right button of the round dialog confirms the clearing.
        latestDialog().findViewById(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn).performClick();
        // Both the file's removal and the label's drop to zero are awaited, since clearing
        // finishes in the background.
        Wait.until("the cleared cache", () -> !cached.exists() && size.getText().toString().startsWith("0"));

        SpHelper notify = new SpHelper(RuntimeEnvironment.getApplication(), "sp_notify");
        setting.findViewById(R.id.setting_switch_btn).performClick();
        // "notify_setting" defaults to true. One tap on the switch stores false.
        Wait.until("push off", () -> !notify.getBoolean("notify_setting", true));

        setting.findViewById(R.id.setting_login_out).performClick();
        latestDialog().findViewById(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SpHelper data = new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data");
        // Logging out removes the token (getString returns null), sets isLogin to false and
        // empties the user table.
        org.junit.Assert.assertNull(data.getString("token"));
        org.junit.Assert.assertFalse(data.getBoolean("isLogin", false));
        assertEquals(0, AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll().size());
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        // The feedback screen is opened by its route. AppRun.follow then builds the activity that
        // navigation started.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/FeedBackActivity").navigation(RuntimeEnvironment.getApplication());
        FeedBackActivity feedback = AppRun.follow(FeedBackActivity.class);
        ((TextView) feedback.findViewById(R.id.feedback_information_et)).setText("13800000001");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With only the contact field filled, submit is refused and StubServer records no
        // feedback.
        assertEquals("您还没输入意见", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.StubServer.feedback().size());

        ((TextView) feedback.findViewById(R.id.feedback_msg_et)).setText("希望多一些古诗");
        Thread.sleep(1100);
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        Wait.until("the feedback", feedback::isFinishing);
        // The first recorded feedback entry carries the typed text under "content".
        assertEquals("希望多一些古诗", server.StubServer.feedback().get(0).get("content"));
        assertEquals(102, nextStarted(MineSuccessActivity.class).getIntExtra("successChannel", 0));
    }

    @Test
    public void helpCenterShowsTheHelpPageAndOpensFeedback() {
        signIn("token-grade", "13800000001", "小明");
        HelpCenterActivity help = open(HelpCenterActivity.class);
        com.pelnotro.android.lib_common.utils.X5WebView web = help.findViewById(R.id.help_center_web);
        // The web view's URL is null until the help page's load begins.
        Wait.until("the help page", () -> web.getUrl() != null);
        // The URL is passed as the message so a failure shows the address that was loaded.
        org.junit.Assert.assertTrue(web.getUrl(), web.getUrl().endsWith("static/help.html"));
        help.findViewById(R.id.help_suggest_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(FeedBackActivity.class);
    }

    @Test
    public void messagesAreListedAndOneOpens() {
        signIn("token-grade", "13800000001", "小明");
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/MessageCenterActivity").navigation(RuntimeEnvironment.getApplication());
        MessageCenterActivity messages = AppRun.follow(MessageCenterActivity.class);
        androidx.recyclerview.widget.RecyclerView list = messages.findViewById(R.id.aty_mine_message_recycle);
        // At least three messages must be listed before the first row is laid out.
        Wait.until("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("欢迎使用", ((TextView) first.findViewById(R.id.item_mine_msg_title)).getText().toString());
        first.findViewById(R.id.item_mine_msg_btn).performClick();
        // The message's button starts the detail screen for a result, with its page in the
        // "seeMoreHtml" extra.
        Intent detail = shadowOf(messages).getNextStartedActivityForResult().intent;
        assertEquals(SeeMoreHtmlActivity.class.getName(), detail.getComponent().getClassName());
        org.junit.Assert.assertTrue(detail.getStringExtra("seeMoreHtml").endsWith("message1.html?id=1"));
        SeeMoreHtmlActivity page = Robolectric.buildActivity(SeeMoreHtmlActivity.class, detail).setup().get();
        com.pelnotro.android.lib_common.utils.X5WebView web = page.findViewById(R.id.mine_base_web);
        Wait.until("the message page", () -> web.getUrl() != null);
        // The loaded URL has more parameters joined after "&", so only the id part is matched.
        org.junit.Assert.assertTrue(web.getUrl(), web.getUrl().contains("message1.html?id=1&"));
    }

    @Test
    public void parentsBoundAreShown() {
        signIn("token-grade", "13800000001", "小明");
        ParentCenterBindSuccessActivity parents = open(ParentCenterBindSuccessActivity.class);
        androidx.recyclerview.widget.RecyclerView list = parents.findViewById(R.id.my_class_parent_content_rv);
        // the page shows the first parent bound
        Wait.until("the parents", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The row's phone field shows the bound parent's number from StubServer.
        assertEquals("13900000011", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_center_phone_content)).getText().toString());
    }

    @Test
    public void classIsJoinedWithItsCodeAndTheRequestWithdrawn() throws Exception {
        signIn("token-nograde", "13800000002", "小红");
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/MyClassActivity").navigation(RuntimeEnvironment.getApplication());
        MyClassActivity join = AppRun.follow(MyClassActivity.class);
        ((TextView) join.findViewById(R.id.my_class_name_tv)).setText("李小红");
        ((TextView) join.findViewById(R.id.my_class_code_tv)).setText("NOPE1");
        // An unknown class code is refused with a toast before the right code is typed.
        join.findViewById(R.id.my_class_join_btn).performClick();
        Wait.until("the refusal", () -> "班级码不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((TextView) join.findViewById(R.id.my_class_code_tv)).setText("C3101");
        Thread.sleep(1100);
        join.findViewById(R.id.my_class_join_btn).performClick();
        // The join request stores the code and the typed real name on the server, with
        // squadExamineStatus "0".
        Wait.until("the request", () -> "C3101".equals(serverField("token-nograde", "squadCode")));
        assertEquals("李小红", serverField("token-nograde", "realName"));
        assertEquals("0", serverField("token-nograde", "squadExamineStatus"));
        Wait.until("the review screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The review screen is started once the request succeeds. Its intent is reused below to
        // build it.
        Intent review = nextStarted(MyClassSuccessActivity.class);

        // "bindClassStatus" is set to 0 in "user_status" before the review screen is built, the
        // state in which the test expects the withdraw control.
        new SpHelper(RuntimeEnvironment.getApplication(), "user_status").putInt("bindClassStatus", 0);
        MyClassSuccessActivity pending = Robolectric.buildActivity(MyClassSuccessActivity.class, review).setup().get();
        pending.findViewById(R.id.item_student_status_revoke).performClick();
        // Withdrawing removes the class code from the server's record.
        Wait.until("the withdrawal", () -> serverField("token-nograde", "squadCode") == null);
    }

    @Test
    public void channelCodeIsSentAndRefused() {
        signIn("token-grade", "13800000001", "小明");
        ChannelCodeAuthActivity auth = open(ChannelCodeAuthActivity.class);
        ((TextView) auth.findViewById(R.id.channel_auth_cet)).setText("AB123");
        auth.findViewById(R.id.channel_auth_btn).performClick();
        Wait.until("the refusal", () -> "无效的渠道码或学习卡".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.junit.Assert.assertFalse(auth.isFinishing());
        // A missing "testify" field counts as "0", so the check passes both when it is absent and
        // when it is unchanged.
        assertEquals("0", serverUser("token-grade").has("testify") ? serverField("token-grade", "testify") : "0");
    }

    /** The app's web pages, as the main screen keeps them from user/versionInfo. */
    static void loadH5Urls() {
        // Building MainActivity fetches the page addresses. They are awaited in "sp_h5_urls" so
        // later screens can read them.
        Robolectric.buildActivity(MainActivity.class).setup();
        SpHelper h5 = new SpHelper(RuntimeEnvironment.getApplication(), "sp_h5_urls");
        // A non-null "aboutUs" is taken as the sign that the addresses have been stored.
        Wait.until("the pages", () -> h5.getString("aboutUs") != null);
    }

    @Test
    public void aboutShowsItsPage() {
        signIn("token-grade", "13800000001", "小明");
        loadH5Urls();
        AboutActivity about = open(AboutActivity.class);
        com.pelnotro.android.lib_common.utils.X5WebView web = about.findViewById(R.id.about_us_web);
        Wait.until("the page", () -> web.getUrl() != null);
        org.junit.Assert.assertTrue(web.getUrl(), web.getUrl().endsWith("static/about.html"));
    }

    @Test
    public void activityCentreShowsItsPage() {
        signIn("token-grade", "13800000001", "小明");
        loadH5Urls();
        ActivityCenterActivity centre = Robolectric.buildActivity(ActivityCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityCenterActivity.class).putExtra("activityStatus", 1)).setup().get();
        com.pelnotro.android.lib_common.utils.X5WebView web = centre.findViewById(R.id.activity_center_activity_web);
        Wait.until("the page", () -> web.getUrl() != null);
        // The "activityStatus" extra of 1 appears in the query of the page the screen loads.
        org.junit.Assert.assertTrue(web.getUrl(), web.getUrl().contains("static/active.html?activityStatus=1"));
    }

    @Test
    public void scannedChannelCodeIsSentAndRefused() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        // Camera permission is granted up front, so the scan button opens the scanner without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MineFragment mine = openMineTab();
        SpHelper status = new SpHelper(RuntimeEnvironment.getApplication(), "user_status");
        // isBindChannel 0 is awaited before the tab's row is tapped, so the row's target is chosen
        // from a stored status.
        Wait.until("the status", () -> status.getInt("isBindChannel", -1) == 0);
        mine.getView().findViewById(R.id.aty_mine_authentication_center).performClick();
        LearningRightsActivity rights = AppRun.follow(LearningRightsActivity.class);
        rights.findViewById(R.id.learning_rights_scan_rtv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(rights).getNextStartedActivityForResult();
        assertEquals(com.yzq.zxinglibrary.android.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanned link is the server root plus "channel?code=AB123". The code reaches the
        // server as "channel_no=AB123".
        String link = server.StubServer.baseUrl().replace("app/api/", "") + "channel?code=AB123";
        // The scanner's answer is delivered under "codedContent", as the learning-rights screen
        // reads it.
        shadowOf(rights).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", link));
        Wait.until("the refusal", () -> "无效的渠道码或学习卡".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("channel_no=AB123", server.StubServer.channelCodesTried("token-grade").get(0));
        // A refused code leaves the screen open.
        org.junit.Assert.assertFalse(rights.isFinishing());
    }

    @Test
    public void collectedVideosAreListedAndTheChosenOnesDeleted() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        CollectionActivity collection = open(CollectionActivity.class);
        androidx.viewpager.widget.ViewPager pager = collection.findViewById(R.id.collection_vp);
        Fragment first = null;
        for (Fragment f : collection.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last text-collection fragment it finds. That fragment's list is
            // the one checked.
            if (f instanceof com.pelnotro.android.module_mine.fragment.CollectionTextFragment) {
                first = f;
            }
        }
        androidx.recyclerview.widget.RecyclerView list = first.getView().findViewById(R.id.fragment_collection_rv);
        // the first tab (课文) lists the texts' videos
        Wait.until("the videos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(0, pager.getCurrentItem());
        // The toolbar's right text is tapped before an item's check box is used.
        collection.findViewById(R.id.layout_toolbar_right_text).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_collection_check).performClick();
        collection.findViewById(R.id.collection_delete).performClick();
        latestDialog().findViewById(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn).performClick();
        // Only the checked video, id 11, is removed from the server. Id 12 stays.
        Wait.until("the deletion", () -> !server.StubServer.collectionsOf("token-grade").contains("\"videoId\":11"));
        org.junit.Assert.assertTrue(server.StubServer.collectionsOf("token-grade").contains("\"videoId\":12"));
    }

    @Test
    public void eyeProtectionSettingReachesTheServer() {
        signIn("token-grade", "13800000001", "小明");
        open(com.pelnotro.android.module_mine.view.EyeProtectionActivity.class);
        // Opening the screen alone stores an "eyecare" value on the server.
        Wait.until("user/eyeCare", () -> serverField("token-grade", "eyecare") != null);
    }

    @Test
    public void channelSuccessOpensFromItsRoute() {
        signIn("token-grade", "13800000001", "小明");
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/ChannelSuccessActivity").navigation(RuntimeEnvironment.getApplication());
        com.pelnotro.android.module_mine.view.ChannelSuccessActivity success = AppRun.follow(com.pelnotro.android.module_mine.view.ChannelSuccessActivity.class);
        success.findViewById(R.id.channel_auth_success_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The success screen's button finishes it.
        org.junit.Assert.assertTrue(success.isFinishing());
    }

    @Test
    public void unicomPageShowsTheAddressItIsGiven() {
        signIn("token-grade", "13800000001", "小明");
        String url = server.StubServer.baseUrl().replace("app/api/", "") + "static/user.html";
        com.pelnotro.android.module_mine.view.UnicomFreeTrafficDetailsActivity page = Robolectric.buildActivity(
                com.pelnotro.android.module_mine.view.UnicomFreeTrafficDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.pelnotro.android.module_mine.view.UnicomFreeTrafficDetailsActivity.class)
                        .putExtra("unicomFreeTrafficUrl", url)).setup().get();
        com.pelnotro.android.lib_common.utils.X5WebView web = page.findViewById(R.id.unicom_free_traffic_web);
        // The web view loads exactly the address passed in "unicomFreeTrafficUrl".
        Wait.until("the page", () -> url.equals(web.getUrl()));
    }

    @Test
    public void schoolRollIsSentWithItsPhotoAndItsReviewShown() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        com.pelnotro.android.module_mine.view.StudentCertificationActivity roll = open(com.pelnotro.android.module_mine.view.StudentCertificationActivity.class);
        TextView grade = roll.findViewById(R.id.student_certification_class_name);
        // The user's grade from the server is shown before the form is filled.
        Wait.until("the user's grade", () -> "三年级".equals(grade.getText().toString()));
        roll.findViewById(R.id.student_certification_code_ll).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult input = shadowOf(roll).getNextStartedActivityForResult();
        assertEquals(com.pelnotro.android.module_mine.view.InputTextActivity.class.getName(), input.intent.getComponent().getClassName());
        // Result code 101 with "inputText" is how the input screen's answer is handed back here.
        // It fills the roll number.
        shadowOf(roll).receiveResult(input.intent, 101, new Intent().putExtra("inputText", "G110101201501010012"));
        shadowOf(Looper.getMainLooper()).idle();

        roll.findViewById(R.id.student_certification_add_photo).performClick();
        withText(latestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(roll).getNextStartedActivityForResult();
        java.io.File photo = new java.io.File(roll.getCacheDir(), "roll.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 8, 7});
        // The gallery pick is answered with the written file's Uri. Idling lets the screen take it
        // as the roll photo.
        shadowOf(roll).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        roll.findViewById(R.id.student_certification_submit_btn).performClick();
        // Submit sends the roll number, an uploaded photo address and a status of "0".
        Wait.until("the request", () -> "G110101201501010012".equals(serverField("token-grade", "schoolRollNo")));
        org.junit.Assert.assertTrue(serverField("token-grade", "schoolRollImg").contains("/static/upload/"));
        assertEquals("0", serverField("token-grade", "schoolRollStatus"));
        Wait.until("the status screen", roll::isFinishing);
        Intent next;
        // Started intents are consumed until the status screen is found. Intents with no component
        // and other screens are skipped, and null means no more entries.
        do {
            // past the input and gallery screens started for their results
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !next.getComponent().getClassName().endsWith("StudentCertificationStatusActivity")));
        // Null here means the status screen was never started.
        assertNotNull(next);

        // refused with the reason, then passed: the screen shows each state as the tab caches it
        server.StubServer.reviewSchoolRoll("token-grade", 2, "照片不清晰");
        SpHelper status = new SpHelper(RuntimeEnvironment.getApplication(), "user_status");
        // The server's review is mirrored into the cached "schoolRollStatus", since the status
        // screen shows the cached state (2 refused, 1 passed).
        status.putInt("schoolRollStatus", 2);
        com.pelnotro.android.module_mine.view.StudentCertificationStatusActivity refused = open(com.pelnotro.android.module_mine.view.StudentCertificationStatusActivity.class);
        TextView reason = refused.findViewById(R.id.fail_content);
        Wait.until("the reason", () -> "照片不清晰".equals(reason.getText().toString()));

        server.StubServer.reviewSchoolRoll("token-grade", 1, null);
        status.putInt("schoolRollStatus", 1);
        com.pelnotro.android.module_mine.view.StudentCertificationStatusActivity passed = open(com.pelnotro.android.module_mine.view.StudentCertificationStatusActivity.class);
        TextView number = passed.findViewById(R.id.success_num_tv);
        // Once passed, the screen shows the roll number taken from the server.
        Wait.until("the roll number", () -> "G110101201501010012".equals(number.getText().toString()));
        passed.findViewById(R.id.success_photo_iv).performClick();
        Intent image = shadowOf(passed).getNextStartedActivity();
        assertEquals(com.pelnotro.android.module_mine.view.ImageActivity.class.getName(), image.getComponent().getClassName());
        // Tapping the photo opens ImageActivity with the server's photo address in "imagePath".
        assertEquals(serverField("token-grade", "schoolRollImg"), image.getStringExtra("imagePath"));
    }

    @Test
    public void certificationCentreOpensTheSchoolRollAndSendsScannedCodes() throws Exception {
        signIn("token-grade", "13800000001", "小明");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        com.pelnotro.android.module_mine.view.AuthenticationCenterActivity centre = open(com.pelnotro.android.module_mine.view.AuthenticationCenterActivity.class);
        SpHelper status = new SpHelper(RuntimeEnvironment.getApplication(), "user_status");
        // isBindSchoolRoll 0 is awaited so the class row opens the certification form.
        Wait.until("the status", () -> status.getInt("isBindSchoolRoll", -1) == 0);
        centre.findViewById(R.id.authentication_class_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.pelnotro.android.module_mine.view.StudentCertificationActivity.class.getName(),
                shadowOf(centre).getNextStartedActivityForResult().intent.getComponent().getClassName());

        centre.findViewById(R.id.authentication_channel_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(com.yzq.zxinglibrary.android.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanned link carries a ten-character card number, which the comment below sets apart
        // from a code by its length.
        String link = server.StubServer.baseUrl().replace("app/api/", "") + "studycard?card=1234567890";
        shadowOf(centre).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", link));
        // a card (more than five characters) is sent as card_no and refused; the screen stays, nothing is unlocked
        Wait.until("the card sent", () -> server.StubServer.channelCodesTried("token-grade").contains("card_no=1234567890"));
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(centre.isFinishing());
        // The default of 0 means a missing key also passes, so nothing was unlocked either way.
        assertEquals(0, status.getInt("isBindChannel", 0));
    }

    @Test
    public void channelCertificationSendsTheTypedCodeWithTheNameAndIsRefused() {
        signIn("token-grade", "13800000001", "小明");
        com.pelnotro.android.module_mine.view.ChannelCertificationActivity cert = open(com.pelnotro.android.module_mine.view.ChannelCertificationActivity.class);
        cert.findViewById(R.id.channel_certification_name_ll).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult name = shadowOf(cert).getNextStartedActivityForResult();
        assertEquals(com.pelnotro.android.module_mine.view.InputTextActivity.class.getName(), name.intent.getComponent().getClassName());
        // The name and the code come back from the input screen as two results with code 101 and
        // "inputText".
        shadowOf(cert).receiveResult(name.intent, 101, new Intent().putExtra("inputText", "王小明"));
        cert.findViewById(R.id.channel_certification_channel_ll).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult code = shadowOf(cert).getNextStartedActivityForResult();
        shadowOf(cert).receiveResult(code.intent, 101, new Intent().putExtra("inputText", "AB123"));
        shadowOf(Looper.getMainLooper()).idle();
        cert.findViewById(R.id.channel_certification_submit_btn).performClick();
        // The typed code reaches the server as "channel_no=AB123". The screen stays after the
        // refusal.
        Wait.until("the code sent", () -> server.StubServer.channelCodesTried("token-grade").contains("channel_no=AB123"));
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(cert.isFinishing());
    }

    @Test
    public void myCollectionListsAllCollectedVideosAndDeletesTheChosen() {
        signIn("token-grade", "13800000001", "小明");
        com.pelnotro.android.module_mine.view.MyCollectionActivity mine = open(com.pelnotro.android.module_mine.view.MyCollectionActivity.class);
        androidx.recyclerview.widget.RecyclerView list = mine.findViewById(R.id.my_collection_rv);
        // This screen lists all four collected videos, not one tab's.
        Wait.until("the videos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        mine.findViewById(R.id.layout_toolbar_right_text).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_collection_check).performClick();
        mine.findViewById(R.id.my_collection_delete).performClick();
        latestDialog().findViewById(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn).performClick();
        // The checked first row is removed (id 11), and id 21 remains.
        Wait.until("the deletion", () -> !server.StubServer.collectionsOf("token-grade").contains("\"videoId\":11"));
        org.junit.Assert.assertTrue(server.StubServer.collectionsOf("token-grade").contains("\"videoId\":21"));
    }

    @Test
    public void parentCentreRouteShowsThePageItIsGiven() {
        signIn("token-nograde", "13800000002", "小红");
        String url = server.StubServer.baseUrl().replace("app/api/", "") + "static/parent.html";
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/ParentCenterActivity")
                .withString("parentUrl", url).navigation(RuntimeEnvironment.getApplication());
        ParentCenterActivity parent = AppRun.follow(ParentCenterActivity.class);
        com.pelnotro.android.lib_common.utils.X5WebView web = parent.findViewById(R.id.parent_center_web);
        // startsWith allows the screen to add to the URL it was given in "parentUrl".
        Wait.until("the page", () -> web.getUrl() != null && web.getUrl().startsWith(url));
    }
}
