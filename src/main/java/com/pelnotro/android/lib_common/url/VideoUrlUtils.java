package com.pelnotro.android.lib_common.url;

import android.content.Context;

import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页/视频地址处理；联通免流量状态（unicom/unicomStatus 的回答）存在 "SP_URL" 里
 */
public class VideoUrlUtils {

    /**
     * The address to load: trimmed, or "" for none.
     */
    public static String buildUrl(String url, Context context) {
        return url == null ? "" : url.trim();
    }

    /**
     * Keeps the carrier's free-traffic state that unicom/unicomStatus answered.
     */
    public static void save(DataBean bean, Context context) {
        new SpHelper(context, "SP_URL").putString("unicomStatus", GsonHolder.getGson().toJson(bean));
    }

    /**
     * Forgets the free-traffic state (the check failed).
     */
    public static void clear(Context context) {
        new SpHelper(context, "SP_URL").remove("unicomStatus");
    }

    /**
     * On mobile data: asks unicom/unicomStatus about the device's IP and keeps the answer.
     */
    public static void handleMobileNetwork(final Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("pip", NetworkUtils.getIpAddress(true));
        new PostRequest("unicom/unicomStatus").jsonBody(GsonHolder.getGson().toJson(map))
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        if (response != null) {
                            save(response, context);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.error("VideoUrlUtils", msg);
                        clear(context);
                    }
                });
    }

    /**
     * Whether customer service is the web page (customerServiceUrl) rather than the Qiyu chat: the "zjx_data"
     * flag "webCustomerService", off unless set.
     */
    public static boolean useWebCustomerService(Context context) {
        return new SpHelper(context, "zjx_data").getBoolean("webCustomerService", false);
    }

    /**
     * Opens a web page of the app (PopWebActivity with extra "url").
     */
    public static void openUrl(Context context, String url) {
        android.content.Intent intent = new android.content.Intent(context, com.pelnotro.android.lib_common.pop.PopWebActivity.class);
        intent.putExtra("url", buildUrl(url, context));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The server's base address that the HTTP layer sends its paths to (the "url" setting).
     */
    public static String getBaseUrl(Context context) {
        return com.pelnotro.android.lib_common.http.HttpManager.getRequestConfig().getBaseUrl();
    }
}
