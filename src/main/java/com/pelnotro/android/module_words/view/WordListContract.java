/*
 * Model-view-presenter interfaces for the word list: the presenter takes a parameter map, the
 * model fetches a list of DataListBean and answers through HttpCallback, and the view displays
 * that list.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class WordListContract {

    /**
     * Implemented by WordListModelImpl and driven by WordListPresenterImpl.
     */
    public interface WordListModel extends Releasable {
        void fetchWordList(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
    }

    public interface WordListView extends BaseView {
        void showWordList(List<DataListBean> temp);
    }

    public interface WordListPresenter extends BaseMarker {
        void requestWordList(Map<String, String> params);
    }

}
