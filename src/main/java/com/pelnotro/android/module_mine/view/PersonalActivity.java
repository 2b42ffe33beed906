/*
 * Shows and edits the signed-in user's profile, and links or unlinks WeChat and QQ logins.
 * initSetting sets up UMShare, finds the views, wires the clicks and asks the presenter for the
 * profile. The reply goes through showUserInfo, which writes the user to preferences and the
 * single local UserBean row, then fills the labels and builds the gender and birthday pickers.
 * Nickname, phone, password, school and address changes run in child screens whose result codes
 * update the labels here. Gender and birthday are saved through modifyUserInfo, with pendingType
 * telling showUserInfoModified which local field to write. The avatar and account links each go
 * through their own presenter call, and bindType tells the bind and unbind replies which label to
 * change.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.jph.takephoto.app.BaseTakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.dialog.ButtonIndexListener;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.NormalSelectionDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.UserEvent;
import com.pelnotro.android.lib_common.event.Instance.UserStatusEvent;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.UploadContract;
import com.pelnotro.android.module_mine.model.ProfileModel;
import com.pelnotro.android.module_mine.presenter.MineProfilePresenter;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The activity is both the presenter's view (UploadContract.View2) and a photo-taking activity, so
 * camera and gallery results arrive through takeSuccess and server replies through the show and
 * onFail callbacks below.
 */
public class PersonalActivity extends BaseTakePhotoActivity<UploadContract.View2,MineProfilePresenter> implements UploadContract.View2 {
    /**
     * Assigned only in saveUserLocally, and refreshUserViews reads the school name from it, so it
     * is usable only after a profile reply has been saved.
     */
    private SpHelper localPrefs;
    private static final String TAG = "PersonalActivity";
    private ImageView backIv;// 返回
    private TextView titleTv;//标题

    private ImageView headIv;//用户头像
    private LinearLayout headLl;//修改头像的按钮

    private TextView nicknameTv;//用户昵称
    private LinearLayout nicknameLl;//修改昵称的按钮

    private TextView phoneTv;//手机
    private LinearLayout phoneLl;//修改手机的按钮

    private TextView wechatView;//微信
    private LinearLayout wechatLayout;//修改微信的按钮

    private TextView qqView;//qq
    private LinearLayout qqLayout;//修改qq的按钮

    private TextView pswTv;//密码
    private LinearLayout pswLl;//修改密码的按钮

    /**
     * Gender code of the latest picker choice: 0 for "女", 1 for "男". showUserInfoModified copies
     * it into the local user.
     */
    private int genderValue;
    private TextView genderTv;//性别
    private LinearLayout genderLl;//修改性别的按钮


    private TextView birthdayTv;//出生年月日
    private LinearLayout birthdayLl;//修改出生年月日按钮

    private TextView schoolTv;//学校
    private LinearLayout schoolLl;//修改学校的按钮

    private TextView addressTv;//地址
    private LinearLayout addressLl;//修改地址的按钮

    /**
     * Local path of the compressed image from the latest take. It is sent as the "headImg" upload
     * value.
     */
    private String headImgPath;//压缩后的图片路径

    private NormalSelectionDialog selectionDialog;//弹出框控件

    /**
     * One Intent is reused for every child screen. Each click handler calls setClass first so that
     * the right screen opens.
     */
    private Intent jumpIntent;//意图对象
    /**
     * The same object as the base class presenter, copied in findViews. initSetting calls
     * getUserInfo on it, so findViews has to run before that call.
     */
    private MineProfilePresenter profilePresenter;
    /**
     * Grows with every take result and is never cleared. takeSuccess reads only its last entry.
     */
    private ArrayList<TImage> images = new ArrayList<>();
    private ScrollView parentScroll;//滚动布局
    private List<String> genderList;//性别循环选择时用到的数据
    private OptionsPickerView<String> genderPicker;//性别取值器
    private TimePickerView birthdayPicker;//时间取值器
    /**
     * pendingType values. They tell showUserInfoModified whether the gender or the birthday was
     * the field just saved.
     */
    private static final int PENDING_GENDER = 2;
    private static final int PENDING_BIRTHDAY = 3;
    private LinearLayout infoParent;// 总布局
    private UserBean currentUser;
    /**
     * Stays 0 until a picker saves something. While it is 0, showUserInfoModified writes nothing
     * locally.
     */
    private int pendingType;
    /**
     * Compared with the result codes the child screens return to the callbacks in setupItemClicks.
     * Each callback acts only on its own code.
     */
    public static final int RESULT_CODE_DEFAULT = 1010;// 默认不更新
    public static final int RESULT_CODE_ADDRESS = 100;// 修改地址
    public static final int RESULT_CODE_NICKNAME = 101;// 修改昵称
    public static final int RESULT_CODE_PASSWORD = 102;// 修改密码
    public static final int RESULT_CODE_PHONE = 103;// 修改手机号
    public static final int RESULT_CODE_SCHOOL = 104;// 修改学校
    private UserBeanDao userBeanDao;
    /**
     * Birthday picked last, in milliseconds. It is divided by 1000 before it is stored.
     */
    private long birthdayTime;
    /**
     * Set from the nickname label in refreshUserViews, and overwritten with the "name" value from
     * a WeChat authorization.
     */
    private String userName;

