package com.pelnotro.android.lib_common.base;

import android.content.Context;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.StringUtils2;

import io.reactivex.ab;
import io.reactivex.ac;
import io.reactivex.ag;
import io.reactivex.z;

import java.util.List;

/**
 * p层基类
 */
public class BasePresenter<V extends BaseView> {
    private io.reactivex.a.c disposable;
    private V view;

    /**
     * The view is held until detachView, and callers must detach to release it.
     */
    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // The view is cleared first, so results that arrive later find getView() null and are
        // dropped.
        view = null;
        HttpManager.cancelAll();
    }

    public V getView() {
        return view;
    }

    //查询数据库
    public void queryUser(Context context) {

        // Nothing is queried while no view is attached.
        if (getView() != null) {

            z.create(new ac<UserBean>() {
                @Override
                public void a(ab<UserBean> emitter) throws Exception {
                    UserBean userBean = new UserBean();
                    List<UserBean> userBeans = AppDataManager.getInstance().getDatabase().getUserBeanDao().j();
                    if (emitIfEmpty(emitter, userBeans)) {
                        // The view is checked again because it can detach while the query runs.
                        if (getView() != null) {
                            getView().onQueryUserBean(null);
                        }
                        return;
                    }
                    // Only the first stored row is used, and a null first row produces no item.
                    userBean = userBeans.get(0);

                    if (userBean != null) {
                        emitter.a(userBean);
                    }
                    emitter.a();
                }
            }).subscribeOn(io.reactivex.g.b.b()).
                    observeOn(io.reactivex.android.b.a.a()).
                    subscribeOn(io.reactivex.g.b.b()).
                    subscribe(new ag<UserBean>() {
                        @Override
                        public void onSubscribe(io.reactivex.a.c d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(UserBean userBean) {
                            dispatchUser(userBean);
                        }

                        public void dispatchUser(UserBean user) {
                            // A null check is made on each delivery because the view may detach
                            // between emission and delivery.
                            if (getView() != null) {
                                getView().onQueryUserBean(user);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() != null) {
                                getView().onQueryUserBean(null);
                                getView().onFail(e);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }
    }

    /**
     * 查询结果为空时发出错误并结束，返回true
     */
    private boolean emitIfEmpty(ab<UserBean> emitter, List bs) {

        // Returns true for an empty or null list. The caller must then return without using the
        // list.
        if (StringUtils2.isEmpty(bs)) {
            emitter.a(
                    new IllegalArgumentException(
                            BaseApplication.getIns().getResources().getString(R.string.query_db_error_text)));
            emitter.a();
            return true;
        }
        return false;
    }
}
