/*
 * Runs the math course screen. It checks the stored user for a grade, then asks the presenter for
 * that grade's units, the user's binding details and the popup status, and flattens the returned
 * units into one chapter list for the RecyclerView. Presenter callbacks (onQueryUserBean,
 * showInfo, showDetail, showPopupStatus) drive the screen, and chapter taps read the dataBean that
 * showInfo stores. gradeId is shared by the toolbar picker, the back-to-grade dialog and
 * onActivityResult; each of them reloads through loadGradeData, which also caches the grade in
 * preferences.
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
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.AppDataManager;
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
import com.pelnotro.android.module_study.adapter.MathClassRoomAdapter;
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
 * 数学课程
 */
@Route(path = "/study/MathClassRoomActivity")
public class MathClassRoomActivity extends BaseActivity implements ExtendedContract.View2 {
    private ImageView backButton;
    private TextView titleView;
    private TextView rightTextView;
    private RecyclerView recyclerView;
    private ImageView wrongBookIv;//错题本
    private ImageView followUpIv;//随堂测评
    private ImageView serviceIv;//客服

    private MathClassRoomAdapter adapter;
    /**
     * One Intent is reused for both the wrong book launch and the chapter launch, so extras put on
     * it stay on it: a chapter launch after a wrong book visit still carries wrongType.
     */
    private Intent intent;
    private com.bigkoo.pickerview.view.OptionsPickerView<String> pickerView;
    /**
     * Holds the dialog shown most recently. Each show method overwrites it, the dialogs' own
     * button listeners dismiss through it, and onDestroy dismisses it if it is still showing.
     */
    private NormalChangeBtnAlertDialog dialog;

    /**
     * 年级
     */
    private int gradeId = -1;
    /**
     * 用户的当前年级
     */
    private int userCurrentGradeId;

    /**
     * 年级列表
     */
    private List<GradeListBean> gradeList;
    /**
     * Last grade payload from showInfo. The adapter and the chapter click handler read its unlock
     * flags, so it is null until the first showInfo arrives.
     */
    private DataBean dataBean;
    /**
     * Server texts for the activation dialog; when this is null, showGoToAuthDialog swaps in an
     * empty bean and uses resource strings instead.
     */
    private GoToAuthMapBean goToAuthMap;
    /**
     * Server texts for the cross-grade dialog; when this is null, an empty bean is used and
     * built-in texts fill every blank field.
     */
    private BackToGradeMapBean backToGradeMap;
    private StickyScrollView scrollView;
    private CustomLayoutManager layoutManager;
    /**
     * Saved by showDetail together with the two links below; all three go to the learning rights
     * route when testify is 0.
     */
    private String learningRight;//权益链接
    private String channelLink;//渠道链接
    private String studyCardLink;//学习卡
    /**
     * Set by showDetail; the activation dialog's right button picks its target page by whether
     * this is 0.
     */
    private int testify;//是否认证
    /**
     * Created in loadData, so it stays null until a grade has been confirmed; showDetail writes
     * binding state here and the service button reads customerServiceUrl from it.
     */
    private SpHelper userSp;
    /**
     * Created in loadData, or lazily by loadGradeData if that runs first; holds the cached math
     * grade.
     */
    private SpHelper classSp;
    /**
     * Set true only when a grade is picked from the toolbar picker, which makes showUnitList
     * scroll back to the top; loadData and onActivityResult clear it, so their reloads keep the
     * scroll position.
     */
    private boolean isClassChanged;

    /**
     * Written by the generated injector from the "isBackMain" extra and read again in initView;
     * finish checks it.
     */
    @Autowired
    boolean backToMain;//关闭页面时是否跳到MainActivity

