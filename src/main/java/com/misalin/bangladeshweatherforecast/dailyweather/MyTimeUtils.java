package com.misalin.bangladeshweatherforecast.dailyweather;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats Unix times from the weather service in the device's default time zone and locale.
 */
public class MyTimeUtils {

    public static String getTime(int unixSeconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(unixSeconds * 1000L));
    }
}
