package com.pelnotro.android.lib_common.utils;

import com.tencent.bugly.crashreport.CrashReport;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Static helpers only; the private constructor throws so reflection cannot create an instance
 * either.
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 拼接字符串
     *
     * @param strings 传入的字符串
     * @return 拼接之后的字符串
     */
    public static String concatStrings(String... strings) {
        // StringBuffer is synchronized, and concatStringsFast below does the same join with
        // StringBuilder. A null element is appended as the text "null".
        StringBuffer k = new StringBuffer();
        for (String s : strings) {
            k.append(s);
        }
        return k.toString();
    }

    public static String concatStringsFast(String... strings) {
        StringBuilder k = new StringBuilder();
        for (String s : strings) {
            k.append(s);
        }
        return k.toString();
    }

    /**
     * Check whether CharSequence is null or length 0 .
     * 字符串重载方法，判断字符串长度
     * @param s CharSequence类型
     * @return null or 0
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Check whether String contnent is null or empty chars .
     *
     * @param s String类型
     * @return null or empty chars
     */
    public static boolean isBlank(String s) {
        return (s == null || s.trim().length() == 0);
    }


    /**
     * 判断两个字符对象表示的字符串是否相等
     *
     * @param a
     * @param b
     * @return 相等返回true，否则返回false
     */
    public static boolean equalsContent(CharSequence a, CharSequence b) {
        // Equal references, including both null, short-circuit to true. After that, a single null
        // gives false.
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            // Two Strings use String.equals. Any other CharSequence pair is compared char by char,
            // so a String and a StringBuilder holding the same text are equal.
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            }
            for (int i = 0; i < length; i++) {
                if (a.charAt(i) != b.charAt(i)) return false;
            }
            return true;
        }
        return false;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return (a == b) || (b != null)
                && (a.length() == b.length())
                && a.regionMatches(true, 0, b, 0, b.length());
    }


    public static String nullToEmpty(final String string) {
        return (string == null) ? "" : string;
    }

    /**
     * 如果是null ，返回0
     *
     * @param s
     * @return
     */
    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /**
     * 将字符串的第一个字母大写
     * <p>
     * Capitalize the first letter of the string .
     */
    public static String capitalize(final String string) {
        if (isEmpty(string) || !Character.isLowerCase(string.charAt(0))) {
            return string;
        }
        // Subtracting 32 maps ASCII 'a'..'z' to 'A'..'Z', e.g. 'h' (104) becomes 'H' (72). Strings
        // whose first char is not lowercase come back unchanged.
        return String.valueOf((char) (string.charAt(0) - 32)) + string.substring(1);
    }

    /**
     * 将字符串的第一个字母小写
     * <p>
     * Lowercase the first letter of the string .
     */
    public static String decapitalize(final String string) {
        if (isEmpty(string) || !Character.isUpperCase(string.charAt(0))) {
            return string;
        }
        // Adding 32 maps ASCII 'A'..'Z' to 'a'..'z', e.g. 'H' (72) becomes 'h' (104).
        return String.valueOf((char) (string.charAt(0) + 32)) + string.substring(1);
    }

    /**
     * @Title: reverse
     * @Description: 反转字符串
     * <p>
     * Reverse String content .
     * @param s
     * @return String
     */
    public static String reverse(String s) {
        int len = length(s);
        if (len <= 1) {
            return s;
        }
        // Only the first half is walked; each step swaps a char with its mirror. For "abcde", mid
        // is 2 and the middle 'c' stays put.
        int mid = len >> 1;
        char[] chars = s.toCharArray();
        char c;
        for (int i = 0; i < mid; ++i) {
            c = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = c;
        }

        return new String(chars);
    }

    /**
     * <p>
     * 全角转换为半角<br /><br />
     * Switch the fullwidth (multibyte) chars to halfwidth ASCII or symbol chars .
     *
     * @return the string whose chars is halfwidth .
     */
    public static String toHalfWidth(final String s) {
        if (isEmpty(s)) {
            return s;
        }

        char[] chars = s.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; i++) {
            // Fullwidth and halfwidth forms differ by a fixed offset of 65248. For example, 65281
            // - 65248 = 33 and 65374 - 65248 = 126. The space 12288 has no such offset and is
            // mapped directly.
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if (65281 <= chars[i] && chars[i] <= 65374) {
                chars[i] = (char) (chars[i] - 65248);
            } else {
                chars[i] = (char) chars[i];
            }
        }

        return new String(chars);
    }

    /**
     * <p>
     * 半角转换为全角<br /><br />
     * Switch the (")ASCII or symbol chars to fullwidth gravity(multibyte) chars .
     *
     * @return the string whose chars is fullwidth gravity .
     */
    public static String toFullWidth(final String s) {
        if (isEmpty(s)) {
            return s;
        }

        char[] chars = s.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; i++) {
            // This is the inverse of toHalfWidth. 32 maps to 12288, and 33..126 are shifted up by
            // 65248, so 33 becomes 65281.
            if (chars[i] == 32) {
                chars[i] = (char) 12288;
            } else if (33 <= chars[i] && chars[i] <= 126) {
                chars[i] = (char) (chars[i] + 65248);
            } else {
                chars[i] = (char) chars[i];
            }
        }

        return new String(chars);
    }


    /**
     * 删除小数点
     *
     * @param str
     * @return
     */
    public static String removeDots(String str) {
        // String.replace takes a literal here, so "." is not a regex wildcard. "1.2.3" becomes
        // "123".
        return str.replace(".", "");
    }


    /**
     * 不够长度时往右补0
     *
     * @return 长度不够时返回 0 格式的字符串
     */
    public static String padZeroRight(String s, int expectLength) {
        // A null or longer string comes back unchanged. Otherwise it is cut to exactly
        // expectLength, e.g. ("12", 5) gives "12" + "00000", cut to "12000".
        if (null == s || s.length() > expectLength) {
            return s;
        } else {
            return (s + zeros(expectLength)).substring(0, expectLength);
        }
    }

    static String zeros(int length) {
        String ret = "";
        for (int i = 0; i < length; i++) {
            ret += "0";
        }
        return ret;
    }


    /**
     * 比较版本号
     *
     * @param v1
     * @param v2
     * @return -1:v1新   0:一致   1:v2新    -2:参数解析异常
     */
    public static int compareVersion(String v1, String v2) {
        String version1 = v1.trim();
        String version2 = v2.trim();

        String reg = "[0-9]+(\\.[0-9]+)*";
        // Only dot-separated digit groups pass, so "1.2a" or "1..2" give -2. A null argument
        // throws before this check. A group larger than Integer.MAX_VALUE passes the check but
        // makes parseInt throw.
        if (!version1.matches(reg) || !version2.matches(reg)) {
            return -2;
        }

        String[] ver1 = version1.split("\\.");
        String[] ver2 = version2.split("\\.");
        int len1 = ver1.length;
        int len2 = ver2.length;
        int max = len1 > len2 ? len1 : len2;
        int v1Num, v2Num;
        for (int i = 0; i < max; i++) {
            if (i < len1 && i < len2) {
                v1Num = Integer.parseInt(ver1[i]);
                v2Num = Integer.parseInt(ver2[i]);
                if (v1Num > v2Num) {
                    return -1;
                } else if (v1Num < v2Num) {
                    return 1;
                }
            } else {
                if (len1 > len2) {
                    int ret = 0;
                    for (; i < len1; i++) {
                        if (Integer.parseInt(ver1[i]) > 0) {
                            ret = -1;
                        }
                    }
                    return ret;
                } else if (len1 < len2) {
                    int ret = 0;
                    for (; i < len2; i++) {
                        if (Integer.parseInt(ver2[i]) > 0) {
                            ret = 1;
                        }
                    }
                    return ret;
                }
            }
        }

        return 0;
    }


    /**
     * 数据类型快速转换
     *
     * @param value
     * @return
     */
    public static String objectToString(Object value) {
        if (value == null) {
            // null becomes "" instead of the text "null" that String.valueOf would give.
            value = "";
        }
        return String.valueOf(value);
    }

    public static Integer toInteger(Object value) {
        if (value == null)
            value = 0;
        // Parsed through Double so decimal text is accepted and every int stays exact. "3.7"
        // gives 3, because the cast truncates toward zero.
        return (int) Double.parseDouble(String.valueOf(value));
    }

    public static Long toLong(Object value) {
        Long ret = -1L;
        try {
            NumberFormat n = NumberFormat.getInstance();
            // Grouping is off so 1234567 formats as "1234567" rather than "1,234,567", which
            // parseLong could not read.
            n.setGroupingUsed(false);
            if (value == null)
                value = 0L;
            else if (value instanceof String)
                value = Long.parseLong((String) value);
            ret = Long.parseLong(n.format(value));
        } catch (Throwable t) {
            // Any failure, such as a fractional value or text that is no whole number (e.g. a
            // "yyyy-MM-dd HH:mm:ss" time), leaves the result at -1; numeric text gives its number.
            t.printStackTrace();
        }
        return ret;
    }

    public static Double toDouble(Object value) {
        if (value == null)
            value = 0.0d;
        return Double.parseDouble(String.valueOf(value));
    }

    public static Float toFloat(Object value) {
        if (value == null)
            value = 0.0f;
        return Float.parseFloat(String.valueOf(value));
    }

    public static Short toShort(Object value) {
        if (value == null)
            value = (short) 0;
        return Short.parseShort(String.valueOf(value));
    }

    public static Byte toByte(Object value) {
        if (value == null)
            value = (byte) 0;
        return Byte.parseByte(String.valueOf(value));
    }

    /**
     * 次数换算  12123  --->>> 1.21万
     *
     * @param playCount
     * @return
     */
    public static String formatCount(int playCount) {
        String playCountStr = "0";
        try {
            // Counts up to 9999 are printed as is. Larger ones are shown in units of 10000: 12123
            // gives 1.2123, formatted to "1.21", then "1.21万".
            if (playCount > 9999) {
                float tempScaleInt = (float) playCount / 10000.0f;
                double sca = Double.parseDouble(new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(tempScaleInt));
                double max = 9999.9f;
                // The displayed value is capped so very large counts never exceed roughly 9999.9万.
                if (sca >= max) {
                    sca = max;
                }
                playCountStr = sca + "万";
            } else {
                playCountStr = playCount + "";
            }
        } catch (Throwable t) {
            CrashReport.postCatchedException(t);
        }
        return playCountStr;
    }


    /**
     * 时间秒数自动换算
     *
     * @param timeLength 时间秒
     * @return
     */
    public static String formatDuration(int timeLength) {
        String ret = "";
        if (timeLength < 10) {
            ret = "00:0" + timeLength;
        } else if (timeLength < 60) {
            ret = "00:" + timeLength;
        } else if (timeLength < 3600) {
            int m = timeLength / 60;
            int s = timeLength - m * 60;
            ret = m < 10 ? (s < 10 ? "0" + m + ":0" + s : "0" + m + ":" + s) : (s < 10 ? m + ":0" + s : m + ":" + s);
        } else {
            // Minutes and seconds are zero-padded, and hours are padded to two digits. For
            // example, 3725 gives h=1, m=2, s=5, which prints "01:02:05".
            int h = timeLength / 3600;
            int m = (timeLength - h * 3600) / 60;
            int s = timeLength - h * 3600 - m * 60;
            ret = h < 10 ? (m < 10 ? (s < 10 ? "0" + h + ":0" + m + ":0" + s : "0" + h + ":0" + m + ":" + s) : (s < 10 ? "0" + h + ":" + m + ":0" + s : "0" + h + ":" + m + ":" + s)) : (m < 10 ? (s < 10 ? h + ":0" + m + ":0" + s : h + ":0" + m + ":" + s) : (s < 10 ? h + ":" + m + ":0" + s : h + ":" + m + ":" + s));
        }
        return ret;
    }


    private String toDuration(Object value) {
        int v = Integer.parseInt(String.valueOf(value));
        return formatDuration(v);
    }


    /**
     * 字符串转译（换行符转译）
     *
     * @param s 含有换行符 ~/n 的字符串
     * @return 转译之后的字符串
     */
    public static String unescapeNewlines(String s) {
        String ret;
        // Replaces the two-character sequence backslash + n with a real line break. A null
        // argument throws.
        if (s.contains("\\n")) {
            ret = s.replace("\\n", "\n");
        } else {
            ret = s;
        }
        return ret;
    }



    /**
     * A number read from the value, written without a trailing ".0" (2.50 gives "2.5", 3.0 gives
     * "3"); the value's own text when it is not a number.
     */
    public static String formatNumber(Object value) {
        String text = objectToString(value);
        try {
            return new java.math.BigDecimal(text.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
