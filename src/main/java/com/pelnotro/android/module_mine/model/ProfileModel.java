/*
 * Upload-contract model grouping five user calls. getUserInfo, modifyUserInfo, bindOpenid and
 * unbindOpenid post the caller's map as a fastjson body to their user/ paths, while uploadHeadImg
 * sends a multipart request to user/modifyHeadImg. No state is shared between calls, and every
 * method hands the server's reply, or the error code and message, straight to the caller's
 * callback.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.MultipartRequest;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.UploadContract;

import java.io.File;
import java.util.Map;

public class ProfileModel extends BaseReleasable implements UploadContract.Model {
    @Override
    public void getUserInfo(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        String json = JSONObject.toJSONString(parma);
        // The reply is parsed as a DataBean before it reaches the caller; nothing is cached, so
        // each call goes to the server again.
        new PostRequest("user/getUserInfo").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void modifyUserInfo(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        String json = JSONObject.toJSONString(parma);
        // Same path as ModifyUserInfoModel and UserInfoEditModel; here the reply is typed as
        // DataBean.
        new PostRequest("user/modifyUserInfo").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void uploadHeadImg(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        // The file part named file is built from the path stored under headImg, so parma must
        // contain that key. A missing key gives a null path, and the java.io.File constructor then
        // throws NullPointerException before any request is made. The whole map, including the
        // headImg entry, is then also passed to addParams.
        new MultipartRequest("user/modifyHeadImg").addFile("file", new File(parma.get("headImg")) {
                })
                .addParams(parma)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Posts to user/bindOpenid and returns an untyped Object; the map must carry whatever
     * identifiers the server expects, as nothing is added here.
     */
    @Override
    public void bindOpenid(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/bindOpenid").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Mirror of bindOpenid on user/unbindOpenid, with the same untyped Object result and
     * pass-through error handling.
     */
    @Override
    public void unbindOpenid(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/unbindOpenid").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
