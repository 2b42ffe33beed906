/*
 * Screen where the user picks one of six fixed grades from a three-column grid and confirms the
 * choice. Tapping a cell records pos, content and gradeId and enables the confirm button. The
 * button opens a non-cancelable dialog, and its right button sends gradeId through
 * GradePresenterImpl.joinClass. The presenter then calls back onJoinSuccess or onFail.
 * onJoinSuccess stores the grades in the first local UserBean, posts events and either opens
 * MainActivity or closes the screen. The flag extra, read in initData, decides how finish(), the
 * back key and a failure behave; with flag 0, finish() and the back key are ignored.
 */
package com.pelnotro.android.module_login.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.event.Instance.SetClassSuccessEvent;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_login.R;
import com.pelnotro.android.module_login.adapter.SetClassListAdapter;
import com.pelnotro.android.module_login.contract.ListContract;
import com.pelnotro.android.module_login.model.GradeModelImpl;
import com.pelnotro.android.module_login.presenter.GradePresenterImpl;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择年级页
 */
@Route(path = "/login/SetClassActivity")
public class SetClassActivity extends BaseActivity implements ListContract.View2 {

    private SetClassListAdapter gradeAdapter;
    /**
     * Grade sent to the server; -1 means nothing picked yet, otherwise position + 1, so 1 to 6.
     */
    private int gradeId = -1;
    private RecyclerView aty_set_class_pick;
    private RoundTextView aty_set_class_button;
    private ImageView layout_toolbar_back;
    private TextView layout_toolbar_title;
    private TextView aty_set_class_usa;
    private TextView aty_set_class_uppp;
    private TextView aty_set_class_flag;
    /**
     * Set true only in onJoinSuccess; finish() and onBackPressed check it to decide whether to
     * redirect to MainActivity.
     */
    private boolean isClassSet = false;
    private ArrayList<GradeListBean> datas;
    /**
     * Selected grid position; updateState enables the confirm button only when this is 0 or more.
     */
    private int pos = -1;
    private NormalChangeBtnAlertDialog dialog_confirm;
    /**
     * Label of the tapped grade, shown in bold in the confirm dialog; it is set before the button
     * can be enabled.
     */
    private String content;

    /**
     * Values the code checks are 0, 1 and -1; initData reads the extra again with default -1,
     * replacing the injected value.
     */
    @Autowired
    int flag;//flag:0新用户注册进来

    @Override
    protected BasePresenter createPresenter() {
        // updateGrade casts presenter to GradePresenterImpl, so this must keep returning that
        // type.
        return builderPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_class;
    }

