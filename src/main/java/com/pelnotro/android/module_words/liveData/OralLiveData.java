/*
 * Provides one process-wide LiveData of an OralDataBean, built lazily through the nested holder
 * class on the first getInstance call, while the private constructor blocks any other instance.
 */
package com.pelnotro.android.module_words.liveData;

import androidx.lifecycle.MutableLiveData;

import com.pelnotro.android.module_words.bean.OralDataBean;

public class OralLiveData extends MutableLiveData<OralDataBean> {

    private OralLiveData(){}

    private static class OralHolder{
        private static final OralLiveData INSTANCE = new OralLiveData();
    }

    public static OralLiveData getInstance(){
        return OralHolder.INSTANCE;
    }


}
