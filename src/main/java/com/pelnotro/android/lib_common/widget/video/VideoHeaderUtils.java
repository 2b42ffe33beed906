package com.pelnotro.android.lib_common.widget.video;

import com.pelnotro.android.lib_common.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频请求的 header：与接口请求相同的公共 header（token 等），登录后随 HttpManager 的配置更新
 */
public class VideoHeaderUtils {

    /**
     * A copy of the common request headers at the time of the call.
     */
    public static Map<String, String> getHeaderMap() {
        return new HashMap<>(HttpManager.getRequestConfig().getHeaders());
    }
}
