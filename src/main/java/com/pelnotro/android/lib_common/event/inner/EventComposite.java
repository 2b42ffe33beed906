/*
 * Groups one subscriber object with its annotated handler methods and the disposable that owns
 * their stream subscriptions. Holding these together lets the subscriptions be disposed as one and
 * lets stored sticky events be replayed to the matching handlers.
 */
package com.pelnotro.android.lib_common.event.inner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 一个订阅者的全部 @Subscribe 方法及其订阅
 */
public class EventComposite {
    /**
     * The object that the handler methods are invoked on.
     */
    private final Object subscriber;
    private final List<Method> methods;
    /**
     * Disposing this ends every stream subscription made for the subscriber.
     */
    private final CompositeDisposable compositeDisposable;

    EventComposite(Object subscriber, List<Method> methods, CompositeDisposable compositeDisposable) {
        this.subscriber = subscriber;
        this.methods = methods;
        this.compositeDisposable = compositeDisposable;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * Hands each stored sticky event to the methods whose parameter type accepts it.
     */
    public void subscriberSticky(Map<Class<?>, Object> stickyEvents) {
        // Events are taken in the map's iteration order, and each one is offered to every method.
        for (Object event : stickyEvents.values()) {
            for (Method method : methods) {
                // This is an isInstance test, so a handler whose parameter is a supertype also
                // receives subtype events, and one event can reach several handlers.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    EventFind.invoke(subscriber, method, event);
                }
            }
        }
    }
}
