package com.pelnotro.android.module_mine;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelnotro.android.module_mine";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 150;
    public static final String VERSION_NAME = "3.0.64";
    public static final Boolean ENABLE_FLAG = false;
}
