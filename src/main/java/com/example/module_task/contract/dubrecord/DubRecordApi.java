/*
 * Groups four calls: fetching sentence details, starting and stopping a recording that reports a
 * File through RecordCallback, and committing a File with parameters for a DataBean result. Each
 * call passes its result to a callback rather than returning it.
 */
package com.example.module_task.contract.dubrecord;

import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.listener.RecordCallback;

import java.io.File;
import java.util.Map;

/**
 * 功能描述：朗读测评的句子、录音与打分接口
 */
public interface DubRecordApi {
    void fetchDubPartDetail(Map<String, String> params, HttpCallback<DataBean> callback);

    void startRecording(int maxRecordTime, long interval, RecordCallback<File> callback);

    void stopRecording(RecordCallback<File> callback);

    void commitDraft(Map<String, String> params, File file, HttpCallback<DataBean> callback);
}
