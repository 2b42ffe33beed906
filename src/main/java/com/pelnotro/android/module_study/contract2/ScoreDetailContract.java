/*
 * Declares the score-detail contract. The view requests chapters with a parameter map, the
 * presenter loads the practice chapter list as a DataBean through HttpCallback, and the callback
 * shows the resulting spoken data.
 */
package com.pelnotro.android.module_study.contract2;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ScoreDetailContract {

    public interface ScoreDetailView extends BaseMarker {
        void loadChapters(Map<String, String> params);
    }

    public interface ScoreDetailPresenter extends Releasable {
        void loadPracticeChapterList(Map<String, String> params, HttpCallback<DataBean> cb);
    }

    public interface ScoreDetailCallback extends BaseView {
        void showSpokenData(DataBean data);
    }

}
