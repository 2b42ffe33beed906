/*
 * Robolectric tests that drive the home module through its own screens against StubServer: the
 * home tab with its lists, banners and pop-up windows, the search screen with its stored history,
 * the paged lore list, and the two video players. Each test builds an Activity from an Intent or
 * an ARouter route, waits on the UI or on StubServer state with Wait.until, and then checks what
 * was drawn, what was sent to StubServer, or which Intent was started. Tests that need a session
 * call loggedIn first. The player tests tear their controller down at the end.
 */
package com.pelnotro.android.module_home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.bean.SearchHistoryBean;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_home.fragment.HomeFragment;
import com.pelnotro.android.module_home.view.HomeBannerHtmlActivity;
import com.pelnotro.android.module_home.view.HomeSearchActivity;
import com.pelnotro.android.module_home.view.LoreListActivity;
import com.pelnotro.android.module_home.view.SimpleFullPlayerActivity;
import com.pelnotro.android.module_home.view.VideoFullScreenPlayActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.module_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * module_home, home part: the home tab, search, lore videos and the video players, each driven
 * from the tab, the route or the Intent that the code builds, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Session token for the logged-in tests; StubServer's collect, like and progress records are
     * looked up under this same value.
     */
    private static final String TOKEN = "token-grade";

    /**
     * Replaces the "app/api/" part of StubServer's base URL with "static/" plus the name, so a
     * base ending in ".../app/api/" turns "banner.html" into ".../static/banner.html", the form
     * the Intents' extras are compared against.
     */
    private static String staticUrl(String name) {
        return StubServer.baseUrl().replace("app/api/", "static/" + name);
    }

    /**
     * Hands TOKEN to AppRun.laterRun; the expired-login test makes the same call with another
     * token.
     */
    private static void loggedIn() {
        AppRun.laterRun(TOKEN);
    }

    /**
     * Waits until the adapter is attached and holds exactly count data rows, then measures 1080
     * wide and at most 4000 tall and lays out, because a RecyclerView only creates child views
     * during layout, so getChildAt would otherwise return null. Callers call it again after a
     * change so that row 0 is re-bound.
     */
    private static RecyclerView list(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        Wait.until("a list of " + count, () -> rv.getAdapter() != null && rows(rv) == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The rows of data a list shows (a BaseQuickAdapter's data, without its load-more row). */
    private static int rows(RecyclerView rv) {
        // Any other adapter falls back to getItemCount.
        return rv.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter) rv.getAdapter()).getData().size()
                : rv.getAdapter().getItemCount();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** MainActivity's first tab, which it gets from the route "/home/baseFg". */
    private static HomeFragment homeTab(MainActivity main) {
        // Looks only at the Activity's top-level fragments, not at child fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        // The message lists the fragments that were found, so a wrong tab shows up in the failure.
        throw new AssertionError("no home tab in " + main.getSupportFragmentManager().getFragments());
    }

    /** The page of the banner that shows now (the pager keeps its neighbours too). */
    private static View currentBannerPage(View root) {
        // The banner's first child is taken to be its ViewPager; it waits until pages exist,
        // because they are added after the data arrives.
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.home_convenient_banner)).getChildAt(0);
        Wait.until("the banner pages", () -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The showing page is the one whose left edge equals the scroll offset. With 1080-wide
            // pages and scrollX 1080, that is the second child at left 1080.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Also thrown while the pager is between two pages.
        throw new AssertionError("no banner page shows");
    }

    @Test
    public void homeTabShowsTheServersHomeAndItsWindowsAndABannerOpensItsPage() {
        loggedIn();
        // One window with id 51 is served; the popMsg check below looks for that id.
        StubServer.homeWindows(TOKEN, "{\"windowMap\":[{\"id\":51,\"style\":1,\"show_rule\":1,\"window_type\":3,"
                + "\"window_title\":\"知识百科上新\",\"window_words\":\"快来看看新视频\"}]}");
        // Extra "position" 0 selects the home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 0)).setup().get();
        View root = homeTab(main).getView();

        // The row counts 4, 2 and 1 are how many items StubServer's home data holds for each list.
        RecyclerView lore = list(root, R.id.home_fg_lore_rv, 4);
        assertEquals("水的旅行", text(lore.getChildAt(0), R.id.item_home_lore_title));
        RecyclerView courses = list(root, R.id.home_fg_boutique_rv, 2);
        assertEquals("数一数", text(courses.getChildAt(0), R.id.item_home_boutique_title));
        list(root, R.id.home_understand_us_rv, 1);

        // the windows of home/windowNew come up through the start-up flow
        ShadowActivity.IntentForResult windows = null;
        // Polls for up to ten seconds of wall-clock time, idling the main looper on each pass so
        // that posted callbacks from the background requests run. The loop stops at the first
        // Activity started for a result.
        long end = System.currentTimeMillis() + 10_000;
        while (windows == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            windows = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull("the windows were not opened", windows);
        assertEquals(PopActivity.class.getName(), windows.intent.getComponent().getClassName());
        assertTrue(windows.intent.getStringExtra("popMsg"), windows.intent.getStringExtra("popMsg").contains("\"id\":51"));

        // the first banner is a web page (type 4)
        AppRun.forgetLastTap();
        currentBannerPage(root).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeBannerHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(staticUrl("banner.html"), web.getStringExtra("htmlUrl"));
        // The banner page is built from the started Intent itself, so its toolbar title is checked
        // as the page shows it.
        HomeBannerHtmlActivity page = Robolectric.buildActivity(HomeBannerHtmlActivity.class, web).setup().get();
        assertEquals("暑期阅读计划", ((TextView) page.findViewById(R.id.layout_toolbar_title)).getText().toString());
    }

    /** The search screen as DubFragment opens it. */
    private static HomeSearchActivity openSearch() {
        // An explicit Intent with no extras, so the screen opens with its history view.
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), HomeSearchActivity.class);
        return Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper before the caller
     * looks at the result.
     */
    private static void search(HomeSearchActivity screen, String words) {
        ((EditText) screen.findViewById(R.id.home_search_et)).setText(words);
        screen.findViewById(R.id.home_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads every stored row and formats it as text@mobile, in the order loadAll returns them.
     */
    private static List<String> history() {
        List<String> words = new ArrayList<>();
        for (SearchHistoryBean bean : AppDataManager.getInstance().getDatabase().getSearchHistoryBeanDao().loadAll()) {
            words.add(bean.getContext() + "@" + bean.getMobile());
        }
        return words;
    }

    @Test
    public void searchFindsDubsKeepsTheHistoryAndRecommendsWhenNoneMatch() {
        loggedIn();
        // The mobile in the "zjx_data" preferences is what each history row stores next to the
        // words, hence the "@13800000001" in the expected lists.
        new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data").putString("mobile", "13800000001");
        HomeSearchActivity screen = openSearch();

        // an empty search is refused
        search(screen, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // For a whitespace-only search, the container's view has no result list, meaning no result
        // page was shown, and no history row was written.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.home_search_container).getView().findViewById(R.id.search_result_rv));
        assertTrue(history().isEmpty());

        search(screen, "佩奇");
        View result = screen.getSupportFragmentManager().findFragmentById(R.id.home_search_container).getView();
        RecyclerView dubs = list(result, R.id.search_result_rv, 2);
        assertEquals("小猪佩奇 第一集", text(dubs.getChildAt(0), R.id.item_dub_default_title));
        assertEquals(View.GONE, result.findViewById(R.id.search_result_empty).getVisibility());
        // A search that matches adds exactly one history row.
        assertEquals(Arrays.asList("佩奇@13800000001"), history());

        // no dub matches: the recommended ones
        search(screen, "恐龙");
        View none = screen.getSupportFragmentManager().findFragmentById(R.id.home_search_container).getView();
        // When nothing matches, the recommended list of three appears and the empty view turns
        // visible, while the history still records the search.
        list(none, R.id.search_result_recommend_rv, 3);
        Wait.until("the recommended list", () -> none.findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("佩奇@13800000001", "恐龙@13800000001"), history());

        // the history, newest first; a row searches again without a second row for it
        HomeSearchActivity again = openSearch();
        View historyView = again.getSupportFragmentManager().findFragmentById(R.id.home_search_container).getView();
        // The second screen lists the history newest first, so "恐龙" is row 0 and "佩奇" is row 1.
        RecyclerView rows = list(historyView, R.id.search_history_rv, 2);
        assertEquals("恐龙", text(rows.getChildAt(0), R.id.item_search_history_tv));
        // Tapping a history row copies its words into the search box and searches again; the
        // history still holds two rows, so repeating words adds no duplicate.
        rows.getChildAt(1).findViewById(R.id.item_search_history_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("佩奇", ((EditText) again.findViewById(R.id.home_search_et)).getText().toString());
        list(again.getSupportFragmentManager().findFragmentById(R.id.home_search_container).getView(), R.id.search_result_rv, 2);
        assertEquals(2, history().size());

        // clearing empties the table
        HomeSearchActivity third = openSearch();
        // The clear button on a fresh screen's history view empties the whole table.
        third.getSupportFragmentManager().findFragmentById(R.id.home_search_container).getView().findViewById(R.id.search_history_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history().isEmpty());
    }

    @Test
    public void loreListShowsTheTypesAsTabsPageByPageAndCollectAndLikeReachTheServer() {
        loggedIn();
        ARouter.getInstance().build("/home/LoreListActivity").navigation();
        // AppRun.follow returns the LoreListActivity that the route started.
        LoreListActivity lore = AppRun.follow(LoreListActivity.class);
        TabLayout tabs = lore.findViewById(R.id.lore_aty_list_tabLayout);
        // StubServer serves two lore types, one tab each, in the order asserted.
        Wait.until("the type tabs", () -> tabs.getTabCount() == 2);
        assertEquals("自然科学", tabs.getTabAt(0).getText().toString());
        assertEquals("历史人文", tabs.getTabAt(1).getText().toString());

        ViewPager pager = lore.findViewById(R.id.lore_aty_list_vp);
        Wait.until("the first type's page", () -> pager.getChildCount() > 0);
        // instantiateItem returns page 0's fragment so that its view can be read.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // The first page holds ten videos; after the delayed load-more, page 2 adds two more,
        // making twelve.
        RecyclerView videos = list(page, R.id.lore_fg_list_rv, 10);
        // the load-more row asks for page 2, half a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list(page, R.id.lore_fg_list_rv, 12);

        View first = videos.getChildAt(0);
        assertEquals("水的旅行", text(first, R.id.lore_aty_list_title));
        assertEquals("收藏", text(first, R.id.lore_aty_list_collect));
        // The first video starts uncollected with eight likes.
        assertEquals("8", text(first, R.id.lore_aty_list_like));
        first.findViewById(R.id.lore_aty_list_collect).performClick();
        // Waits for StubServer to record the collect of video 301 under TOKEN, then for the row to
        // be re-bound with the collected label.
        Wait.until("the collect", () -> StubServer.wikiCollected(TOKEN, 301));
        Wait.until("the collected row", () -> "已收藏".equals(text(list(page, R.id.lore_fg_list_rv, 12).getChildAt(0), R.id.lore_aty_list_collect)));

        // The list is fetched again so that the tap hits the re-bound row 0.
        list(page, R.id.lore_fg_list_rv, 12).getChildAt(0).findViewById(R.id.lore_aty_list_like).performClick();
        Wait.until("the like", () -> StubServer.wikiLiked(TOKEN, 301));
        // The like raises video 301's server count from 8 to 9, and the row then shows the new
        // count.
        assertEquals(9, StubServer.wikiThumbNo(301));
        Wait.until("the like count", () -> "9".equals(text(list(page, R.id.lore_fg_list_rv, 12).getChildAt(0), R.id.lore_aty_list_like)));
        // Only the tapped video was collected; video 302 is unchanged.
        assertFalse(StubServer.wikiCollected(TOKEN, 302));
    }

    /** The showing dialog that holds the view (the requests show a progress dialog too). */
    private static android.app.Dialog shownDialogWith(int viewId) {
        // Returns the first shown dialog that is still showing and holds the view, or null when
        // there is none.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /** The player Intent as LoreListFragment builds it for the first lore video. */
    private static Intent lorePlayIntent() {
        // Extras as the player reads them: video 301 with a length of 180 and experience 5. The
        // end-dialog test expects "x5" from experience and a saved progress of 180, equal to
        // length.
        return new Intent().setClass(RuntimeEnvironment.getApplication(), VideoFullScreenPlayActivity.class)
                .putExtra("path", staticUrl("lore301.mp4")).putExtra("videoId", 301)
                .putExtra("coverImg", staticUrl("cover.png")).putExtra("isCollect", 0).putExtra("from", 3)
                .putExtra("experience", 5).putExtra("video_score", 2).putExtra("type", 3)
                .putExtra("playProgress", 0).putExtra("length", 180);
    }

    /** A field of the player (the GSYVideoPlayer stand-in), which has no getter for it. */
    private static Object playerField(GSYBaseVideoPlayer player, String name) {
        try {
            // getDeclaredField looks only at GSYBaseVideoPlayer itself, so the field must be
            // declared there and not in a subclass; any reflection failure becomes an
            // AssertionError.
            java.lang.reflect.Field field = GSYBaseVideoPlayer.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The address the player was set up with. */
    private static String playingUrl(GSYBaseVideoPlayer player) {
        return (String) playerField(player, "mUrl");
    }

    private static boolean playing(GSYBaseVideoPlayer player) {
        // Unboxes the state field and compares it with the playing constant.
        return (Integer) playerField(player, "mCurrentState") == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
    }

    @Test
    public void watchingALoreVideoCountsThePlayCollectsItAndSwitchesToEnglish() {
        loggedIn();
        org.robolectric.android.controller.ActivityController<VideoFullScreenPlayActivity> controller = Robolectric.buildActivity(
                VideoFullScreenPlayActivity.class, lorePlayIntent().putExtra("enVideoUrl", staticUrl("lore301-en.mp4"))).setup();
        VideoFullScreenPlayActivity play = controller.get();
        // Opening the screen reports a play; the test waits until StubServer counts 121 plays for
        // video 301.
        Wait.until("the play count", () -> StubServer.wikiPlayNo(301) == 121);
        // The player is taken before playback starts, and its address is checked once it plays.
        GSYBaseVideoPlayer player = play.getVideoPlayer().getCurrentPlayer();
        Wait.until("the video to play", () -> playing(play.getVideoPlayer().getCurrentPlayer()));
        assertEquals(staticUrl("lore301.mp4"), playingUrl(player));

        player.findViewById(R.id.collection_iv).performClick();
        Wait.until("the collect", () -> StubServer.wikiCollected(TOKEN, 301));

        // The right button opens a language dialog. shownDialogWith finds the right one among the
        // showing dialogs, such as a request's progress dialog.
        player.findViewById(R.id.right_btn).performClick();
        Wait.until("the language dialog", () -> shownDialogWith(R.id.change_language_english) != null);
        shownDialogWith(R.id.change_language_english).findViewById(R.id.change_language_english).performClick();
        // One second of idling lets the switch finish. The current player is then read again,
        // because it now plays the English address and labels its button "英文版".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        GSYBaseVideoPlayer english = play.getVideoPlayer().getCurrentPlayer();
        assertEquals(staticUrl("lore301-en.mp4"), playingUrl(english));
        assertEquals("英文版", ((TextView) english.findViewById(R.id.right_btn)).getText().toString());
        // the screen leaves the event bus, which outlives the test
        controller.pause().stop().destroy();
    }

    @Test
    public void theEndDialogShowsAndLeavingSavesTheProgress() {
        loggedIn();
        org.robolectric.android.controller.ActivityController<VideoFullScreenPlayActivity> controller =
                Robolectric.buildActivity(VideoFullScreenPlayActivity.class, lorePlayIntent()).setup();
        VideoFullScreenPlayActivity play = controller.get();
        Wait.until("the video to play", () -> playing(play.getVideoPlayer().getCurrentPlayer()));
        // the stand-in completes a remote clip after ten seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The end dialog is a DialogFragment added under the tag "videoFull".
        Wait.until("the end dialog", () -> play.getSupportFragmentManager().findFragmentByTag("videoFull") != null);
        androidx.fragment.app.DialogFragment end = (androidx.fragment.app.DialogFragment) play.getSupportFragmentManager().findFragmentByTag("videoFull");
        // "x5" comes from the Intent's experience extra of 5.
        assertEquals("x5", ((TextView) end.getDialog().findViewById(R.id.lore_video_dialog_exp)).getText().toString());
        // Nothing is saved while the dialog shows; saving happens only on leaving.
        assertTrue(StubServer.progressRecords(TOKEN).isEmpty());

        // Leaving through the dialog saves a record for video 301 with progress 180 and study
        // status 1.
        end.getDialog().findViewById(R.id.lore_video_dialog_back).performClick();
        Wait.until("the progress to be saved", () -> !StubServer.progressRecords(TOKEN).isEmpty());
        Map<String, String> saved = StubServer.progressRecords(TOKEN).get(0);
        assertEquals("home/recordVideoProgress", saved.get("path"));
        assertEquals("301", saved.get("wikiVideoId"));
        assertEquals("180", saved.get("playProgress"));
        assertEquals("1", saved.get("studyStatus"));
        Wait.until("the screen to close", play::isFinishing);
        // The screen finishes with result code 210 and the progress of 180 in its result; the
        // default of -1 would show a missing extra.
        assertEquals(210, shadowOf(play).getResultCode());
        assertEquals(180, shadowOf(play).getResultIntent().getIntExtra("progress", -1));
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingWithAnExpiredLoginOpensTheLoginOnceAndCloses() {
        // A token that StubServer answers as expired.
        AppRun.laterRun("token-expired");
        org.robolectric.android.controller.ActivityController<VideoFullScreenPlayActivity> controller =
                Robolectric.buildActivity(VideoFullScreenPlayActivity.class, lorePlayIntent()).setup();
        VideoFullScreenPlayActivity play = controller.get();
        // leaving saves the progress first, which the server refuses (4000)
        play.finish();
        Wait.until("the screen to close", play::isFinishing);
        // AppRun.started returns the login Intent, matched by its action.
        assertEquals("zjx.LoginActivity", AppRun.started("the login").getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After another second, the application has no further start queued, so the login opened
        // only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void simplePlayerPlaysAVideoFromItsRoute() {
        // No loggedIn call here: the simple player plays from its route's path and coverImg alone.
        ARouter.getInstance().build("/home/SimpleFullPlayerActivity").withString("path", staticUrl("about.mp4"))
                .withString("coverImg", staticUrl("cover.png")).navigation();
        SimpleFullPlayerActivity simple = AppRun.follow(SimpleFullPlayerActivity.class);
        Wait.until("the video to play", () -> playing(simple.getVideoPlayer().getCurrentPlayer()));
        assertEquals(staticUrl("about.mp4"), playingUrl(simple.getVideoPlayer().getCurrentPlayer()));
    }

    @Test
    public void anAppLinkBannerFollowsItsLinkForAUserWithAGrade() {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 0)).setup().get();
        View root = homeTab(main).getView();
        // Waiting for the four lore rows ensures the home data, banners included, has loaded.
        list(root, R.id.home_fg_lore_rv, 4);
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.home_convenient_banner)).getChildAt(0);
        // Moves to the next banner without animation, so its page sits exactly at the scroll
        // offset that currentBannerPage looks for.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // the second banner (type 3) needs login and a grade, and goes through PushRouter
        Wait.until("the user's grade", () -> (int) AppRun.field(homeTab(main), "userGradeId") > 0);
        AppRun.forgetLastTap();
        currentBannerPage(root).performClick();
        Intent tab = AppRun.started("the link's tab");
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // The link opens MainActivity on the tab at position 2.
        assertEquals(2, tab.getIntExtra("position", -1));
    }
}
