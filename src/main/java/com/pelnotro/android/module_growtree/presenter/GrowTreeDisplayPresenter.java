/*
 * Loads the grow-tree data and sends watering requests through GrowTreeContract.ScreenModel,
 * forwarding results to the GrowTreeView. Static helpers also scale the activity's current width
 * or height, read into one shared DisplayMetrics object, and convert between dp and pixels by
 * screen density; they need no presenter instance.
 */
package com.pelnotro.android.module_growtree.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_growtree.contract.GrowTreeContract;

import java.util.Map;

public class GrowTreeDisplayPresenter extends BasePresenter<GrowTreeContract.GrowTreeView> implements GrowTreeContract.ScreenPresenterApi {
    private GrowTreeContract.ScreenModel model;

    public GrowTreeDisplayPresenter(GrowTreeContract.ScreenModel model) {
        this.model = model;
    }

    @Override
    public void getGrowTree(Map<String, String> param) {
        if (getView() != null) {
            // Uses the view's two-argument showProgress; the response dismisses it before handing
            // the DataBean to showTreeData or the error to onFail.
            getView().showProgress(true, "");
        }

        model.getGrowTree(param, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showTreeData(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void waterTree(Map<String, String> param) {
        if (getView() != null) {

        }

        // Watering the tree neither shows nor dismisses progress. Only the outcome is forwarded to
        // the view.
        model.waterTree(param, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    // A successful watering reaches onPointsAdded with the raw response object;
                    // failures go to the same onFail as the tree load.
                    getView().onPointsAdded(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * Made on the first call to getCachedDisplayMetrics and filled again on every call, so each
     * call sees the size of the activity it passes.
     */
    private static DisplayMetrics cachedMetrics = null;
    /**
     * Values for the type argument of getScaledScreenSize; any value other than TYPE_WIDTH is
     * treated as height.
     */
    public static final int TYPE_WIDTH = 0;
    public static final int TYPE_HEIGHT = 1;

    /**
     * 按屏幕宽或高的比例计算像素值
     */
    public static int getScaledScreenSize(double percent, Activity activity, int type) {
        DisplayMetrics metrics = getCachedDisplayMetrics(activity);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // The product is truncated by the int cast: a 1080-pixel width with percent 0.333 gives
        // 359.64, returned as 359.
        return type == TYPE_WIDTH ? (int) (screenWidth * percent) : (int) (screenHeight * percent);
    }

    /**
     * 每次调用时读取屏幕尺寸
     */
    private static DisplayMetrics getCachedDisplayMetrics(Activity activity) {
        // The caller's activity is measured on every call, so a rotation or another window size
        // is seen.
        if (cachedMetrics == null) {
            cachedMetrics = new DisplayMetrics();
        }
        // The returned object is the shared static one, so a later call with another activity
        // overwrites the values an earlier caller still holds.
        activity.getWindowManager().getDefaultDisplay().getMetrics(cachedMetrics);
        return cachedMetrics;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }


    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100 px at density 3 is about 33.33, plus 0.5 is 33.83,
        // returned as 33.
        return (int) (pxValue / scale + 0.5f);
    }
}
