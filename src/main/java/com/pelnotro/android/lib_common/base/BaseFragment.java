/*
 * Base class for fragments in a presenter-view pattern, hosted by a BaseActivity. onAttach creates
 * the presenter once, attaches this fragment as its view and registers on the event bus; onDestroy
 * undoes both. onCreateView inflates the layout from getLayoutId, runs initViews and then the
 * lazy-load check, which setUserVisibleHint also triggers, so loadData runs once per view lifetime
 * when the fragment is both created and visible. Lifecycle calls are forwarded to the
 * immersion-bar proxy and to analytics page tracking. onFail turns server error codes into toasts,
 * login redirects or popup activities.
 */
package com.pelnotro.android.lib_common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.utils.LoadDialog;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.AppUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends RxFragment implements com.gyf.immersionbar.components.ImmersionOwner, BaseView {
    /**
     * Each lifecycle override below forwards to this proxy from the matching callback.
     */
    private com.gyf.immersionbar.components.ImmersionProxy immersionBarDelegate = new com.gyf.immersionbar.components.ImmersionProxy(this);


    private int layoutId;
    private View rootView;
    protected Context context;
    protected BaseActivity activity;
    protected boolean initialized = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException when the host is not a BaseActivity, so this fragment
        // type must live inside one.
        this.activity = (BaseActivity) context;

        // The presenter is created only when absent, so a re-attached fragment keeps its
        // presenter. The unchecked cast to V assumes the subclass implements its own view type.
        if (presenter == null) {
            presenter = createPresenter(); //创建presenter
        }
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        // Paired with unregister in onDestroy.
        BusManager.getBus().register(this);
    }


    /**
     * Stays null unless createPresenter is overridden, and both attach and destroy check for null.
     */
    protected P presenter; //p层对象声明

    protected P createPresenter() {
        return null;
    }

    /**
     * -1 means no layout, which makes onCreateView defer to the superclass.
     */
    protected int getLayoutId() {
        return -1;
    }

    //<editor-fold defaultstate="collapsed" desc="Fragment 懒加载">

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //沉浸式
        immersionBarDelegate.setUserVisibleHint(isVisibleToUser);
        // Visibility changes may arrive before or after the view exists; lazyLoad decides whether
        // to load or unload.
        lazyLoad();
    }

    /**
     * Both flags are reset in onDestroyView, so a recreated view loads again.
     */
    protected boolean viewCreated = false;
    protected boolean dataLoaded = false;

    private void lazyLoad() {
        // Example: a pager page hinted visible before its view is built loads nothing here.
        // onCreateView then sets viewCreated and calls back in, which runs loadData. Hiding the
        // page later calls lazyUnload but leaves dataLoaded true, so showing it again does not
        // reload.
        if (viewCreated) {
            if (getUserVisibleHint() && !dataLoaded) {
                loadData();
                dataLoaded = true;
            } else if (!getUserVisibleHint() && dataLoaded) {
                lazyUnload();
            }

        }
    }

    /**
     * fragment 懒加载数据
     */
    protected void loadData() {

        LogUtils.debug("fragment loadData");
    }

    protected void lazyUnload() {
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Fragment 加载一些子视图">


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.error("lifecycle", " >>>" + this.getClass().getSimpleName() + "  onCreateView <<<");
        // initViews runs after rootView is set, so findView works inside it. It also runs before
        // viewCreated is set, so loadData never runs before the views are initialized.
        if (getLayoutId() != -1) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(savedInstanceState);
            viewCreated = true;
            lazyLoad();
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected <T extends View> T findView(@IdRes int id) {
        // Returns null before the layout is inflated, or when getLayoutId was not overridden.
        return rootView == null ? null : rootView.findViewById(id);
    }

    protected void initViews(Bundle saveInstanceState) {

    }

    //</editor-fold>

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false; //销毁视图
        dataLoaded = false;

        // Closes any progress dialog still showing so it does not outlive the view.
        dismissProgress();
    }


    /**
     * 子类重写该方法时要调用super，否则P层不会被detachView(),可能会内存泄漏
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.error("lifecycle", " >>>" + this.getClass().getSimpleName() + "  onDestroy <<<");

        // Detaching clears the presenter's view reference and also cancels HTTP requests through
        // HttpManager.cancelAll.
        if (presenter != null) {
            presenter.detachView();
        }
        immersionBarDelegate.onDestroy();
        BusManager.getBus().unregister(this);
    }

    protected BaseActivity getBaseActivity() {
        return activity;
    }


    /**
     * Fragment transactions are delegated to the host activity; each helper first checks the
     * fragment with AppUtils.requireNonNull.
     */
    protected void addFragment(BaseFragment fragment, @IdRes int containerViewId) {
        AppUtils.requireNonNull(fragment);
        getBaseActivity().addFragment(fragment, containerViewId);
    }

    protected void replaceFragment(BaseFragment fragment, @IdRes int containerViewId) {
        AppUtils.requireNonNull(fragment);
        getBaseActivity().replaceFragment(fragment, containerViewId);
    }

    protected void hideFragment(BaseFragment fragment) {
        AppUtils.requireNonNull(fragment);
        getBaseActivity().hideFragment(fragment);
    }

    protected void showFragment(BaseFragment fragment) {
        AppUtils.requireNonNull(fragment);
        getBaseActivity().showFragment(fragment);
    }

    protected void removeFragment(BaseFragment fragment) {
        AppUtils.requireNonNull(fragment);
        getBaseActivity().removeFragment(fragment);
    }

    protected void popFragment() {
        getBaseActivity().popFragment();
    }


    //<editor-fold defaultstate="collapsed" desc="基类BaseView内部方法实现">
    @Override
    public void onFail(Throwable e) {
        LogUtils.error(getClass().getName() + e);
    }


    @Override
    public void onFail(int errCode, String errMsg) {
        LogUtils.error(getClass().getName() + errMsg);
        // When offline, only a generic network message is shown, whatever the code.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(context, context.getResources().getString(R.string.current_network_not_good_text));
            return;
        }
        // Codes 4000 and 3000 both open the login screen through the implicit action with backType
        // 2 and then log out, clearing stored data; only 4000 also shows the server message. Codes
        // not handled below are only logged.
        if (errCode == 4000 || errCode == 3000) {
            if (errCode == 4000) {
                ToastUtils.showShortToast(context, errMsg);
            }
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);
            context.startActivity(intent);
            LogoutHelper.logout(context);
            ((Activity) context).overridePendingTransition(0, 0);
        } else if (errCode == 2000) {
            ToastUtils.showShortToast(context, errMsg);
        } else if (errCode == 5000) {//并发请求数超过一定数量
            LogUtils.error("并发超过一定数量");
            ToastUtils.showShortToast(context, errMsg);
            // Also closes the progress dialog after showing the message.
            dismissProgress();
        } else if (errCode == 6000) {//弹框显示消息
            // The message is passed to the popup activity under popMsg instead of being shown as a
            // toast.
            Intent intent = new Intent(context, PopActivity.class);
            intent.putExtra("popMsg", errMsg);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        } else if (errCode == 7000) {
            Intent intent = new Intent(context, PopLtActivity.class);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        }
    }

    @Override
    public void showProgress() {
        showProgress(false, "");
    }

    @Override
    public void showProgress(boolean loadingCancel, String msg) {
        // The dialog is built once, with the first call's cancel flag and message; later calls
        // reuse it and ignore their arguments. Example: showProgress() followed by
        // showProgress(true, "Saving") still shows the non-cancelable dialog built by the first
        // call.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(context, activity, loadingCancel, msg);
        }
        // Skips showing when there is no host, when it is finishing, or when the dialog is already
        // visible.
        if (activity != null && !activity.isFinishing() && !loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        // Any throwable from dismissing is printed and swallowed, so the lifecycle callers
        // continue.
        try {
            if (activity != null && null != loadDialog && !activity.isFinishing() && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }
    //</editor-fold>

    protected LoadDialog loadDialog;

    //<editor-fold defaultstate="collapsed" desc="网络请求（按需重写）">


    public void cancelRequests() {
        HttpManager.getDisposable();
    }

    public void cancelAllRequests() {
        HttpManager.getDisposable();
    }
    //</editor-fold>

    //ImmersionBar 回调，默认空实现
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void initImmersionBar() {
    }


    public void onDataRefresh() {

    }

    /**
     * 保存bitmap到外部缓存目录，返回文件路径
     */
    protected String saveBitmap(Bitmap bitmap, String fileName) {
        // Writes into the app's external cache directory, creating it if missing; an existing file
        // with the same name is overwritten.
        File file = new File(context.getExternalCacheDir().getPath());
        if (!file.exists()) {
            file.mkdir();
        }
        File fileImage = new File(file, fileName + ".jpg");
        try {
            fileImage.createNewFile();
            try (FileOutputStream out = new FileOutputStream(fileImage)) {
                // Compresses as JPEG at quality 90; try-with-resources closes the stream even if
                // compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on any IOException, so callers must check the returned path.
            return null;
        }
        String filePath = fileImage.getAbsolutePath();
        LogUtils.info("image_file_url", filePath);
        return filePath;
    }

    /**
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension and returns its size in pixels, or 0
        // when the resource is absent.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onQueryUserBean(UserBean bean) {

    }

    @Override
    public void onResume() {
        super.onResume();
        immersionBarDelegate.onResume();
        // Analytics page timing is tied to the host activity and paired with the call in onPause.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        immersionBarDelegate.onPause();
        MobclickAgent.onPause(activity);
    }

    /**
     * 网络不可用时提示并返回true
     */
    public boolean checkNetwork() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(context,
                    context.getResources().getString(R.string.something_went_wrong_text), 2000);
            return true;
        }
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBarDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionBarDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionBarDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionBarDelegate.onConfigurationChanged(newConfig);
    }

}
