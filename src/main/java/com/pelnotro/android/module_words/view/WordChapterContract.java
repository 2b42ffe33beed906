/*
 * Groups the three model-view-presenter interfaces for the chapter screen: the model runs requests
 * and answers through HttpCallback, the presenter takes request parameter maps, and the view
 * receives the resulting beans.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class WordChapterContract {

    /**
     * Implemented by ChapterModelImpl, which extends BaseReleasable to meet the Releasable
     * contract.
     */
    public interface ChapterModel extends Releasable {
        void fetchChapter(Map<String, String> params, HttpCallback<DataBean> callback);
        void saveBehavior(Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface ChapterView extends BaseView {
        void showChapter(DataBean bean);
        void showBehaviorResult(Object bean);
    }

    public interface ChapterPresenter extends BaseMarker {
        void requestChapter(Map<String, String> params);
        void submitBehavior(Map<String, String> params);
    }

}
