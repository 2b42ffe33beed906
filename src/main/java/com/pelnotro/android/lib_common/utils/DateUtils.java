package com.pelnotro.android.lib_common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：护眼时段等 "HH:mm" 时间换算为当天的分钟数
 */
public class DateUtils {

    /**
     * "HH:mm" (or "HH:mm:ss", seconds ignored) to minutes of the day; throws on other text.
     */
    public static int timeToMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    public static int parseMinute(String time) {
        return timeToMinutes(time);
    }

    /**
     * Like timeToMinutes, but 0 for empty or unreadable text.
     */
    public static int parseTime(String time) {
        try {
            return timeToMinutes(time);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getCurrentMinute() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /**
     * The time in milliseconds written in the given pattern (e.g. "MM-dd HH:mm").
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A date written in one pattern rewritten in another; the text itself when it doesn't parse.
     */
    public static String convertFormat(String text, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(text));
        } catch (ParseException | NullPointerException e) {
            return text;
        }
    }

    /**
     * A date in the given pattern (java.text.SimpleDateFormat).
     */
    public static String formatDate(java.util.Date date, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(date);
    }

    /**
     * A date as "yyyy-MM-dd".
     */
    public static String formatDate(java.util.Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * Milliseconds since 1970 in the given pattern.
     */
    public static String formatTime(long millis, String pattern) {
        return formatDate(new java.util.Date(millis), pattern);
    }

    /**
     * Formats a time in milliseconds with the pattern, e.g. format(0L, "yyyy") gives "1970".
     */
    public static String format(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    /**
     * Re-formats a date string from one pattern to another; a string that doesn't parse comes back unchanged.
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            java.util.Date d = new java.text.SimpleDateFormat(fromPattern, java.util.Locale.CHINA).parse(date);
            return format(d.getTime(), toPattern);
        } catch (Exception e) {
            return date;
        }
    }

    /** The study part's name for {@link #toSeconds(String)}. */
    public static String formatDate(String time) {
        return toSeconds(time);
    }

    /**
     * A media time "hh:mm:ss.SSS" (or "mm:ss", or plain seconds) as seconds in text, the form the
     * dub tables keep, e.g. "00:01:02.5" gives "62.5"; null stays null and text that doesn't parse
     * comes back unchanged.
     */
    public static String toSeconds(String time) {
        if (time == null) {
            return null;
        }
        try {
            float seconds = 0;
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Float.parseFloat(part);
            }
            return String.valueOf(seconds);
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
