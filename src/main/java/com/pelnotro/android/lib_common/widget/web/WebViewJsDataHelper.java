/*
 * Bridge object whose annotated method lets page JavaScript hand homework-practice results back as
 * a JSON string, which it parses and shows in a result dialog. Only the two-argument constructor
 * sets the activity. With the one-argument constructor the dialog is built but never shown.
 */
package com.pelnotro.android.lib_common.widget.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.bean.TaskHomeWorkJsBean;
import com.pelnotro.android.lib_common.dialog.TaskResultFragmentDialog;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;

/**
 * @fileName WebViewJsDataHelper
 * @fileDescription web与与APK之间相互通讯
 */
public class WebViewJsDataHelper {


    private Context context;

    private BaseActivity activity;

    private static final String TAG = "WebViewJsDataHelper";

    public WebViewJsDataHelper(Context context, BaseActivity activity){
        this.context = context;
        this.activity = activity;
    }

    public WebViewJsDataHelper(Context context){
        this.context = context;
    }

    /**
     * Null or empty input is ignored. Otherwise Gson parses the string, so malformed JSON throws
     * from here. The total, right count, average rate and URL are logged, then passed in that
     * order to the dialog factory.
     */
    @JavascriptInterface
    public void getTaskHomeWorkPractice(String taskHomeWorkPracticeJson) {
        LogUtils.error(TAG, "taskHomeWorkPracticeJson:" + taskHomeWorkPracticeJson);
        if (!StringUtils2.isEmpty(taskHomeWorkPracticeJson)) {
            TaskHomeWorkJsBean jsBean = GsonHolder.getGson().fromJson(taskHomeWorkPracticeJson, TaskHomeWorkJsBean.class);
            LogUtils.error(TAG, "totalNum:" + jsBean.getTotalNum());
            LogUtils.error(TAG, "getRightNum:" + jsBean.getRightNum());
            LogUtils.error(TAG, "getAvgRate:" + jsBean.getAvgRate());

            LogUtils.error(TAG, "getUrl:" + jsBean.getUrl());
            TaskResultFragmentDialog taskResultFragmentDialog = TaskResultFragmentDialog.newInstance(jsBean.getTotalNum(), jsBean.getRightNum(), jsBean.getAvgRate(), jsBean.getUrl());
            if (activity != null) {
                // Tag under which the dialog is registered with the activity's fragment manager.
                taskResultFragmentDialog.show(activity.getSupportFragmentManager(), "taskResultFragmentDialog");
            }
        }
    }




}
