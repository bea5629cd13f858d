/*
 * Parses loosely formatted numeric and boolean strings, returning 0 or false instead of throwing
 * on null or malformed input.
 */
package com.base.pinealagland.util;

import java.util.Locale;

public class StringUtils {
    /**
     * Goes through float and truncates toward zero: "12.7" gives 12, "-3.9" gives -3, and "abc"
     * gives 0.
     */
    public static int toInt(String value) {
        return (int) toFloat(value);
    }

    public static int parseInt(String value) {
        return toInt(value);
    }

    public static long parseLong(String value) {
        // Tries an exact long first so large whole numbers keep full precision; "3.5" falls
        // through to the float path and gives 3.
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return (long) toFloat(value);
        }
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean toBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static String formatMoney(String value) {
        // For example, "3" gives "3.00", and bad input gives "0.00".
        return String.format(Locale.CHINA, "%.2f", toFloat(value));
    }
}
