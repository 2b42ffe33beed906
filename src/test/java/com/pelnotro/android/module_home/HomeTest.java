package com.pelnotro.android.module_home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.module_home.fragment.HomeFragment;
import com.pelnotro.android.module_home.view.HomeBannerHtmlActivity;
import com.pelnotro.android.module_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * module_home, home part: the home tab, search, lore videos and the video players, each driven
 * from the tab, the route or the Intent that the code builds, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String TOKEN = "token-grade";

    private static String staticUrl(String name) {
        return StubServer.baseUrl().replace("app/api/", "static/" + name);
    }

    private static void loggedIn() {
        AppRun.laterRun(TOKEN);
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication()));
    }

    private static RecyclerView list(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        Wait.until("a list of " + count, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** MainActivity's first tab, which it gets from the route "/home/baseFg". */
    private static HomeFragment homeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab in " + main.getSupportFragmentManager().getFragments());
    }

    @Test
    public void homeTabShowsTheServersHomeAndItsWindowsAndABannerOpensItsPage() {
        loggedIn();
        StubServer.homeWindows(TOKEN, "{\"windowMap\":[{\"id\":51,\"style\":1,\"show_rule\":1,\"window_type\":3,"
                + "\"window_title\":\"知识百科上新\",\"window_words\":\"快来看看新视频\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = homeTab(main).getView();

        RecyclerView lore = list(root, R.id.home_fg_lore_rv, 4);
        assertEquals("水的旅行", text(lore.getChildAt(0), R.id.item_home_lore_title));
        RecyclerView courses = list(root, R.id.home_fg_boutique_rv, 2);
        assertEquals("数一数", text(courses.getChildAt(0), R.id.item_home_boutique_title));
        list(root, R.id.home_understand_us_rv, 1);

        // the windows of home/windowNew come up through the start-up flow
        ShadowActivity.IntentForResult windows = null;
        long end = System.currentTimeMillis() + 10_000;
        while (windows == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            windows = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull("the windows were not opened", windows);
        assertEquals(PopActivity.class.getName(), windows.intent.getComponent().getClassName());
        assertTrue(windows.intent.getStringExtra("popMsg"), windows.intent.getStringExtra("popMsg").contains("\"id\":51"));

        // the first banner is a web page (type 4)
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.home_convenient_banner)).getChildAt(0);
        Wait.until("the banner pages", () -> pager.getChildCount() > 0);
        View current = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                current = pager.getChildAt(i);
            }
        }
        assertNotNull(current);
        current.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeBannerHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(staticUrl("banner.html"), web.getStringExtra("htmlUrl"));
        HomeBannerHtmlActivity page = Robolectric.buildActivity(HomeBannerHtmlActivity.class, web).setup().get();
        assertEquals("暑期阅读计划", ((TextView) page.findViewById(R.id.layout_toolbar_title)).getText().toString());
    }
}
