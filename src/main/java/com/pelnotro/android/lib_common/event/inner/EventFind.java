/*
 * Walks a subscriber's class and its superclasses for @Subscribe methods that take exactly one
 * IEvent parameter. Each such method is made accessible and subscribed to the shared stream,
 * filtered to its parameter type and delivered on the Android main thread. All subscriptions go
 * into the caller's CompositeDisposable, which comes back inside an EventComposite together with
 * the found methods. invoke runs one handler and logs its reflection failures.
 */
package com.pelnotro.android.lib_common.event.inner;

import com.pelnotro.android.lib_common.event.IEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 查找订阅者（含父类）中带 @Subscribe、参数为一个 IEvent 的方法，并订阅对应类型的事件
 */
public class EventFind {

    public static EventComposite findAnnotatedSubscriberMethods(Object subscriber, CompositeDisposable disposable) {
        List<Method> methods = new ArrayList<>();
        // The walk stops before Object, so methods declared in superclasses are found too, but
        // Object's are not.
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(Subscribe.class) && params.length == 1
                        && IEvent.class.isAssignableFrom(params[0])) {
                    // This makes private handler methods callable through reflection.
                    method.setAccessible(true);
                    methods.add(method);
                    // Each method gets its own subscription, and ofType passes on only events that
                    // are instances of its parameter type.
                    disposable.add(EventBase.subject().ofType(params[0])
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(event -> invoke(subscriber, method, event)));
                }
            }
        }
        // The returned composite shares the caller's disposable, so disposing either one ends
        // these subscriptions.
        return new EventComposite(subscriber, methods, disposable);
    }

    /**
     * IllegalAccessException and InvocationTargetException, which wraps an exception thrown inside
     * the handler, are logged rather than thrown to the stream.
     */
    static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtils.error(e);
        }
    }
}
