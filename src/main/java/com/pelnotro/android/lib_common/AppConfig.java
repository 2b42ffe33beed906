/*
 * Build constants for this module: its package id, a release build type, version code and name,
 * and debug and test-environment flags, both off.
 */
package com.pelnotro.android.lib_common;

public final class AppConfig {
    public static final String APPLICATION_ID = "com.pelnotro.android.lib_common";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 150;
    public static final String VERSION_NAME = "3.0.64";
    public static final boolean DEBUG = false;
    public static final boolean IS_TEST_ENV = false;
}
