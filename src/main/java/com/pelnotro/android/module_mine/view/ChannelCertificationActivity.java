/*
 * Collects the data for channel certification and submits it through ImagePresenter. The data is a
 * learning card number decrypted from a scanned QR code, a typed class code, a channel code that
 * is scanned or typed, and a real name. The card number and the channel code exclude each other:
 * each scan or entry handler checks the other value first and shows a toast or notice instead of
 * proceeding. A scan click first records scanType and then goes through the camera permission
 * helper; scanQrCode's result callback reads scanType to choose how to parse the scanned text.
 * updateSubmitButton is rerun after every change and decides whether submit is live. One Intent
 * field is reused for every screen this activity starts.
 */
package com.pelnotro.android.module_mine.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.utils.AesCipher;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.FeedbackContract;
import com.pelnotro.android.module_mine.model.ChannelTestifyModel;
import com.pelnotro.android.module_mine.presenter.ImagePresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The camera methods below are tied to the CAMERA permission through the permissions.dispatcher
 * annotations; requests go through ChannelCertificationCameraPermissions.
 */
@RuntimePermissions
public class ChannelCertificationActivity extends BaseActivity implements View.OnClickListener, FeedbackContract.View2 {

    private ImageView scanningIv, backIv;
    private LinearLayout cardLl, classLl, channelLl, nameLl;
    private TextView scanningTv, nameTv, classTv, channelTv, nameTitle, nameHintTv, titleTv;
    private RoundTextView submitBtn;
    private ImageView channelIv;
    /**
     * An empty string, not null, means "not provided". Every isEmpty check and submitCertification
     * rely on that, so a value never filled is left out of the request rather than sent blank.
     */
    private String realName = "", classCode = "", channelCode = "", cardNo = "";//学习卡卡号
    /**
     * Written by the two scan buttons just before the permission check and read later in the scan
     * result callback. The initial -1 matches neither parsing branch, so such a result changes
     * nothing.
     */
    private int scanType = -1;//0:学习卡二维码 1:渠道码二维码

    /**
     * Shared by every launch here. setClass retargets it, but extras accumulate across launches,
     * so each input launch resets inputMax. The scanner and the success screen also receive
     * whatever extras are left on it.
     */
    private Intent intent;

    /**
     * Each dialog is built on first need and then reused; onDestroy dismisses either one if it is
     * still showing.
     */
    private NormalChangeBtnAlertDialog rationaleDialog;
    private NormalChangeBtnAlertDialog neverAskDialog;

    @Override
    protected BasePresenter createPresenter() {
        // submitCertification casts the stored presenter to ImagePresenter, so whatever
        // buildPresenter returns must be of that type.
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_certification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must exist before any handler bound in bindViews runs, because every launch from this
        // screen reads this field.
        intent = new Intent();

        bindViews();

        titleTv.setText(mContext.getResources().getString(R.string.channel_certification_text));

    }

    protected ImagePresenter buildPresenter() {
        return new ImagePresenter(new ChannelTestifyModel());
    }

