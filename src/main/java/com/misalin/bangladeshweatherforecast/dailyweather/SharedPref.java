/*
 * Wraps one private SharedPreferences file named "SharedPref" behind typed save and get helpers.
 * getInstance lazily creates one shared instance holding the application context, so callers going
 * through it share a single editor. Each savePref overload commits synchronously.
 * save_caseMainFragment copies selected fields of a WeatherModel forecast into string entries.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.ModelClass;
import com.misalin.bangladeshweatherforecast.dailyweather.yahooWeatherModel.WeatherModel;

public class SharedPref {

    private static final String PREF_NAME = "SharedPref";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context appContext;
    public static final String IS_DAILY="is_daily";

    /**
     * Set lazily by getInstance; the constructor stays public, so separate instances can still be
     * created directly.
     */
    public static SharedPref sSharedPref;

    public SharedPref(Context context) {
        // Holding the application context rather than the passed one keeps the static instance
        // from keeping an Activity alive.
        appContext = context.getApplicationContext();
        pref = appContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused by every save; each commit writes whatever has
        // been put on it so far.
        editor = pref.edit();


    }

    public static SharedPref getInstance(Context context) {
        if (sSharedPref == null){
            sSharedPref = new SharedPref(context);
        }
        return sSharedPref;
    }

    public void savePref(String key, String value) {
        editor.putString(key, value);
        // commit blocks until the write finishes and returns a success flag that these helpers do
        // not pass on.
        editor.commit();
    }

    public void savePref(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void savePref(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void savePref(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getStringPref(String key, String Default) {
        return pref.getString(key, Default);
    }

    public int getIntPref(String key, int Default) {
        return pref.getInt(key, Default);
    }


    public long getLongPref(String key, int Default) {
        return pref.getLong(key, Default);
    }

    public boolean getBooleanPref(String key, boolean Default) {
        return pref.getBoolean(key, Default);
    }

    /**
     * Clear SharedPref Object
     */
    public void clearStoredData() {
        // Clears every key in this file only, not the default preferences used by
        // SettingsActivity.
        editor.clear();
        editor.commit();
    }


    /**
     * Reads the first forecast entry and the current observation. forecasts must be non-empty and
     * the nested objects non-null, or this throws before anything is committed.
     */
    public void save_caseMainFragment(WeatherModel yahooData) {

        String temps = String.valueOf(yahooData.forecasts.get(0).high);
        // intValue drops any fraction before widening back to double, so tempmin and tempmax are
        // always stored as whole numbers like "31.0".
        Double tempsmin = (double) yahooData.forecasts.get(0).low.intValue();
        Double tempsmax = (double) yahooData.forecasts.get(0).high.intValue();
        Double speeds = yahooData.currentObservation.wind.speed;
        String names = yahooData.location.city;
        String country = yahooData.location.country;
        yahooData.currentObservation.atmosphere.humidity.intValue();
        String sunrise = yahooData.currentObservation.astronomy.sunrise;
        String sunset = yahooData.currentObservation.astronomy.sunset;
        editor.putString("temp", temps);
        editor.putString("tempmin", String.valueOf(tempsmin));
        editor.putString("tempmax", String.valueOf(tempsmax));
        editor.putString("windspeed", String.valueOf(speeds));
        editor.putString("name", names);
        editor.putString("country", country);
        editor.putString("sunrise", String.valueOf(sunrise));
        editor.putString("sunset", String.valueOf(sunset));
        editor.commit();
    }

    /**
     * Returns a new, unfilled ModelClass; the one stored value it reads, "caseStatus", is only
     * shown in a short toast and not copied into the result.
     */
    public ModelClass getmain_FragmentValues() {
        ModelClass cd = new ModelClass();
        String isChecked = pref.getString("caseStatus", "");
        Toast.makeText(appContext, ""+isChecked, Toast.LENGTH_SHORT).show();


        return cd;
    }
}
