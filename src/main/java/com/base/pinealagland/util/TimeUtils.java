/*
 * Formats seconds as minutes:seconds with no hour field: 125 gives "02:05", and 3725 gives
 * "62:05".
 */
package com.base.pinealagland.util;

import java.util.Locale;

public class TimeUtils {
    public static String convertTime_M(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
