/*
 * Collects feedback text, capped at 240 characters with a live counter, plus contact details. It
 * keeps a draft in the "zjx_feed_back" preferences: the draft is restored on open, saved on each
 * valid submit tap, and cleared on toolbar back or after success. A valid submit goes to the login
 * route when the "zjx_data" preferences hold no token, and otherwise sends the trimmed content and
 * contact through FeedbackPresenterImpl. showFeedbackResult opens MineSuccessActivity and closes
 * this screen.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

@Route(path = "/mine/FeedBackActivity")
public class FeedBackActivity extends BaseActivity 
        implements TextWatcher, FeedbackContract.FeedbackView {

    private ImageView backView;
    private TextView titleView;
    private EditText msgEdit;
    private TextView numView;
    private EditText contactEdit;
    private RoundTextView submitButton;
    private int textLength;
    /**
     * This intent is created in initView and filled and started only in showFeedbackResult.
     */
    private Intent successIntent;
    /**
     * feedbackPrefs holds the draft message and contact, while dataPrefs is read only for the
     * login token.
     */
    private SpHelper feedbackPrefs, dataPrefs;

    @MethodName(module = "user", method = "feedback",type = 3, mode = 2)
    public String feedbackTag;

    @Override
    protected BasePresenter createPresenter() {
        return this.providePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        successIntent = new Intent();
        bindViews();
        titleView.setText(mContext.getResources().getString(R.string.feedback_title_text));
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.feedback_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onFail(int code, String message){
        super.onFail(code, message);
    }

    protected FeedbackPresenterImpl providePresenter() {
        return new FeedbackPresenterImpl();
    }

    private void bindViews() {
        backView = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        msgEdit = (EditText) findViewById(R.id.feedback_msg_et);
        // The watcher is attached before the draft is restored, so the restoring setText fires
        // onTextChanged and sets textLength. Without it, submit would reject a restored message as
        // empty.
        msgEdit.addTextChangedListener(this);
        numView = (TextView) findViewById(R.id.feedback_num_tv);
        contactEdit = (EditText) findViewById(R.id.feedback_information_et);
        submitButton = (RoundTextView) findViewById(R.id.feedback_submit_btn);

        feedbackPrefs = new SpHelper(mContext, "zjx_feed_back");
        // A field is restored only when its saved value is non-empty.
        if(!StringUtils2.isEmpty(feedbackPrefs.getString("mFeedbackMsgEt"))){
            msgEdit.setText(feedbackPrefs.getString("mFeedbackMsgEt"));
        }
        if(!StringUtils2.isEmpty(feedbackPrefs.getString("mFeedbackInformationEt"))){
            contactEdit.setText(feedbackPrefs.getString("mFeedbackInformationEt"));
        }
        dataPrefs = new SpHelper(mContext, "zjx_data");
        bindClickListeners();
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        RxView.clicks(backView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Only this toolbar button clears the draft; the system back key does not
                        // pass through this listener.
                        feedbackPrefs.clear();
                        finish();
                    }
                });
        RxView.clicks(submitButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // textLength is the raw length from onTextChanged, so this check counts
                        // untrimmed characters, while submitFeedback trims before sending.
                        if(textLength<=0){
                            ToastUtils.showToast(mContext, "您还没输入意见", Toast.LENGTH_SHORT);
                        }else if(contactEdit.getText().toString().isEmpty()){
                            ToastUtils.showToast(mContext, "请输入联系方式", Toast.LENGTH_SHORT);
                        }else{
                            // The draft is saved before the token check, so it survives the trip
                            // to login and bindViews can restore it on a later open.
                            feedbackPrefs.putString("mFeedbackMsgEt" , msgEdit.getText().toString());
                            feedbackPrefs.putString("mFeedbackInformationEt" , contactEdit.getText().toString());
                            // With no token the login screen is opened with backType 4, and this
                            // screen stays open underneath.
                            if(StringUtils2.isEmpty(dataPrefs.getString("token"))){
                                ARouter.getInstance()
                                        .build("/login/LoginActivity")
                                        .withInt("backType", 4)
                                        .navigation();
                            }else{
                                submitFeedback();
                            }
                        }
                    }
                });
    }

    private void submitFeedback() {
        Map<String, String> map = new HashMap<>();
        // Both values are trimmed, so surrounding spaces and newlines are not sent.
        map.put("content", msgEdit.getText().toString().trim());
        map.put("contact", contactEdit.getText().toString().trim());
        ((FeedbackPresenterImpl) presenter).submitFeedback(map);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows the full current length, so while afterTextChanged truncates it can
        // briefly read above 240.
        textLength = s.length();
        if(textLength == 240){

        }
        numView.setText(String.valueOf(textLength));
    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable editable = msgEdit.getText();
        int len = editable.length();
        // If a paste makes the text 250 characters with the cursor at 250, it is cut to the first
        // 240 and the cursor is clamped to 240. The setText call re-enters the watcher, and the
        // second pass sees 240, so no further cut happens.
        if (len > 240) {
            int selectEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, 240);
            msgEdit.setText(newStr);
            editable = msgEdit.getText();
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selectEndIndex > newLen) {
                selectEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selectEndIndex);
        }
    }

    @Override
    public void showFeedbackResult(Object data) {
        // The draft is cleared only after the server accepts the feedback. The success screen gets
        // successChannel 102, and finish removes this screen from the back stack.
        feedbackPrefs.clear();
        successIntent.setClass(this, MineSuccessActivity.class);
        successIntent.putExtra("successChannel", 102);
        startActivity(successIntent);
        finish();
    }
}
