package com.pelnotro.android.lib_common.event;

/**
 * Event bus contract. Only IEvent objects can be posted.
 */
public interface IBus {


    /**
     * Registers the given subscriber to receive events. Subscribers must call unregister when no longer
     * interested in receiving events.
     */
    void register(Object subscriber);


    /**
     * Unregisters the given subscriber from all event classes.
     */
    void unregister(Object subscriber);


    void post(IEvent event);

    /**
     * RxBusImpl keeps the latest event of each class for later registrants.
     */
    void postSticky(IEvent stickEvent);

}
