/*
 * Stand-in for the xldutils library's TimeUtils (not served by any registry): date formatting and
 * parsing in the default time zone. The format methods take Unix seconds; getTimeDay/Month/Year
 * and parseTimeMillisecond work in milliseconds.
 */
package com.xilada.xldutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    public static String getTimeYMD(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String getTimeYYYYMMDD(long seconds) {
        return format("yyyy.MM.dd", seconds);
    }

    public static String getTimeYYYYMMDDHHmm(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    public static String getCurrentTimeMMDD(long seconds) {
        return format("MM-dd", seconds);
    }

    public static String getTimeHM(long seconds) {
        return format("HH:mm", seconds);
    }

    public static int getTimeDay(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    /** 1-12. */
    public static int getTimeMonth(long millis) {
        return field(millis, Calendar.MONTH) + 1;
    }

    public static int getTimeYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /** "yyyy-M-d HH:mm:ss" (zero padding optional) to epoch millis, 0 when it does not parse. */
    public static long parseTimeMillisecond(String time) {
        try {
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