    /**
     * 1 for WeChat, 2 for QQ. It is set on each row click and read by showOpenidBound and
     * showOpenidUnbound to pick the label to change.
     */
    private int bindType;
    /**
     * Created anew on each QQ bind click. onQqLoginResult stores the login token and openid on
     * this instance.
     */
    private Tencent tencent;
    private String openId, iconUrl;
    private UMShareAPI umShareAPI;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private NormalChangeBtnAlertDialog unbindDialog;
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which pairs a MineProfilePresenter with a new ProfileModel.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initSetting() {
        // The share config asks for authorization when user info is requested. This covers the
        // getPlatformInfo call made by the WeChat row.
        umShareAPI = UMShareAPI.get(this);
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(umShareConfig);
        // Must exist before any click handler runs, because every child-screen launch reuses this
        // Intent.
        jumpIntent = new Intent();
        // findViews also binds the toolbar, avatar, link and picker clicks. initViewData then
        // needs titleTv from it and builds the gender list the picker later uses.
        findViews();
        initViewData();
        // The empty request loads the profile. Its reply reaches showUserInfo, which fills
        // currentUser, the views and the pickers.
        profilePresenter.getUserInfo(new HashMap(), mContext);
        // The child-screen rows are wired last. Their handlers only need the views and jumpIntent,
        // which are ready by now.
        setupItemClicks();
    }

