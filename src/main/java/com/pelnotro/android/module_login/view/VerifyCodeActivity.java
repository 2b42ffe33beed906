/*
 * Drives the SMS code screen that serves phone login, password setup and registration. initData
 * reads the intent extras, starts a 60-second resend countdown and requests a code through
 * SmsCodePresenterImpl. When PhoneCodeView reports a full code, loginType picks the next step: 2
 * runs an SMS login, 1 opens SetPasswordActivity, and 3 registers. The presenter answers through
 * onSmsCodeSent, onSmsLoginSuccess, onRegisterSuccess and onFail. Both success paths store the
 * user with saveUserData, then rebuild the HTTP headers. countDownTimer is shared by
 * sendVerifyCode, onFail and onDestroy, which null it and rebuild it as needed.
 */
package com.pelnotro.android.module_login.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.UserPrefs;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.AppInfoUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.widget.ChannelCodeUtils;
import com.pelnotro.android.lib_common.widget.PhoneCodeView;
import com.pelnotro.android.module_login.R;
import com.pelnotro.android.module_login.contract.PasswordContract;
import com.pelnotro.android.module_login.utils.BackTypeRouter;
import com.pelnotro.android.module_login.model.SmsCodeModelImpl;
import com.pelnotro.android.module_login.presenter.SmsCodePresenterImpl;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class VerifyCodeActivity extends BaseActivity implements PasswordContract.View2 {
	private static final String TAG = "VerifyCodeActivity";
	private TextView titleView;
	private ImageView backButton;
	private TextView phoneView;
	private TextView timeView;
	private PhoneCodeView codeInput;
	private String phone;
	/**
	 * Only 1, 2 and 3 lead anywhere on input. The default 0 from a missing extra makes
	 * onInputComplete do nothing.
	 */
	private int loginType;
	/**
	 * The most recent complete code, kept so onRegisterSuccess can forward it to
	 * SetPasswordActivity.
	 */
	private String code;
	private CodeCountDownTimer countDownTimer;
	/**
	 * The value 1 marks a third-party sign-in, which adds openid fields to the requests; any other
	 * value is treated as a plain phone flow.
	 */
	private int thirdType;


	@Override
	protected BasePresenter createPresenter() {
		// The presenter built here is later cast to SmsCodePresenterImpl in sendVerifyCode and the
		// input listener, so an override of createVerifyPresenter must keep returning that type.
		return createVerifyPresenter();
	}


	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from writing to timeView after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_verify;
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	protected void initView(Bundle savedInstanceState) {
		initViews();
		// initViews must run first, because initData writes to titleView, timeView and phoneView.
		initData();
	}


	private void initViews() {
		timeView = findViewById(R.id.aty_verify_time);
		phoneView = findViewById(R.id.aty_verify_to_phone);
		backButton = findViewById(R.id.layout_toolbar_back);
		codeInput = findViewById(R.id.aty_verify_phone_code);
		titleView = findViewById(R.id.layout_toolbar_title);
		codeInput.setOnInputListener(inputListener);
	}

	@Override
	protected void setStatusBar() {
		ImmersionBar.with(this)
				.titleBarMarginTop(R.id.verify_code_include)
				.statusBarColor(R.color.transparent)
				.navigationBarEnable(false)
				.statusBarDarkFont(true, 0.2f)
				.init();
	}

	private void initData() {
		loginType = getIntent().getIntExtra("loginOrForgetPwad", 0);
		phone = getIntent().getStringExtra("phone");
		String title = getIntent().getStringExtra("titleName");
		thirdType = getIntent().getIntExtra("isThirdType", 0);
		titleView.setText(title);
		timeView.setText(mContext.getResources().getString(R.string.regain_verification_code_text));
		//默认倒计时时间
		countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
		phoneView.setText(phone);
		//默认发送验证码
		sendVerifyCode();
		bindClicks();
	}

	@SuppressLint("CheckResult")
	private void bindClicks() {
		RxView.clicks(backButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Consumer<Unit>() {
					@Override
					public void accept(Unit o) throws Exception {
						onBackClicked(o);
					}

					public void onBackClicked(Unit unit) throws Exception {
						finish();
					}
				});
		//重新发送验证码
		RxView.clicks(timeView)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Consumer<Unit>() {
					@Override
					public void accept(Unit o) throws Exception {
						onTimeClicked(o);
					}

					public void onTimeClicked(Unit unit) throws Exception {
						// A resend is reachable only while timeView is enabled. That is after
						// onFinish or a 2004 failure, since every tick disables it.
						sendVerifyCode();
					}
				});
	}


	private void sendVerifyCode() {
		// onFail can null the timer after a 2004 error, so it is rebuilt here before restarting.
		if (countDownTimer == null) {
			countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
		}
		countDownTimer.start();
		Map<String, String> map = new HashMap<>();
		map.put("mobile", phone);
		// smscodeType is empty only for plain phone login (loginType 2 with thirdType not 1);
		// every other combination sends "0".
		if (loginType == 2) {
			if (thirdType == 1) {
				//第三方登录
				map.put("smscodeType", "0");
			} else {
				//手机号登录
				map.put("smscodeType", "");
			}
		} else {
			map.put("smscodeType", "0");
		}
		((SmsCodePresenterImpl) presenter).getSmsCode(map, mContext);
	}

	protected SmsCodePresenterImpl createVerifyPresenter() {
		return new SmsCodePresenterImpl(new SmsCodeModelImpl());
	}

	@Override
	public void onSmsCodeSent(DataBean data) {
		ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.verification_code_send_success_text));
	}

	@Override
	public void onRegisterSuccess(DataBean data) {
		// Stores the new user before anything else, and rebuilds the headers only after
		// saveUserData has written the token. SetPasswordActivity then gets flag 1, where the
		// loginType 1 path passes 0.
		MobclickAgent.onEvent(this, "app_finishRegister_click");
		LogUtils.error(TAG, "token received");
		saveUserData(data);
		Intent intent = new Intent(mContext, SetPasswordActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		intent.putExtra("flag", 1);
		HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(mContext));
		startActivity(intent);
	}


	@Override
	public void onSmsLoginSuccess(DataBean data) {
		ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.login_success_text));
		saveUserData(data);
		HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(mContext));
		// Mobile-network handling runs only when the IP report flag is 1 and the device is not on
		// Wi-Fi.
		if (AppInfoUtils.getIpReportFlag(mContext) == 1 && !CommonUtil.isWifiConnected(mContext)) {
			VideoUrlUtils.handleMobileNetwork(mContext);
		}
		BusManager.getBus().post(new RemindEvent().setUpdateHome(1));//刷新主页数据
		// A null grade id sends the user to SetClassActivity with flag 0; otherwise BackTypeRouter
		// decides where to go. This activity is not finished on either branch.
		if (data.getGradeId() == null) {
			//如果年级id返回为null，则需要设置年级
			Intent intent = new Intent(mContext, SetClassActivity.class);
			intent.putExtra("flag", 0);
			startActivity(intent);
		} else {
			BackTypeRouter.route(mContext);
		}
	}

	/**
	 * Clears the eye-care timing cache, then writes the id, token, contact and eye-care fields to
	 * the "zjx_data" preferences with isLogin true. It then mirrors the same data into a UserBean
	 * row. insertOrReplace overwrites any stored row with the same key, so logging in again
	 * updates rather than duplicates.
	 */
	private void saveUserData(DataBean data) {
		new SpHelper(mContext, "sp_eye_time").clear();//清除护眼缓存时间
		UserPrefs.getInstance().setUserId(mContext, data.getId());
		SpHelper sp = new SpHelper(mContext, "zjx_data");
		sp.putString("token", data.getToken());
		sp.putString("mobile", data.getMobile());
		//护眼时间
		sp.putString("eyeStartTime", StringUtils.objectToString(data.getEyecareStartTime()));
		sp.putString("eyeEndTime", StringUtils.objectToString(data.getEyecareEndTime()));
		sp.putString("eyeMaxTime", StringUtils.objectToString(data.getMaxTime()));
		sp.putString("schoolName", data.getSchool_name());
		sp.putBoolean("isLogin", true);
		//将用户信息存入数据库
		UserBeanDao userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
		UserBean userBean = new UserBean();
		userBean.setToken(data.getToken());
		userBean.setMobile(data.getMobile());
		userBean.setGraduation(data.getGraduation());
		userBean.setBirthday(data.getBirthday());
		userBean.setNickname(data.getNickname());
		userBean.setRealName(data.getRealName());
		userBean.setId(String.valueOf(data.getId()));
		userBean.setLevel(String.valueOf(data.getLevel()));
		userBean.setStatus(String.valueOf(data.getStatus()));
		userBean.setGender(String.valueOf(data.getGender()));
		userBean.setPlatform(String.valueOf(data.getPlatform()));
		userBean.setPassword(String.valueOf(data.getPassword()));
		userBean.setAge(StringUtils.objectToString(data.getAge()));
		userBean.setCoinBalance(String.valueOf(data.getCoinBalance()));
		userBean.setOpenId(StringUtils.objectToString(data.getOpenId()));
		userBean.setActiveStatus(String.valueOf(data.getActiveStatus()));
		userBean.setLoginIp(StringUtils.objectToString(data.getLoginIp()));
		userBean.setHeadImg(StringUtils.objectToString(data.getHeadImg()));
		userBean.setGradeId(StringUtils.objectToString(data.getGradeId()));
		userBean.setUsername(StringUtils.objectToString(data.getUsername()));
		userBean.setCity(StringUtils.objectToString(data.getCity()));
		userBean.setCounty(StringUtils.objectToString(data.getCounty()));
		userBean.setProvinces(StringUtils.objectToString(data.getProvinces()));
		userBean.setRegisterGradeId(StringUtils.objectToString(data.getRegisterGradeId()));
		userBean.setAddress(StringUtils.objectToString(data.getAddress()));
		userBean.setQqOpenId(StringUtils.objectToString(data.getQqOpenid()));
		userBean.setSchoolName(data.getSchool_name());
		//导入护眼时间
		userBean.setEyecareStartTime(StringUtils.objectToString(data.getEyecareStartTime()));
		userBean.setEyecareEndTime(StringUtils.objectToString(data.getEyecareEndTime()));
		userBean.setMaxTime(StringUtils.objectToString(data.getMaxTime()));
		userBeanDao.insertOrReplace(userBean);
	}

	@Override
	public void onFail(int code, String msg) {
		super.onFail(code, msg);
		// Only error 2004 stops the countdown and re-enables resend at once; for other codes the
		// timer keeps running until onFinish.
		if (code == 2004) {
			//取消倒计时，恢复重新获取按钮
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			timeView.setText(mContext.getResources().getString(R.string.regain_verification_code_text));
			timeView.setEnabled(true);
		}
		LogUtils.error(TAG, getLocalClassName() + msg);
		dismissProgress();
		// When offline, a generic network message replaces the server's msg, which is then only
		// logged.
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
		} else {
			ToastUtils.showShortToast(mContext, msg);
		}
	}

	/**
	 * 倒计时60秒，一次1秒
	 */
	class CodeCountDownTimer extends CountDownTimer {
		//总时长 倒计时间隔
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			// millisInFuture is the total run and countDownInterval the tick spacing, both in
			// milliseconds.
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the resend label and re-enables timeView, ending the lockout started by
			// onTick.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					timeView.setText(mContext.getResources().getString(R.string.regain_verification_code_text));
					timeView.setEnabled(true);
				}
			});
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onTick(long millisUntilFinished) {
			// Disabling on every tick keeps the resend label unclickable for the whole countdown.
			timeView.setEnabled(false);
			timeView.setText(millisUntilFinished / 1000 +
					mContext.getResources().getString(R.string.get_repeat_verify_code));
		}
	}

	/**
	 * Created as a field initializer, so it exists before initViews registers it with codeInput.
	 * Partial input is ignored; only a complete code triggers a request or screen change.
	 */
	private PhoneCodeView.InputListener inputListener = new PhoneCodeView.InputListener() {
		@Override
		public void onInputIncomplete() {

		}

		@Override
		public void onInputComplete(String code) {
			VerifyCodeActivity.this.code = code;
			// SMS login: third-party sign-ins add openid_type (default 1 when the extra is
			// missing), openid, openidLogin "0" and smscodeType "0" before the common fields.
			if (loginType == 2) {
				Map<String, String> map = new HashMap<>();
				if (thirdType == 1) {//第三方登录
					map.put("openid_type", String.valueOf(getIntent().getIntExtra("openid_type", 1)));
					map.put("openid", getIntent().getStringExtra("openId"));//第三方id
					map.put("openidLogin", "0");
					map.put("smscodeType", "0");
				}
				map.put("mobile", phone);
				map.put("smscode", code);
				map.put("deviceCode", ChannelCodeUtils.getDeviceCode(mContext));
				map.put("platfrom", String.valueOf(0));
				((SmsCodePresenterImpl) presenter).smsLogin(map, mContext);
			} else if (loginType == 1) {
				// Password setup only forwards phone and code with flag 0; no server call is made
				// from this screen.
				Intent intent = new Intent(mContext, SetPasswordActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				intent.putExtra("flag", 0);
				startActivity(intent);
			} else if (loginType == 3) {
				// Registration takes the region from the "zjx_address" preferences, sending "" for
				// any empty value. For example, a stored city with no county sends county as "".
				SpHelper sp = new SpHelper(mContext, "zjx_address");
				String provinces = sp.getString("provinces");
				String city = sp.getString("city");
				String county = sp.getString("county");
				Map<String, String> map = new HashMap<>();
				map.put("mobile", phone);
				map.put("smscode", code);
				map.put("platfrom", String.valueOf(0));
				map.put("deviceCode", ChannelCodeUtils.getDeviceCode(mContext));
				map.put("provinces", StringUtils2.isEmpty(provinces) ? "" : provinces);
				map.put("city", StringUtils2.isEmpty(city) ? "" : city);
				map.put("county", StringUtils2.isEmpty(county) ? "" : county);
				if (thirdType == 1) {//第三方登录
					MobclickAgent.onEvent(VerifyCodeActivity.this, "app_weChatFinishRegister");
					map.put("headImg", getIntent().getStringExtra("headImg"));
					map.put("nickname", getIntent().getStringExtra("nickName"));
					map.put("openid", getIntent().getStringExtra("openId"));
					map.put("openid_type", String.valueOf(getIntent().getIntExtra("openid_type", 1)));
				}
				// Set after the third-party block, so registration always sends smscodeType "0".
				map.put("smscodeType", "0");
				((SmsCodePresenterImpl) presenter).register(map, mContext);
			}
		}


	};


}
