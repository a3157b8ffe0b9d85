/*
 * Holds app-wide mutable static flags and the weather service base URL, along with static helpers.
 * The helpers check network connectivity, format durations and timestamps as text, and convert
 * objects to and from JSON with Gson using one fixed date pattern. Every member is static, so any
 * screen can read or change the flags and all screens see the same values.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Constant {
    /**
     * Feature flags shared by all screens; in CityDetails, mbanner decides whether the banner ad
     * is loaded.
     */
    public static boolean mnative = false;
    public static boolean mbanner = false;
    public static boolean msplash = false;
    public static boolean mappopen = false;
    public static int statusCheck = 0;
    public static int addRegionFlag = 0;
    public static int progressFlagCheck = 0;
    public static int progressFlagCheckD = 0;
    public static int progressFlagCheckH = 0;
    public static int addCityFlag = 0;
    public static int btnrefFlag = 0;
    public static int perCheck = 0;
    public static int gpsCheck = 0;
    public static int switchFlagCheck = 0;
    // Base URL of the weather service; a run or test may point it at another server.
    public static String baseUrl = "http://api.openweathermap.org/";



    /**
     * Returns false when the connectivity service is unavailable or there is no active network,
     * and otherwise reports whether that network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    // Formats a number of seconds as H:MM:SS within one day.
    public static String TimeConvert(long mSeconds) {

        String timer;
        // Example: 90061 seconds gives second 1, minute 1501 % 60 = 1 and hour 25 % 24 = 1,
        // printed as "1:01:01".
        long second = mSeconds % 60;
        long minute = (mSeconds / 60) % 60;
        long hour = (mSeconds / 3600) % 24;

        timer = String.format("%d:%02d:%02d", hour, minute, second);

        return timer;
    }

    /**
     * Like isNetworkConnected, but it also requires the network state to be exactly CONNECTED.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) {
            return false;
        } else {
            NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                    && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * A fresh builder, and so a fresh Gson, is made on every call; the pattern governs how Date
     * fields are written and parsed.
     */
    private static GsonBuilder getDefaultGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        return gsonBuilder;
    }

    public static <T> T fromJSON(String json, Class<T> classOfT) {
        return getDefaultGsonBuilder().create().fromJson(json, classOfT);
    }

    public static String toJSON(Object object) {
        return getDefaultGsonBuilder().create().toJson(object);
    }



    /**
     * Hours are not wrapped at a day: 3723000 ms gives "01:02:03", and 90000000 ms gives
     * "25:00:00".
     */
    public static String time(long millis) {

        String hms=  String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
         );
        return hms;
    }

    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        // The formatter uses the device's default locale and time zone, so the same millis can
        // print differently on different devices.
        return formatter.format(calendar.getTime());
    }

}
