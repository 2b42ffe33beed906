/*
 * Shows the chapter list of the language course (course id 1) for a chosen grade, lets the user
 * switch grades, and gates chapter access behind dialogs. Control starts in initView, which asks
 * the presenter for the user; onQueryUserBean either runs initData or sends the user to set a
 * class and closes. initData restores the cached grade and starts the requests whose results come
 * back through showInfo, showDetail and showPopupStatus. Those callbacks fill the shared fields
 * (dataBean, gradeList, currentGradeId, the dialog texts and the binding links) that the click
 * handlers and dialogs read later. The two SharedPreferences helpers are created in initData, so
 * anything using them depends on initData having run first.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.BackToGradeMapBean;
import com.pelnotro.android.lib_common.bean.ChapterListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.GoToAuthMapBean;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.bean.UnitListBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.Instance.SetClassSuccessEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.StickyScrollView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.LanguageClassRoomAdapter;
import com.pelnotro.android.module_study.contract.ExtendedContract;
import com.pelnotro.android.module_study.dialog.ImageDialogFragment;
import com.pelnotro.android.module_study.dialog.StudyClassChangeFragment;
import com.pelnotro.android.module_study.impl.ChapterRepository;
import com.pelnotro.android.module_study.presenter.ContextRequestPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Registered under this path so ARouter can open it, and it implements View2 so the presenter can
 * deliver results to it.
 */
@Route(path = "/study/LanguageClassRoomActivity")
public class LanguageClassRoomActivity extends BaseActivity implements ExtendedContract.View2 {
    /**
     * When true, finish() also opens the main activity before closing this screen.
     */
    @Autowired
    boolean backToMain;

    private TextView titleView;
    private TextView rightTextView;
    private ImageView backView;
    private RecyclerView classRecyclerView;
    private LanguageClassRoomAdapter adapter;
    private CustomLayoutManager layoutManager;

    /**
     * Filled by showInfo; until then the grade switch button does nothing.
     */
    private List<GradeListBean> gradeList;
    private GoToAuthMapBean goToAuthMap;
    private BackToGradeMapBean backToGradeMap;
    /**
     * The grade the server reports as the user's current one; comparing it with selectedGradeId
     * decides whether the viewed grade is the user's own.
     */
    private int currentGradeId;
    /**
     * -1 means no grade chosen; showGradeName replaces -1 with currentGradeId, and selectGrade
     * saves whatever value it gets under the language-grade cache key.
     */
    private int selectedGradeId = -1;

    private StickyScrollView scrollView;
    /**
     * A single field shared by every dialog builder below, so each new dialog replaces the
     * reference and onDestroy can dismiss only the most recent one.
     */
    private NormalChangeBtnAlertDialog dialog;
    private ImageView serviceView, wrongBookView, followUpAssessmentView;
    /**
     * Holds the binding flags and URLs written by showDetail and read by the customer service
     * button.
     */
    private SpHelper userStatusStore;
    private SpHelper classStore;
    /**
     * 学习权益地址
     */
    private String learningRightUrl;
    private String channelLink;
    /**
     * 学习卡链接
     */
    private String studyCardLink;
    /**
     * Chooses where the authorization dialog's right button leads: 0 opens the learning rights
     * page, any other value opens the channel success page.
     */
    private int testifyStatus;
    /**
     * Set to true only when the user picks a grade in the switch dialog; showChapters scrolls to
     * the top only while it is true, and initData and onActivityResult clear it.
     */
    private boolean scrollToTop;
    /**
     * The last result passed to showInfo; showChapters and checkChapterAccess read its unlock and
     * activation flags.
     */
    private DataBean dataBean;

    /**
     * One Intent reused for the wrong book, assessment and chapter launches; it is never cleared,
     * so each launch also carries every extra put on it earlier.
     */
    private Intent intent;
    private final static int pageSize = 10;
    private int pageNum = 1;