    @Override
    protected void setStatusBar() {
        // Offsets the included toolbar by the status bar height and requests dark status bar
        // icons.
        ImmersionBar.with(this).titleBarMarginTop(R.id.channel_certification_include).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * 提交资料
     */
    private void submitCertification() {

        // Only non-empty values become request keys. For example, with just a channel code of
        // AB123 the map holds a single entry, channel_no=AB123.
        Map<String, String> param = new HashMap<>();
        if (!StringUtils.isEmpty(cardNo)) {
            param.put("card_no", cardNo);
        }
        if (!StringUtils.isEmpty(classCode)) {
            param.put("squad_no", classCode);
        }
        if (!StringUtils.isEmpty(channelCode)) {
            param.put("channel_no", channelCode);
        }
        if (!StringUtils.isEmpty(realName)) {
            param.put("real_name", realName);
        }

        ((ImagePresenter) presenter).submit(param, mContext);
    }

    private void bindViews() {
        scanningIv = findViewById(R.id.channel_certification_scanning_iv);
        cardLl = findViewById(R.id.channel_certification_card_ll);
        classLl = findViewById(R.id.channel_certification_class_ll);
        channelLl = findViewById(R.id.channel_certification_channel_ll);
        nameLl = findViewById(R.id.channel_certification_name_ll);
        scanningTv = findViewById(R.id.channel_certification_scanning_tv);
        submitBtn = findViewById(R.id.channel_certification_submit_btn);
        nameTv = findViewById(R.id.channel_certification_name_tv);
        classTv = findViewById(R.id.channel_certification_class_tv);
        channelTv = findViewById(R.id.channel_certification_channel_tv);
        nameTitle = findViewById(R.id.channel_certification_name_title);
        channelIv = findViewById(R.id.channel_certification_channel_iv);
        nameHintTv = findViewById(R.id.channel_certification_name_titles);
        submitBtn = findViewById(R.id.channel_certification_submit_btn);

        backIv = findViewById(R.id.layout_toolbar_back);
        titleTv = findViewById(R.id.layout_toolbar_title);

        // The span covers index 0 to 1, so only the leading asterisk turns red.
        String nameStr = "*" + mContext.getResources().getString(R.string.actual_name_text);
        SpannableString nameSpannableString = new SpannableString(nameStr);
        nameSpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FE5252)), 0, 1, 0);
        nameTitle.setText(nameSpannableString);

        String hintStr = mContext.getResources().getString(R.string.following_two_options_fill_options_authentication_successful_text);
        SpannableString hintStrSpannableString = new SpannableString(hintStr);
        // The same red span is applied to whatever the hint string's first character is.
        hintStrSpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FE5252)), 0, 1, 0);
        nameHintTv.setText(hintStrSpannableString);


        // Runs once at start while all four values are empty, so the button begins grey with no
        // click listener.
        updateSubmitButton();

        bindClickListeners();
    }

    /**
     * Each tap target uses throttleFirst of one second, so further taps in that second are dropped
     * and the scanner or input screen is not started twice. The lint suppression covers the unused
     * Disposable returned by each subscribe.
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        //返回
        RxView.clicks(backIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        finish();
                    }
                });
        //学习卡二维码扫描
        RxView.clicks(scanningIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        // A channel code blocks a card scan; only a toast appears and scanType
                        // keeps its previous value.
                        if (!StringUtils.isEmpty(channelCode)) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.channel_code_entered_no_scan_again_text));
                        } else {
                            // Set before the permission check because scanQrCode's callback reads
                            // it only when the scanner returns.
                            scanType = 0;
                            ChannelCertificationCameraPermissions.checkCameraPermission(ChannelCertificationActivity.this);
                        }
                    }
                });

        //真实姓名
        RxView.clicks(nameLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        intent.setClass(mContext, InputTextActivity.class);
                        // inputContent preloads the current name. The removeExtra below drops the
                        // isNumberAndText flag that the channel handler may have left on the
                        // shared intent.
                        intent.putExtra("inputTitle", mContext.getResources().getString(R.string.actual_name_text));
                        intent.putExtra("inputContent", realName);
                        intent.removeExtra("isNumberAndText");
                        intent.putExtra("inputMax", Integer.MAX_VALUE);
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int code, Intent data) {
                                // Only result code 101 is taken as an entry. A back press returns
                                // a different code and leaves realName untouched.
                                if (code == 101) {
                                    realName = data.getStringExtra("inputText");
                                    nameTv.setText(realName);
                                    // A name alone never enables submit; this call only reapplies
                                    // the state decided by cardNo and channelCode.
                                    updateSubmitButton();
                                }
                            }
                        });
                    }
                });
        //渠道码二维码扫描
        RxView.clicks(channelIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        // The mirror of the card check: once a card number exists, the channel
                        // scan is refused with a toast.
                        if (!StringUtils.isEmpty(cardNo)) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.learning_card_number_scanned_scan_again));
                        } else {
                            scanType = 1;
                            ChannelCertificationCameraPermissions.checkCameraPermission(ChannelCertificationActivity.this);
                        }
                    }
                });

        //班级码
        RxView.clicks(classLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        // Class code entry is blocked by a channel code but not by a card number.
                        if (!StringUtils.isEmpty(channelCode)) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.channel_code_entered_no_scan_again_text));
                        } else {
                            intent.setClass(mContext, InputTextActivity.class);
                            intent.putExtra("inputTitle", "班级码");
                            intent.putExtra("inputContent", classCode);
                            // The class code launch gets inputMax 6, against 5 for the channel
                            // code and Integer.MAX_VALUE for the name.
                            intent.putExtra("inputMax", 6);
                            new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int code, Intent data) {
                                    if (code == 101) {
                                        classCode = data.getStringExtra("inputText");
                                        classTv.setText(classCode);
                                        updateSubmitButton();
                                    }
                                }
                            });
                        }
                    }
                });
        //渠道码
        RxView.clicks(channelLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        if (!StringUtils.isEmpty(cardNo)) {
                            // With a card number present, this branch only writes a notice into
                            // the row and opens no input, so channelCode stays empty.
                            channelTv.setText("已经扫描学习卡号，无需输入");
                        } else {
                            intent.setClass(mContext, InputTextActivity.class);
                            intent.putExtra("inputTitle", "渠道码");
                            intent.putExtra("inputContent", channelCode);
                            // This extra stays on the shared Intent for later class launches,
                            // because that one never puts this key.
                            intent.putExtra("isNumberAndText", 1);
                            intent.putExtra("inputMax", 5);
                            new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int code, Intent data) {
                                    if (code == 101) {
                                        channelCode = data.getStringExtra("inputText");
                                        channelTv.setText(channelCode);
                                        updateSubmitButton();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void scanQrCode() {
        intent.setClass(mContext, CaptureActivity.class);
        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
            @Override
            public void onResult(int code, Intent data) {
                if (code == RESULT_OK) {
                    try {
                        //获取扫描到的内容
                        String content = data.getStringExtra("codedContent");
                        // A null codedContent makes the split or contains below throw, and the
                        // catch then shows the error toast.
                        LogUtils.error("content:" + content);
                        if (scanType == 0) {
                            //学习卡二维码
                            String[] mData = content.split("=");
                            //解密获取学习卡号
                            cardNo = AesCipher.decrypt(mData[mData.length - 1], "YOUR_16_BYTE_KEY");
                            LogUtils.error("encrypt::" + cardNo);
                            // A null result means decryption gave no card number; any earlier card
                            // number is cleared.
                            if (cardNo == null) {
                                onCardScanFailed();
                            } else {
                                // channelCode is empty on this path, since scanType 0 is only
                                // chosen while it is empty; the channel row gets a notice instead.
                                scanningTv.setText(cardNo);
                                channelTv.setText("已经扫描学习卡号，无需输入");
                                updateSubmitButton();
                            }
                        } else if (scanType == 1) {
                            //渠道码二维码
                            if (content.contains("=")) {
                                //从地址中提取code
                                String[] mData = content.split("=");
                                content = mData[mData.length - 1];
                                LogUtils.error("地址中的Code:" + content);
                            } else {
                                LogUtils.error("直接返回Code:" + content);
                            }

                            // An empty code shows an error toast and leaves channelCode and both
                            // labels unchanged.
                            if (content == null || StringUtils.isEmpty(content)) {
                                ToastUtils.showShortToast(mContext, "扫描渠道码错误，请确认后再次扫描");
                            } else {
                                channelCode = content;
                                channelTv.setText(content);
                                // The scan label now reports a channel code, and the card scan
                                // button refuses new scans while channelCode is set.
                                scanningTv.setText("已经扫描到渠道码");
                                updateSubmitButton();
                            }
                        }
                    } catch (Throwable e) {
                        // Reached on a null scan result, an out-of-range index or any exception
                        // thrown inside AesCipher.decrypt.
                        e.printStackTrace();
                        // Thrown before cardNo or channelCode changes, so only the message is due.
                        ToastUtils.showShortToast(mContext, scanType == 0 ? "扫描学习卡号错误，请确认后再次扫描" : "扫描渠道码错误，请确认后再次扫描");
                    }
                }
            }
        });
    }

    /**
     * Puts the card state back to empty and restores both row labels: the channel row shows an
     * entered channel code, or the prompt when there is none. The submit button is then rechecked,
     * so it stays live only if a channel code exists.
     */
    private void onCardScanFailed() {
        cardNo = "";
        scanningTv.setText("扫描学习卡");
        channelTv.setText(StringUtils.isEmpty(channelCode) ? "请输入" : channelCode);
        ToastUtils.showShortToast(mContext, "扫描学习卡号错误，请确认后再次扫描");
        updateSubmitButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's grant result to the permission helper, which is where the annotated
        // camera callbacks are reached from.
        ChannelCertificationCameraPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * proceed continues the permission request and cancel abandons it; both buttons then dismiss
     * the dialog.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        if (rationaleDialog == null) {
            rationaleDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                    .setWidthRatio(0.7f)//设置屏幕宽度占比大小
                    .setAllCancelable(false)
                    .setContent("拒绝将无法使用扫一扫功能，请允许开启")
                    .setLeftText(getResources().getString(R.string.cancel))
                    .setRightText("允许")
                    .setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View v) {
                            request.cancel();
                            rationaleDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            request.proceed();
                            rationaleDialog.dismiss();
                        }
                    })
                    .create();

        }
        rationaleDialog.show();
    }


    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // Only a toast: scanType stays set, but no scanner is started until the next scan click.
        ToastUtils.showShortToast(mContext, "拒绝将无法使用");
    }


    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        // Reached when the system prompt will no longer be shown, so only the settings page can
        // grant the permission. The right button opens that page through PermissionPageUtils.
        if (neverAskDialog == null) {
            neverAskDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                    .setWidthRatio(0.7f)//设置屏幕宽度占比大小
                    .setAllCancelable(false)
                    .setContent("拒绝将无法使用扫一扫功能，请前往设置，允许相机权限")
                    .setLeftText(getResources().getString(R.string.cancel))
                    .setRightText("立即开启")
                    .setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View v) {
                            neverAskDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            PermissionPageUtils permissionPageUtils = new PermissionPageUtils(mContext);
                            permissionPageUtils.openPermissionPage();
                            neverAskDialog.dismiss();
                        }
                    })
                    .create();

        }
        neverAskDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed here so that neither window outlives the activity.
        if (neverAskDialog != null && neverAskDialog.isShowing()) {
            neverAskDialog.dismiss();
        }
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
    }

    @Override
    public void showResult(Object data) {
        // Any success opens ChannelSuccessActivity through the shared intent, reports result code
        // 111 to the caller and finishes this screen; the data argument is not read.
        intent.setClass(mContext, ChannelSuccessActivity.class);
        startActivity(intent);
        setResult(111);
        finish();
    }

    @Override
    public void onFail(int code, String error) {
        // Failures are handled entirely by the base class; no field or label here is changed.
        super.onFail(code, error);
    }

    /**
     * 设置提交按钮
     */
    private void updateSubmitButton() {
        // Submit is live only when a card number or a channel code is set; class code and name do
        // not count. While grey, the listener is removed rather than the view disabled, so taps do
        // nothing. For example, a class code alone keeps submit dead.
        if (StringUtils.isEmpty(cardNo) && StringUtils.isEmpty(channelCode)) {
            submitBtn.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
            submitBtn.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            submitBtn.setOnClickListener(null);
        } else {
            submitBtn.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffc910));
            submitBtn.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            submitBtn.setOnClickListener(this);
        }

    }


    @Override
    public void onClick(View v) {
        // This listener is registered only on the submit button, and only while updateSubmitButton
        // has made it live. The analytics event fires after the request is handed to the
        // presenter.
        if (v.getId() == R.id.channel_certification_submit_btn) {
            submitCertification();

            /* 埋点 */
            MobclickAgent.onEvent(this, "app_channelSubmit_click");
        }
    }
}
