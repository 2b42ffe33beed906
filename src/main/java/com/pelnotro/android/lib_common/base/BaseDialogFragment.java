/*
 * Gives dialog fragments an optional presenter tied to the attach and destroy lifecycle. Error and
 * loading-box calls go to the hosting activity when it is a BaseView. A subclass either supplies a
 * layout id and binds its controls in initViews, or returns 0 and builds its own view.
 */
package com.pelnotro.android.lib_common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.utils.LogUtils;

/**
 * 弹窗 Fragment 基类：持有 presenter；错误与加载框交给宿主 Activity 处理
 */
public abstract class BaseDialogFragment<V extends BaseView, P extends BasePresenter<V>> extends DialogFragment implements BaseView {
    protected Context context;
    protected P presenter;
    protected BaseActivity baseActivity;

    protected P createPresenter() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        baseActivity = getActivity() instanceof BaseActivity ? getBaseActivity() : null;
        // The presenter is created only when none exists, so a fragment that is attached again
        // keeps its presenter and only re-attaches this view. Because the cast is unchecked, a
        // subclass must itself implement V.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The view is detached, but the presenter reference is kept for a later attach.
            presenter.detachView();
        }
    }

    /**
     * 宿主 Activity（弹窗总由 BaseActivity 显示）
     */
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Returns null when the fragment is not attached or the activity is not a BaseView, and every
     * forwarding call below then does nothing.
     */
    private BaseView host() {
        return getActivity() instanceof BaseView ? (BaseView) getActivity() : null;
    }

    @Override
    public void onFail(Throwable e) {
        // Throwable failures are only logged here and are not forwarded to the host.
        LogUtils.error(getClass().getName() + e);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (host() != null) {
            host().onFail(errCode, errMsg);
        }
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
    }

    @Override
    public void showProgress() {
        showProgress(false, "");
    }

    @Override
    public void showProgress(boolean loadingCancel, String msg) {
        if (host() != null) {
            host().showProgress(loadingCancel, msg);
        }
    }

    @Override
    public void dismissProgress() {
        if (host() != null) {
            host().dismissProgress();
        }
    }

    /**
     * 布局 id；0 时子类自己建视图
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 布局建好后绑定控件
     */
    protected void initViews(View root, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            // When there is no layout id, initViews is not called, and the subclass builds and
            // binds its view itself.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View root = inflater.inflate(getLayoutId(), container, false);
        initViews(root, savedInstanceState);
        return root;
    }
}
