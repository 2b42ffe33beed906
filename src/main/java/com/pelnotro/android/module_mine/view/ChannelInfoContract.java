/*
 * Groups the roles for loading channel information: the model performs the request and answers
 * through HttpCallback with a DataBean, the screen calls the presenter, and the view displays the
 * bean.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ChannelInfoContract {
    public interface ChannelInfoModel extends Releasable {
        /**
         * The params map is sent as the JSON body of the request.
         */
        void requestChannelInfo(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface ChannelInfoPresenter extends BaseMarker {
        void loadChannelInfo(Map<String, String> params);
    }

    public interface ChannelInfoView extends BaseView {
        void showChannelInfo(DataBean dataBean);
    }
}
