package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Five presenter methods map one-to-one to model requests with the same name.
 */
public class UploadContract {

    public interface View2 extends BaseView {

        void showUserInfo(DataBean bean);
        void showOpenidBound(Object obj);

        void showUserInfoModified(DataBean bean);
        void showOpenidUnbound(Object obj);

        void showHeadImgUploaded(DataBean bean);
    }

    public interface Presenter extends BaseMarker {

        /**
         * getUserInfo, modifyUserInfo and uploadHeadImg yield a DataBean. bindOpenid and
         * unbindOpenid yield an Object.
         */
        void getUserInfo(Map<String, String> map, Context context);
        void modifyUserInfo(Map<String, String> map, Context context);
        void uploadHeadImg(Map<String, String> map, Context context);
        void bindOpenid(Map<String, String> map, Context context);
        void unbindOpenid(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        /**
         * The view has three DataBean slots but only two Object slots. Which slots the bindOpenid
         * and unbindOpenid Object results reach is decided in the presenter.
         */
        void getUserInfo(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
        void modifyUserInfo(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
        void uploadHeadImg(Context context, Map<String, String> map, HttpCallback<DataBean> callback);

        void bindOpenid(Context context, Map<String, String> map, HttpCallback<Object> callback);
        void unbindOpenid(Context context, Map<String, String> map, HttpCallback<Object> callback);
    }
}
