/*
 * Runs the app end to end under Robolectric and prints what its main screen ends up showing. A
 * local weather HTTP server starts on a free port, both of the app's base URLs are pointed at it,
 * location permissions and a last known position are faked, and a Geocoder shadow answers with one
 * address named by the "place" property. The splash screen is built, its looper is advanced until
 * its continue button can be clicked, and MainActivity is built from the intent the splash
 * started. The test polls until weather text appears, prints every visible text, and stops the
 * server in a finally block whatever the outcome.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misalin.bangladeshweatherforecast.dailyweather.yahooApi.WeatherApiProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import weather.WeatherServer;

/**
 * Starts the app the way its host does, against the weather stand-in, and prints the screen.
 * Run: mvn test -Dtest=RunApp [-Dlat=31.5497 -Dlng=74.3436 -Dplace=Lahore]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunApp.PlaceGeocoder.class)
public class RunApp {

    /** The device's geocoder: every Geocoder the app makes answers with the chosen place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            String place = System.getProperty("place", "Lahore");
            Address address = new Address(Locale.getDefault());
            address.setLocality(place);
            // Locality and sub-locality get the same name, so either field the app reads shows the
            // chosen place.
            address.setSubLocality(place);
            address.setLatitude(lat);
            address.setLongitude(lng);
            return Collections.singletonList(address);
        }
    }

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back from the
        // server's address.
        HttpServer server = WeatherServer.start(0);
        try {
            Constant.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Both classes hold their own base URL, and both must be set before any activity is
            // built, or requests miss the local server.
            WeatherApiProvider.baseUrl = Constant.baseUrl;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            setLocation(RuntimeEnvironment.getApplication());
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash's progress thread sleeps on real time; its continue button shows at 6 s of looper time.
            for (int i = 0; i < 90; i++) {
                // Ninety rounds advance the looper 7.2 s (90 × 80 ms), past the 6 s mark, while
                // the 50 ms sleeps give the real-time thread 4.5 s of wall time to post its
                // updates.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
            }
            splash.findViewById(R.id.btn_letgo).performClick();
            // Idling runs the tasks the click posted, so the started intent is recorded before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();

            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TextView temp = main.findViewById(R.id.temp_text);
            TextView city = main.findViewById(R.id.city_name);
            // The loop ends once both views have text or after 20 s of wall time; only the
            // temperature is asserted afterwards.
            long end = System.currentTimeMillis() + 20000;
            while ((temp.length() == 0 || city.length() == 0) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Printing comes before the assertion, so the screen is shown even when the test
            // fails.
            print(main.getWindow().getDecorView());
            assertTrue("no weather shown within 20 s", temp.length() > 0);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Both GPS and network are enabled and given the same fix, stamped with the current time; a
     * lat or lng property that is not a number makes parseDouble throw.
     */
    private static void setLocation(Context context) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(Double.parseDouble(System.getProperty("lat", "31.5497")));
        location.setLongitude(Double.parseDouble(System.getProperty("lng", "74.3436")));
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /**
     * Walks the tree depth-first; a view that is INVISIBLE or GONE is skipped with its whole
     * subtree, and TextView subclasses such as buttons print too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
