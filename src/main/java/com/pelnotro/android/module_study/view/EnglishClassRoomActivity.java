/*
 * Shows the English course room. It loads the user, lets the user pick a grade, renders that
 * grade's chapters as one flat list, and gates entry to each chapter behind unlock, activation and
 * schedule checks. Loading runs as a chain: initView binds the widgets and queries the user.
 * onQueryUserBean either continues to initClassData or sends the user to set a class and finishes.
 * initClassData starts the grade request through switchGrade, plus the detail and popup requests.
 * showInfo stores the returned DataBean in classRoomData, and renderUnits and the click handlers
 * then read it. The fields gradeId, currentGradeId, scrollOnLoad and statusPrefs are shared across
 * these callbacks, so their values depend on which responses have already arrived.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.pelnotro.android.lib_common.enums.GradeEnum;
import com.pelnotro.android.lib_common.event.Instance.SetClassSuccessEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.StickyScrollView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.EnglishClassRoomAdapter;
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
 * 英语课堂列表页
 */
@Route(path = "/study/EnglishClassRoomActivity")
public class EnglishClassRoomActivity extends BaseActivity implements ExtendedContract.View2 {

    /**
     * A single Intent is reused for every screen this activity starts. Each use calls setClass and
     * putExtra on it again, which replaces the target and any extras with the same name.
     */
    private Intent intent;
    /**
     * The injector fills this field from the "isBackMain" extra. initView then reads the same
     * extra again with a default of false, and finish() checks the field to decide whether to open
     * the main page.
     */
    @Autowired(name = "isBackMain")
    boolean backToMain;
    //-------------------Widget-----------------------
    /**返回上一页*/
    private ImageView backButton;

    /**标题*/
    private TextView titleText;

    /**切换年级*/
    private TextView rightText;

    /**课程列表*/
    private RecyclerView classRecyclerView;

    /**错题本*/
    private ImageView wrongBookIcon;

    /**升年级测评*/
    private ImageView followUpIcon;

    /**课程列表-布局管理*/
    private CustomLayoutManager layoutManager;

    /**
     * Holds only the most recently created alert dialog. Its button listeners dismiss it through
     * this field, and onDestroy closes it if it is still showing.
     */
    private NormalChangeBtnAlertDialog dialog;

    /**当前年级空页面*/
    private LinearLayout emptyLayout;
    /**
     * Shown inside emptyLayout when the chosen grade is below the third-grade-up level. Tapping it
     * resets the grade to that level.
     */
    private RoundTextView emptyButton;

    /**滚动Layout*/
    private StickyScrollView nestedScrollView;

    /**客服*/
    private ImageView serviceIcon;

    //----------------------Int------------------------

    /**当前年级是否要滚动*/
    private boolean scrollOnLoad;

    /**用户当前年级*/
    private int currentGradeId;

    /**英语设置的年级*/
    private int gradeId = -1;

    /**用户是否有绑定渠道，0-没有、 1-有*/
    private int testifyStatus;

    //--------------------String-----------------------

    /**学习权益链接*/
    private String rights;

    /**渠道链接*/
    private String channelLink;

    /**
     * Set by showDetail together with rights and channelLink. All three are forwarded to the
     * learning-rights page when the auth dialog's right button is pressed.
     */
    private String studyCardLink;

    //---------------------SP--------------------------

    private SpHelper classPrefs;

    /**
     * Backed by the "user_status" store and created in initClassData. showDetail writes the
     * binding flags and the customer-service URL into it, and the service icon click reads that
     * URL back.
     */
    private SpHelper statusPrefs;

    //-------------------Adapter-----------------------
    private EnglishClassRoomAdapter adapter;

    //----------------list---------------------

    private List<GradeListBean> gradeList;

    //---------------回到年级---------------
    private GoToAuthMapBean goToAuthMap;

    /**
     * Server-provided wording for the cross-grade dialog. When it is null, showCrossGradeDialog
     * builds an empty instance and falls back to default strings.
     */
    private BackToGradeMapBean backToGradeMap;

    //---------------课堂数据---------------
    private DataBean classRoomData;

