/*
 * Callbacks that presenters invoke on a screen: failure reports, the stored-user query result
 * (null on failure), and showing or hiding progress.
 */
package com.pelnotro.android.lib_common.base;

import com.pelnotro.android.lib_common.bean.UserBean;

/**
 * 基类View层
 */
public interface BaseView {

    void onFail(Throwable e);

    void onFail(int errCode, String errMsg);

    void onQueryUserBean(UserBean userBean);

    void showProgress();

    void showProgress(boolean loadingCancel, String msg);

    void dismissProgress();



}