    @Override
    protected BasePresenter createPresenter() {
        // Every presenter call in this class casts presenter to ContextRequestPresenter, so
        // newPresenter must keep returning that type.
        return newPresenter();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps an open dialog from outliving the activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_math_class;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();
        // Defaults to false, so a launch without the extra clears whatever value the injector
        // left.
        backToMain = getIntent().getBooleanExtra("isBackMain",false);

        // Views are bound before queryUser because its callback can reach loadData, which writes
        // titleView.
        initViews();
        ((ContextRequestPresenter) presenter).queryUser(mContext);
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        // Data loads when either the chapter grade id or the grade id parses to a number above 0
        // (for example "3" or "3.0"). With neither, the user has no grade yet, so the class setup
        // screen opens with flag 1 and this screen closes. A non-numeric id throws
        // NumberFormatException from parseFloat.
        if (userBean != null) {
            if (!StringUtils2.isEmpty(userBean.getChapterGradeId()) && Float.parseFloat(userBean.getChapterGradeId()) > 0) {
                loadData();
            } else if (!StringUtils2.isEmpty(userBean.getGradeId()) && Float.parseFloat(userBean.getGradeId()) > 0) {
                loadData();
            } else {
                ARouter.getInstance().build("/login/SetClassActivity")
                        .withInt("flag", 1)
                        .navigation();
                finish();
            }
        } else {
            // A null user is reported through onFail with code 3000.
            onFail(3000, "Token解析错误");
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_white_toolbar_back);
        titleView = findViewById(R.id.layout_white_toolbar_title);
        rightTextView = findViewById(R.id.layout_white_toolbar_right_text);
        serviceIv = findViewById(R.id.study_math_service);

        wrongBookIv = findViewById(R.id.study_math_class_wrong_book_iv);
        followUpIv = findViewById(R.id.study_math_class_follow_up_assessment_iv);
        followUpIv.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.study_math_class_rv);
        scrollView = findViewById(R.id.study_math_class_nested);
        // Posted so it runs after layout, when the list's on-screen position is known. The list's
        // screen y becomes the scroll view's top padding; a list starting 300px from the top of
        // the screen gives a padding of 300.
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                scrollView.setPaddingTop(location[1]);
            }
        });
    }

    /**
     * Runs only after a grade is confirmed. It creates both preference helpers, restores the
     * cached math grade, and then sends three requests: grade units, user details and popup
     * status. Click handlers are bound only here, so toolbar buttons do nothing before a grade
     * exists, and each further call adds another set of subscriptions.
     */
    private void loadData() {
        classSp = new SpHelper(mContext, AppConstants.CACHE_GRADE_SP_NAME);
        userSp = new SpHelper(mContext, "user_status");
        titleView.setText("数学");
        isClassChanged = false;
        // -1 means nothing is cached; loadGradeData then sends no gradeId, and setGradeTitle later
        // adopts the user's current grade.
        gradeId = classSp.getInt(AppConstants.KEY_CACHE_GRADE_MATH, -1);
        loadGradeData(gradeId);
        ((ContextRequestPresenter) presenter).fetchInfoWithContext(new HashMap(), mContext);
        bindClickEvents();
        loadStudyInfo();
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent with dark icons and pushes the toolbar below it.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.toolbars)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 绑定点击事件
     */
    @SuppressLint("CheckResult")
    private void bindClickEvents() {
        // Every handler below throttles to the first click per second, so a double tap cannot open
        // a screen twice.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        finish();
                    }
                });

        // The picker opens only after showInfo has supplied a non-empty grade list. Picking a
        // grade updates the title, marks the change so the reloaded list scrolls to the top, and
        // reloads that grade.
        RxView.clicks(rightTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        if (!StringUtils2.isEmpty(gradeList)) {
                            StudyClassChangeFragment fragment = StudyClassChangeFragment.newInstance(gradeId, gradeList);
                            fragment.show(getSupportFragmentManager(), "languageChangeClass");
                            fragment.setListener(new StudyClassChangeFragment.OnGradeSelectedListener() {
                                @Override
                                public void onGradeSelected(GradeListBean gradeListBean) {
                                    gradeId = gradeListBean.getId();
                                    rightTextView.setText(gradeListBean.getGradeName());
                                    isClassChanged = true;
                                    loadGradeData(gradeId);
                                }
                            });
                        }
                    }
                });
        // Opens the wrong book with wrongType 2 on the shared intent, and that extra stays on the
        // intent for later launches.
        RxView.clicks(wrongBookIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        intent.putExtra("wrongType", 2);
                        intent.setClass(mContext, WrongBookActivity.class);
                        startActivity(intent);
                    }
                });
        // In web mode the button opens the customerServiceUrl that showDetail saved, and does
        // nothing while that URL is empty. Otherwise it opens the in-app service screen with no
        // source title, description or product.
        RxView.clicks(serviceIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        if(VideoUrlUtils.useWebCustomerService(mContext)){
                            if(!StringUtils2.isEmpty(userSp.getString("customerServiceUrl"))){
                                VideoUrlUtils.openUrl(mContext,userSp.getString("customerServiceUrl"));
                            }
                        }else{
                            openCustomerService(mContext,null,null,null);
                        }
                    }
                });
        RxView.clicks(followUpIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                    }
                });
    }

    /**
     * 打开客服页面
     */
    public void openCustomerService(Context context, String sourceTitle, String sourceDescription, ProductDetail productDetail) {
        // Wraps the optional title, description and product detail in a ConsultSource, then opens
        // the Unicorn service screen under the title string from resources.
        ConsultSource consultSource = new ConsultSource(sourceTitle, sourceDescription, null);
        consultSource.productDetail = productDetail;
        Unicorn.openServiceActivity(context, getServiceTitle(), consultSource);
    }

    private String getServiceTitle() {
        return mContext.getResources().getString(R.string.qiyu_service_title);
    }

    /**
     * The reply reaches showPopupStatus, which shows the draw dialog only when hasPopup is 1.
     */
    private void loadStudyInfo() {
        ((ContextRequestPresenter) presenter).loadPopupStatus(new HashMap(), mContext);
    }

    /**
     * 年级切换请求
     */
    private void loadGradeData(int gradeId) {
        // The helper is created here as well, so the method works no matter which path calls it
        // first.
        if (classSp == null) {
            classSp = new SpHelper(mContext, AppConstants.CACHE_GRADE_SP_NAME);
        }
        // The grade is cached before the request, -1 included, so the screen reopens on the last
        // chosen grade even if the request fails.
        classSp.putInt(AppConstants.KEY_CACHE_GRADE_MATH, gradeId);
        Map<String, String> map = new HashMap<>();
        map.put("courseId", String.valueOf(2));
        // courseId 2 is always sent; gradeId is left out while it is -1, so the server picks the
        // grade.
        if (gradeId != -1) {
            map.put("gradeId", String.valueOf(gradeId));
        }

        ((ContextRequestPresenter) presenter).fetchInfo(map);
    }

    protected ContextRequestPresenter newPresenter() {
        // Protected so a subclass can supply a different presenter; the casts in this class still
        // require a ContextRequestPresenter.
        return new ContextRequestPresenter(new ChapterRepository());
    }

    @Override
    public void showInfo(DataBean dataBean) {
        this.dataBean = dataBean;
        titleView.setText("数学");
        // setGradeTitle must run before showUnitList: it fills gradeId when it is still -1, and
        // the adapter's current-grade flag compares gradeId with userCurrentGradeId.
        goToAuthMap = dataBean.getGoToAuthMap();
        backToGradeMap = dataBean.getBackToGradeMap();
        userCurrentGradeId = dataBean.getUserCurrentGradeId();
        gradeList = dataBean.getGradeList();
        setGradeTitle(gradeList);
        showUnitList(dataBean.getUnitList());
    }

    @Override
    public void showDetail(DataBean data) {
        String parentUrl = data.getParentUrl();
        int bindSchoolRoll = data.getBindSchoolRoll();
        int schoolRollTestifyStatus = data.getSchoolRollTestifyStatus();
        testify = data.getTestify();
        int bindClass = data.getBindSquad();
        int bindClassStatus = data.getSquadExamineStatus();
        int bindParent = data.getBindParent();
        learningRight = data.getQuanyi();
        channelLink = data.getChannelLink();
        studyCardLink = data.getStudyCardLink();
        String schoolName = data.getSchoolName();

        // Takes the first stored user row, so the user table must hold at least one row or get(0)
        // throws. The chapter grade id is rewritten only when the user is bound to a class or a
        // school roll.
        UserBean bean = AppDataManager.getInstance().getDatabase().getUserBeanDao().queryBuilder().build().list().get(0);
        if (bindClass == 1 || bindSchoolRoll == 1) {
            bean.setChapterGradeId(StringUtils.objectToString(data.getGradeId()));
            AppDataManager.getInstance().getDatabase().getUserBeanDao().update(bean);
        }

        // Mirrors binding state into the user_status preferences; the service button reads
        // customerServiceUrl from here.
        userSp.putInt("gradeId", StringUtils.toInteger(data.getGradeId()));
        userSp.putInt("isBindSchoolRoll", bindSchoolRoll);
        userSp.putString("schoolName", schoolName);
        userSp.putInt("schoolRollStatus", schoolRollTestifyStatus);
        userSp.putInt("isBindChannel", testify);
        userSp.putInt("isBindClass", bindClass);
        userSp.putInt("bindClassStatus", bindClassStatus);
        userSp.putInt("isBindParent", bindParent);
        userSp.putString("quanyi", learningRight);
        userSp.putString("customerServiceUrl", data.getCustomerService());
    }

    @Override
    public void showPopupStatus(DataBean data) {
        // Only hasPopup 1 shows the image dialog; any other value shows nothing.
        if(data.getHasPopup() == 1){
            showLuckDrawDialog();
        }
    }

    private void showLuckDrawDialog() {
        ImageDialogFragment.newInstance().show(getSupportFragmentManager(), "LuckDrawImageFragment");
    }

    private void showUnitList(List<UnitListBean> unitList) {//设置课程列表，数据结构封装
        // A null or empty list hides the RecyclerView and keeps the old adapter.
        if (unitList == null || unitList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            if(isClassChanged){
                scrollView.scrollTo(0, 0);
            }
            recyclerView.setVisibility(View.VISIBLE);
            List<ChapterListBean> chapterList1 = new ArrayList<>();
            // Flattens the units into one list, copying each unit's name onto its chapters. Item
            // type alternates by position in the flattened list and carries across unit
            // boundaries: units with 3 and 2 chapters give types 0,1,0,1,0.
            for (int i = 0; i < unitList.size(); i++) {//数据格式重新处理
                List<ChapterListBean> chapterList = unitList.get(i).getChapterList();
                for (int j = 0; j < chapterList.size(); j++) {
                    ChapterListBean bean = chapterList.get(j);
                    bean.setUnitName(unitList.get(i).getUnitName());
                    if (chapterList1.size() % 2 == 0) {//交替设置item类型
                        bean.setItemType(0);
                    } else {
                        bean.setItemType(1);
                    }
                    chapterList1.add(bean);
                }
            }

            // A new adapter and layout manager are built on every load. The fourth argument tells
            // the adapter whether the shown grade is the user's current grade.
            adapter = new MathClassRoomAdapter(chapterList1, dataBean.getIsUnlock(), dataBean.getUpdatingText(), (userCurrentGradeId == gradeId), dataBean.getNowGradeUnlock());
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);


            layoutManager = new CustomLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    ChapterListBean chapterListBean = (ChapterListBean) baseQuickAdapter.getData().get(position);
                    // Repeated fast taps are ignored by ClickGuard.
                    if (!ClickGuard.isFastClick()) {
                        // Chapters with visitStatus 1 skip every lock check. Otherwise a locked
                        // grade (isUnlock not 1) gets a prompt and the tap stops there. An
                        // unlocked grade with nowGradeUnlock 1 continues only if
                        // handleChapterLocked returns true.
                        if (chapterListBean.getVisitStatus() != 1) {
                            if (dataBean.getIsUnlock() != 1) {
                                handleChapterLocked(chapterListBean, dataBean.getIsUnlock());
                                return;
                            }
                            if (dataBean.getNowGradeUnlock() == 1
                                    && !handleChapterLocked(chapterListBean, dataBean.getIsUnlock())) {
                                return;
                            }
                        }

                        // Chapters with updating 1 show a centered toast instead of opening.
                        if (chapterListBean.getUpdating() == 1) {//更新中
                            Toast toast = Toast.makeText(mContext, "课程内容陆续开放中~", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // Opens with request code 1 on the shared intent; onActivityResult
                            // reloads when the result code is 210.
                            intent.setClass(mContext, SectionDetailsCopyActivity.class);
                            intent.putExtra("chapterId", chapterListBean.getId());
                            intent.putExtra("name", chapterListBean.getChapterName());
                            intent.putExtra("classType", 2);
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            });
        }

    }

    /**
     * 课程未解锁时弹出对应提示，返回true表示可以继续进入课程
     */
    private boolean handleChapterLocked(ChapterListBean chapterListBean, int isUnLock) {
        // Every path except the last one shows exactly one dialog and returns false. An inactive
        // account on the user's current grade gets the activation dialog, and on any other grade
        // the back-to-grade dialog. The method returns true only for an active account outside the
        // scheduled-open case with a nonzero isUnLock.
        boolean flag = true;
        if (dataBean.getActiveStatus() == 0) {//未激活
            if (userCurrentGradeId == gradeId) {
                showGoToAuthDialog();
            } else {//不是当前年级，提示回到当前年级
                showBackToGradeDialog();
            }
        } else if (chapterListBean.getLessonPlanStatus() == 1 && userCurrentGradeId == gradeId) {//课程在开放中
            showOpenTimeDialog(chapterListBean.getChapterStartTime());
        } else {
            if (isUnLock != 0) {
                return flag;
            }
            showNoAuthDialog();//无权限
        }
        return false;
    }

    /**
     * 设置标题
     */
    private void setGradeTitle(List<GradeListBean> gradeList) {
        // -1 means no grade was cached or picked, so the server's current grade is adopted. If no
        // list entry matches, the title text stays unchanged.
        if (this.gradeId == -1) {//默认当前年级
            this.gradeId = userCurrentGradeId;
        }
        for (GradeListBean gradeListBean : gradeList) {
            if (gradeListBean.getId() == this.gradeId) {
                rightTextView.setText(gradeListBean.getGradeName());
            }
        }
    }

    /**
     * 弹出课程未开放的提示框
     */
    private void showOpenTimeDialog(String startTime) {
        // startTime is read as seconds and multiplied by 1000 for milliseconds (for example
        // "86400" becomes 86400000) before it is formatted as month and day; a non-numeric value
        // throws from parseLong.
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true)
                .setSingleText("好的")
                .setTitleShown(true)
                .setTitle("提示")
                .setWidthRatio(0.8f)
                .setContent("本节内容开放时间为：" + DateUtils.formatDate(Long.parseLong(startTime) * 1000, "MM月dd日") + "\n想要提前学习，可以到家长端开通哦")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 没有权益弹框
     */
    private void showNoAuthDialog() {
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
                })
                .create();
        dialog.show();
    }

    /**
     * 跳到激活年级弹框
     */
    private void showBackToGradeDialog() {
        // A missing map or blank fields fall back to built-in texts, so the dialog always has a
        // title, a body and two button labels.
        if (backToGradeMap == null) {
            backToGradeMap = new BackToGradeMapBean();
        }
        String window_words = backToGradeMap.getWindow_words();
        String button1 = backToGradeMap.getButton_1();
        String button2 = backToGradeMap.getButton_2();
        String window_title = backToGradeMap.getWindow_title();

        if (StringUtils2.isEmpty(window_words)) {
            window_words = "内容属于跨年级课程，想学习快去微信家长端开通哦~";
        }
        if (StringUtils2.isEmpty(button1)) {
            button1 = mContext.getResources().getString(R.string.cancel);
        }
        if (StringUtils2.isEmpty(button2)) {
            button2 = "返回当前年级";
        }
        if (StringUtils2.isEmpty(window_title)) {
            window_title = mContext.getResources().getString(R.string.prompt_text);
        }

        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(button1)
                .setRightText(button2)
                .setLeftColor(R.color.color_666666)
                .setRightColor(R.color.color_ffffc910)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_18))
                .setTitleShown(true)
                .setTitle(window_title)
                .setContent(window_words)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // The right button switches back to the user's current grade and reloads
                        // it; the left button only closes the dialog.
                        gradeId = userCurrentGradeId;
                        loadGradeData(gradeId);
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * 跳到认证页面弹框
     */
    private void showGoToAuthDialog() {

        // Works the same way as the back-to-grade dialog: each blank server text is replaced by a
        // resource string.
        if (goToAuthMap == null) {
            goToAuthMap = new GoToAuthMapBean();
        }
        String window_words = goToAuthMap.getWindow_words();
        String button1 = goToAuthMap.getButton_1();
        String button2 = goToAuthMap.getButton_2();
        String window_title = goToAuthMap.getWindow_title();
        if (StringUtils2.isEmpty(window_words)) {
            window_words = mContext.getResources().getString(R.string.want_learn_more_courses_to_certification_text);
        }
        if (StringUtils2.isEmpty(button1)) {
            button1 = mContext.getResources().getString(R.string.continue_experience_text);
        }
        if (StringUtils2.isEmpty(button2)) {
            button2 = mContext.getResources().getString(R.string.goBinding);
        }
        if (StringUtils2.isEmpty(window_title)) {
            window_title = mContext.getResources().getString(R.string.prompt_text);
        }

        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(button1)
                .setRightText(button2)
                .setLeftColor(R.color.color_666666)
                .setRightColor(R.color.color_ffffc910)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_18))
                .setTitleShown(true)
                .setTitle(window_title)
                .setContent(window_words)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // testify 0 opens the learning rights page with the three links saved by
                        // showDetail; any other value opens the channel success page.
                        if (testify == 0) {
                            ARouter.getInstance().build("/mine/LearningRightsActivity")
                                    .withString("learningRightUrl", learningRight)
                                    .withString("channelLink", channelLink)
                                    .withString("studyCardLink", studyCardLink)
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/mine/ChannelSuccessActivity")
                                    .navigation();
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();

    }

    //班级设置成功后重新查询用户信息
    @Subscribe
    public void onSetClassSuccess(SetClassSuccessEvent event) {
        // Only isClassSet 1 sends a new user query, which runs the grade check and loadData again.
        if (event.getIsClassSet() == 1) {
            ((ContextRequestPresenter) presenter).queryUser(mContext);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 210 reloads the current grade and the popup status, and keeps the scroll
        // position because isClassChanged is cleared.
        if (resultCode == 210) {
            isClassChanged = false;
            loadGradeData(gradeId);
            loadStudyInfo();
        }

    }

    @Override
    public void finish() {
        // Result code 1000003 is set on every close. When backToMain is true, the main screen is
        // opened before this one finishes.
        setResult(1000003);
        if (backToMain) {
            ARouter.getInstance().build("/app/MainActivity")
                    .navigation();
        }
        super.finish();
    }
}
