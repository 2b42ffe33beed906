/*
 * Implements the bus on top of the SUBJECT and sticky-event map inherited from EventBase. register
 * collects a subscriber's annotated methods into an EventComposite keyed by that subscriber, post
 * pushes events into SUBJECT, and postSticky also stores the latest event per class, which
 * register hands to each new composite. unregister disposes a subscriber's subscriptions.
 */
package com.pelnotro.android.lib_common.event;

import com.pelnotro.android.lib_common.event.inner.EventBase;
import com.pelnotro.android.lib_common.event.inner.EventComposite;
import com.pelnotro.android.lib_common.event.inner.EventFind;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class RxBusImpl extends EventBase implements IBus {
    //订阅者的所有实现方法集合(标注) 以Object(subscriber)为key;
    private ConcurrentMap<Object, EventComposite> mEventCompositeMap = new ConcurrentHashMap<>();


    @Override
    public void register(Object subscriber) {
        if (subscriber ==null) {
            throw new NullPointerException("Object to register must not be null.");
        }

        //获取所有订阅了事件的方法
        EventComposite mEventComposite = EventFind.findAnnotatedSubscriberMethods(subscriber, new CompositeDisposable());
        // Re-registering the same object replaces its composite, and the old one is disposed so
        // its earlier subscriptions do not keep receiving events alongside the new ones.
        EventComposite mOldComposite = mEventCompositeMap.put(subscriber, mEventComposite);
        if (mOldComposite != null) {
            mOldComposite.getCompositeDisposable().dispose();
        }
        //粘性事件处理
        if(!STICKY_EVENT_MAP.isEmpty()){
            mEventComposite.subscriberSticky(STICKY_EVENT_MAP);
        }

    }


    @Override
    public void unregister(Object subscriber) {
        if (subscriber ==null) {
            throw new NullPointerException("Object to register must not be null.");
        }

        // 根据订阅者获取所有订阅的事件
        EventComposite mEventComposite = mEventCompositeMap.get(subscriber);

        // An object that was never registered has no composite; the dispose is skipped and the
        // remove does nothing.
        if(mEventComposite !=null){
            mEventComposite.getCompositeDisposable().dispose();
        }

        mEventCompositeMap.remove(subscriber);
    }

    @Override
    public void post(IEvent event) {
        SUBJECT.onNext(event);
    }

    @Override
    public void postSticky(IEvent stickEvent) {
        // Keyed by runtime class, so a newer sticky event of the same class replaces the stored
        // one; nothing in this class clears the map.
        STICKY_EVENT_MAP.put(stickEvent.getClass(), stickEvent);
        post(stickEvent);
    }

}
