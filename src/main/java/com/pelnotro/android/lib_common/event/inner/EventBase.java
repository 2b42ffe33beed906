/*
 * Holds the static state that the bus classes in this package share: one serialized event stream
 * and the latest sticky event for each event class.
 */
package com.pelnotro.android.lib_common.event.inner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 总线的共享状态：事件流与每个事件类最近一次的粘性事件
 */
public class EventBase {
    /**
     * toSerialized lets several threads emit safely, and a PublishSubject hands each event only to
     * the subscribers present when it is emitted.
     */
    protected static final Subject<Object> SUBJECT = PublishSubject.create().toSerialized();
    protected static final Map<Class<?>, Object> STICKY_EVENT_MAP = new ConcurrentHashMap<>();

    static Subject<Object> subject() {
        return SUBJECT;
    }
}
