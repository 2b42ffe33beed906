/*
 * Loads the dub square list by passing the request map to a DubSquareModelImpl and relaying the
 * callback outcome to the attached view: the list on success, the code and message on failure.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class DubListPresenter extends BasePresenter<DubSquareContract.DubSquareView> implements DubSquareContract.DubSquarePresenter {

    private DubSquareModelImpl model = new DubSquareModelImpl();

    @Override
    public void loadDubSquare(Map<String, String> par) {
        this.model.fetchDubSquare(par, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> data) {
                // The response can arrive after the view has detached, so a null view drops the
                // result instead of throwing.
                if (getView() != null) {
                    getView().onDubSquareLoaded(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }

}
