/*
 * Exposes one process-wide RxBusImpl, created when the class loads, as the shared IBus.
 */
package com.pelnotro.android.lib_common.event;

/**
 * 全局事件总线
 */
public class BusManager {
    private static final IBus BUS = new RxBusImpl();

    public static IBus getBus() {
        return BUS;
    }
}
