/*
 * Base presenter that holds its view between attachView and detachView; detachView also cancels
 * HTTP requests through HttpManager.cancelAll. queryUser reads the stored users on an IO thread,
 * takes the first one and delivers it on the main thread to the view's onQueryUserBean. An empty
 * table is reported as an error, which the view receives as a null user followed by onFail.
 */
package com.pelnotro.android.lib_common.base;

import android.content.Context;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.List;

/**
 * p层基类
 */
public class BasePresenter<V extends BaseView> {
    /**
     * Holds the subscription of the most recent queryUser call.
     */
    private io.reactivex.disposables.Disposable disposable;
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        HttpManager.cancelAll();
    }

    public V getView() {
        return view;
    }

    //查询数据库
    public void queryUser(Context context) {

        // Does nothing when no view is attached at call time. Each callback checks again because
        // the view may detach before results arrive.
        if (getView() != null) {

            Observable.create(new ObservableOnSubscribe<UserBean>() {
                @Override
                public void subscribe(ObservableEmitter<UserBean> emitter) throws Exception {
                    UserBean userBean = new UserBean();
                    // An exception here, such as one from a null database session, is also routed
                    // to onError by Observable.create.
                    List<UserBean> userBeans = AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll();
                    if (emitIfEmpty(emitter, userBeans)) {
                        // onError tells the view, on the main thread.
                        return;
                    }
                    userBean = userBeans.get(0);

                    // A null first row completes without onNext, so the view receives no callback
                    // at all.
                    if (userBean != null) {
                        emitter.onNext(userBean);
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    subscribe(new Observer<UserBean>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(UserBean userBean) {
                            dispatchUser(userBean);
                        }

                        public void dispatchUser(UserBean user) {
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
    private boolean emitIfEmpty(ObservableEmitter<UserBean> emitter, List bs) {

        // Emptiness follows StringUtils2.isEmpty, and the error text comes from the
        // query_db_error_text resource. Returning true tells subscribe to stop before it reads
        // index 0.
        if (StringUtils2.isEmpty(bs)) {
            emitter.onError(
                    new IllegalArgumentException(
                            BaseApplication.getIns().getResources().getString(R.string.query_db_error_text)));
            emitter.onComplete();
            return true;
        }
        return false;
    }
}
