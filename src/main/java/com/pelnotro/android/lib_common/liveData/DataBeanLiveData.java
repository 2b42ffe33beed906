/*
 * Exposes one process-wide MutableLiveData of DataBean; the nested holder class creates it on the
 * first getInstance call, so every caller shares its value.
 */
package com.pelnotro.android.lib_common.liveData;

import androidx.lifecycle.MutableLiveData;

import com.pelnotro.android.lib_common.bean.DataBean;

public class DataBeanLiveData extends MutableLiveData<DataBean> {

    //单例
    private static class SingletonHolder {
        private static final DataBeanLiveData instance= new DataBeanLiveData();
    }

    public static DataBeanLiveData getInstance() {
        return DataBeanLiveData.SingletonHolder.instance;
    }
}
