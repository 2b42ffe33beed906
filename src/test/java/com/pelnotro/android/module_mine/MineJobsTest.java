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
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_mine.fragment.MineFragment;
import com.pelnotro.android.module_mine.view.MyClassActivity;
import com.pelnotro.android.module_mine.view.ParentCenterActivity;
import com.pelnotro.android.module_mine.view.ParentCenterBindSuccessActivity;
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
        AppRun.laterRun(token);
        SpHelper data = new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data");
        data.putBoolean("isLogin", true);
        data.putString("mobile", mobile);
        UserBean user = new UserBean();
        user.setToken(token);
        user.setMobile(mobile);
        user.setNickname(nickname);
        AppDataManager.getInstance().getDatabase().getUserBeanDao().insert(user);
        // as a login does: the requests carry the new token from now on
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication()));
    }

    static MineFragment openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.pelnotro.android.module_main.R.id.main_nav_bottom_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                // With the other tabs' modules out of the build the mine page is the pager's only
                // page, made visible before its view exists; a tab switch in the full app tells it
                // again once its view is there, which is when it loads the user and the status.
                f.setUserVisibleHint(true);
                return (MineFragment) f;
            }
        }
        throw new AssertionError("the mine tab shows no MineFragment");
    }

    static <T extends Activity> Intent nextStarted(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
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
        // user/userStatus: user 1 has two parents bound, no class and no learning rights (unpaid)
        Wait.until("the status", () -> status.getInt("isBindParent", -1) == 1);
        assertEquals(0, status.getInt("isBindClass", -1));
        assertEquals(0, status.getInt("isBindChannel", -1));

        // each row opens the screen that the state selects
        mine.getView().findViewById(R.id.aty_mine_parent_center).performClick();
        nextStarted(ParentCenterBindSuccessActivity.class);
        mine.getView().findViewById(R.id.aty_mine_head_portrait).performClick();
        nextStarted(PersonalActivity.class);
        mine.getView().findViewById(R.id.aty_mine_my_class).performClick();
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
        Wait.until("the status", () -> status.getInt("isBindParent", -1) == 0);
        mine.getView().findViewById(R.id.aty_mine_parent_center).performClick();
        nextStarted(ParentCenterActivity.class);
    }
}