    @Override
    protected BasePresenter createPresenter() {
        // The casts to ContextRequestPresenter throughout this class rely on this returning that
        // type.
        return newPresenter();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the last dialog before the window goes away so that no open dialog is left
        // attached to a destroyed activity.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_classroom;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();
        // Reads the extra directly, using false when it is absent.
        backToMain = getIntent().getBooleanExtra("isBackMain", false);
        // The user query's result arrives in onQueryUserBean, which decides whether to load data
        // at all.
        initViews();
        ((ContextRequestPresenter) presenter).queryUser(mContext);
    }

    private void initViews() {
        backView = findViewById(R.id.layout_white_toolbar_back);
        titleView = findViewById(R.id.layout_white_toolbar_title);
        rightTextView = findViewById(R.id.layout_white_toolbar_right_text);
        classRecyclerView = findViewById(R.id.study_language_class_rv);
        serviceView = findViewById(R.id.study_language_service);
        wrongBookView = findViewById(R.id.study_language_class_wrong_book_iv);
        followUpAssessmentView = findViewById(R.id.study_language_class_follow_up_assessment_iv);

        // Turns off the list's own nested scrolling so that the surrounding StickyScrollView does
        // all of the scrolling.
        classRecyclerView.setNestedScrollingEnabled(false);
        scrollView = findViewById(R.id.study_language_class_nested);
        // Posted so that it runs after layout, when getLocationOnScreen returns the list's real
        // position; location[1] is its on-screen y, which becomes the scroll view's top padding.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                classRecyclerView.getLocationOnScreen(location);
                scrollView.setPaddingTop(location[1]);
            }
        });

        bindClickListeners();
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst lets only the first click in each one-second window through, so taps at 0
        // ms and 600 ms close the screen only once; RxView emits Unit, which accept casts before
        // delegating.
        RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClicked((Unit) o);
            }

            public void onClicked(Unit signs) throws Exception {
                finish();
            }
        });

        // 班级切换按钮点击
        RxView.clicks(rightTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClicked((Unit) o);
            }

            public void onClicked(Unit signs) throws Exception {
                // The grade list is empty until showInfo has run, so the switch dialog is not
                // offered before then.
                if (StringUtils2.isEmpty(gradeList))
                    return;

                // The dialog gets the current selection and the full grade list.
                StudyClassChangeFragment dialogFragment = StudyClassChangeFragment
                        .newInstance(selectedGradeId, gradeList);
                dialogFragment.show(getSupportFragmentManager(), "languageChangeClass");
                dialogFragment.setListener(new StudyClassChangeFragment.OnGradeSelectedListener() {
                    @Override
                    public void onGradeSelected(GradeListBean gradeBean) {
                        // Updates the label immediately, then asks for a scroll to the top and
                        // fetches the chosen grade's chapters.
                        selectedGradeId = gradeBean.getId();
                        rightTextView.setText(gradeBean.getGradeName());
                        scrollToTop = true;
                        selectGrade(selectedGradeId);
                    }
                });
            }
        });

        //错题本
        RxView.clicks(wrongBookView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClicked((Unit) o);
            }

            public void onClicked(Unit signs) throws Exception {
                // The wrong book is opened with type 1.
                intent.putExtra("wrongType", 1);
                intent.setClass(mContext, WrongBookActivity.class);
                startActivity(intent);
            }
        });

        //语文客服
        RxView.clicks(serviceView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClicked((Unit) o);
            }

            public void onClicked(Unit signs) throws Exception {
                // Either opens the web page URL saved by showDetail, doing nothing while that URL
                // is empty, or opens the in-app service screen with no source title, URL or
                // product.
                if (VideoUrlUtils.useWebCustomerService(mContext)) {
                    if (!StringUtils2.isEmpty(userStatusStore.getString("customerServiceUrl"))) {
                        VideoUrlUtils.openUrl(mContext, userStatusStore.getString("customerServiceUrl"));
                    }
                } else {
                    openCustomerService(mContext, null, null, null);
                }
            }
        });

        //跟进评估
        RxView.clicks(followUpAssessmentView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClicked((Unit) o);
            }

            public void onClicked(Unit signs) throws Exception {
                intent.setClass(mContext, MyAssessmentListActivity.class);
                // Uses the same course id 1 that selectGrade sends.
                intent.putExtra("courseId", 1);
                startActivity(intent);
            }
        });
    }


    /**
     * 打开七鱼客服
     */
    public void openCustomerService(Context context, String sourceTitle, String sourceUrl, ProductDetail productDetail) {
        // The title and URL passed in describe where the consultation came from; the click handler
        // passes null for all three arguments.
        ConsultSource source = new ConsultSource(sourceTitle, sourceUrl, null);
        source.productDetail = productDetail;

        Unicorn.openServiceActivity(context, getServiceTitle(), source);
    }

    private String getServiceTitle() {
        return mContext.getResources().getString(R.string.qiyu_service_title);


    }

    @Override
    public void onQueryUserBean(UserBean bean) {
        // Every non-null user has its chapter grade id checked first and its grade id second.
        // Either one must parse as a number above 0, so "3" or "3.0" both load the data. Values
        // that cannot be parsed make parseFloat throw NumberFormatException.
        super.onQueryUserBean(bean);
        if (bean != null) {
            if (!StringUtils2.isEmpty(bean.getChapterGradeId()) &&
                    Float.parseFloat(bean.getChapterGradeId()) > 0) {
                initData();
            } else if (!StringUtils2.isEmpty(bean.getGradeId()) &&
                    Float.parseFloat(bean.getGradeId()) > 0) {
                initData();
            } else {
                // With neither grade set, the user is sent to set a class (flag 1) and this screen
                // closes. The SetClassSuccessEvent handler below re-queries the user afterwards.
                ARouter.getInstance().build("/login/SetClassActivity")
                        .withInt("flag", 1)
                        .navigation();
                finish();
            }
        } else {
            // A null user is reported as failure code 3000.
            onFail(3000, "Token解析错误");
        }
    }

    private void initData() {
        // The stores are created here, so the service button and showDetail only work once this
        // method has run.
        classStore = new SpHelper(mContext, AppConstants.CACHE_GRADE_SP_NAME);
        userStatusStore = new SpHelper(mContext, "user_status");
        titleView.setText("语文");
        scrollToTop = false;
        // Restores the grade last viewed for this course, or -1 when none is cached.
        selectedGradeId = classStore.getInt(AppConstants.KEY_CACHE_GRADE_LANGUAGE, -1);
        selectGrade(selectedGradeId);
        ((ContextRequestPresenter) presenter).fetchInfoWithContext(new HashMap(), mContext);
        loadCourseData();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.toolbars)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 班级选择
     */
    private void selectGrade(int gradeId) {
        // Creates the store if it does not exist yet, so the grade can be saved on every call
        // path.
        if (classStore == null) {
            classStore = new SpHelper(mContext, AppConstants.CACHE_GRADE_SP_NAME);
        }
        // Saves the grade, even -1, so the next initData restores the same choice.
        classStore.putInt(AppConstants.KEY_CACHE_GRADE_LANGUAGE, gradeId);

        Map<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(1));
        // With -1 the request carries only courseId and leaves gradeId out.
        if (gradeId != -1) {
            params.put("gradeId", String.valueOf(gradeId));
        }
        ((ContextRequestPresenter) presenter).fetchInfo(params);
    }

    private void loadCourseData() {
        ((ContextRequestPresenter) presenter).loadPopupStatus(new HashMap(), mContext);
    }

    /**
     * The presenter is built on a ChapterRepository.
     */
    protected ContextRequestPresenter newPresenter() {
        return new ContextRequestPresenter(new ChapterRepository());
    }

    @Override
    public void showInfo(DataBean data) {
        this.dataBean = data;
        titleView.setText("语文");
        int isUnlock = data.getIsUnlock();
        //权限弹窗信息
        goToAuthMap = data.getGoToAuthMap();
        //切换班级弹窗信息
        backToGradeMap = data.getBackToGradeMap();
        //目前应该在哪个年级
        currentGradeId = data.getUserCurrentGradeId();
        //年级列表
        gradeList = data.getGradeList();
        // Must run before showChapters, because it turns a -1 selection into currentGradeId, and
        // showChapters compares the two to tell the adapter whether this is the user's own grade.
        showGradeName(gradeList);

        //数据展示
        showChapters(data.getUnitList());
    }

    @Override
    public void showDetail(DataBean data) {
        data.getParentUrl();
        //是否绑定学籍标识
        int bindSchoolRoll = data.getBindSchoolRoll();
        //学籍审核状态
        int schoolRollTestifyStatus = data.getSchoolRollTestifyStatus();
        channelLink = data.getChannelLink();
        //学习卡链接
        studyCardLink = data.getStudyCardLink();
        //是否绑定渠道标识
        testifyStatus = data.getTestify();
        //是否绑定班级标识
        int bindSquad = data.getBindSquad();
        //班级审核状态
        int squadExamineStatus = data.getSquadExamineStatus();
        //是否绑定家长标识
        int bindParent = data.getBindParent();
        //学习权益地址
        learningRightUrl = data.getQuanyi();
        //学校名称
        String schoolName = data.getSchoolName();

        // Takes the first stored user row, so at least one user must be stored or get(0) throws
        // IndexOutOfBoundsException.
        UserBean userBean = AppDataManager.getInstance().getDatabase().getUserBeanDao()
                .queryBuilder().list().get(0);

        //已绑定班级或学籍则更新本地用户的章节年级
        if (bindSquad == 1 || bindSchoolRoll == 1) {
            userBean.setChapterGradeId(StringUtils.objectToString(data.getGradeId()));
            AppDataManager.getInstance().getDatabase().getUserBeanDao().update(userBean);
        }
        //用户是否已绑定渠道等标识存本地
        userStatusStore.putInt("gradeId", StringUtils.toInteger(data.getGradeId()));

        userStatusStore.putInt("isBindSchoolRoll", bindSchoolRoll);
        userStatusStore.putString("schoolName", schoolName);
        userStatusStore.putInt("schoolRollStatus", schoolRollTestifyStatus);
        userStatusStore.putInt("isBindChannel", testifyStatus);
        userStatusStore.putInt("isBindClass", bindSquad);
        userStatusStore.putInt("bindClassStatus", squadExamineStatus);
        userStatusStore.putInt("isBindParent",bindParent);
        userStatusStore.putString("quanyi", learningRightUrl);
        userStatusStore.putString("customerServiceUrl", data.getCustomerService());
    }

    @Override
    public void showPopupStatus(DataBean bean) {
        // Only the value 1 shows the popup.
        if (bean.getHasPopup() == 1) {
            showPopup();
        }
    }

    private void showPopup() {
        ImageDialogFragment.newInstance().show(getSupportFragmentManager(), "LuckDrawImageFragment");
    }

    private void showChapters(List<UnitListBean> unitList) {
        // A null or empty unit list just hides the list and leaves the previous adapter in place.
        if (unitList == null || unitList.isEmpty()) {
            classRecyclerView.setVisibility(View.GONE);
        } else {
            if (scrollToTop) {
                scrollView.scrollTo(0, 0);
            }
            classRecyclerView.setVisibility(View.VISIBLE);
            // Flattens every unit's chapters into one list and stamps each chapter with its unit
            // name. itemType alternates by position in the flattened list, not within each unit.
            // For example, a first unit of 3 chapters gets types 0, 1, 0, and the next unit's
            // first chapter gets 1.
            List<ChapterListBean> chapterList = new ArrayList<>();
            for (int i = 0; i < unitList.size(); i++) {
                List<ChapterListBean> items = unitList.get(i).getChapterList();
                for (int j = 0; j < items.size(); j++) {
                    ChapterListBean item = items.get(j);
                    item.setUnitName(unitList.get(i).getUnitName());//单元名称
                    if (chapterList.size() % 2 == 0) {
                        //偶数
                        item.setItemType(0);
                    } else {
                        item.setItemType(1);
                    }
                    chapterList.add(item);
                }
            }
            // The adapter gets the unlock flag, whether the viewed grade is the user's current
            // one, the updating text and the current-grade unlock flag.
            adapter = new LanguageClassRoomAdapter(chapterList, dataBean.getIsUnlock(),
                    currentGradeId == selectedGradeId,
                    dataBean.getUpdatingText(),
                    dataBean.getNowGradeUnlock());
            layoutManager = new CustomLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            classRecyclerView.setLayoutManager(layoutManager);
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            classRecyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ChapterListBean chapterListBean = (ChapterListBean) adapter.getData().get(position);
                    // Ignores the tap when ClickGuard reports a fast click.
                    if (!ClickGuard.isFastClick()) {
                        // Chapters with visitStatus 1 skip every access check. Otherwise, when
                        // isUnlock is not 1, the check is run only for its dialog and the chapter
                        // is never opened. When isUnlock is 1 and nowGradeUnlock is 1, the chapter
                        // opens only if the check passes. When isUnlock is 1 and nowGradeUnlock is
                        // anything else, no check runs.
                        if (chapterListBean.getVisitStatus() != 1) {
                            if (dataBean.getIsUnlock() != 1) {
                                checkChapterAccess(chapterListBean, dataBean.getIsUnlock());
                                return;
                            } else if (dataBean.getNowGradeUnlock() == 1) {
                                if (!checkChapterAccess(chapterListBean, dataBean.getIsUnlock())) {
                                    return;
                                }
                            }
                        }
                        // A chapter still being updated shows a centered toast instead of opening.
                        if (chapterListBean.getUpdating() == 1) {
                            // 章节更新中
                            Toast toast = Toast.makeText(mContext, "课程内容陆续开放中~", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            intent.setClass(mContext, SectionDetailsCopyActivity.class);
                            intent.putExtra("chapterId", chapterListBean.getId());
                            intent.putExtra("name", chapterListBean.getChapterName());
                            intent.putExtra("classType", 1);
                            // Request code 1; onActivityResult reacts only to result code 210.
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * 章节开课信息
     */
    private boolean checkChapterAccess(ChapterListBean item, int isAuth) {
        // activeStatus 0 always fails the check and shows the authorization dialog for the current
        // grade or the cross-grade dialog for any other grade. Otherwise, a scheduled lesson
        // (lessonPlanStatus 1) fails with its start time only in the current grade. For example,
        // the same chapter viewed from another grade falls through to the isAuth test, where 0
        // fails with the no-rights dialog and anything else passes.
        if (dataBean.getActiveStatus() == 0) {
            //未开通
            if (currentGradeId == selectedGradeId) {
                showAuthDialog();
            } else {
                showCrossGradeDialog();
            }
            return false;
        } else {
            // 显示开课时间
            if (item.getLessonPlanStatus() == 1 && currentGradeId == selectedGradeId) {
                showStartTimeDialog(item.getChapterStartTime());
                return false;
            }
            else if (isAuth == 0) {
                // 没有权限
                showNoRightsDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * 年级显示
     */
    private void showGradeName(List<GradeListBean> gradeList) {
        // With no explicit choice, the label and later comparisons use the server's current grade.
        if (selectedGradeId == -1) {
            selectedGradeId = currentGradeId;
        }
        // Every entry is checked, so with duplicate ids the last match sets the label, and with no
        // match the label keeps its old text.
        for (GradeListBean bean : gradeList) {
            if (bean.getId() == selectedGradeId) {
                rightTextView.setText(bean.getGradeName());
            }
        }
    }

    /**
     * 没有权限dialog
     */
    private void showNoRightsDialog() {
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true)
                .setSingleText("好的")
                .setTitleShown(false)
                .setContent("想获得更多课程学习权限，快通知家长去开通吧")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 课程开放时间dialog
     */
    private void showStartTimeDialog(String chapterStartTime) {
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true)
                .setSingleText("好的")
                .setTitleShown(true)
                .setTitle("提示")
                .setWidthRatio(0.8F)
                .setContent("本节内容开放时间为：" + DateUtils.formatTime(Long.parseLong(chapterStartTime) * 1000, "MM月dd日") + "\n" + "想要提前学习，可以到家长端开通哦")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }


    /**
     * 年级不匹配dialog
     */
    private void showCrossGradeDialog() {
        // A missing map is replaced by an empty bean so that each text below falls back to its own
        // default independently.
        if (backToGradeMap == null) {
            backToGradeMap = new BackToGradeMapBean();
        }
        String window_words = backToGradeMap.getWindow_words();
        String button_1 = backToGradeMap.getButton_1();
        String button_2 = backToGradeMap.getButton_2();
        String window_title = backToGradeMap.getWindow_title();
        if (StringUtils2.isEmpty(window_words)) {
            window_words = "内容属于跨年级课程，想学习快去微信家长端开通哦~";
        }
        if (StringUtils2.isEmpty(button_1)) {
            button_1 = mContext.getResources().getString(R.string.cancel);
        }
        if (StringUtils2.isEmpty(button_2)) {
            button_2 = "返回当前年级";
        }
        if (StringUtils2.isEmpty(window_title)) {
            window_title = mContext.getResources().getString(R.string.prompt_text);
        }
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(button_1)
                .setRightText(button_2)
                .setLeftColor(R.color.color_666666)
                .setRightColor(R.color.color_ffffc910)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_18))
                .setTitleShown(true)
                .setTitle(window_title)
                .setContent(window_words)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        //切换年级
                        selectedGradeId = currentGradeId;
                        selectGrade(selectedGradeId);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 未开通的dialog
     */
    private void showAuthDialog() {
        // A missing map is replaced by an empty bean so that each empty text falls back to a
        // string resource.
        if (goToAuthMap == null) {
            goToAuthMap = new GoToAuthMapBean();
        }

        String window_words = goToAuthMap.getWindow_words();
        String button_1 = goToAuthMap.getButton_1();
        String button_2 = goToAuthMap.getButton_2();
        String window_title = goToAuthMap.getWindow_title();

        if (StringUtils2.isEmpty(window_words)) {
            window_words = mContext.getResources().getString(R.string.want_learn_more_courses_to_certification_text);
        }
        if (StringUtils2.isEmpty(button_1)) {
            button_1 = mContext.getResources().getString(R.string.continue_experience_text);
        }
        if (StringUtils2.isEmpty(button_2)) {
            button_2 = mContext.getResources().getString(R.string.goBinding);
        }
        if (StringUtils2.isEmpty(window_title)) {
            window_title = mContext.getResources().getString(R.string.prompt_text);
        }
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(button_1)
                .setRightText(button_2)
                .setLeftColor(R.color.color_666666)
                .setRightColor(R.color.color_ffffc910)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_18))
                .setTitleShown(true)
                .setTitle(window_title)
                .setContent(window_words)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        //跳转到认证页面
                        if (testifyStatus == 0) {
                            ARouter.getInstance().build("/mine/LearningRightsActivity")
                                    .withString("learningRightUrl", learningRightUrl)
                                    .withString("channelLink", channelLink)
                                    .withString("studyCardLink", studyCardLink)
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/mine/ChannelSuccessActivity")
                                    .navigation();
                        }
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Subscribe
    public void onSetClassSuccess(SetClassSuccessEvent event) {
        // Re-queries the user only when the class was actually set, which reruns onQueryUserBean
        // and so initData.
        if (event.getIsClassSet() == 1) {
            ((ContextRequestPresenter) presenter).queryUser(mContext);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 210, from any request, reloads the same grade without scrolling and checks the
        // popup status again.
        if (resultCode == 210) {
            scrollToTop = false;
            selectGrade(selectedGradeId);
            loadCourseData();
        }
    }

    @Override
    public void finish() {
        // Every exit, including the back button, reports result code 1000003 to the caller before
        // the optional jump to the main activity.
        setResult(1000003);
        if (backToMain) {
            ARouter.getInstance().build("/app/MainActivity")
                    .navigation();
        }
        super.finish();
    }

}