    @Override
    protected void setStatusBar() {
        // Pads the included title bar below the status bar and uses dark status-bar icons.
        ImmersionBar.with(this)
                .titleBar(R.id.set_class_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        aty_set_class_pick = findViewById(R.id.aty_set_class_pick);
        aty_set_class_button = findViewById(R.id.aty_set_class_button);
        layout_toolbar_back = findViewById(R.id.layout_toolbar_back);
        layout_toolbar_title = findViewById(R.id.layout_toolbar_title);
        aty_set_class_usa = findViewById(R.id.aty_set_class_usa);
        aty_set_class_uppp = findViewById(R.id.aty_set_class_uppp);
        aty_set_class_flag = findViewById(R.id.aty_set_class_flag);
        // Stays disabled until a grade is tapped; updateState keeps this in step with pos.
        aty_set_class_button.setEnabled(false);
        // initData uses the views found above, so it must run after them.
        initData();
    }

    protected GradePresenterImpl builderPresenter() {
        return new GradePresenterImpl(new GradeModelImpl());
    }

    private void initData() {
        layout_toolbar_title.setText(mContext.getResources().getString(R.string.select_current_class_text));
        // A missing extra gives -1, which finish() and onBackPressed treat as a plain close.
        flag = getIntent().getIntExtra("flag", -1);
        if (flag == 0) {//注册进来隐藏
            // The analytics event is logged only on the registration path.
            MobclickAgent.onEvent(this, "app_registerSelectGrade_click");
            layout_toolbar_back.setVisibility(View.GONE);
        } else {
            layout_toolbar_back.setVisibility(View.VISIBLE);
        }
        // Order: grid and adapter first, then click bindings, then the button is drawn disabled
        // because pos is still -1.
        setClassList();
        click();
        updateState();
    }

    @SuppressLint("CheckResult")
    private void click() {
        // throttleFirst drops taps within one second of the last accepted one, so a double tap
        // runs the action once; the returned subscriptions are not kept.
        RxView.clicks(layout_toolbar_back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBackClick((Unit) o);
                    }

                    public void onBackClick(Unit v) throws Exception {
                        // Goes through the overridden finish() below, so the result depends on
                        // flag and isClassSet.
                        finish();
                    }
                });
        RxView.clicks(aty_set_class_button)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onConfirmClick((Unit) o);
                    }

                    public void onConfirmClick(Unit v) throws Exception {
                        // Nothing is sent here; the request starts only from the dialog's right
                        // button.
                        showTipDialog();
                    }
                });

        //  服务协议
        RxView.clicks(aty_set_class_usa)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onServiceClick((Unit) o);
                    }

                    public void onServiceClick(Unit v) throws Exception {
                        // Opens the agreement screen with type "service"; the next binding does
                        // the same with "privacy".
                        Intent i = new Intent();
                        i.setClass(mContext, UserPactActivity.class);
                        i.putExtra("type", "service");
                        startActivity(i);
                    }
                });
        RxView.clicks(aty_set_class_uppp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onServiceClick((Unit) o);
                    }

                    public void onServiceClick(Unit v) throws Exception {
                        Intent i = new Intent();
                        i.setClass(mContext, UserPactActivity.class);
                        i.putExtra("type", "privacy");
                        startActivity(i);
                    }
                });

    }


    private void updateGrade() {
        Map<String, String> params = new HashMap<>();
        // With no grade chosen the map goes out empty; after tapping the second cell it holds
        // gradeId "2".
        if (gradeId > -1) {
            params.put("gradeId", "" + gradeId);
        }
        ((GradePresenterImpl) presenter).joinClass(params, mContext);

    }

    /**
     * The loaded list is ignored; the fixed six-grade grid is rebuilt and a new adapter is
     * attached.
     */
    @Override
    public void onClassListLoaded(List<DataListBean> datas) {
        setClassList();
    }


    private void setClassList() {//设置对应的年级
        List<String> data = new ArrayList<>();
        data.add(mContext.getResources().getString(R.string.one_grade_text));
        data.add(mContext.getResources().getString(R.string.two_grade_text));
        data.add(mContext.getResources().getString(R.string.three_grade_text));
        data.add(mContext.getResources().getString(R.string.four_grade_text));
        data.add(mContext.getResources().getString(R.string.five_grade_text));
        data.add(mContext.getResources().getString(R.string.six_grade_text));
        // Three columns lay the six labels out as two rows of three.
        aty_set_class_pick.setLayoutManager(new GridLayoutManager(mContext, 3));
        gradeAdapter = new SetClassListAdapter(R.layout.item_set_class_list, data);
        aty_set_class_pick.setAdapter(gradeAdapter);
        gradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击位置的Position
                gradeAdapter.setSelectedPosition(position);
                pos = position;
                // Runs before content and gradeId are assigned, but it only reads pos, so the
                // order is harmless.
                updateState();
                //点击位置的内容值
                content = (String) gradeAdapter.getData().get(position);
                // Grade ids are 1-based: the third cell, position 2, gives gradeId 3.
                gradeId = position + 1;
            }
        });
    }

    /**
     * A selection gives the yellow background, dark text and an enabled button; no selection gives
     * grey, light text and a disabled button.
     */
    private void updateState() {
        int obj_bg;
        int obj_color;
        if (pos >= 0) {
            obj_bg = R.color.color_FFC910;
            obj_color = R.color.color_333333;
            aty_set_class_button.setEnabled(true);
        } else {
            obj_bg = R.color.color_ffd3d3d3;
            obj_color = R.color.color_999999;
            aty_set_class_button.setEnabled(false);
        }
        aty_set_class_button.setTextColor(getResources().getColor(obj_color));
        // The RoundTextView background is set through its delegate, not through setBackgroundColor
        // on the view.
        aty_set_class_button.getDelegate().setBackgroundColor(getResources().getColor(obj_bg));
    }

    @Override
    public void onJoinSuccess(Object object) {
        Gson gson = new Gson();

        try {
            // The response is serialized with Gson and reparsed as JSON to read gradeId; if the
            // key is missing, JSONException skips the database update, but the success flow below
            // still runs.
            JSONObject _jsonObject = new JSONObject(gson.toJson(object));
            LogUtils.error("ssss:", _jsonObject.getInt("gradeId"));
            try {
                // Any failure here is caught and printed, for example an empty UserBean table
                // making get(0) throw, so the screen still proceeds.
                UserBeanDao userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
                List<UserBean> userBeans = userBeanDao.queryBuilder().build().list();
                UserBean loginForm = userBeans.get(0);
                if (loginForm != null) {
                    // registerGradeId keeps the locally picked id, while gradeId takes the value
                    // returned by the server.
                    loginForm.setRegisterGradeId("" + gradeId);
                    loginForm.setGradeId(_jsonObject.getInt("gradeId") + "");
                    userBeanDao.update(loginForm);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isClassSet = true;
        BusManager.getBus().post(new RemindEvent().setUpdateHome(1));
        // Registration goes to MainActivity at tab position 2 without finishing this activity.
        if (flag == 0) {
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", 2)
                    .navigation();
        } else {
            BusManager.getBus().post(new SetClassSuccessEvent().setIsClassSet(1));
            // super.finish() is needed because the override, with flag 1 and isClassSet now true,
            // would do nothing.
            super.finish();
        }
    }

    @Override
    public void finish() {
        // flag 1 before a successful join opens MainActivity at position 2 and then closes; flag
        // -1 just closes; flag 0, or flag 1 after success, leaves the activity open.
        if (flag == 1 && !isClassSet) {
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", 2)
                    .navigation();
            super.finish();
        } else if (flag == -1) {
            super.finish();
        }
    }

    @Override
    public void onFail(int code, String message) {
        super.onFail(code, message);
        // With flag 1 a failed join opens MainActivity but does not close this screen; other flags
        // only get the base handling.
        if (flag == 1) {
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", 2)
                    .navigation();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors finish(): with flag 0, or flag 1 after success, the back key does nothing.
        if (flag == 1 && !isClassSet) {
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", 2)
                    .navigation();
            super.onBackPressed();
        } else if (flag == -1) {
            super.finish();
        }
    }

    private void showTipDialog() {
        // The bold span starts after the 9-character prefix and covers content, so a 3-character
        // label is bold from 9 to 12.
        SpannableString disableSpannable = new SpannableString("你选择的年级是 “" + content + "” \n确定后，无法更改哦");
        disableSpannable.setSpan(new StyleSpan(Typeface.BOLD),
                "你选择的年级是 “".length(), "你选择的年级是 “".length() + content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Not cancelable, so only the two buttons close it: the left one lets the user pick again,
        // and the right one submits.
        dialog_confirm = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(getResources().getString(R.string.Re_election))
                .setRightButtonBgColor(R.color.color_FFC910)
                .setAllCancelable(false)
                .setLeftColor(R.color.color_333333)
                .setRightColor(R.color.color_333333)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_15))
                .setContent(disableSpannable)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        dialog_confirm.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // The result arrives later in onJoinSuccess or onFail; dismissing right
                        // away does not wait for it.
                        updateGrade();
                        dialog_confirm.dismiss();
                    }
                })
                .create();
        dialog_confirm.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so its window does not outlive the destroyed activity.
        if (dialog_confirm != null && dialog_confirm.isShowing()) {
            dialog_confirm.dismiss();
        }
    }
}
