/*
 * Level-named static wrappers pass every message to printLog, which writes to Logcat only when
 * enabled is true and then filters by logLevel. init must run first to set the directory and base
 * file name used by writeToFile and deleteOldLog. Log files are named per day, as logFileName plus
 * a yyyy-MM-dd date. All state is static and shared by every caller.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogUtils {

    // 是否开启日志输出
    private static Boolean enabled = false;

    // 是否将日志文件存取在sdcard上
    private static Boolean fileLoggingEnabled = false;

    // 默认的tag,如果不指定tag,会使用该默认tag
    private static String defaultTag = "ZJX_LOG_PRINT";

    // 日志文件在sdcard中的路径
    private static String logDir;

    private static String logFileName;

    /**
     * Threshold character: 'v' lets every level through, 'e' and 'w' admit only their own level,
     * and 'd' admits debug and info.
     */
    private static char logLevel = 'v';

    /**
     * Age in days of the single log file that deleteOldLog removes.
     */
    private static int logSaveDays = 7;

    /**
     * Call this before writeToFile or deleteOldLog: both build files under logDir, which is null
     * until this runs.
     */
    public static void init(Context context) {
        logDir = Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName();
        logFileName = "Log";
    }

    /**
     * warn level
     */
    public static void warn(Object msg) {
        warn(defaultTag, msg);
    }

    /**
     * warn level
     */
    public static void warn(String tag, Object msg) {
        warn(tag, msg, null);
    }

    /**
     * warn level
     */
    public static void warn(String tag, Object msg, Throwable tr) {
        // String.valueOf runs before any enabled check and turns a null msg into "null".
        printLog(tag, String.valueOf(msg), tr, 'w');
    }

    /**
     * error level
     */
    public static void error(Object msg) {
        error(defaultTag, msg);
    }

    /**
     * error level
     */
    public static void error(String tag, Object msg) {
        error(tag, msg, null);
    }

    /**
     * error level
     */
    public static void error(String tag, Object msg, Throwable tr) {
        printLog(tag, String.valueOf(msg), tr, 'e');
    }

    /**
     * debug level
     */
    public static void debug(Object msg) {
        debug(defaultTag, msg);
    }

    /**
     * debug level
     */
    public static void debug(String tag, Object msg) {
        debug(tag, msg, null);
    }

    /**
     * debug level
     */
    public static void debug(String tag, Object msg, Throwable tr) {
        printLog(tag, String.valueOf(msg), tr, 'd');
    }

    /**
     * info level
     */
    public static void info(Object msg) {
        info(defaultTag, msg);
    }

    /**
     * info level
     */
    public static void info(String tag, Object msg) {
        info(tag, msg, null);
    }

    /**
     * info level
     */
    public static void info(String tag, Object msg, Throwable tr) {
        printLog(tag, String.valueOf(msg), tr, 'i');
    }

    /**
     * verbose level
     */
    public static void verbose(Object msg) {
        verbose(defaultTag, msg);
    }

    /**
     * verbose level
     */
    public static void verbose(String tag, Object msg) {
        verbose(tag, msg, null);
    }

    /**
     * verbose level
     */
    public static void verbose(String tag, Object msg, Throwable tr) {
        printLog(tag, String.valueOf(msg), tr, 'v');
    }

    /**
     * Does nothing unless enabled is true; otherwise it picks the Logcat call from level and
     * logLevel.
     */
    private static void printLog(String TAG, String msg, Throwable tr, char level) {
        if (enabled) {
            if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
                Log.e(TAG, msg);
            } else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
                Log.w(TAG, msg);
            } else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(TAG, msg);
            } else if ('i' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.i(TAG, msg);
            } else {
                // Any combination not matched above is printed through Log.v; for example, a debug
                // message under logLevel 'e' comes out as verbose.
                Log.v(TAG, msg);
            }

            if (fileLoggingEnabled) {
            }
        }
    }

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 打开日志文件并写入日志
     **/
    private static synchronized void writeToFile(String tag, String traceInfo, String info) {
        // synchronized keeps concurrent writers from interleaving lines in the same file and from
        // using the shared formatters at the same time.
        Date now = new Date();
        String logDateString = dateFormat.format(now);
        String logTimeString = timeFormat.format(now);

        // Each line joins time, tag, trace info and message with colons.
        String log = logTimeString + ":" + tag + ":" + traceInfo + ":" + info;

        File dirFile = new File(logDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // One file per calendar day: the base name with the date appended, opened below in append
        // mode.
        File myLogFile = new File(logDir, logFileName + logDateString);

        FileWriter fw;
        BufferedWriter bw;
        try {
            fw = new FileWriter(myLogFile, true);
            bw = new BufferedWriter(fw);

            bw.write(log);
            bw.newLine();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除7天前的日志文件
     */
    public static void deleteOldLog() {
        // Deletes only the file dated exactly logSaveDays ago and leaves older files in place. For
        // example, on the 10th with 7 days, only the file for the 3rd is removed.
        String day = dateFormat.format(getExpiredDate());
        File file = new File(logDir, logFileName + day);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 得到7天前的时间
     */
    private static Date getExpiredDate() {
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // The default Calendar is lenient, so a day of month below 1 rolls back into the previous
        // month. For example, day 3 minus 7 gives -4, which resolves to the matching date of the
        // prior month.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - logSaveDays);
        return c.getTime();
    }

}
