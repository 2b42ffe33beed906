/*
 * Generic activity base that subclasses extend with their own view and presenter types. onCreate
 * registers with the event bus, applies window flags, inflates the subclass layout, creates and
 * attaches the presenter, calls initView and pushes the activity onto ActivityStack. onDestroy
 * then removes it from the stack, detaches the presenter, closes the loading dialog and
 * unregisters from the bus. Server failure codes reach onFail, which turns them into toasts, a
 * logout-and-login redirect or popup activities. The remaining members are helpers for the loading
 * dialog, fragment transactions, bitmap caching and vendor-specific dark status-bar icons.
 */
package com.pelnotro.android.lib_common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.dialog.NormalNoBtnAlertDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.MessageEvent;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.utils.LoadDialog;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StatusBarUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.AppUtils;
import com.pelnotro.android.lib_common.utils.BackgroundToast;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.EmptyLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 公共基类
 */

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends RxAppCompatActivity implements BaseView {
    private static final String TAG = "BaseActivity";
    protected Context mContext;
    protected Activity mActivity;
    /**
     * At most one loading dialog is held at a time: showProgress replaces it, and dismissProgress
     * only hides it.
     */
    private LoadDialog loadDialog;
    /**
     * Set in onCreate by createPresenter unless a subclass assigned it earlier. Null means no
     * presenter, and the attach and detach calls are then skipped.
     */
    protected P presenter;
    protected Toolbar toolbar;
    protected TextView mToolBarTitleLabel;
    protected boolean isShowToolbar = false;
    private TextView layoutToolbarTitle;
    private ImageView layoutToolbarBack;
    private int defaultLan = 0;
    private NormalNoBtnAlertDialog backDialog;
    private boolean isFromH5Activity = false;
    /**
     * While true, onRestart posts a restart event on the bus; subclasses switch it off through
     * isRestart(false).
     */
    private boolean isRestart = true;
    public boolean isFinishActivity = false;
    private boolean isRegisted;
    private EmptyLayout emptyLayout;

    /**
     * Returning 0 skips setContentView, and onCreate only logs that there is no layout.
     */
    protected abstract int getLayoutId();

    /**
     * Called near the end of onCreate, after the layout is set and the presenter is attached, so
     * both can be used here.
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Steps run in a fixed order: bus registration, window flags, layout, status bar, presenter,
     * initView, then the stack push.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.error("lifecycle", " >>>" + this.getLocalClassName() + "  onCreate <<<");
        BusManager.getBus().register(this);
        setWindow();
        if (getLayoutId() == 0) {
            LogUtils.error(TAG, "没有布局");
        } else {
            setContentView(getLayoutId());
        }
        // mContext and mActivity stay null until this point; onFail, the progress dialog and
        // saveBitmap all depend on them.
        mContext = this;
        mActivity = this;
        setStatusBar();
        // A subclass may assign presenter before calling super.onCreate, and createPresenter runs
        // only when it did not.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            ((BasePresenter) presenter).attachView(this);
        }
        initView(savedInstanceState);
        // The push happens only after initView returns; onDestroy removes the activity through
        // ActivityStack.finishActivity.
        ActivityStack.getInstance().pushActivity(this);
    }

    /**
     * Each return from the stopped state posts a MessageEvent with restart eye-model time 1,
     * unless isRestart(false) was called.
     */
    @Override
    protected void onRestart() {
        if(isRestart) {
            BusManager.getBus().post(new MessageEvent().setRestartEyeModelTime(1));
        }
        super.onRestart();
    }

    /**
     * Pairs with onPause: the analytics page session resumes, and BackgroundToast is asked to
     * cancel its last toast.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        BackgroundToast.getInstance().cancelLastToast();
        super.onResume();
        LogUtils.error("lifecycle", " >>>" + this.getLocalClassName() + "  onResume <<<");
    }

    /**
     * Pauses the analytics session and hands this activity to BackgroundToast.scheduleToast before
     * the framework pause.
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        BackgroundToast.getInstance().scheduleToast(this);
        super.onPause();
    }

    /**
     * super.onDestroy runs first, then the stack entry, presenter, loading dialog and bus
     * registration are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.error("lifecycle", " >>>" + this.getLocalClassName() + "  onDestroy <<<");
        ActivityStack.getInstance().finishActivity(this);
        if (Build.VERSION.SDK_INT >= 19) {
        }
        if (presenter != null) {
            presenter.detachView();
        }
        dismissProgress();
        BusManager.getBus().unregister(this);
    }

    /**
     * On API 26 and above, 8 is View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS, which keeps
     * this window out of autofill while its child views can still opt in.
     */
    protected void setWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(8);
        }

        SpHelper mSpHelper = new SpHelper(BaseApplication.getIns(), "allowScreenshots");
        // The stored value defaults to 1, so only an explicit 0 sets FLAG_SECURE, which blocks
        // screenshots and screen recording of this window.
        int isOpen = mSpHelper.getInt("keyAllowScreenshots", 1);
        if (isOpen == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /*设置状态栏颜色*/
    protected void setStatusBar() {
        // Called from onCreate after setContentView; subclasses override this to replace the
        // default black status bar.
        StatusBarUtils.setColor(this, Color.BLACK, 0);
    }

    /**
     * The default returns null, so the activity runs without a presenter.
     */
    protected  P createPresenter() {
        return null;
    }

    /**
     * Only logs the activity name and the throwable; nothing is shown to the user.
     */
    @Override
    public void onFail(Throwable t) {
        LogUtils.error(getLocalClassName() + "---" + t);
    }

    /**
     * Checks run in order and one outcome is chosen. If the device is offline, that wins over any
     * code and only the network toast appears. Otherwise 4000 shows msg and then, like 3000,
     * starts the implicit zjx.LoginActivity action with backType 2, logs out and finishes. 2000
     * shows msg, 5000 shows msg and closes the loading dialog, 6000 opens PopActivity with msg,
     * and 7000 opens PopLtActivity. Any other code is only logged; for example, 3000 while online
     * logs out with no toast.
     */
    @Override
    public void onFail(int code, String msg) {
        LogUtils.error("app_onFail", getLocalClassName() + msg + "Code:" + code);
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
        } else if (code == 4000 || code == 3000) {
            if (code == 4000) {
                ToastUtils.showShortToast(mContext, msg);
            }
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);
            mContext.startActivity(intent);
            // Logout runs after the login intent is fired and before this activity finishes. The
            // cast of mContext to Activity holds because onCreate sets it to this.
            LogoutHelper.logout(mContext);
            ((Activity) mContext).overridePendingTransition(0, 0);
            mActivity.finish();
         }else if(code==2000){
            ToastUtils.showShortToast(mContext, msg);
        }else if(code==5000){
            LogUtils.error("BaseActivity","并发超过一定数量");
            ToastUtils.showShortToast(mContext, msg);
            // Only this branch closes the loading dialog; for the other codes a dialog the caller
            // opened stays up.
            dismissProgress();
        }else if(code==6000){
            Intent intent = new Intent(mContext, PopActivity.class);
            intent.putExtra("popMsg", msg);
            startActivity(intent);
            overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        }else if(code==7000){
            Intent intent = new Intent(mContext, PopLtActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        }
    }

    /**
     * Shows a non-cancelable dialog with an empty message.
     */
    @Override
    public void showProgress() {
        showProgress(false, "");
    }


    /**
     * Any earlier dialog is dismissed and dropped before a new one is built, so repeated calls
     * never stack dialogs. The new one is shown only once onCreate has run and while the activity
     * is not finishing.
     */
    @Override
    public void showProgress(boolean cancelable, String msg) {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog = null;
        }
        loadDialog = new LoadDialog(this, this, cancelable, msg);
        if (mActivity != null) {
            if (!mActivity.isFinishing() && !loadDialog.isShowing()) {
                loadDialog.show();
            }
        }

    }

    @Override
    public void onQueryUserBean(UserBean userBean) {

    }

    /**
     * Does nothing before onCreate, while the activity is finishing, or when the dialog is already
     * hidden, so repeated calls are no-ops.
     */
    @Override
    public void dismissProgress() {
        if (mActivity != null) {
            if (null != loadDialog && !mActivity.isFinishing()&&loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }

    }

    /**
     * The toolbar home item finishes the activity but still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The isFinishing check stops a second call from calling finish again.
     */
    public void finishActivity() {
        if (!isFinishing()) finish();
    }

    protected boolean isCenter() {
        return false;
    }

    protected boolean hasBackIcon() {
        return true;
    }

    /**
     * The centered label is used only when layoutToolbarTitle is set and isCenter returns true;
     * the framework title is then blanked so the text is not shown twice. Otherwise the framework
     * title is used.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (layoutToolbarTitle != null && isCenter()) {
            layoutToolbarTitle.setText(title);
            super.setTitle("");
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Up navigation goes through onBackPressed, so it follows the same path as the back key,
     * including popping the fragment back stack.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Wraps the whole hint in one AbsoluteSizeSpan so it can differ in size from typed text. The
     * false flag means textSize is in pixels; for example, 24 shows the hint at 24px.
     */
    protected void EditTextSetHint(String s1, int textSize, EditText editText) {
        SpannableString ss = new SpannableString(s1);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, false);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }


    /**
     * Reads the platform dimen status_bar_height in pixels; getIdentifier gives 0 when the
     * resource is absent, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /*-----Fragment 管理----*/
    protected void addFragment(BaseFragment fragment, @IdRes int contentId) {
        // The fragment's simple class name is used both as its tag and as its back-stack name, so
        // two instances of one class share a tag. commitAllowingStateLoss lets the commit run
        // after state is saved, but the change can be lost if that state is restored.
        AppUtils.requireNonNull(fragment);
        getSupportFragmentManager().beginTransaction().add(contentId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Same tagging as addFragment, but the add is not on the back stack, so back does not undo it.
     */
    protected void addNoBackFragment(BaseFragment fragment, @IdRes int contentId) {
        AppUtils.requireNonNull(fragment);
        getSupportFragmentManager().beginTransaction().add(contentId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * The first pair of animations runs for the add and the second pair for the pop when back
     * undoes it.
     */
    protected void addFragmentByAnimal(BaseFragment fragment, @IdRes int contentId) {
        AppUtils.requireNonNull(fragment);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                R.anim.in_from_left, R.anim.out_to_right).add(contentId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * replace removes every fragment currently in contentId before adding this one; because the
     * change is on the back stack, back brings them back.
     */
    protected void replaceFragment(BaseFragment fragment, @IdRes int contentId) {
        AppUtils.requireNonNull(fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        getSupportFragmentManager().beginTransaction().replace(contentId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
    /**
     * Like replaceFragment but off the back stack, so the fragments it removed are not restored by
     * back.
     */
    protected void replaceNoBackFragment(BaseFragment fragment, @IdRes int contentId) {
        AppUtils.requireNonNull(fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        getSupportFragmentManager().beginTransaction().replace(contentId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
    /**
     * Only enter and exit animations are set, so popping this entry runs with no animation.
     */
    protected void replaceFragmentByAnimator(BaseFragment fragment, @IdRes int contentId) {
        AppUtils.requireNonNull(fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right)
                .replace(contentId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
    /**
     * Hiding keeps the fragment added and its view alive and leaves the back stack untouched;
     * showFragment reverses it.
     */
    protected void hideFragment(BaseFragment fragment) {
        AppUtils.requireNonNull(fragment);
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public void isRecording(boolean is){}
    protected void showFragment(BaseFragment fragment) {
        AppUtils.requireNonNull(fragment);
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /**
     * Removal is not put on the back stack, so back cannot restore the fragment.
     */
    protected void removeFragment(BaseFragment fragment) {
        AppUtils.requireNonNull(fragment);
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * With more than one back-stack entry the top one is popped; with one or none the activity
     * finishes. For example, after two addFragment calls the count is 2, so the first call pops
     * back to the first fragment and the next call finishes the activity.
     */
    protected void popFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns the first fragment, in the manager's list order, that is added, not hidden and has a
     * shown view; returns null if there is none.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment !=null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to name.jpg in the app's external cache directory
     * and returns its absolute path, or null on IOException. For example, name "avatar" gives
     * avatar.jpg there. An existing file is overwritten because FileOutputStream truncates it.
     */
    protected String saveBitmap(Bitmap bitmap,String name){
        String targetPath;
        File file = new File(mContext.getExternalCacheDir().getPath());
        if (!file.exists()){
            file.mkdir();
        }
        File fileName = new File(file,name+".jpg");
        try {
            fileName.createNewFile();//如果存在就会覆盖前面的
            FileOutputStream fos = new FileOutputStream(fileName);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG,90,fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        targetPath = fileName.getAbsolutePath();
        LogUtils.info("image_file_url",targetPath);
        return targetPath;
    }
    //是否为MIUI V6及以上且系统低于Android 7.0
    private static boolean isMiUi = false;
    static {
        // Runs once when the class loads. It reads the ro.miui.ui.version.name system property
        // through reflection on the hidden SystemProperties class and compares the name to V6 as a
        // plain string, on SDK below 24 only. Any exception leaves isMiUi false.
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String versionName = (String) method.invoke(spClz, "ro.miui.ui.version.name");
            isMiUi = versionName.compareTo("V6") >= 0 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When isMiUi is set, looks up EXTRA_FLAG_STATUS_BAR_DARK_MODE by reflection and passes it as
     * both value and mask to the window's setExtraFlags, which turns the flag on. Reflection
     * failures are printed and ignored.
     */
    @SuppressLint("PrivateApi")
    private void setMIUIStatusBarDarkMode() {
        if(isMiUi){
            Class<? extends Window> clazz = getWindow().getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(getWindow(), darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the window is non-null, the SDK is below 24 and both hidden
     * LayoutParams fields exist. It then sets or clears the flag bit in meizuFlags and reapplies
     * the attributes. For example, with bit 4 and flags 1, dark gives 5 and light returns to 1.
     */
    public static boolean setMeiZuDarkMode(Window window, boolean dark) {
        boolean ret = false;
        if (window != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                window.setAttributes(params);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Picks the first mechanism that applies on API 19 and above: 1 for isMiUi, 2 when the
     * reflective flag write succeeds, and 3 on API 23 and above after setting the light-status-bar
     * flag directly; 0 means none applied. Probes 2 and 3 already make the change.
     */
    @SuppressLint("InlinedApi")
    private int getStatusBarLightMode() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isMiUi) {
                result = 1;
            } else if (setMeiZuDarkMode(getWindow(), true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }

    /**
     * Applies dark status-bar icons by type: type 1 sets the vendor flag here, types 2 and 3
     * repeat what detection did, and 0 does nothing. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN also lets
     * content draw under the status bar.
     */
    @SuppressLint("InlinedApi")
    protected void setStatusBarDarkMode() {
        int type = getStatusBarLightMode();
        if (type == 1) {
            setMIUIStatusBarDarkMode();
        } else if (type == 2) {
            setMeiZuDarkMode(getWindow(), true);
        } else if (type == 3) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    protected void isRestart(boolean isRestart) {
        this.isRestart = isRestart;
    }
    /**
     * Releases the databases, clears every key in the zjx_data preferences and then calls
     * HttpManager.getDisposable. The allowScreenshots preference file is not touched.
     */
    protected void clearData() {
        AppDataManager.releaseDatabases();//释放数据库
        //清除缓存
        SpHelper mSpHelper = new SpHelper(mContext,"zjx_data");
        mSpHelper.clear();
        HttpManager.getDisposable();
    }

    public void clickExciseFragment(int posion){

    };
    public void finishAssessment(){};

    /**
     * Returns true and shows a toast when offline, so callers can stop early with if (noNetWork())
     * return; it returns false when connected.
     */
    public boolean noNetWork(){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(mContext,mContext.getResources().getString(R.string.something_went_wrong_text), 2000);
            return true;
        }else {
            return false;
        }
    }
}
