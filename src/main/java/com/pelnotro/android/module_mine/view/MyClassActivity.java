/*
 * Runs the class screen, which either lets the user join a class by real name and class code or
 * shows the class they are already bound to and lets them quit it. On start it reads the cached
 * "isBindClass" flag from the "user_status" preferences, unless it was opened with the
 * "cancelJoin" extra, in which case it asks the server for the user status first. The presenter
 * calls back into showUserStatus, showClassInfo, showClassJoined and showClassQuit, and each of
 * these switches the layout between the bound and unbound forms. A successful join hands over to
 * MyClassSuccessActivity. A cancel, join or quit makes finish report result 1002 to the caller.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.ClearEditText;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.text.ForbidEmojiEditText;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.WalletContract;
import com.pelnotro.android.module_mine.model.SquadModel;
import com.pelnotro.android.module_mine.presenter.MessagePresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 我的班级
 */

@Route(path = "/mine/MyClassActivity")
public class MyClassActivity extends BaseActivity implements WalletContract.View2{
    private ImageView backButton;
    private TextView titleView;
    //真实姓名
    private ForbidEmojiEditText nameEditText;
    private RelativeLayout nameLayout;
    //班级码
    private ClearEditText codeEditText;
    private RelativeLayout codeLayout;
    //加入
    private RoundTextView joinButton;
    private RoundLinearLayout schoolLayout;
    private TextView schoolText, gradeText, rightText;
    /**
     * Filled, trimmed, from the two inputs on each join click; submitJoin sends whatever they hold
     * at that moment.
     */
    private String realName = "", classCode = "";
    private NormalChangeBtnAlertDialog dialog;
    private LinearLayout bottomLayout;
    /**
     * Counted in Editable.length() units, so the limit is 8 characters of the edit text, not 8
     * bytes.
     */
    private static final int MAX_REAL_NAME_LENGTH = 8;

    /**
     * When true, the name watcher lets one over-long change through without truncating; it is
     * cleared at the end of every afterTextChanged.
     */
    private boolean skipLengthCheck;
    /**
     * Any of these being true makes finish set result 1002, so the caller can tell that the
     * binding may have changed.
     */
    private boolean isCancelJoin,isJoinSuccess,isQuit;
    /**
     * Created in checkBindStatus and reused for navigation, so showClassJoined depends on initView
     * having run first.
     */
    private Intent intent;
    /**
     * Also created in checkBindStatus; showUserStatus writes the fresh server status into it.
     */
    private SpHelper userStatusSp;
    @Override
    protected BasePresenter createPresenter() {
        // Other methods cast presenter to MessagePresenter, so an override of newPresenter must
        // keep returning that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_class;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        // Runs after initViews because updateViewState and the watchers need the views already
        // looked up.
        checkBindStatus();
    }

    private void checkBindStatus() {
        intent = new Intent();
        userStatusSp = new SpHelper(mContext, "user_status");
        // A missing value comes back as -1, which is not 1, so an unknown status shows the join
        // form.
        int bindStatus = userStatusSp.getInt("isBindClass", -1);
        // MyClassSuccessActivity sets this extra after a pending application is revoked.
        isCancelJoin = getIntent().getBooleanExtra("cancelJoin", false);
        //从班级页面过来取消加入
        if (isCancelJoin) {
            // Here the cached flag is not used; the layout is set only when showUserStatus
            // delivers the server's answer.
            requestCancelJoin();
        } else {
            // The layout is switched from the cached flag first, then refreshed once the class
            // info arrives in showClassInfo.
            updateViewState(bindStatus == 1);
            if (bindStatus == 1) {
                requestClassInfo();
            }
        }
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void setStatusBar() {
        // Pushes the toolbar include below the transparent status bar and switches the status bar
        // to dark icons.
        ImmersionBar.with(this).titleBarMarginTop(R.id.my_class_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }

    protected MessagePresenter newPresenter() {
        return new MessagePresenter(new SquadModel());
    }

    private void requestClassInfo() {
        Map<String, String> map = new HashMap<>();
        ((MessagePresenter) presenter).requestClassInfo(map, mContext);
    }

    private void submitJoin() {
        Map<String, String> map = new HashMap<>();
        // The server receives the class code under "code" and the trimmed name under "real_name".
        map.put("code", classCode);
        map.put("real_name", realName);
        ((MessagePresenter) presenter).joinClass(map, mContext);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        rightText = findViewById(R.id.layout_toolbar_right_text);
        rightText.setText("退出班级");
        rightText.setVisibility(View.INVISIBLE);
        titleView.setText(getString(R.string.class_center_text));
        nameEditText = findViewById(R.id.my_class_name_tv);
        nameLayout = findViewById(R.id.my_class_name_ll);
        codeEditText = findViewById(R.id.my_class_code_tv);
        codeLayout = findViewById(R.id.my_class_code_ll);
        joinButton = findViewById(R.id.my_class_join_btn);
        schoolLayout = findViewById(R.id.my_class_school_ll);
        schoolText = findViewById(R.id.my_class_school_tv);
        gradeText = findViewById(R.id.my_class_grade_tv);
        // Both watchers recolour the join button as the user types; the name watcher also
        // truncates long names.
        nameEditText.addTextChangedListener(nameWatcher);
        codeEditText.addTextChangedListener(codeWatcher);
        bottomLayout = findViewById(R.id.my_class_bottom_ll);
        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst keeps the first click and drops any others within the next second, so a
        // double tap cannot run the action twice.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                handleClick(o);
            }

            public void handleClick(Unit o) throws Exception {
                finish();
            }
        });
        RxView.clicks(joinButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                handleClick(o);
            }

