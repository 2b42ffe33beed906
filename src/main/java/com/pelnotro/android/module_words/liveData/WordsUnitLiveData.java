/*
 * Provides one shared LiveData carrying a WordsSelectGradeParentBean; the JVM initialises the
 * nested holder, and so the instance, on the first getInstance call, and the private constructor
 * blocks other instances.
 */
package com.pelnotro.android.module_words.liveData;

import androidx.lifecycle.MutableLiveData;

import com.pelnotro.android.module_words.bean.WordsSelectGradeParentBean;

public class WordsUnitLiveData extends MutableLiveData<WordsSelectGradeParentBean>{

    private WordsUnitLiveData(){}

    private static class WordsUnitHolder{
        private static final WordsUnitLiveData INSTANCE = new WordsUnitLiveData();
    }

    public static WordsUnitLiveData getInstance(){
        return WordsUnitHolder.INSTANCE;
    }

}