    /**
     * Every other method casts presenter to ContextRequestPresenter, so whatever newPresenter
     * returns must be of that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_english_class_room;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Starts out empty. The click handlers set its target class and extras just before each
        // launch.
        intent = new Intent();
        // Reads the extra with a default of false, which overwrites any value already present in
        // backToMain.
        backToMain = getIntent().getBooleanExtra("isBackMain",false);
        // The views are bound before the user query starts because the later handlers all write to
        // these widgets.
        bindViews();
    ((ContextRequestPresenter) presenter).queryUser(mContext);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        emptyLayout = findViewById(R.id.english_class_empty);
        emptyButton = findViewById(R.id.english_class_empty_btn);
        backButton = findViewById(R.id.layout_white_toolbar_back);
        titleText = findViewById(R.id.layout_white_toolbar_title);
        serviceIcon = findViewById(R.id.study_english_service);
        rightText = findViewById(R.id.layout_white_toolbar_right_text);
        classRecyclerView = findViewById(R.id.study_english_class_rv);
        wrongBookIcon = findViewById(R.id.study_english_class_wrong_book_iv);
        followUpIcon = findViewById(R.id.study_english_class_follow_up_assessment_iv);
        nestedScrollView = findViewById(R.id.study_english_class_nested);
        // Posting defers the work until after layout. Before layout, getLocationOnScreen would
        // report zeros and the sticky view would get no top padding.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                //获取控件在屏幕中的位置
                final int[] location = new int[2];
                classRecyclerView.getLocationOnScreen(location);
                nestedScrollView.setPaddingTop(location[1]);
            }
        });
        /**添加控件点击事件*/
        bindClickListeners();
    }

    /**
     * 添加控件点击事件
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst passes only the first click in each one-second window. A double tap
        // therefore cannot run finish() or start a screen twice.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {

                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(wrongBookIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {

                    @Override
                    public void accept(Unit unit) throws Exception {
                        //错题本
                        intent.putExtra("wrongType", 3);
                        intent.setClass(mContext, WrongBookActivity.class);
                        startActivity(intent);
                    }
                });

        RxView.clicks(followUpIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {

                    @Override
                    public void accept(Unit unit) throws Exception {
                        //升年级测评
                        intent.setClass(mContext, MyAssessmentListActivity.class);
                        // Course id 3 is the same value switchGrade sends as "courseId" in its
                        // requests.
                        intent.putExtra("courseId",3);
                        startActivity(intent);
                    }
                });

        RxView.clicks(emptyButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {

                    @Override
                    public void accept(Unit unit) throws Exception {
                        //初始化到英语三年级以上，刷新数据
                        gradeId = GradeEnum.GRADE_THREE_UP.getTypeId();
                        scrollOnLoad = false;
                        switchGrade(gradeId);
                    }
                });

        RxView.clicks(serviceIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // In web mode the service opens only if showDetail has already saved a
                        // non-empty customerServiceUrl. Otherwise the tap does nothing. The in-app
                        // service screen is used when web mode is off.
                        if (VideoUrlUtils.useWebCustomerService(mContext)) {
                            if (statusPrefs != null && !StringUtils2.isEmpty(statusPrefs.getString("customerServiceUrl"))) {
                                VideoUrlUtils.openUrl(mContext, statusPrefs.getString("customerServiceUrl"));
                            }
                        } else {
                            // With source and title null and no product detail, the service screen
                            // opens with only its title string and no business context.
                            openCustomerService(mContext, null, null, null);
                        }
                    }
                });

        RxView.clicks(rightText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {

                    @Override
                    public void accept(Unit unit) throws Exception {
                        // gradeList stays null until the first showInfo. Until then the grade
                        // picker does not open.
                        if (!StringUtils2.isEmpty(gradeList)) {
                            // 显示底部弹窗
                            StudyClassChangeFragment fragment = StudyClassChangeFragment.newInstance(gradeId, gradeList);
                            fragment.show(getSupportFragmentManager(), "languageChangeClass");
                            // A choice updates gradeId and the toolbar text right away, then
                            // reloads. Setting scrollOnLoad to true makes renderUnits scroll back
                            // to the top once the new chapters arrive.
                            fragment.setListener(new StudyClassChangeFragment.OnGradeSelectedListener() {
                                @Override
                                public void onGradeSelected(GradeListBean bean) {
                                    // 更新UI
                                    gradeId = bean.getId();
                                    rightText.setText(bean.getGradeName());
                                    scrollOnLoad = true;
                                    switchGrade(gradeId);
                                }
                            });
                        }

                    }
                });
    }

    /**
     * 打开客服界面
     *
     * @param context 上下文
     * @param from 来源
     * @param title 标题
     * @param product 业务信息
     */
    public void openCustomerService(Context context, String from, String title, ProductDetail product) {
        // The third constructor argument is passed as null. The product detail is attached
        // afterwards through the public field.
        ConsultSource source = new ConsultSource(from, title, null);
        source.productDetail = product;
        Unicorn.openServiceActivity(context, getQiyuServiceTitle(), source);
    }

    /**
     * 获取客服的标题
     */
    private String getQiyuServiceTitle() {
        return mContext.getResources().getString(R.string.qiyu_service_title);
    }



    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        // chapterGradeId is checked before gradeId. Either one only needs to parse to a number
        // above 0. Float.parseFloat is used, so "0" or "-1" fail the check, "2.0" passes, and a
        // non-numeric string throws.
        if (userBean != null) {
            if (!StringUtils2.isEmpty(userBean.getChapterGradeId()) && Float.parseFloat(userBean.getChapterGradeId()) > 0) {
                initClassData();
            } else if (!StringUtils2.isEmpty(userBean.getGradeId()) && Float.parseFloat(userBean.getGradeId()) > 0) {
                initClassData();
            } else {
                //未设置班级，跳转到设置班级页面
                ARouter.getInstance()
                        .build("/login/SetClassActivity")
                        .withInt("flag", 1)
                        .navigation();
                // The user is sent to set a class with flag 1 and this screen closes.
                // onSetClassSuccess re-runs the query if this instance is still subscribed when
                // that event arrives.
                finish();
            }
        } else {
            // A null user is reported as code 3000 and no class data is loaded.
            onFail(3000, "Token解析错误");
        }
    }

    /**
     * Runs only once a user with a positive grade exists. It creates both preference stores that
     * showDetail and the service click depend on, so those paths assume this method has already
     * run.
     */
    private void initClassData() {
        //缓存年级的数据
        classPrefs = new SpHelper(mContext, AppConstants.CACHE_GRADE_SP_NAME);
        statusPrefs = new SpHelper(mContext, "user_status");
        //初始化标题
        titleText.setText("英语");
        // The first load does not scroll. The cached English grade is read with -1 as the "no
        // cached choice" marker, and switchGrade sends it on, leaving out the gradeId parameter
        // when it is -1.
        scrollOnLoad = false;
        //查询英语年级，-1表示没有缓存
        gradeId = classPrefs.getInt(AppConstants.KEY_CACHE_GRADE_ENGLISH, -1);
        //请求
        switchGrade(gradeId);
        ((ContextRequestPresenter) presenter).fetchInfoWithContext(new HashMap<String, String>(), mContext);
        loadStudyDetails();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.toolbars).navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * 请求学习详情接口
     */
    private void loadStudyDetails() {
        ((ContextRequestPresenter) presenter).loadPopupStatus(new HashMap<String, String>(), mContext);
    }

    /**
     * 切换年级
     *
     * @param targetGradeId 目标年级
     */
    private void switchGrade(int targetGradeId) {
        // Creates the store here if it is still missing, so callers such as the empty button or
        // onActivityResult can still persist a grade before initClassData has run.
        if (classPrefs == null) {
            classPrefs = new SpHelper(mContext, AppConstants.CACHE_GRADE_SP_NAME);
        }

        //重新设置年级
        classPrefs.putInt(AppConstants.KEY_CACHE_GRADE_ENGLISH, targetGradeId);

        /**
         * 添加参数
         * courseId	英语为 3
         * gradeId 	为 -1 时不传
         */
        Map<String, String> map = new HashMap<>();
        // The selection is persisted before the request, even when it is -1. For example, a target
        // of 5 builds {courseId: "3", gradeId: "5"}, while -1 builds {courseId: "3"} only.
        map.put("courseId", String.valueOf(3));
        if (targetGradeId != -1) {
            map.put("gradeId", String.valueOf(targetGradeId));
        }
        //切换完成，请求细化课程
        ((ContextRequestPresenter) presenter).fetchInfo(map);
    }

    /**
     * 是否是三年级以上
     */
    private boolean isGradeThreeUpOrAbove() {
        // Compares the selected grade id with the numeric id of GRADE_THREE_UP. Any id at or above
        // that value counts as eligible, so ids must be ordered by grade for this to hold.
        return gradeId >= GradeEnum.GRADE_THREE_UP.getTypeId();
    }

    protected ContextRequestPresenter newPresenter() {
        return new ContextRequestPresenter(new ChapterRepository());
    }

    @Override
    @SuppressLint("CheckResult")
    public void showInfo(DataBean data) {
        // Stored first because renderUnits and the chapter click handler read isUnlock, updating
        // text, nowGradeUnlock and activeStatus from this field.
        classRoomData = data;
        titleText.setText("英语");
        //认证弹窗文案
        goToAuthMap = data.getGoToAuthMap();
        //跨年级弹窗文案
        backToGradeMap = data.getBackToGradeMap();
        // The server's current grade for the user. It is compared with gradeId to tell own-grade
        // viewing from cross-grade viewing, and it is the fallback when gradeId is -1.
        currentGradeId = data.getUserCurrentGradeId();
        gradeList = data.getGradeList();
        //缓存完成，选中当前年级
        selectCurrentGrade(gradeList);

        //渲染后续的课程数据
        renderUnits(data.getUnitList());

        // Grades below the threshold always show the empty layout, even when units were returned.
        // For eligible grades, the list is visible only if the unit list is non-null and
        // non-empty.
        if (!isGradeThreeUpOrAbove()) {
            //未到三年级，显示Empty
            emptyLayout.setVisibility(View.VISIBLE);
            classRecyclerView.setVisibility(View.GONE);
        } else {
            classRecyclerView.setVisibility(data.getUnitList() != null && !data.getUnitList().isEmpty() ? View.VISIBLE : View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 显示详情，保存用户的绑定状态
     */
    @Override
    public void showDetail(DataBean data) {
        String alertUrl = data.getParentUrl();
        //用户是否绑定学籍，1-有
        int isBindSchoolRoll = data.getBindSchoolRoll();
        int schoolRollStatus = data.getSchoolRollTestifyStatus();
        //用户是否有绑定渠道，0-没有
        testifyStatus = data.getTestify();
        //用户是否绑定班级，1-有
        int isBindClass = data.getBindSquad();
        //班级审核状态
        int bindClassStatus = data.getSquadExamineStatus();
        //用户是否绑定家长
        int isBindParent = data.getBindParent();
        //学习权益链接
        rights = data.getQuanyi();
        //渠道链接
        channelLink = data.getChannelLink();
        studyCardLink = data.getStudyCardLink();
        String schoolName = data.getSchoolName();

        // Takes the first row of the local user table. chapterGradeId is rewritten with the server
        // grade only when the user is bound to a class or a school roll. That is the field
        // onQueryUserBean checks first on the next load.
        UserBean userlogin = AppDataManager.getInstance().getDatabase().getUserBeanDao().queryBuilder().build().list().get(0);
        if (isBindClass == 1 || isBindSchoolRoll == 1) {
            userlogin.setChapterGradeId(StringUtils.objectToString(data.getGradeId()));
            //用户年级
            AppDataManager.getInstance().getDatabase().getUserBeanDao().update(userlogin);
        }

        //存储用户信息状态
        statusPrefs.putInt("gradeId", StringUtils.toInteger(data.getGradeId()));
        // statusPrefs must already exist here, which holds only after initClassData has run.
        statusPrefs.putInt("isBindSchoolRoll", isBindSchoolRoll);
        statusPrefs.putString("schoolName", schoolName);
        statusPrefs.putInt("schoolRollStatus", schoolRollStatus);
        statusPrefs.putInt("isBindChannel", testifyStatus);
        statusPrefs.putInt("isBindClass", isBindClass);
        statusPrefs.putInt("bindClassStatus", bindClassStatus);
        statusPrefs.putInt("isBindParent", isBindParent);
        statusPrefs.putString("quanyi",rights);
        // This URL is what the service icon opens in web mode. Until this response has been saved,
        // a tap in web mode does nothing.
        statusPrefs.putString("customerServiceUrl",data.getCustomerService());
    }

    @Override
    public void showPopupStatus(DataBean data) {
        //是否有弹窗，1-有
        if (data.getHasPopup() == 1) {
            // Only a value of exactly 1 shows the image dialog. Any other value shows nothing.
            showLuckDrawPopup();
        }
    }

    /**
     * 好消息弹窗
     */
    private void showLuckDrawPopup() {
        ImageDialogFragment.newInstance().show(getSupportFragmentManager(), "LuckDrawImageFragment");
    }


    /**
     * 加载课程
     */
    private void renderUnits(List<UnitListBean> list) {
        // An empty or null list hides the RecyclerView and leaves the old adapter and click
        // listener in place.
        if (list != null && !list.isEmpty()) {
            // Scrolls to the top only after a grade change from the picker. The first load and
            // reloads from the empty button or onActivityResult keep the current position.
            if (scrollOnLoad) {
                //切换年级时滚动到顶部
                nestedScrollView.scrollTo(0, 0);
            }
            //获取控件在屏幕中的位置
            final int[] location = new int[2];
            classRecyclerView.getLocationOnScreen(location);
            classRecyclerView.setVisibility(View.VISIBLE);
            //渲染该年级课程
            List<ChapterListBean> list1 = new ArrayList<>();
            ChapterListBean chapterListBean = null;
            // Flattens units into one chapter list and copies each unit's name onto its chapters
            // so the adapter can label them. A null chapter list in any unit would throw here.
            for (int i = 0; i < list.size(); i++) {
                List<ChapterListBean> chapterList = list.get(i).getChapterList();
                for (int x = 0; x < chapterList.size(); x++) {
                    chapterListBean = chapterList.get(x);
                    chapterListBean.setUnitName(list.get(i).getUnitName());
                    // The item type alternates on the running position across all units, not
                    // within each unit. For example, units with 3 and 2 chapters give types
                    // 0,1,0,1,0.
                    if (list1.size() % 2 == 0)
                        chapterListBean.setItemType(0);
                    else
                        chapterListBean.setItemType(1);

                    list1.add(chapterListBean);
                }
            }
            // A new adapter and layout manager are built on every render. The fourth argument
            // tells the adapter whether the user is viewing their own grade.
            adapter = new EnglishClassRoomAdapter(list1, classRoomData.getIsUnlock(), classRoomData.getUpdatingText(), currentGradeId == gradeId, classRoomData.getNowGradeUnlock());
            adapter.openLoadAnimation(1);
            layoutManager = new CustomLayoutManager(mContext, RecyclerView.VERTICAL, false);
            classRecyclerView.setLayoutManager(layoutManager);
            classRecyclerView.setAdapter(adapter);

            // The listener is attached to the new adapter each time. It reads classRoomData at
            // click time, so it always uses the latest response.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ChapterListBean chapterList = (ChapterListBean) adapter.getData().get(position);
                    // ClickGuard drops rapid repeat taps before any gating or navigation happens.
                    if (!ClickGuard.isFastClick()) {
                        //visitStatus 1-可以试用
                        if (chapterList.getVisitStatus() != 1) {
                            //isUnlock 是否有资格解锁内容可见，1-是
                            if (classRoomData.getIsUnlock() != 1) {
                                //无解锁资格，只弹窗提示
                                canEnterChapter(chapterList, classRoomData.getIsUnlock());
                                // Without unlock eligibility, a non-trial chapter never opens.
                                // canEnterChapter is called only for its dialog, and its return
                                // value is ignored. If isUnlock is neither 1 nor 0 and the user is
                                // active, it may show no dialog at all.
                                return;
                            } else {
                                // With unlock eligibility, the gate applies only when
                                // nowGradeUnlock is 1. Otherwise non-trial chapters open without
                                // further checks.
                                if (classRoomData.getNowGradeUnlock() == 1) {
                                    //返回 false 弹窗
                                    if (!canEnterChapter(chapterList, classRoomData.getIsUnlock())) return;
                                }
                            }

                        }
                        // A chapter marked as updating shows a centered toast instead of opening,
                        // even after it has passed the access checks.
                        if (chapterList.getUpdating() == 1) {
                            Toast toast = Toast.makeText(mContext, "课程内容陆续开放中~", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            intent.setClass(mContext, SectionDetailsCopyActivity.class);
                            intent.putExtra("chapterId", chapterList.getId());
                            //标题
                            intent.putExtra("name", chapterList.getChapterName());
                            intent.putExtra("classType", 3);
                            // Request code 1 is used, but onActivityResult reacts to result code
                            // 210 regardless of the request code.
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            });
        } else {
            classRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否可以进入章节，未开始、无权限提示
     *
     * @param chapterList 章节
     * @param courseStatus 是否有资格解锁内容可见，0-否
     * @return true-可进入章节学习, false-已弹窗提示
     */
    private boolean canEnterChapter(ChapterListBean chapterList, int courseStatus) {
        // 用户未激活
        if (classRoomData.getActiveStatus() == 0) {
            //如果当前查看的年级与当前年级一致
            if (currentGradeId == gradeId) {
                //跳认证弹窗
                showAuthDialog();
            } else {
                //弹出跨年级弹窗
                showCrossGradeDialog();
            }
            // The checks run in priority order. An inactive account always gets the auth or
            // cross-grade dialog first, so schedule and rights messages appear only for active
            // users.
            return false;
        } else if (chapterList.getLessonPlanStatus() == 1 && currentGradeId == gradeId) {
            //当前课程未到开放时间
            showOpenTimeDialog(chapterList.getChapterStartTime());
            // The open-time check applies only in the user's own grade. For example, an active
            // user viewing another grade with lessonPlanStatus 1 and courseStatus 1 gets true.
            return false;
        } else if (courseStatus == 0) {
            //没有学习权限弹窗
            showNoRightsDialog();
            return false;
        } else {
            // Reached only when the user is active, the chapter is not schedule-locked in their
            // own grade, and courseStatus is not 0.
            return true;
        }
    }

    /**
     * 选中当前年级
     */
    private void selectCurrentGrade(List<GradeListBean> gradeList) {
        // -1 means there is no cached or chosen grade, so the server's current grade becomes the
        // selection before the names are matched.
        if (gradeId == -1) {
            gradeId = currentGradeId;
        }

        // Every matching entry sets the toolbar text, so the last match wins. With no match, the
        // text keeps its previous value.
        for (GradeListBean bean : gradeList) {
            if (bean.getId() == gradeId) {
                //设置当前年级
                rightText.setText(bean.getGradeName());
            }
        }
    }

    /**
     * 当前课程未开始弹窗
     */
    private void showOpenTimeDialog(String startTime) {
        // startTime is treated as seconds since the epoch and multiplied by 1000 to get
        // milliseconds, so "90" becomes 90000 ms. A non-numeric value makes parseLong throw.
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true)
                .setSingleText("好的")
                .setTitleShown(true)
                .setTitle("提示")
                .setWidthRatio(0.8f)
                .setContent("本节内容开放时间为：" + DateUtils.format(Long.parseLong(startTime) * 1000, "MM月dd日") + "\n想要提前学习，可以到家长端开通哦")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 没有权限弹窗
     */
    private void showNoRightsDialog() {
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true)
                .setSingleText("好的")
                .setTitleShown(false)
                .setContent("想获得更多课程学习权限，快通知家长去开通吧")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 跨年级学习
     */
    private void showCrossGradeDialog() {
        // Each empty server field falls back to a built-in string, so the dialog always has
        // content, button labels and a title.
        if (backToGradeMap == null) {
            backToGradeMap = new BackToGradeMapBean();
        }
        String window_words = backToGradeMap.getWindow_words();
        String button_1 = backToGradeMap.getButton_1();
        String button_2 = backToGradeMap.getButton_2();
        String window_title = backToGradeMap.getWindow_title();
        String content = StringUtils2.isEmpty(window_words) ? "内容属于跨年级课程，想学习快去微信家长端开通哦~" : window_words;
        String leftButtonText = StringUtils2.isEmpty(button_1) ? mContext.getResources().getString(R.string.cancel) : button_1;
        String rightButtonText = StringUtils2.isEmpty(button_2) ? "返回当前年级" : button_2;
        String dialogTitle = StringUtils2.isEmpty(window_title) ? mContext.getResources().getString(R.string.prompt_text) : window_title;

        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(leftButtonText)
                .setRightText(rightButtonText)
                .setLeftColor(R.color.color_666666)
                .setRightColor(R.color.color_ffffc910)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_18))
                .setTitleShown(true)
                .setTitle(dialogTitle)
                .setContent(content)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // Going back resets the selection to the user's own grade and reloads. The
                        // next showInfo then updates the toolbar name through selectCurrentGrade.
                        gradeId = currentGradeId;
                        switchGrade(gradeId);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 跳认证弹窗
     */
    private void showAuthDialog() {
        // Uses the same fallback pattern as the cross-grade dialog, with resource strings as the
        // defaults.
        if (goToAuthMap == null) {
            goToAuthMap = new GoToAuthMapBean();
        }
        String window_words = goToAuthMap.getWindow_words();
        String button_1 = goToAuthMap.getButton_1();
        String button_2 = goToAuthMap.getButton_2();
        String window_title = goToAuthMap.getWindow_title();
        String content = StringUtils2.isEmpty(window_words) ? mContext.getResources().getString(R.string.want_learn_more_courses_to_certification_text) : window_words;
        String leftButtonText = StringUtils2.isEmpty(button_1) ? mContext.getResources().getString(R.string.continue_experience_text) : button_1;
        String rightButtonText = StringUtils2.isEmpty(button_2) ? mContext.getResources().getString(R.string.goBinding) : button_2;
        String dialogTitle = StringUtils2.isEmpty(window_title) ? mContext.getResources().getString(R.string.prompt_text) : window_title;

        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(leftButtonText)
                .setRightText(rightButtonText)
                .setLeftColor(R.color.color_666666)
                .setRightColor(R.color.color_ffffc910)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_18))
                .setTitleShown(true)
                .setTitle(dialogTitle)
                .setContent(content)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // testifyStatus stays 0 until showDetail arrives, so an early tap goes to
                        // the learning-rights page with whatever links have been set so far.
                        if (testifyStatus == 0) {
                            //跳转学习权益页面
                            ARouter.getInstance().build("/mine/LearningRightsActivity")
                                    .withString("learningRightUrl", rights)
                                    .withString("channelLink",channelLink)
                                    .withString("studyCardLink",studyCardLink)
                                    .navigation();
                        } else {
                            // 跳转确认绑定渠道页面
                            ARouter.getInstance().build("/mine/ChannelSuccessActivity").navigation();
                        }

                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closing a dialog that is still showing avoids leaving its window attached to a destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 设置班级成功后重新查询用户数据
     */
    @Subscribe
    public void onSetClassSuccess(SetClassSuccessEvent event) {
        // Only an event with isClassSet equal to 1 restarts the load chain from the user query.
        if (event.getIsClassSet() == 1) {
            ((ContextRequestPresenter) presenter).queryUser(mContext);
        }
    }
    /**
     * 从章节详情返回后刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 210 triggers a reload. The grade is reloaded without scrolling and the
        // detail request is sent again, but the popup-status request is not.
        if (resultCode==210){
            scrollOnLoad = false;
            switchGrade(gradeId);//重新切换英语年级
            loadStudyDetails();//重新请求学习详情
        }
    }


    @Override
    public void finish() {
        // Every exit path calls this override, so the caller always receives result code 1000003.
        // The main page is opened before super.finish() when backToMain is set.
        setResult(1000003);
        if (backToMain){
        //关闭时打开首页
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
        super.finish();
    }
}
