/*
 * Builds a ShareDialog over MainActivity with an OnShareListener that maps the dialog's button
 * codes to Umeng platforms, the way the app's screens map them. Each platform button asks
 * UMShareAPI whether the app it needs is installed; in this test none is, so each click only
 * records the app it needs. Cancel, code 10, dismisses the dialog. Calling the UmShareListener's
 * onResult as Umeng would sends the share report, which StubServer counts per token.
 */
package com.pelnotro.android.lib_common;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.module_main.view.MainActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Share: the share dialog opened over the main screen the way the tabs and screens open it, its
 * platform buttons resolved through Umeng share, and a share's success reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void platformButtonsGoThroughUmengAndASuccessReportsTheReward() {
        AppRun.laterRun("token-grade");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final UMShareAPI shareApi = UMShareAPI.get(main);
        // The screens' platform list: SHARE_MEDIA.values() without GENERIC, indexed by the dialog's codes.
        final List<SnsPlatform> platforms = new ArrayList<>();
        // GENERIC is compared by name and left out, so list positions follow the enum's order
        // without it.
        for (SHARE_MEDIA e : SHARE_MEDIA.values()) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
        final List<String> calls = new ArrayList<>();
        // Only onStart is overridden; onResult keeps UmShareListener's own behaviour, which sends
        // the report checked at the end.
        final UmShareListener shareListener = new UmShareListener(main) {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                calls.add("start " + platform);
            }
        };
        // The shared page is StubServer's static/ad.html, with an app drawable as its thumbnail.
        UMWeb web = new UMWeb(StubServer.baseUrl().replace("app/api/", "static/ad.html"));
        web.setThumb(new UMImage(main, R.drawable.def_header80x80));
        final ShareAction shareAction = new ShareAction(main).withMedia(web);
        // A one-element array, so the listener, created before build() returns the dialog, can
        // still reach it.
        final ShareDialog[] dialog = new ShareDialog[1];
        dialog[0] = new ShareDialog.Builder(main)
                .setCancelable(false)
                .setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int type) {
                        // 10 is the cancel code: it only dismisses the dialog.
                        if (type == 10) {
                            dialog[0].dismiss();
                            return;
                        }
                        // Qzone needs QQ's app and Moments WeChat's, as the screens check it.
                        SHARE_MEDIA app = platforms.get(type == 4 ? 5 : type == 8 ? 7 : type).mPlatform;
                        if (!shareApi.isInstall(main, app)) {
                            // Records the chosen platform and the app it needs, for example "QZONE
                            // needs QQ".
                            calls.add(platforms.get(type).mPlatform + " needs " + app);
                        } else {
                            shareAction.setPlatform(platforms.get(type).mPlatform).setCallback(shareListener).share();
                        }
                    }
                }).build();
        dialog[0].show();

        dialog[0].getDialog().findViewById(R.id.share_wechat_tv).performClick();
        dialog[0].getDialog().findViewById(R.id.share_wechatmoments_tv).performClick();
        dialog[0].getDialog().findViewById(R.id.share_qq_tv).performClick();
        dialog[0].getDialog().findViewById(R.id.share_qzone_tv).performClick();
        // All four clicks were stopped by the install check, so no share was started and nothing
        // has reached StubServer yet.
        assertEquals(Arrays.asList("WEIXIN needs WEIXIN", "WEIXIN_CIRCLE needs WEIXIN", "QQ needs QQ", "QZONE needs QQ"), calls);
        // The platform clicks leave the dialog open, since the listener dismisses it only for code
        // 10.
        assertTrue(dialog[0].isShowing());
        dialog[0].getDialog().findViewById(R.id.share_cancle_tv).performClick();
        assertFalse(dialog[0].isShowing());
        assertEquals(0, StubServer.shareCount("token-grade"));

        // Umeng calls onResult when the platform's app reports a share made: that is reported for the reward.
        shareListener.onResult(SHARE_MEDIA.WEIXIN);
        // onResult is called directly, as Umeng calls it after a share; the report is sent
        // asynchronously, so the count is waited for rather than read at once.
        Wait.until("user/shareAndReward", () -> StubServer.shareCount("token-grade") == 1);
    }
}
