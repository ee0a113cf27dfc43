package com.dravevo.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of today and conversions of Unix timestamps, which the API sends in seconds.
 */
public class TimeUtil {

    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * The month of today, 1 to 12.
     */
    public static String getMonth() {
        // Calendar.MONTH counts from 0, hence the +1.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static String getDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Formats a timestamp in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String stamp2Time(long stamp) {
        // Seconds times 1000 give milliseconds; the text is in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(stamp * 1000L));
    }

    /**
     * The current time in seconds, the unit of the API's timestamps.
     */
    public static Long getStamp() {
        // Integer division drops the milliseconds, e.g. 1500 ms gives 1 s.
        return System.currentTimeMillis() / 1000L;
    }

}