            public void handleClick(Unit o) throws Exception {
                // Trimming makes a whitespace-only entry count as empty. The button colour set by
                // updateJoinButton does not block clicks, so these checks are the only gate before
                // submitJoin.
                realName = nameEditText.getText().toString().trim();
                classCode = codeEditText.getText().toString().trim();
                LogUtils.debug("name:", realName + "code:" + classCode);
                if (StringUtils.isEmpty(realName)) {
                    ToastUtils.showShortToast(mContext, "真实姓名不能为空");
                } else if (StringUtils.isEmpty(classCode)) {
                    ToastUtils.showShortToast(mContext, "班级码不能为空");
                } else {
                    submitJoin();
                }
            }
        });
        RxView.clicks(rightText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                handleClick(o);
            }

            public void handleClick(Unit o) throws Exception {
                showQuitDialog();
            }
        });
    }

    private void showQuitDialog() {
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText("取消")
                .setRightText("确定")
                .setRightColor(R.color.color_FFC910)
                .setTitle("提示")
                .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setContentColor(R.color.color_ff333333)
                .setContent("退出后将无法查看班级动态、接受学习任务等，确定退出？")
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setWidthRatio(0.8f)
                .setAllCancelable(true)
                .setCancelableAndOutsideTouch(false, true)
                .setTitleShown(true)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // The quit request is sent before the dismiss. The result comes back later
                        // in showClassQuit.
                        quitClass();
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void showClassInfo(DataBean dataBean) {
        // The presence of a school name decides the layout here, which overrides the cached flag
        // used in checkBindStatus.
        updateViewState(!StringUtils.isEmpty(dataBean.getSchool_name()));
        // The two names are joined with no separator, e.g. "Grade 3" and "Class 2" give "Grade
        // 3Class 2".
        String gradeText = dataBean.getGrade_name() + dataBean.getSquad_name();
        schoolText.setText(StringUtils.isEmpty(dataBean.getSchool_name()) ? "" : dataBean.getSchool_name());
        this.gradeText.setText(StringUtils.isEmpty(gradeText) ? "" : gradeText);
        // The quit action is shown only while a school name is present, which matches the bound
        // layout.
        rightText.setVisibility(StringUtils.isEmpty(dataBean.getSchool_name()) ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateViewState(boolean isBindClass) {
        // 已绑定班级
        if (isBindClass) {
            schoolLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
            joinButton.setVisibility(View.GONE);
            // INVISIBLE, not GONE, so the bottom area keeps its space while hidden.
            bottomLayout.setVisibility(View.INVISIBLE);
            codeLayout.setVisibility(View.GONE);
        } else {
            //未绑定班级
            schoolLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showClassJoined(Object result) {
        SpHelper spHelper = new SpHelper(mContext,"user_status");
        // Status 0 is what MyClassSuccessActivity treats as pending review, so it opens on the
        // waiting view.
        spHelper.putInt("bindClassStatus",0);
        intent.setClass(mContext, MyClassSuccessActivity.class);
        // Set before finish so the overridden finish reports result 1002.
        isJoinSuccess = true;
        startActivity(intent);
        finish();
    }

    private void requestCancelJoin() {
        Map<String, String> map = new HashMap<>();
        ((MessagePresenter) presenter).queryUserStatus(map);
    }
    private void quitClass() {
        Map<String, String> map = new HashMap<>();
        ((MessagePresenter) presenter).quitClass(map);
    }

    @Override
    public void showUserStatus(DataBean dataBean) {
        // Each status field is copied into the "user_status" preferences below; "isBindClass" is
        // read back by checkBindStatus and "bindClassStatus" by MyClassSuccessActivity.
        String scoolRollUrl = dataBean.getParentUrl();
        int schoolStatus = dataBean.getSchoolRollTestifyStatus();
        int isBindSchoolRoll = dataBean.getBindSchoolRoll();
        int classStatus = dataBean.getSquadExamineStatus();
        int isBindClass = dataBean.getBindSquad();
        int isBindChannel = dataBean.getTestify();
        int isBindParent = dataBean.getBindParent();

        // Takes the first stored user row and needs the table to hold at least one.
        UserBean userBean = AppDataManager.getInstance().getDatabase().getUserBeanDao().queryBuilder().list().get(0);
        // The grade id is copied into the user row only when a class or a school roll is bound.
        if (isBindClass == 1 || isBindSchoolRoll == 1) {
            userBean.setChapterGradeId(StringUtils.objectToString(dataBean.getGradeId()));
            AppDataManager.getInstance().getDatabase().update(userBean);
        }
        userStatusSp.putInt("gradeId", StringUtils.toInteger(dataBean.getGradeId()));
        userStatusSp.putInt("isBindSchoolRoll", isBindSchoolRoll);
        userStatusSp.putString("parentUrl", scoolRollUrl);
        userStatusSp.putInt("schoolRollStatus", schoolStatus);
        userStatusSp.putInt("isBindChannel", isBindChannel);
        userStatusSp.putInt("isBindClass", isBindClass);
        userStatusSp.putInt("bindClassStatus", classStatus);
        userStatusSp.putInt("isBindParent", isBindParent);
        userStatusSp.putString("customerServiceUrl",dataBean.getCustomerService());
        // The layout follows the server's bind flag, and class details are fetched only when
        // bound.
        updateViewState(isBindClass == 1);
        if (isBindClass == 1){requestClassInfo();}
    }

    /**
     * 接收退出班级的结果
     */
    @Override
    public void showClassQuit(Object result) {
        // The quit action is hidden at once, then the status query refreshes the cache and
        // switches the layout through showUserStatus.
        rightText.setVisibility(View.INVISIBLE);
        isQuit = true;
        requestCancelJoin();
    }

    /**
     * 设置加入按钮的样式
     */
    private void updateJoinButton() {
        // The active colours need both fields non-empty and the name within 8 characters.
        // nameLength is updated only by the name watcher, so a code change reuses the last
        // measured name length.
        if (!TextUtils.isEmpty(nameEditText.getText()) && !TextUtils.isEmpty(codeEditText.getText()) && nameLength <= MAX_REAL_NAME_LENGTH) {
            joinButton.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_FFC910));
            joinButton.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
        } else {
            joinButton.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_d3d3d3));
            joinButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
        }
    }


    private int nameLength;
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateJoinButton();
        }

    };
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing a 9th character with the cursor at 9 cuts the text to its first 8
            // characters and clamps the cursor to 8. A cursor at 3 stays at 3.
            Editable editText = nameEditText.getText();
            nameLength = editText.length();
            if (nameLength > MAX_REAL_NAME_LENGTH && !skipLengthCheck) {
                ToastUtils.showShortToast(mContext, "真实姓名最多只能输入八个字");
                int selEndIndex = Selection.getSelectionEnd(editText);
                String str = editText.toString();
                //截取新字符串
                String newStr = str.substring(0, MAX_REAL_NAME_LENGTH);
                // setText runs this watcher again with 8 characters. That pass does not truncate,
                // so the recursion stops after one level.
                nameEditText.setText(newStr);
                editText = nameEditText.getText();
                //如果光标索引大于新的文本长度，就将光标重置到文本末尾
                Selection.setSelection(editText, selEndIndex > editText.length() ? editText.length() : selEndIndex);
            }
            // Called after any truncation, so the colour reflects the final text.
            updateJoinButton();
            skipLengthCheck = false;
        }
    };

    /**
     * 处理请求异常
     */
    @Override
    public void onFail(int ecode, String emsg) {
        super.onFail(ecode, emsg);
        // When offline, the generic network message replaces the server's message and the method
        // stops there.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(com.pelnotro.android.lib_common.R.string.current_network_not_good_text));
            return;
        }
        //只有错误码不是1000 才弹吐司
        if (ecode != BaseRequest.CODE_SUCCESS) {
            ToastUtils.showShortToast(mContext, emsg);
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it reaches the caller that started this screen.
        if (isCancelJoin || isJoinSuccess || isQuit){
            setResult(1002);
        }
        super.finish();
    }
}
