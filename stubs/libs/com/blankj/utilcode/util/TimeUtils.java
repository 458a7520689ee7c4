// Stand-in for blankj utilcode's TimeUtils: whether a time in millis falls on today (local time zone).
package com.blankj.utilcode.util;

import java.util.Calendar;

public final class TimeUtils {

    public static boolean isToday(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long wee = cal.getTimeInMillis();
        return millis >= wee && millis < wee + 86400000L;
    }
}
