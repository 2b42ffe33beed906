/*
 * Model for one row of the task screens' multi-type list. The row type fixed at construction picks
 * the layout. The row also carries whichever detail, list or handle payload the caller sets, plus
 * a flag for whether its audio is playing.
 */
package com.example.module_task.bean;

import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.HandleListBean;

public class TaskAdapterBean extends TaskMultipleItem {
    private boolean isAudioPlaying = false;
    private DataBean dataBean;
    private DataListBean dataListBean;
    private HandleListBean handleListBean;

    public TaskAdapterBean(int itemType) {
        super(itemType);
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    /**
     * Returns this, so the flag can be set in the same expression that builds or updates the row.
     */
    public TaskAdapterBean setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
        return this;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public DataListBean getDataListBean() {
        return dataListBean;
    }

    public void setDataListBean(DataListBean dataListBean) {
        this.dataListBean = dataListBean;
    }

    public HandleListBean getHandleListBean() {
        return handleListBean;
    }

    public void setHandleListBean(HandleListBean handleListBean) {
        this.handleListBean = handleListBean;
    }
}
