/*
 * Combines a server call for draft parts with a local store of audio segment timings.
 * requestDraftPartList posts the request map as JSON and relays the DataBean. saveParts converts
 * each part into an AudioSortPathBean and inserts it row by row, and getAudioSortPaths reads every
 * stored row back. clearCache wipes both local tables and two cached media folders, and it is the
 * only method here that removes stored rows.
 */
package com.pelnotro.android.module_study.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.module_study.contract.SearchContract;

import java.util.List;
import java.util.Map;

public class DraftPartRepository extends BaseReleasable implements SearchContract.Model {

    @Override
    public void requestDraftPartList(Map<String, String> data, HttpCallback<DataBean> callback) {
        String s = JSONObject.toJSONString(data);
        new PostRequest("chapter/draftPartList").jsonBody(s).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }

    public List<AudioSortPathBean> getAudioSortPaths() {
        // Returns every row with no ordering or filter applied; the list is empty when nothing has
        // been saved.
        return  AppDataManager.getInstance().getDatabase().getAudioSortPathDao().queryBuilder().build().list();
    }

    public void saveParts(List<PartListBean> partList){
        // The loop index is stored as position, so the list order is kept in the rows even though
        // each is inserted separately.
        for (int i = 0; i < partList.size(); i++) {
            PartListBean bean = partList.get(i);
            AudioSortPathBean pathBean = new AudioSortPathBean();
            // The start time is kept twice, as a formatted string and as the raw value.
            pathBean.setStartTime(DateUtils.formatDate(bean.getStartTime()));
            pathBean.setStartTimes(bean.getStartTime());
            pathBean.setEndTime(DateUtils.formatDate(bean.getEndTime()));
            // If a conversion here throws, the parts before it are already inserted, because each
            // row is written inside the loop.
            pathBean.setLength(Float.valueOf(bean.getLength()));
            pathBean.setPosition(i);
            insertAudioSortPath(pathBean);
        }

    }

    public long insertAudioSortPath(AudioSortPathBean bean) {
        return AppDataManager.getInstance().getDatabase().getAudioSortPathDao().insert(bean);
    }

    /**
     * Deletes all rows in the audio path and record tables, then removes the mixing and download
     * directories resolved by AppShareUtils.
     */
    public void clearCache() {
        AppDataManager.getInstance().getDatabase().getAudioSortPathDao().deleteAll();
        AppDataManager.getInstance().getDatabase().recordDao().deleteAll();
        AppShareUtils.deleteFile(AppShareUtils.getDirPath("audioVideo_mixing"));
        AppShareUtils.deleteFile(AppShareUtils.getDirPath("download"));
    }
}
