/*
 * Constants for the HTTP layer, caches and downloads. They cover connect and read timeouts of 60,
 * a retry limit of 5, and a 10 MiB cache cap (1024*1024*10 = 10,485,760 bytes). There is also one
 * day as 86,400 seconds, the names of the preference, disk, HTTP and cookie stores, the download
 * directory and temp file, and a progress interval of 1000. The value -1 marks an invalid id, no
 * limit or no expiry.
 */
package com.pelnotro.android.lib_common.config;

/**
 * 网络配置类
 */

public class NetworkConfig {

    //http配置参数
    public static final int CONNECT_TIMEOUT = 60;
    public static final int READ_TIMEOUT = 60;
    public static final int MAX_RETRY_COUNT = 5;
    public static final int INVALID_ID = -1;
    public static final long MAX_CACHE_SIZE = 1024 * 1024 * 10;
    public static final long DOWNLOAD_THREADS = 8;
    public static final int NO_LIMIT = -1;
    public static final long NO_EXPIRY = -1;
    public static final int ONE_DAY_SECONDS = 24 * 60 * 60;
    public static final String SP_CACHE_DIR = "sp_cache";
    public static final String DISK_CACHE_DIR = "disk_cache";
    public static final String HTTP_CACHE_DIR = "http_cache";
    public static final String COOKIE_PREFS_NAME = "Cookies_Prefs";

    //下载相关配置参数
    public static final int STATE_IDLE = 0;
    public static final String DOWNLOAD_DIR = "download";
    public static final String DOWNLOAD_TEMP_FILE = "download_file.tmp";
    public static final int PROGRESS_INTERVAL_MS = 1000;

    //服务器接口基准地址
    public static final String BASE_URL = "http://dev.server.example:7796/app/";
}