    /**
     * Each row opens a child screen through ActivityResultHelper. throttleFirst lets through only
     * the first tap in any one-second window, so a double tap opens a single screen. A returned
     * code that doesn't match leaves the label unchanged.
     */
    @SuppressLint("CheckResult")
    private void setupItemClicks() {
        // 个人收获地址
        RxView.clicks(addressLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        jumpIntent.setClass(mContext, MyAddressActivity.class);
                        new ActivityResultHelper(mActivity).startForResult(jumpIntent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == RESULT_CODE_ADDRESS) {
                                    String province = data.getStringExtra("province");
                                    // An empty or missing province keeps the address shown before.
                                    if (!StringUtils2.isEmpty(province)) {
                                        addressTv.setText(province);
                                    }
                                }
                            }
                        });

                    }
                });

        // 个人昵称
        RxView.clicks(nicknameLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        jumpIntent.setClass(mContext, ModifyNicknameActivity.class);
                        // The current label text, trimmed, goes to the nickname screen as
                        // "nickName". This can be the "not set" text when there is no nickname.
                        jumpIntent.putExtra("nickName", nicknameTv.getText()
                                .toString()
                                .trim());
                        new ActivityResultHelper(mActivity).startForResult(jumpIntent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == RESULT_CODE_NICKNAME) {
                                    String newName = data.getStringExtra("newName");
                                    nicknameTv.setText(newName);
                                }
                            }
                        });

                    }
                });
        // 修改密码
        RxView.clicks(pswLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        jumpIntent.setClass(mContext, ChangePwdActivity.class);
                        new ActivityResultHelper(mActivity).startForResult(jumpIntent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == RESULT_CODE_PASSWORD) {
                                    // The password itself is never shown. A successful change only
                                    // puts the fixed mask back.
                                    pswTv.setText("******");
                                }
                            }
                        });
                    }
                });
        // 修改手机号
        RxView.clicks(phoneLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        jumpIntent.setClass(mContext, ChangePhoneActivity.class);
                        new ActivityResultHelper(mActivity).startForResult(jumpIntent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == RESULT_CODE_PHONE) {
                                    String newPhone = data.getStringExtra("newPhone");
                                    phoneTv.setText(newPhone);
                                }
                            }
                        });
                    }
                });

        // MySchoolActivity
        RxView.clicks(schoolLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // A user counts as class-bound only when "user_status" has isBindClass
                        // equal to 1 and a non-empty schoolName. An absent isBindClass reads as
                        // -1. Class-bound users get a toast and no school screen, which matches
                        // how refreshUserViews picks the school label.
                        boolean isClassUser = false;
                        SpHelper userStatusPerfs = new SpHelper(mContext, "user_status");
                        String schoolName = userStatusPerfs.getString("schoolName");
                        int isBindCLasS = userStatusPerfs.getInt("isBindClass",-1);
                        if (isBindCLasS == 1&&!StringUtils2.isEmpty(schoolName)){
                            isClassUser = true;
                        }
                        if (isClassUser) {
                            ToastUtils.showShortToast(mContext, "您已通过班级认证\n 不需要选择学校");
                        } else {
                            jumpIntent.setClass(mContext, MySchoolActivity.class);
                            new ActivityResultHelper(mActivity).startForResult(jumpIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    if (resultCode == RESULT_CODE_SCHOOL) {
                                        String newSchool = data.getStringExtra("newSchool");
                                        schoolTv.setText(newSchool);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void initViewData() {
        // Must be set before the getUserInfo reply arrives, since saveUserLocally and the later
        // callbacks use it. initSetting calls this before making the request.
        userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        titleTv.setText(R.string.personalCenter);
        genderList = new ArrayList<>();
        // The order is the code mapping: index 0 is "女" (code 0) and index 1 is "男" (code 1). The
        // picker uses the stored code as its preselected index.
        genderList.add("女");
        genderList.add("男");
    }

    @Override
    protected void setStatusBar() {
        // The toolbar include gets a top margin equal to the status bar height, so it sits below a
        // transparent status bar drawn with dark icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.mine_personal_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        // Only passes the call to the base class.
        super.onQueryUserBean(userBean);
    }

    private void findViews() {
        profilePresenter = presenter;
        backIv = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleTv = (TextView) findViewById(R.id.layout_toolbar_title);

        headIv = (ImageView) findViewById(R.id.info_head_iv);
        headLl = (LinearLayout) findViewById(R.id.info_head_ll);

        nicknameTv = (TextView) findViewById(R.id.personal_nickname_tv);
        nicknameLl = (LinearLayout) findViewById(R.id.personal_nickname_ll);
        infoParent = (LinearLayout) findViewById(R.id.info_parent);

        phoneTv = (TextView) findViewById(R.id.personal_phone_tv);
        phoneLl = (LinearLayout) findViewById(R.id.personal_phone_ll);

        wechatView = (TextView) findViewById(R.id.personal_wechat_tv);
        wechatLayout = (LinearLayout) findViewById(R.id.personal_wechat_ll);

        qqView = (TextView) findViewById(R.id.personal_qq_tv);
        qqLayout = (LinearLayout) findViewById(R.id.personal_qq_ll);

        pswTv = (TextView) findViewById(R.id.personal_psw_tv);
        pswLl = (LinearLayout) findViewById(R.id.personal_psw_ll);

        genderTv = (TextView) findViewById(R.id.personal_gender_tv);
        genderLl = (LinearLayout) findViewById(R.id.personal_gender_ll);

        birthdayTv = (TextView) findViewById(R.id.personal_birthday_tv);
        birthdayLl = (LinearLayout) findViewById(R.id.personal_birthday_ll);

        schoolTv = (TextView) findViewById(R.id.personal_school_tv);
        schoolLl = (LinearLayout) findViewById(R.id.personal_school_ll);

        addressTv = (TextView) findViewById(R.id.personal_address_tv);
        addressLl = (LinearLayout) findViewById(R.id.personal_address_ll);

        parentScroll = (ScrollView) findViewById(R.id.personal_parent_scroll);
        // Runs after every view is found, because it subscribes to clicks on those views.
        bindListeners();
    }


    @SuppressLint("CheckResult")
    private void bindListeners() {
        RxView.clicks(backIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // The back arrow posts homeUpdateStatus 1 itself, and the overridden
                        // finish below posts the same event again.
                        UserStatusEvent userStatusEvent = new UserStatusEvent();
                        userStatusEvent.setHomeUpdateStatus(1);
                        BusManager.getBus().post(userStatusEvent);
                        PersonalActivity.this.finish();
                    }
                });
        RxView.clicks(headLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        showAvatarDialog();

                    }
                });

        RxView.clicks(wechatLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // Set before branching so that whichever reply comes back, bind or unbind,
                        // updates the WeChat label.
                        bindType = 1;

                        // Whether WeChat is bound is read from the label text, so this must equal
                        // the text that refreshUserViews and showOpenidBound set.
                        if (wechatView.getText()
                                .toString()
                                .equals(mContext.getResources().getString(R.string.binded_text))) {
                            unbindThirdParty(bindType, mContext.getResources().getString(R.string.untie_wechat_content_text));
                        } else {
                            // The authorization result comes back through onActivityResult into
                            // UMShareAPI, and then to wechatAuthListener.
                            umShareAPI.getPlatformInfo(PersonalActivity.this, SHARE_MEDIA.WEIXIN, wechatAuthListener);
                        }
                    }
                });
        RxView.clicks(qqLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // Marks QQ for the bind and unbind replies, in the same way as the WeChat
                        // row.
                        bindType = 2;

                        if (qqView.getText()
                                .toString()
                                .equals(mContext.getResources().getString(R.string.binded_text))) {
                            unbindThirdParty(bindType, mContext.getResources().getString(R.string.untie_qq_content_text));
                        } else {
                            // Login asks for the "get_user_info" scope. Its result is passed from
                            // onActivityResult to qqLoginListener, which calls onQqLoginResult on
                            // success.
                            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                            tencent.login(PersonalActivity.this, "get_user_info", qqLoginListener);
                        }
                    }
                });

        RxView.clicks(genderLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // Both pickers are null until the first profile reply builds them, so a
                        // tap before that does nothing.
                        if (genderPicker != null) {
                            genderPicker.show();
                        }
                    }
                });
        RxView.clicks(birthdayLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        if (birthdayPicker != null) {
                            birthdayPicker.show();
                        }
                    }
                });
        // A tap on the page background takes focus away from the nickname label.
        RxView.clicks(infoParent)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        //禁止编辑
                        nicknameTv.setFocusable(false);
                        nicknameTv.clearFocus();
                    }
                });

    }


    /**
     * @param field 需要保存的字段名
     * @param val   需要保存的字段值
     */
    private void saveProfileField(String field, String val) {
        Map<String, String> params = new HashMap<>();
        params.put(field, val);
        presenter.modifyUserInfo(params, mContext);
    }

    /**
     * Sends the local compressed file path under the given key. The presenter's reply comes back
     * through showHeadImgUploaded.
     */
    private void uploadHeadImg(String filed, String val) {
        Map<String, String> params = new HashMap<>();
        params.put(filed, val);
        presenter.uploadHeadImg(params, mContext);
    }

    /**
     * A new dialog is built on each tap. Position 0 starts the camera and position 1 the gallery,
     * both through the base class, and the chosen image reaches takeSuccess.
     */
    private void showAvatarDialog() {
        ArrayList<String> normalSelection = new ArrayList<>();
        normalSelection.add("拍照");
        normalSelection.add("从相册选择");
        selectionDialog = new NormalSelectionDialog.Builder(this).setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setBottomText(getString(R.string.cancel))
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button button, int position) {
                        switch (position) {
                            case 0:
                                // 拍照
                                getPhonoFromCapture();
                                selectionDialog.dismiss();
                                break;
                            case 1:
                                // 从相册选择
                                getPhonoFromGallery();
                                selectionDialog.dismiss();
                                break;
                        }
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
        selectionDialog.setItems(normalSelection);
        selectionDialog.show();
    }

    /**
     * The newest image is the last entry. For example, after two takes the list holds 2 entries
     * and index 1 is uploaded.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        images.addAll(result.getImages());
        LogUtils.error(images.toString());
        headImgPath = images.get(images.size() - 1)
                .getCompressPath();
        uploadHeadImg("headImg", headImgPath);
    }

    private void showGenderPicker() {
        // The stored code becomes the preselected row. "1" preselects "男", and an empty gender
        // falls back to 0, "女".
        String gender = currentUser.getGender();
        int genderNo = 0;
        if (!StringUtils2.isEmpty(gender)) {
            genderNo = Integer.parseInt(gender);
        }
        genderPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // pendingType must be set before the save so showUserInfoModified knows to write
                // the gender. A later birthday save overwrites it, so only the most recent kind is
                // applied locally.
                pendingType = PENDING_GENDER;
                // Turns the selected label back into a code: option1 0 gives "女", so genderValue
                // is 0.
                genderValue = genderList.get(option1)
                        .equals("女") ? 0 : 1;
                //保存数据#
                saveProfileField("gender", genderValue + "");
                // The label changes at once, before the server has replied.
                if (option1 == 0) {
                    genderTv.setText("女");
                }
                if (option1 == 1) {
                    genderTv.setText("男");
                }
            }
        }).setContentTextSize(20)
                .setDividerColor(-0x333334)
                .setSelectOptions(genderNo)
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setSubmitColor(getResources().getColor(R.color.color_ffffc910))
                .isCenterLabel(true)
                .isDialog(false)
                .setOutSideColor(getResources().getColor(R.color.black_30a))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                })
                .build();
        genderPicker.setPicker(genderList);
    }

    //设置出生年月日选取器
    private void showBirthdayPicker(String birthday) {
        //设置起始时间
        Calendar selectedDate;
        // The range runs from 1 January 2000 to today. Month numbers start at 0, so set(2000, 0,
        // 1) is January.
        Calendar nowDate = Calendar.getInstance();
        int nowYear = nowDate.get(Calendar.YEAR);
        int nowMonth = nowDate.get(Calendar.MONTH);
        int nowDay = nowDate.get(Calendar.DAY_OF_MONTH);
        Calendar startDate, endDate;
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // With no birthday, selectedDate is the same Calendar object as endDate. The set call
        // below then moves it to today, so the picker opens on today's date.
        if (!StringUtils.isEmpty(birthday)) {
            selectedDate = parseBirthday(birthday);
        } else {
            selectedDate = endDate;
        }
        endDate.set(nowYear, nowMonth, nowDay);
        startDate.set(2000, 0, 1);

        birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The label uses the "yyyy年MM月dd日" pattern. The server value is formatted
                // separately, through the one-argument DateUtils.formatDate.
                String format = DateUtils.formatDate(date, "yyyy年MM月dd日");
                // Date.getTime() gives milliseconds. This value is kept until the save succeeds,
                // and showUserInfoModified then writes it to the local user.
                birthdayTime = date.getTime();
                birthdayTv.setText(format);
                //保存数据#
                pendingType = PENDING_BIRTHDAY;
                saveProfileField("birthday", DateUtils.formatDate(date));
            }
        }).setContentTextSize(20)
                .setDividerColor(-3355444)
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setSubmitColor(getResources().getColor(R.color.color_ffffc910))
                .setType(new boolean[] { true, true, true, false, false, false })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isCenterLabel(true)
                .setBgColor(Color.parseColor("#F6F7F6"))
                .setTitleSize(18)
                .build();
    }

    protected MineProfilePresenter newPresenter() {
        // Each call builds a new presenter with its own ProfileModel.
        return new MineProfilePresenter(new ProfileModel());
    }

    // 成功的返回数据操作
    @Override
    public void showUserInfo(DataBean data) {
        // 保存数据到本地
        saveUserLocally(data);
        refreshUserViews();
    }

    /**
     * Writes the reply into "zjx_data" preferences and into the first UserBean row, creating the
     * row when the table is empty. A non-empty token replaces the stored one, and an empty token
     * keeps it. Any Throwable is printed and stops the save, leaving currentUser as it was.
     */
    private void saveUserLocally(DataBean data) {
        try {
            localPrefs = new SpHelper(mContext, "zjx_data");
            if (!StringUtils2.isEmpty(data.getToken())) {
                localPrefs.putString("token", data.getToken());
            }
            localPrefs.putString("mobile", data.getMobile());
            localPrefs.putString("eyeStartTime",StringUtils.objectToString(data.getEyecareStartTime()));
            localPrefs.putString("eyeEndTime",StringUtils.objectToString(data.getEyecareEndTime()));
            localPrefs.putString("eyeMaxTime",StringUtils.objectToString(data.getMaxTime()));
            // 修改零:保存登录状态
            localPrefs.putBoolean("isLogin", true);
            // 修改一:读取UserBean
            UserBean curUser;
            List<UserBean> temp;
            // Only the first stored row is used. Other rows are neither read nor updated.
            if (userBeanDao.count() > 0) {
                temp = userBeanDao.loadAll();
                curUser = temp.get(0);
            } else {
                curUser = new UserBean();
            }
            // Numeric fields are kept as strings. For example, gender 1 becomes "1", which
            // refreshUserViews later parses with Integer.parseInt.
            curUser.setActiveStatus(data.getActiveStatus() + "");
            curUser.setBirthday(data.getBirthday());
            curUser.setUsername(StringUtils.objectToString(data.getUsername()));
            if (!StringUtils2.isEmpty(data.getToken())) {
                curUser.setToken(data.getToken());
            }
            curUser.setStatus(data.getStatus() + "");
            curUser.setPassword(data.getPassword());
            curUser.setPlatform(data.getPlatform() + "");
            curUser.setOpenId(StringUtils.objectToString(data.getOpenId()));
            curUser.setNickname(data.getNickname());
            curUser.setRealName(data.getRealName());
            curUser.setMobile(data.getMobile());
            curUser.setLoginIp(StringUtils.objectToString(data.getLoginIp()));
            curUser.setLevel(data.getLevel() + "");
            curUser.setId(data.getId() + "");
            curUser.setHeadImg(StringUtils.objectToString(data.getHeadImg()));
            curUser.setGradeId(StringUtils.objectToString(data.getGradeId()));
            curUser.setGender(data.getGender() + "");
            curUser.setCoinBalance(data.getCoinBalance() + "");
            curUser.setAge(StringUtils.objectToString(data.getAge()));
            curUser.setCity(StringUtils.objectToString(data.getCity()));
            curUser.setCounty(StringUtils.objectToString(data.getCounty()));
            curUser.setProvinces(StringUtils.objectToString(data.getProvinces()));
            curUser.setAddress(StringUtils.objectToString(data.getAddress()));
            curUser.setRegisterGradeId(StringUtils.objectToString(data.getRegisterGradeId()));
            curUser.setAddress(StringUtils.objectToString(data.getAddress()));
            curUser.setQqOpenId(StringUtils.objectToString(data.getQqOpenid()));
            curUser.setEyecareStartTime(StringUtils.objectToString(data.getEyecareStartTime()));
            curUser.setEyecareEndTime(StringUtils.objectToString(data.getEyecareEndTime()));
            curUser.setMaxTime(StringUtils.objectToString(data.getMaxTime()));

            // 保存完毕，插入或更新UserBean
            if (userBeanDao.count() > 0) {
                userBeanDao.update(curUser);
            } else {
                userBeanDao.insert(curUser);
            }
            // Set only once the database write has finished. The avatar reply and the view refresh
            // depend on it.
            currentUser = curUser;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showUserInfoModified(DataBean dataBean) {
        // Requires a stored row, which saveUserLocally creates from the first profile reply.
        List<UserBean> temp = userBeanDao.queryBuilder()
                .build()
                .list();
        UserBean userBean = temp.get(0);
        ToastUtils.showShortToast(mContext, "修改成功");
        // Only the last pendingType is applied. pendingType isn't reset afterwards, so a later
        // success writes the same kind of field again.
        if (pendingType == PENDING_GENDER) {
            // 修改一:保存用户性别
            userBean.setGender(genderValue + "");
            userBeanDao.update(userBean);
        } else if (pendingType == PENDING_BIRTHDAY) {
            // 修改二:保存用户生日
            userBean.setBirthday(String.valueOf(birthdayTime / 1000));
            userBeanDao.update(userBean);
        }
    }

    @Override
    public void showHeadImgUploaded(DataBean dataBean) {
        // String.valueOf turns a null head image into the text "null", which is then loaded and
        // stored. currentUser must already be set by showUserInfo, or the update below throws.
        String avatarUrl = String.valueOf(dataBean.getHeadImg());
        ImageLoader.loadCircleHeaderImage(mContext, avatarUrl, headIv);
        // 修改头像,同时修改本地数据库的headImg字段
        currentUser.setHeadImg(avatarUrl);
        userBeanDao.update(currentUser);
        // 头像上传成功后,发布事件,更新UI
        UserEvent userEvent = new UserEvent();
        userEvent.setIsUserDataChange(1);
        BusManager.getBus().post(userEvent);
    }

    @Override
    public void showOpenidBound(Object data) {
        // bindType still holds the row that was tapped. A value of 1 updates WeChat, and any other
        // value updates QQ.
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.bind_success_text));
        if (bindType == 1) {
            wechatView.setText(mContext.getResources().getString(R.string.binded_text));
        } else {
            qqView.setText(mContext.getResources().getString(R.string.binded_text));
        }
    }

    @Override
    public void showOpenidUnbound(Object data) {
        // Shown for 2000 through ToastUtils.showToast. Apart from that, the label choice mirrors
        // showOpenidBound.
        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.unbind_success_text), 2000);
        if (bindType == 1) {
            wechatView.setText(mContext.getResources().getString(R.string.noBind));
        } else {
            qqView.setText(mContext.getResources().getString(R.string.noBind));
        }
    }

    /**
     * For tag 4000 or 3000 the user is sent to the screen for action "zjx.LoginActivity" with
     * backType 2. logout runs, the transition animation is removed and this screen finishes, and
     * only 4000 shows the message. Any other tag shows a network message when offline, or else the
     * server message unless the tag equals BaseRequest.CODE_SUCCESS.
     */
    @Override
    public void onFail(int tag, String msg) {
        super.onFail(tag, msg);
        LogUtils.error(TAG, getLocalClassName() + msg);
        dismissProgress();
        if (tag == 4000 || tag == 3000) {
            if (tag == 4000) {
                ToastUtils.showShortToast(mContext, msg);
            }
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);
            mContext.startActivity(intent);
            LogoutHelper.logout(mContext);
            ((Activity) mContext).overridePendingTransition(0, 0);
            mActivity.finish();
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));// 当前网络不佳，请检查网络连接
            } else {
                if (tag != BaseRequest.CODE_SUCCESS) {
                    ToastUtils.showShortToast(mContext, msg);
                }
            }
        }
    }


    /**
     * Reads the picker label format in Locale.CHINA. For example, "2010年05月03日" gives a Calendar
     * on 3 May 2010 (month field 4). On a ParseException the error goes to Bugly and the current
     * time is returned.
     */
    private Calendar parseBirthday(String birthday) {
        Calendar calendar;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            Date date = dateFormat.parse(birthday);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            calendar = Calendar.getInstance();
        }
        return calendar;
    }


    /**
     * Needs currentUser from saveUserLocally, and localPrefs for the school label. It also builds
     * both pickers, so it must run before the gender or birthday rows do anything.
     */
    private void refreshUserViews() {
        //昵称
        if (StringUtils2.isEmpty(currentUser.getNickname())) {
            nicknameTv.setText(mContext.getResources().getString(R.string.notSet));
        } else {
            nicknameTv.setText(currentUser.getNickname());
        }
        //手机号
        if (StringUtils2.isEmpty(currentUser.getMobile())) {
            phoneTv.setText(mContext.getResources().getString(R.string.notSet));
        } else {
            phoneTv.setText(currentUser.getMobile());
        }
        // 密码
        if (!StringUtils2.isEmpty(currentUser.getPassword())) {
            pswTv.setText("******");
        } else {
            pswTv.setText(mContext.getResources().getString(R.string.notSet));
        }
        // 性别
        int genderNo = 0;
        if (!StringUtils2.isEmpty(currentUser.getGender())) {
            genderNo = Integer.parseInt(currentUser.getGender());
        }
        genderTv.setText(genderNo == 0 ? "女" : "男");
        // 生日
        String birthdayStr = "";
        // Birthday is kept in seconds, and 0 or negative values count as not set. For example,
        // "1262304000" becomes 1262304000000 ms, which is 1 January 2010 in UTC, shown in the
        // device time zone.
        if (!StringUtils.isEmpty(currentUser.getBirthday()) && Long.parseLong(currentUser.getBirthday()) > 0) {
            birthdayStr = DateUtils.formatTime(1000L * Long.parseLong(currentUser.getBirthday()), "yyyy年MM月dd日");
        }
        birthdayTv.setText(StringUtils.isEmpty(birthdayStr) ? mContext.getResources().getString(R.string.notSet) : birthdayStr);
        // 头像
        ImageLoader.loadCircleHeaderImage(mContext, StringUtils.objectToString(currentUser.getHeadImg()), headIv);
        // 全局保存一下,方便后期比较是否上传成功
        userName = nicknameTv.getText()
                .toString()
                .trim();
        // An empty province leaves the layout's own text in place.
        if (!StringUtils2.isEmpty(currentUser.getProvinces())){
            addressTv.setText(currentUser.getProvinces());
        }
        // Class-bound users see schoolName from "user_status", which the empty branch keeps.
        // Everyone else sees schoolName from "zjx_data", or "not set" when it is empty.
        SpHelper userStatus = new SpHelper(mContext, "user_status");
        String schoolName = userStatus.getString("schoolName");
        int isBindCLasS = userStatus.getInt("isBindClass",-1);
        if (isBindCLasS == 1&&!StringUtils2.isEmpty(schoolName)){
        }else {
            if (StringUtils2.isEmpty(localPrefs.getString("schoolName"))){
                schoolName = mContext.getResources().getString(R.string.notSet);
            }else {
                schoolName = localPrefs.getString("schoolName");
            }
        }
        schoolTv.setText(schoolName);


        // 根据性别和生日初始化取值器
        showGenderPicker();
        // Both pickers are built only here, after the first showUserInfo. birthdayStr is either
        // empty or in the same "yyyy年MM月dd日" form that parseBirthday reads back.
        showBirthdayPicker(birthdayStr);
        // QQ 微信的绑定和设置
        if (!StringUtils.isEmpty(currentUser.getOpenId())) {
            wechatView.setText(mContext.getResources().getString(R.string.binded_text));
        } else {
            wechatView.setText(mContext.getResources().getString(R.string.noBind));
        }
        if (!StringUtils.isEmpty(currentUser.getQqOpenId())) {
            qqView.setText(mContext.getResources().getString(R.string.binded_text));
        } else {
            qqView.setText(mContext.getResources().getString(R.string.noBind));
        }
    }

    //微信绑定
    UMAuthListener wechatAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.error(TAG,"share_media:"+platform);
            if (platform == SHARE_MEDIA.WEIXIN){
                // Only the openid is sent, with openid_type "1". The reply goes to showOpenidBound
                // or onFail.
                openId = data.get("openid");
                iconUrl = data.get("iconurl");
                userName = data.get("name");
                LogUtils.error(TAG,"WEIXIN");
                Map<String,String> params = new HashMap<>();
                params.put("openid_type","1");
                params.put("openid",openId);
                profilePresenter.bindOpenid(params,mContext);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.error(TAG,"throwable:"+t.getMessage());
            // The toast shows the library's error message after the "失败：" prefix.
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.cancel_bind), Toast.LENGTH_LONG)
                    .show();
        }
    };

    //qq登录
    IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // the response carries the access token, so it is not logged
            LogUtils.error(TAG,"log:"+"complete");
            // The login response is handled as a JSONObject.
            onQqLoginResult((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
            LogUtils.error(TAG,"error"+e.errorMessage);

            ToastUtils.showShortToast(mContext, e.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtils.error(TAG,"cancel");

            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.cancle_login_text));
        }
    };

    /**
     * Needs access_token, expires_in and openid. A missing key throws and the catch makes the call
     * do nothing, and any empty value also skips binding. When all three are present, the token
     * and openid are set on the tencent instance and the openid is sent with openid_type "2".
     */
    private void onQqLoginResult(JSONObject jsonObject){
        try {
            String token = jsonObject.getString("access_token");
            String expires =  jsonObject.getString("expires_in");
            openId= jsonObject.getString("openid");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
                Map<String,String> params = new HashMap<>();
                params.put("openid_type","2");
                params.put("openid",openId);
                profilePresenter.bindOpenid(params,mContext);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Every result is passed to UMShareAPI. Only request code 11101 is also passed to the Tencent
     * SDK with qqLoginListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    //解除第三方账号绑定
    public void unbindThirdParty(int openIdType,String content){
        unbindDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.prompt_text))
                .setLeftText(mContext.getResources().getString(R.string.cancel))
                .setRightText(mContext.getResources().getString(R.string.untie_text))
                .setRightColor(R.color.color_FFC910)
                .setContent(content)
                .setAllCancelable(true)
                .setLeftVisible(false)
                .setCancelableAndOutsideTouch(false, true)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        unbindDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        unbindDialog.dismiss();
                        // The type goes over as text. For example, 2 becomes "2", matching the
                        // openid_type values used for binding.
                        unbindThirdPartyType(String.valueOf(openIdType));
                    }
                })
                .create();
        unbindDialog.show();
    }

    /**
     * Only openid_type is sent. The reply goes to showOpenidUnbound, which relies on bindType
     * still naming the same row.
     */
    private void unbindThirdPartyType(String openIdType){
        Map<String,String> params = new HashMap<>();
        params.put("openid_type",openIdType);
        presenter.unbindOpenid(params, mContext);
    }


    /**
     * Every way of leaving, including the login redirect in onFail, posts homeUpdateStatus 1 after
     * the activity finishes.
     */
    @Override
    public void finish() {
        super.finish();
        UserStatusEvent userStatusEvent = new UserStatusEvent();
        userStatusEvent.setHomeUpdateStatus(1);
        BusManager.getBus().post(userStatusEvent);
    }
}
