/*
 * Holds timeout levels that step by 1000 from 1000 up to 5000, plus a retry delay of 2500, all in
 * the unit their callers apply.
 */
package com.pelnotro.android.lib_common.http;

public class TimeoutConfig {

    public static final int TIMEOUT_SHORT = 1000;

    public static final int TIMEOUT_NORMAL = 2000;

    public static final int TIMEOUT_MEDIUM = 3000;

    public static final int TIMEOUT_LONG = 4000;

    public static final int TIMEOUT_MAX = 5000;

    public static final int TIMEOUT_RETRY_DELAY = 2500;
}
