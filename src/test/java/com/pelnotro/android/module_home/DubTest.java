/*
 * Runs the dubbing screens of module_home under Robolectric, each reached through the dub tab, an
 * ARouter route or a hand-built Intent, after @Before signs in with TOKEN and clears the tap
 * throttle. Work in these screens is posted to the main looper or done by async requests, so tests
 * idle the looper and poll through Wait.until. They check both what the views show and what
 * StubServer recorded for the token or for a dub id. The helpers form one chain: list waits until
 * a BaseQuickAdapter holds an exact number of data rows, layOut gives the list room to bind them,
 * and row maps a data position past the header to its laid-out view. A launched screen is taken up
 * with AppRun.follow, or started() when only its Intent matters.
 */
package com.pelnotro.android.module_home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.module_home.fragment.DubFragment;
import com.pelnotro.android.module_home.view.HomeSearchActivity;
import com.pelnotro.android.module_home.view.dub.AllDubActivity;
import com.pelnotro.android.module_home.view.dub.DubDetailPlayerActivity;
import com.pelnotro.android.module_home.view.dub.DubInfoActivity;
import com.pelnotro.android.module_home.view.dub.DubRankingActivity;
import com.pelnotro.android.module_home.view.dub.DubSquareActivity;
import com.pelnotro.android.module_home.view.dub.DubVideoReportActivity;
import com.pelnotro.android.module_home.view.dub.UserDubInfoActivity;
import com.pelnotro.android.module_home.view.HomeSuccessActivity;
import com.pelnotro.android.module_home.view.dub.MyDubActivity;
import com.pelnotro.android.module_home.view.dub.MyDubDetailActivity;
import com.pelnotro.android.module_home.view.dub.DubSuccessActivity;
import com.pelnotro.android.module_home.view.dub.ToDubPeopleActivity;
import com.pelnotro.android.module_home.view.RoleListActivity;
import com.pelnotro.android.module_home.view.ReleasedSuccessActivity;
import com.pelnotro.android.module_home.api.DubModel2;
import com.pelnotro.android.lib_common.http.callback.ProgressCallback;
import com.pelnotro.android.module_home.presenter.ToDubPeopleActivityPresenter;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.module_main.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * module_home, dubbing part: the dub tab and the dub screens, each driven from the tab, the route
 * or the Intent that the code builds, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DubTest {
    /**
     * StubServer keys records by token, so every server lookup in these tests has to use the token
     * the user was signed in with.
     */
    private static final String TOKEN = "token-grade";

    @Before
    public void signedIn() {
        // Runs before every test, signing in with TOKEN and clearing the last remembered tap, so
        // the first tap of a test is not throttled by an earlier one.
        AppRun.laterRun(TOKEN);
        AppRun.forgetLastTap();
    }

    /** A list once it shows count rows of data, laid out tall enough for all of them. */
    static RecyclerView list(View root, int id, int count) {
        // Each poll advances the main looper 600 ms and lays the list out again. Binding the last
        // row is what asks for the next page, and the delay lets that request fire. Only getData()
        // is counted, so header views are left out. The match is exact, so a list that pages past
        // count never satisfies the wait and the test fails with "a list of" count.
        RecyclerView rv = root.findViewById(id);
        Wait.until("a list of " + count, () -> {
            // the next page is asked for a moment after the last row shows
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            layOut(rv);
            return rv.getAdapter() instanceof BaseQuickAdapter && ((BaseQuickAdapter) rv.getAdapter()).getData().size() == count;
        });
        return rv;
    }

    static void layOut(RecyclerView rv) {
        // Exactly 1080 px wide and at most 6000 px tall, so typical lists here get a view holder
        // for every row. A row that still does not fit has no holder, and row() cannot reach it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title of the list's row of data at position (after its header). */
    static String title(RecyclerView rv, int position) {
        return text(row(rv, position), R.id.item_dub_default_title);
    }

    static Intent started() {
        // Idles first so a posted startActivity has run. getNextStartedActivity then removes that
        // Intent from the queue, so each call sees the next one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theDubTabAndDubInfoShowTheRowsAndMoreOpensTheCoursesDubsPageByPage() {
        // The "position" extra of 0 is what MainActivity is started with before the dub tab is
        // tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 0)).setup().get();
        main.findViewById(R.id.main_nav_bottom_dub).performClick();
        assertEquals(R.id.main_nav_bottom_dub, ((android.widget.RadioGroup) main.findViewById(com.pelnotro.android.module_main.R.id.main_nav_bottom_group)).getCheckedRadioButtonId());
        DubFragment tab = null;
        // Keeps the last DubFragment among the attached fragments. If there is none, tab stays
        // null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof DubFragment ? (DubFragment) f : tab;
        }
        View root = tab.getView();
        // The chosen list has two rows and its first title is read, so the list must be laid out
        // first, which list() already did.
        assertEquals("小猪佩奇 第一集", title(list(root, R.id.dub_fg_chosen_rv, 2), 0));
        assertEquals("冰雪奇缘 片段", title(list(root, R.id.dub_fg_chinese_rv, 10), 0));
        assertEquals("小猪佩奇 第二集", title(list(root, R.id.dub_fg_english_rv, 2), 1));
        list(root, R.id.dub_fg_ace_rv, 6);

        root.findViewById(R.id.dub_info_toolbar_search).performClick();
        assertEquals(HomeSearchActivity.class.getName(), started().getComponent().getClassName());

        // DubInfoActivity: the same rows; "查看全部" opens every course's dubs, ten at a time
        ARouter.getInstance().build("/home/DubInfoActivity").navigation(RuntimeEnvironment.getApplication());
        DubInfoActivity info = AppRun.follow(DubInfoActivity.class);
        // DubInfoActivity is searched from android.R.id.content, the root that holds the layout
        // set by the activity.
        RecyclerView chosen = list(info.findViewById(android.R.id.content), R.id.dub_info_chosen_rv, 2);
        list(info.findViewById(android.R.id.content), R.id.dub_info_english_rv, 2);
        // Clears the throttle so the header tap right after it is taken even if a tap was recorded
        // moments before.
        AppRun.forgetLastTap();
        ((BaseQuickAdapter) chosen.getAdapter()).getHeaderLayout().getChildAt(0).performClick();
        AllDubActivity all = AppRun.follow(AllDubActivity.class);
        // The all-dubs screen is opened with courseId 0, meaning every course here.
        assertEquals(0, all.getIntent().getIntExtra("courseId", -1));
        // Twelve rows means two pages, ten and then two. Index 11 is the last row, which comes
        // from the second page.
        RecyclerView dubs = list(all.findViewById(android.R.id.content), R.id.all_dub_rv, 12);
        assertEquals("画", ((com.pelnotro.android.lib_common.bean.DataListBean) ((BaseQuickAdapter) dubs.getAdapter()).getData().get(11)).getVideoName());
    }

    /** The row of data at position in a list with a header. */
    static View row(RecyclerView rv, int position) {
        layOut(rv);
        // getHeaderLayoutCount() is 0 or 1 for BaseQuickAdapter, so data row 0 sits at adapter
        // position 1 when a header exists. The holder is null, and .itemView throws, if that
        // position was not laid out.
        return rv.findViewHolderForAdapterPosition(((BaseQuickAdapter) rv.getAdapter()).getHeaderLayoutCount() + position).itemView;
    }

    @Test
    public void aDubsDetailsPlayItAndItsCollectAndLikeReachTheServerAndItShares() {
        // The videoId is put as an int, and the details screen reads it from the route's extras.
        ARouter.getInstance().build("/home/DubDetailPlayerActivity").withInt("videoId", 401).navigation(RuntimeEnvironment.getApplication());
        DubDetailPlayerActivity detail = AppRun.follow(DubDetailPlayerActivity.class);
        View root = detail.getWindow().getDecorView();
        Wait.until("the details", () -> "小猪佩奇 第一集".equals(text(root, R.id.dub_detail_player_title)));
        // The actual text is the failure message, so a wrong play count shows what was displayed.
        assertTrue(text(root, R.id.dub_detail_player_volume), text(root, R.id.dub_detail_player_volume).endsWith("301"));
        // the description is not expanded: no "收起" under it
        assertEquals(View.GONE, root.findViewById(R.id.dub_detail_player_content_tv).getVisibility());

        ((SectionDetailsVideo) root.findViewById(R.id.dub_detail_video)).collectionImage.performClick();
        // Collecting is checked on the server, which records that TOKEN collected video 401.
        Wait.until("dub/addDubVideoCollect", () -> StubServer.dubCollected(TOKEN, 401));

        // the dubs made of it, most liked first: 小华's has 12 likes
        RecyclerView dubs = list(root, R.id.dub_detail_player_rv, 2);
        row(dubs, 0).findViewById(R.id.dub_detail_thumb_iv).performClick();
        // The like on the top row raises dub 501's thumbNo from 12 to 13 in the server's JSON. The
        // row text is awaited separately on the next line.
        Wait.until("dub/addThumbNo", () -> StubServer.userDub(501).contains("\"thumbNo\":13"));
        Wait.until("the row's likes", () -> "13".equals(text(row(dubs, 0), R.id.dub_detail_thumb_tv)));
        // opening that row's dub and coming back without a like leaves its likes
        row(dubs, 0).findViewById(R.id.dub_detail_ranking_parent_ll).performClick();
        // Feeds the started dub page a RESULT_CANCELED result with no data, as if the user came
        // back without liking. The row's count must stay 13.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("13", text(row(dubs, 0), R.id.dub_detail_thumb_tv));

        AppRun.forgetLastTap();
        root.findViewById(R.id.dub_detail_player_bottom_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The QQ entry of the share dialog is tapped. With no QQ installed, the screen shows the
        // not-installed toast.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.pelnotro.android.lib_common.R.id.share_qq_tv).performClick();
        assertEquals(detail.getString(R.string.softwareUndownloaded_QQ), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The details of the dub video, as the dub tab's rows open them. */
    static View details(int videoId, String name) {
        // Navigates by route and waits until the title matches, so callers get a details view that
        // has its data.
        ARouter.getInstance().build("/home/DubDetailPlayerActivity").withInt("videoId", videoId).navigation(RuntimeEnvironment.getApplication());
        View root = AppRun.follow(DubDetailPlayerActivity.class).getWindow().getDecorView();
        Wait.until("the details", () -> name.equals(text(root, R.id.dub_detail_player_title)));
        return root;
    }

    @Test
    public void recordingADubPicksTheRolesRecordsThePartsIsRefusedTheMixWithoutTheKeyAndUploadsAMixedFile() throws Exception {
        // Grants RECORD_AUDIO up front, so the dub screen records without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        details(402, "小猪佩奇 第二集").findViewById(R.id.dub_detail_player_bottom_btn).performClick();
        RoleListActivity roles = AppRun.follow(RoleListActivity.class);
        RecyclerView roleRows = list(roles.getWindow().getDecorView(), R.id.role_list_rv, 1);
        row(roleRows, 0).findViewById(R.id.item_role_list_check).performClick();
        roles.findViewById(R.id.role_list_btn).performClick();
        ToDubPeopleActivity dub = AppRun.follow(ToDubPeopleActivity.class);
        // Ticking the single role stores roleId "3" in the "zjx_data" preferences before
        // ToDubPeopleActivity opens.
        assertEquals("3", new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data").getString("roleId"));

        // the part of dub/dubPartList, counted down and recorded (the recorder is a device: a silent take)
        RecyclerView parts = list(dub.getWindow().getDecorView(), R.id.to_dub_people_rv, 2);
        assertEquals("Hello!", text(row(parts, 0), R.id.dub_people_content_tv));
        row(parts, 1).findViewById(R.id.dub_people_record).performClick();
        // Five seconds of looper time run the countdown before the take starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Wait.until("the take", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // isComplete on data item 1 turns true once its silent take is saved. The loop
            // advances the looper 200 ms per poll to let that happen.
            return ((com.pelnotro.android.module_home.bean.ToDubItemBean) ((BaseQuickAdapter) parts.getAdapter()).getData().get(1)).isComplete;
        });

        // saving: the video comes down, then the mix needs the LanSong key, which is absent: nothing is mixed or sent
        AppRun.forgetLastTap();
        dub.findViewById(R.id.dub_people_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dub.uploadDialog.isVisible());
        // Progress 33 is the point the dialog reaches after the video's download.
        Wait.until("the video's download", () -> dub.uploadDialog.getProgress() == 33);
        // A real half second then an idle gives any mixing or upload time to start. The dialog
        // still showing and no preview on the server show that nothing went further.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dub.uploadDialog.isVisible());
        assertTrue(StubServer.previewDubsOf(TOKEN).isEmpty());

        // behind that check: a mixed file is uploaded (dub/previewDub) and the dub is ready to publish
        java.util.Map<String, Object> file = mixedFile();
        java.util.Map<String, String> form = java.util.Collections.singletonMap("videoId", "402");
        // Reads the private dubPresenter field by reflection to call uploadDub the way the screen
        // does after a mix. Renaming the field makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field presenter = ToDubPeopleActivity.class.getDeclaredField("dubPresenter");
        presenter.setAccessible(true);
        ((ToDubPeopleActivityPresenter) presenter.get(dub)).uploadDub(file, form, dub);
        // peekNextStartedActivity leaves the Intent queued, so AppRun.follow can still take up
        // DubSuccessActivity two lines below.
        Wait.until("dub/previewDub", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("402", StubServer.previewDubsOf(TOKEN).get(0).get("videoId"));
        DubSuccessActivity success = AppRun.follow(DubSuccessActivity.class);
        // The success page gets the userVideoId that the server assigned to the preview.
        assertEquals(StubServer.previewDubsOf(TOKEN).get(0).get("userVideoId"), success.getIntent().getStringExtra("userVideoId"));
    }

    @Test
    public void savingWithoutThePartsFromTheServerOpensNothing() {
        // dub/dubPartList refuses a video that is gone
        ToDubPeopleActivity dub = Robolectric.buildActivity(ToDubPeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToDubPeopleActivity.class).putExtra("videoId", 999)).setup().get();
        Wait.until("dub/dubPartList's refusal", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "no such video".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
        dub.findViewById(R.id.dub_people_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A crash on the save tap would mark the process killed. The assertion also requires that
        // no upload dialog was ever created.
        assertFalse("the app crashed", org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(dub.uploadDialog);
    }

    /** What the dub screen uploads once the mix is done: the mixed file and the address (dub/previewDub). */
    static java.util.Map<String, Object> mixedFile() throws java.io.IOException {
        // Writes 2048 zero bytes to mixed.mp4 in the cache. The map carries the target under "url"
        // (base URL plus dub/previewDub) and the file under "file", the keys the upload code
        // reads.
        java.io.File mixed = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "mixed.mp4");
        java.nio.file.Files.write(mixed.toPath(), new byte[2048]);
        java.util.Map<String, Object> file = new java.util.HashMap<>();
        file.put("url", VideoUrlUtils.getBaseUrl(RuntimeEnvironment.getApplication()) + "dub/previewDub");
        file.put("file", mixed);
        return file;
    }

    /** A dub of the video uploaded as the dub screen sends it (dub/previewDub); answers the mixed file. */
    static java.io.File uploaded(int videoId) throws Exception {
        java.util.Map<String, Object> file = mixedFile();
        java.util.Map<String, String> form = java.util.Collections.singletonMap("videoId", String.valueOf(videoId));
        // Records the count before the upload, so the wait below is satisfied only by this upload
        // and not by earlier ones for the token.
        int before = StubServer.previewDubsOf(TOKEN).size();
        // The callbacks are empty because the test learns of completion from the server's records,
        // not from the callback.
        new DubModel2().uploadFile(file, form, RuntimeEnvironment.getApplication(), new ProgressCallback<String>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String result) {
            }
        });
        Wait.until("dub/previewDub", () -> StubServer.previewDubsOf(TOKEN).size() > before);
        return (java.io.File) file.get("file");
    }

    @Test
    public void publishingReleasesTheUploadedDubAndOffersToShareIt() throws Exception {
        java.io.File mixed = uploaded(403);
        // Index 0 is taken as this test's upload, since it is the token's only preview here.
        String userVideoId = StubServer.previewDubsOf(TOKEN).get(0).get("userVideoId");
        Intent done = new Intent(RuntimeEnvironment.getApplication(), DubSuccessActivity.class)
                .putExtra("userVideoId", userVideoId).putExtra("videoUrl", mixed.getPath()).putExtra("classType", 1);
        DubSuccessActivity success = Robolectric.buildActivity(DubSuccessActivity.class, done).setup().get();
        success.findViewById(R.id.dub_success_publish).performClick();
        // Publishing ends by starting the next screen, so a queued activity means the
        // dub/releaseDub answer came back.
        Wait.until("dub/releaseDub", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String dub = StubServer.userDub(515);
        // The server's dub 515 must carry the uploaded userVideoId and releaseStatus 1. The whole
        // JSON is the failure message.
        assertTrue(dub, dub.contains("\"userVideoId\":\"" + userVideoId + "\"") && dub.contains("\"releaseStatus\":1"));

        ReleasedSuccessActivity released = AppRun.follow(ReleasedSuccessActivity.class);
        // The released name is built as the user's nickname, "的配音：" and the video name.
        assertEquals("小明的配音：冰雪奇缘 片段", released.getIntent().getStringExtra("name"));
        released.findViewById(R.id.released_success_wechat).performClick();
        assertEquals(released.getString(R.string.softwareUndownloaded_wechat), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Taps a button of the dialog shown last (NormalChangeBtnAlertDialog's). */
    static void tapDialog(int button) {
        // Idles before the tap so the dialog has been shown, and after it so its action has run.
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myDubsShowTheSpaceAgainstTheQuotaAskTheParentsNearItDeleteAndPublishOne() {
        ARouter.getInstance().build("/home/MyDubActivity").navigation(RuntimeEnvironment.getApplication());
        MyDubActivity mine = AppRun.follow(MyDubActivity.class);
        View root = mine.getWindow().getDecorView();
        RecyclerView dubs = list(root, R.id.my_dub_rv, 2);
        // 85M used of a 100M quota, with no spaceVip, so the screen shows a dialog asking the
        // child to tell the parents. Its single button sends user/sendMsgToParent once.
        assertEquals("已使用：85M / 100M", text(root, R.id.dub_ram_tv));
        // 85 of 100 (unpaid: no spaceVip): the child is asked to tell the parents
        tapDialog(com.pelnotro.android.lib_common.R.id.dialog_round_singlebtn);
        Wait.until("user/sendMsgToParent", () -> StubServer.parentNotices(TOKEN) == 1);

        // the older one (released) goes: edit, tick, delete, confirm
        mine.findViewById(R.id.layout_toolbar_right_text).performClick();
        row(dubs, 1).findViewById(R.id.item_dub_list_default_check).performClick();
        mine.findViewById(R.id.my_dub_delete).performClick();
        tapDialog(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn);
        // dub/deleteMyDub removes dub 505, so the server has no record for it and returns null.
        Wait.until("dub/deleteMyDub", () -> StubServer.userDub(505) == null);
        list(root, R.id.my_dub_rv, 1);
        // After the delete the list holds one row and the used space drops to 40M of the same
        // quota.
        Wait.until("the space", () -> "已使用：40M / 100M".equals(text(root, R.id.dub_ram_tv)));

        // the other, not released yet, opens its page, which publishes it
        row(dubs, 0).findViewById(R.id.item_dub_list_default_parent_cl).performClick();
        MyDubDetailActivity page = AppRun.follow(MyDubDetailActivity.class);
        // the date that the list hands on (createTime as text, in seconds)
        assertEquals("2025-12-06", text(page.getWindow().getDecorView(), R.id.dub_detail_time));
        page.findViewById(R.id.dub_detail_push).performClick();
        // Publishing sets releaseStatus 1 on dub 506 before ReleasedSuccessActivity opens with the
        // dub's name.
        Wait.until("dub/releaseDub", () -> StubServer.userDub(506).contains("\"releaseStatus\":1"));
        assertEquals("静夜思", AppRun.follow(ReleasedSuccessActivity.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void othersDubsListPageByPageAndRankedAndOneShowsItsOtherDubsAndTakesALike() {
        // the square, as the dub tab's button opens it: the released dubs, newest first, ten at a time
        DubSquareActivity square = Robolectric.buildActivity(DubSquareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DubSquareActivity.class)).setup().get();
        // Thirteen rows means a first page of ten and a second of three. The newest dub sits at
        // data index 0.
        RecyclerView all = list(square.getWindow().getDecorView(), R.id.dub_square_rv, 13);
        assertEquals("村居", ((com.pelnotro.android.lib_common.bean.DataListBean) ((BaseQuickAdapter) all.getAdapter()).getData().get(0)).getDub_video_name());

        // the ranking: most liked first
        DubRankingActivity ranking = Robolectric.buildActivity(DubRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DubRankingActivity.class)).setup().get();
        View root = ranking.getWindow().getDecorView();
        RecyclerView ranked = list(root, R.id.dub_ranking_rv, 13);
        assertEquals("小刚", text(row(ranked, 0), R.id.item_dub_ranking_name_tv));
        // 小刚 is first with 20 likes, and the user's own place is fifth.
        assertEquals("点赞 20", text(row(ranked, 0), R.id.item_dub_ranking_like_tv));
        assertTrue(text(root, R.id.dub_ranking_my_ranking_tv), text(root, R.id.dub_ranking_my_ranking_tv).contains("第5位"));

        // one of them: its page with the user's other dubs; a like counts once
        row(ranked, 0).performClick();
        UserDubInfoActivity dub = AppRun.follow(UserDubInfoActivity.class);
        View page = dub.getWindow().getDecorView();
        Wait.until("dub/userDubDetail", () -> "冰雪奇缘 片段".equals(text(page, R.id.user_dub_info_video_title)));
        assertEquals("小刚", text(page, R.id.user_dub_info_nick));
        list(page, R.id.user_dub_info_rv, 5);
        page.findViewById(R.id.user_dub_info_video_like).performClick();
        // The like moves dub 502 from 20 to 21 both on the page and in the server's JSON.
        Wait.until("dub/addThumbNo", () -> "21".equals(text(page, R.id.user_dub_info_like_tv)));
        assertTrue(StubServer.userDub(502).contains("\"thumbNo\":21"));
        // Clears the throttle, since the report tap comes right after the like tap.
        AppRun.forgetLastTap();
        page.findViewById(R.id.user_dub_info_report).performClick();
        Intent report = AppRun.follow(DubVideoReportActivity.class).getIntent();
        // The report screen gets the dub owner's userId 4 and userDubId 502 as int extras.
        assertEquals(4, report.getIntExtra("userId", -1));
        assertEquals(502, report.getIntExtra("userDubId", -1));
    }

    @Test
    public void aReportNeedsItsWordsAndLeadsToTheSuccessPage() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubVideoReportActivity.class).putExtra("userId", 4).putExtra("userDubId", 502);
        DubVideoReportActivity report = Robolectric.buildActivity(DubVideoReportActivity.class, intent).setup().get();
        RecyclerView reasons = list(report.getWindow().getDecorView(), R.id.dub_report_rv, 6);
        // Row 3 picks the fourth reason of the six.
        row(reasons, 3).performClick();
        // no words: nothing is sent
        report.findViewById(R.id.dub_report_submit_btn).performClick();
        // With the reason chosen but no words typed, the submit tap sends no report.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StubServer.dubReports().isEmpty());

        ((android.widget.EditText) report.findViewById(R.id.dub_report_edit)).setText("视频里有广告");
        // A real sleep of 1.1 s outlasts the one-second tap throttle, so the second submit tap is
        // accepted.
        Thread.sleep(1100);
        report.findViewById(R.id.dub_report_submit_btn).performClick();
        Wait.until("user/report", () -> !StubServer.dubReports().isEmpty());
        java.util.Map<String, String> sent = StubServer.dubReports().get(0);
        // Joining the five form fields with "|" checks them in one assertion: owner, dub, words,
        // type and relation type.
        assertEquals("4|502|视频里有广告|4|1", sent.get("toUserId") + "|" + sent.get("relationId") + "|" + sent.get("detail") + "|" + sent.get("type") + "|" + sent.get("relationType"));
        AppRun.follow(HomeSuccessActivity.class);
        // Once the success page is started, the report screen is finishing.
        assertTrue(report.isFinishing());
    }
}
