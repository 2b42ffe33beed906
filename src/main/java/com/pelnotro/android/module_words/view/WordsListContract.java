/*
 * Declares the roles for the word list screen. The Model loads a list of DataListBean entries and
 * records a study action, View2 shows each result, and the Presenter exposes matching calls that
 * take string parameter maps.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class WordsListContract {
    public interface Model extends Releasable {
        void loadWordList(Map<String,String>params, HttpCallback<List<DataListBean>>callback);
        /**
         * The study result is untyped, so views receive it as a plain Object.
         */
        void recordStudy(Map<String,String>params, HttpCallback<Object>callback);
    }
    public interface View2 extends BaseView {
        void showRecordResult(Object data);
        void showWordList(List<DataListBean>data);
    }
    public interface Presenter extends BaseMarker {
        void loadWords(Map<String,String>params);
        void recordStudy(Map<String,String>params);
    }
}
