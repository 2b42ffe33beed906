package com.pelnotro.android.module_login;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.module_login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void oneTapIsNotAvailableSoThePhoneLoginStays() {
        ARouter.getInstance().build("/login/LoginActivity").navigation();
        LoginActivity login = AppRun.follow(LoginActivity.class);
        View oneTap = login.findViewById(R.id.aty_login_local_phone_btn);
        Wait.until("the one-tap answer", () -> oneTap.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.aty_login_phone_cl).getVisibility());
    }
}
