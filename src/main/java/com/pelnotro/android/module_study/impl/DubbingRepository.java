/*
 * Fetches dubbing segments from the server and keeps them in a local table. requestDubParts and
 * requestInfoWithContext post JSON bodies built with the shared Gson from GsonHolder and pass back
 * results unchanged. saveParts turns a segment list into AudioSortPathBean rows. Other methods
 * read those rows or the FollowUpLoadStringBean table, and clearDubCache wipes both tables and two
 * cache directories.
 */
package com.pelnotro.android.module_study.impl;

import android.content.Context;
import android.os.Environment;

import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.FollowUpLoadStringBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.db.AudioSortPathBeanDao;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.module_study.contract.ContextContract;


import java.io.File;
import java.util.List;
import java.util.Map;

public class DubbingRepository extends BaseReleasable implements ContextContract.Model {

    /**
     * Posts params to chapter/dubPart and passes back either the DataBean or the failure code and
     * message.
     */
    @Override
    public void requestDubParts(Map<String, String> params, final HttpCallback<DataBean> callback) {
        new PostRequest("chapter/dubPart")
                .jsonBody(GsonHolder.getGson().toJson(params))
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
     * Posts params to chapter/detectDub, with the body serialized by the same shared Gson as
     * requestDubParts.
     */
    @Override
    public void requestInfoWithContext(Map<String, String> params, Context context, final HttpCallback<DataBean> callback) {
        new PostRequest("chapter/detectDub").jsonBody(GsonHolder.getGson().toJson(params))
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
     * Inserts one row per part, in list order, with a separate insert call for each part. If an
     * insert fails partway, the earlier rows stay stored.
     */
    public void saveParts(List<PartListBean> partList) {
        for (int i = 0; i < partList.size(); i++) {
            PartListBean partListBean = partList.get(i);

            AudioSortPathBean audioSortPathBean = new AudioSortPathBean();
            // startTime holds the formatted date string, which
            // DubDraftRepository.findAudioSortPathsByGroup matches against, while startTimes keeps
            // the raw value.
            audioSortPathBean.setStartTime(DateUtils.formatDate(partListBean.getStartTime()));
            audioSortPathBean.setStartTimes(partListBean.getStartTime());
            audioSortPathBean.setEndTime(DateUtils.formatDate(partListBean.getEndTime()));
            audioSortPathBean.setLength(Float.valueOf(partListBean.getLength()));
            // position records the index in partList, so three parts get rows with positions 0, 1
            // and 2.
            audioSortPathBean.setPosition(i);
            insertAudioSortPath(audioSortPathBean);
        }
    }

    public long insertAudioSortPath(final AudioSortPathBean audioSortPathBean) {
        return AppDataManager.getInstance().getDatabase().getAudioSortPathDao().insert(audioSortPathBean);
    }

    public List<AudioSortPathBean> getAudioSortPaths() {
        return AppDataManager.getInstance().getDatabase().getAudioSortPathDao().queryBuilder().build().list();
    }

    /**
     * Deletes every row in both tables, then removes the audioVideo_mixing and download
     * directories that AppShareUtils.getDirPath resolves.
     */
    public void clearDubCache() {
        AppDataManager.getInstance().getDatabase().getAudioSortPathDao().deleteAll();
        AppDataManager.getInstance().getDatabase().recordDao().deleteAll();

        AppShareUtils.deleteFile(AppShareUtils.getDirPath("audioVideo_mixing"));
        AppShareUtils.deleteFile(AppShareUtils.getDirPath("download"));
    }

    /**
     * Resolves url under the external storage root, creates it with any missing parents if it is
     * absent, and returns the File in either case.
     */
    public static File getDubDir(String url) {
        File file = new File(Environment.getExternalStorageDirectory(), url + "/");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    /**
     * Reads every FollowUpLoadStringBean row, the same query as
     * DubDraftRepository.getAllFollowUpLoadStrings.
     */
    public List<FollowUpLoadStringBean> getFollowUpLoadStrings() {
        return AppDataManager.getInstance().getDatabase().recordDao().queryBuilder().build().list();
    }

    /**
     * Returns the AudioSortPathBean rows whose filePathType equals key.
     */
    public List<AudioSortPathBean> findAudioSortPathsByKey(String key) {
        return AppDataManager.getInstance().getDatabase().getAudioSortPathDao()
                .queryBuilder().where(AudioSortPathBeanDao.Properties.filePathType.eq(key)).build().list();
    }

    /**
     * Runs the same query as getAudioSortPaths: all rows, with no filter and no order clause.
     */
    public List<AudioSortPathBean> getAllAudioSortPaths() {
        return AppDataManager.getInstance().getDatabase().getAudioSortPathDao().queryBuilder().build().list();
    }
}
