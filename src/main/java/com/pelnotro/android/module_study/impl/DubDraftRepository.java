/*
 * Handles dubbing drafts in two ways. uploadFile and finishDub send draft data to the server and
 * pass back the outcome unchanged. The remaining methods read and write two local greenDAO tables
 * through the singleton database from AppDataManager: FollowUpLoadStringBean rows through
 * recordDao, and AudioSortPathBean rows through getAudioSortPathDao. The class keeps no fields, so
 * every call goes straight to the DAO and sees whatever other classes, such as DubbingRepository,
 * have written.
 */
package com.pelnotro.android.module_study.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.FollowUpLoadStringBean;
import com.pelnotro.android.lib_common.bean.JsonStringBean;
import com.pelnotro.android.lib_common.db.AudioSortPathBeanDao;
import com.pelnotro.android.lib_common.db.FollowUpLoadStringBeanDao;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.MultipartRequest;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.FileContract;


import java.io.File;
import java.util.List;
import java.util.Map;

public class DubDraftRepository extends BaseReleasable implements FileContract.Model {

    /**
     * Picks the endpoint from type: 1 posts to chapter/evaluatingAndSaveDraft and 3 posts to
     * chapter/save_draft_new. Any other type leaves url at its initial empty value. The file goes
     * in the multipart part named file, and the map entries go as form params.
     */
    @Override
    public void uploadFile(int type, Map<String, String> map, File file, Context context, final HttpCallback<DataBean> callback) {
        String url = "";
        if (type == 1) {
            url = "chapter/evaluatingAndSaveDraft";
        } else if (type == 3) {
            url = "chapter/save_draft_new";
        }

        new MultipartRequest(url).addFile("file", file).addParams(map)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * Posts the map as a fastjson JSON body to chapter/finishDub and hands back either the
     * DataBean or the failure code and message.
     */
    @Override
    public void finishDub(Map<String, String> map, Context context, final HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(map);
        new PostRequest("chapter/finishDub").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * Builds a new Gson on every call, so no instance is shared between calls.
     */
    public String toJsonString(JsonStringBean bean) {
        return (new Gson()).toJson(bean);
    }

    /**
     * Returns the value of the greenDAO insert, which is the row id of the new record.
     */
    public long insertFollowUpLoadString(FollowUpLoadStringBean bean) {
        return AppDataManager.getInstance().getDatabase().recordDao().insert(bean);
    }

    public void updateFollowUpLoadString(FollowUpLoadStringBean bean) {
        AppDataManager.getInstance().getDatabase().recordDao().update(bean);
    }

    /**
     * Matches rows whose startTime column equals value exactly. DubbingRepository.saveParts fills
     * that column with DateUtils.formatDate output, so value has to be formatted the same way to
     * match.
     */
    public List<AudioSortPathBean> findAudioSortPathsByGroup(String value) {
        return AppDataManager.getInstance().getDatabase().getAudioSortPathDao()
                .queryBuilder().where(AudioSortPathBeanDao.Properties.startTime.eq(value)).build().list();
    }

    /**
     * greenDAO update writes by the entity's key, so the bean needs its key set, as the beans
     * returned by these queries have.
     */
    public void updateAudioSortPath(AudioSortPathBean audioSortPathBean) {
        AppDataManager.getInstance().getDatabase().getAudioSortPathDao().update(audioSortPathBean);
    }

    /**
     * Reads every follow-up row with no filter and no order clause.
     */
    public List<FollowUpLoadStringBean> getAllFollowUpLoadStrings() {
        return AppDataManager.getInstance().getDatabase().recordDao().queryBuilder().build().list();
    }

    /**
     * Filters on the position column: the int passed as type is compared with position.
     */
    public List<FollowUpLoadStringBean> findFollowUpLoadStringsByType(int type) {
        return AppDataManager.getInstance().getDatabase().recordDao()
                .queryBuilder().where(FollowUpLoadStringBeanDao.Properties.position.eq(type)).build().list();
    }

    public void deleteFollowUpLoadString(FollowUpLoadStringBean bean) {
        AppDataManager.getInstance().getDatabase().recordDao().delete(bean);
    }

    /**
     * Returns the rows whose filePathType equals key; if none match, the list is empty.
     */
    public List<AudioSortPathBean> findAudioSortPathsByKey(String key) {
        return AppDataManager.getInstance().getDatabase().getAudioSortPathDao()
                .queryBuilder().where(AudioSortPathBeanDao.Properties.filePathType.eq(key)).build().list();
    }


}
