/*
 * Holds one process-wide LiveData of literacy list sections, created lazily through the holder
 * class on the first getInstance call. clearList empties the stored list in place without calling
 * setValue, so observers receive no new value.
 */
package com.pelnotro.android.module_words.liveData;

import androidx.lifecycle.MutableLiveData;

import com.pelnotro.android.module_words.bean.LiteracyListSection;

import java.util.List;

public class LiteracyListLiveData extends MutableLiveData<List<LiteracyListSection>> {

    private LiteracyListLiveData(){}

    private static class LiteracyListHolder{
        private static final LiteracyListLiveData INSTANCE = new LiteracyListLiveData();
    }

    public static LiteracyListLiveData getInstance(){
        return LiteracyListHolder.INSTANCE;
    }

    public static void clearList(){
        if (getInstance().getValue() != null){
            getInstance().getValue().clear();
        }
    }

}
