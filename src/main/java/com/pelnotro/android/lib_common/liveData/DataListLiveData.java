/*
 * Shares one MutableLiveData holding a list of DataListBean across the process; the holder class
 * builds it lazily on the first getInstance call, and every observer sees the same list.
 */
package com.pelnotro.android.lib_common.liveData;

import androidx.lifecycle.MutableLiveData;

import com.pelnotro.android.lib_common.bean.DataListBean;

import java.util.List;

public class DataListLiveData extends MutableLiveData<List<DataListBean>> {

    //单例
    private static class SingletonHolder {
        private static final DataListLiveData instance= new DataListLiveData();
    }

    public static DataListLiveData getInstance() {
        return DataListLiveData.SingletonHolder.instance;
    }
}
