/*
 * Checks the first-run guide: its banner holds four pages and can show the fourth one's image. Its
 * start button records in "zjx_is_first_open" that the app was opened from the guide and goes to
 * MainActivity. Its login button finishes the guide and starts LoginActivity.
 */
package com.pelnotro.android.module_main;

import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_login.view.LoginActivity;
import com.pelnotro.android.module_main.view.GuideActivity;
import com.pelnotro.android.module_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void fourPagesThenStartOpensMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ConvenientBanner<?> banner = guide.findViewById(R.id.guide_convenientBanner);
        // The banner's first child is the ViewPager that holds the pages.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        // Moves the pager to index 3, the fourth page.
        pager.setCurrentItem(3);
        boolean lastPageShown = false;
        // Only pages the pager has already created as children can be checked, so this looks for
        // page 4's drawable among them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = pager.getChildAt(i).findViewById(R.id.guide_iv);
            // A page is matched by the drawable resource its ImageView was created from.
            lastPageShown |= shadowOf(page.getDrawable()).getCreatedFromResId() == R.drawable.img_guide_page_4;
        }
        assertTrue(lastPageShown);

        guide.findViewById(R.id.guide_btn1).performClick();
        assertTrue(new SpHelper(guide, "zjx_is_first_open").getBoolean("openFromGuide", false));
        AppRun.follow(MainActivity.class);
    }

    @Test
    public void loginLeavesTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_btn2).performClick();
        assertTrue(guide.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // LoginActivity is started by class, carrying backType 7.
        assertEquals(7, login.getIntExtra("backType", -1));
    }
}
