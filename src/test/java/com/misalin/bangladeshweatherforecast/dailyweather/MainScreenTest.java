/*
 * Drives MainActivity under Robolectric against a MockWebServer that stands in for the weather
 * service. The dispatcher in serve answers the current, forecast and daily paths. Shared helpers
 * build the activity, click tabs and idle the main looper so posted fragment transactions and
 * callbacks run. Every test pins the default time zone to UTC and resets Constant's static flags,
 * because both kinds of state outlive a single test. The later tests cover the paths the tabs
 * depend on: the location dialogs, the backup API key, swipe refresh, receiver and timer cleanup,
 * the permission order and the network-failure toast.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** MainActivity's four tabs against a local weather server, then the error paths they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    // 2024-01-15 in UTC: 09:10, 14:40 and 15:00.
    private static final long AT_0910 = 1705309800L, AT_1440 = 1705329600L, AT_1500 = 1705330800L;

    /**
     * A fresh server is created for each test; tests that need the offline path shut it down
     * partway.
     */
    private MockWebServer server;
    /**
     * Holds the zone found when the test instance was built, so tearDown can restore it after
     * setUp forces UTC.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // The forecast entries and the dt_txt strings are built in UTC, so hours such as 14:40 and
        // 15:00 show as written.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // These are static fields on Constant, so a value left behind by an earlier test would
        // change this test's path.
        Constant.statusCheck = 0;
        Constant.perCheck = 0;
        Constant.mbanner = false;
        server = TestSupport.server();
        // Location is switched on at fixed coordinates; the dialog test turns it off again before
        // launching.
        TestSupport.location(true, 31.5497, 74.3436);
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        // Shutting down twice is harmless for MockWebServer, so tests that already shut the server
        // down still pass here.
        server.shutdown();
    }

    @Test
    public void todayShowsCelsiusCachesItAndShowsTheCacheOffline() throws Exception {
        serve();
        MainActivity main = launch();
        TestSupport.idleUntil(() -> TestSupport.text(main, R.id.temp_text).length() > 0);
        // The reply's 300.15, 298.15 and 303.15 Kelvin minus 273.15 give 27, 25 and 30 °C.
        assertToday(main, "27°C", "Min:  25°C", "Max:  30°C");
        assertEquals("Humidity:  60%", TestSupport.text(main, R.id.humidity_tv));
        // The reply's country code "PK" is shown as the full name.
        assertEquals("Pakistan", TestSupport.text(main, R.id.country_name));
        HourlyArraylistModel cached = Constant.fromJSON(prefs().getString("currentdata", ""), HourlyArraylistModel.class);
        // The cache keeps the raw Kelvin value and converts it only for display, so a change of
        // unit still works offline.
        assertEquals("300.15", cached.getOfflinedata().get(0).getTemp());

        server.shutdown();
        // Clearing the active network makes the next launch take its values from the "currentdata"
        // cache.
        offline();
        MainActivity again = launch();
        assertToday(again, "27°C", "Min:  25°C", "Max:  30°C");
        assertEquals("Humidity:  60%", TestSupport.text(again, R.id.humidity_tv));
    }

    @Test
    public void todayShowsFahrenheitWithUnit1() throws Exception {
        // commit writes at once, so the activity launched next reads unit 1.
        prefs().edit().putInt("unit", 1).commit();
        serve();
        MainActivity main = launch();
        TestSupport.idleUntil(() -> TestSupport.text(main, R.id.temp_text).length() > 0);
        // 27 °C × 9/5 + 32 = 80.6, shown rounded to 81; 25 °C gives exactly 77 and 30 °C gives 86.
        assertToday(main, "81°F", "Min:  77°F", "Max:  86°F");
    }

    @Test
    public void hourlyRowsRoundTheHourAndComeFromTheCacheOffline() throws Exception {
        // Forecast entries arrive at 14:40 and then 09:10, in that order, so the rows keep the
        // reply's order rather than sorting by time.
        serve();
        MainActivity main = launch();
        tab(main, R.id.tab_hourly);
        RecyclerView list = main.findViewById(R.id.myrecycler);
        // The adapter is set only after the forecast reply arrives, so the test waits for it
        // before checking rows.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertHourly(list);

        server.shutdown();
        // Offline, the Hourly tab must rebuild the same two rows from its own cached list.
        offline();
        MainActivity again = launch();
        tab(again, R.id.tab_hourly);
        assertHourly(again.findViewById(R.id.myrecycler));
    }

    /**
     * The daily reply has two entries one day apart, at 300.15 and 293.15 Kelvin.
     */
    @Test
    public void dailyRowsShowDateAndTemperaturesAndTapOpensDetails() throws Exception {
        serve();
        MainActivity main = launch();
        tab(main, R.id.tab_daily);
        RecyclerView list = main.findViewById(R.id.dailyrecycler);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = TestSupport.row(list, 0);
        // Row dates are compared with the device's current day and the next day, so the test does
        // not depend on the date inside the reply.
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        assertEquals(format.format(day.getTime()), TestSupport.text(first, R.id.day_tv));
        // The daily row uses "h:mm a" without a leading zero, while the hourly rows show "03:00
        // PM".
        assertEquals("3:00 PM", TestSupport.text(first, R.id.time_tv));
        assertEquals("27°C", TestSupport.text(first, R.id.temp_tv));
        assertEquals("30°C", TestSupport.text(first, R.id.temp_max));
        assertEquals("25°C", TestSupport.text(first, R.id.temp_min));
        day.add(Calendar.DATE, 1);
        assertEquals(format.format(day.getTime()), TestSupport.text(TestSupport.row(list, 1), R.id.day_tv));
        // 293.15 K is 20 °C; a whole number is shown without a decimal.
        assertEquals("20°C", TestSupport.text(TestSupport.row(list, 1), R.id.temp_tv));

        first.findViewById(R.id.main_layout).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyWeatherDetails.class.getName(), intent.getComponent().getClassName());
        // The details screen gets the raw Kelvin string in the intent and converts it itself.
        assertEquals("300.15", intent.getStringExtra("temp"));
        DailyWeatherDetails details = Robolectric.buildActivity(DailyWeatherDetails.class, intent).setup().get();
        // mday shows the date part of dt_txt.
        assertEquals("2024-01-15", TestSupport.text(details, R.id.mday));
        assertEquals("3:00 PM", TestSupport.text(details, R.id.mtime));
        assertEquals("27°C", TestSupport.text(details, R.id.temp_tv));
        // These assertions pin which view on the details screen shows which value; mhumidity and
        // mpressure hold the max and min temperatures.
        assertEquals("Temp Max:  30°C", TestSupport.text(details, R.id.mhumidity));
        assertEquals("Temp Min:  25°C", TestSupport.text(details, R.id.mpressure));
        assertEquals("light rain", TestSupport.text(details, R.id.could_condition));
        assertEquals("Cloud Cover:  40%", TestSupport.text(details, R.id.mcloudcover));
        assertEquals("Wind Speed:  3.5m/s", TestSupport.text(details, R.id.mwind));
        assertEquals("Wind Degree:  200°", TestSupport.text(details, R.id.mweatherdetail));
    }

    @Test
    public void citiesListFiltersByPrefixAndTapOpensCityDetails() throws Exception {
        serve();
        MainActivity main = launch();
        tab(main, R.id.tab_cities);
        RecyclerView list = main.findViewById(R.id.citiesrecycler);
        // The Cities tab needs no server: its 20 rows come from local data, in that data's order.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Peshawar", TestSupport.text(TestSupport.row(list, 0), R.id.city_name));
        assertEquals("Khyber Pakhtunkhwa", TestSupport.text(TestSupport.row(list, 0), R.id.provance_name));
        assertEquals("Abbottabad", TestSupport.text(TestSupport.row(list, 1), R.id.city_name));

        // "ra" is inside Karachi and Bhara Kahu too; only the prefix counts.
        ((SearchView) main.findViewById(R.id.searchcities)).setQuery("ra", false);
        shadowOf(getMainLooper()).idle();
        // The match is a case-insensitive prefix test, since lowercase "ra" matches "Rawalpindi"
        // and "Rawalakot".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rawalpindi", TestSupport.text(TestSupport.row(list, 0), R.id.city_name));
        assertEquals("Rawalakot", TestSupport.text(TestSupport.row(list, 1), R.id.city_name));

        // Index 1 of the filtered list must map to Rawalakot; the extras show that the click uses
        // the filtered position.
        TestSupport.row(list, 1).findViewById(R.id.main_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CityDetails.class.getName(), intent.getComponent().getClassName());
        // The coordinates are passed on as the same strings the cities data holds.
        assertEquals("33.8578", intent.getStringExtra("lat"));
        assertEquals("73.7604", intent.getStringExtra("lng"));
        assertEquals("Rawalakot", intent.getStringExtra("city"));
    }

    @Test
    public void menuOpensRegionsAndSettings() {
        // This test needs no server reply, since only menu navigation is checked.
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_regions);
        assertEquals(ProvanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationOffShowsEnableGpsDialogAndCancelShowsDisclaimer() throws Exception {
        // This replaces setUp's location state with location switched off before the launch.
        TestSupport.location(false, 31.5497, 74.3436);
        MainActivity main = launch();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want to Enable GPS ?", shadowOf(gps).getMessage().toString());

        // Declining GPS closes that dialog and opens a second, separate dialog.
        gps.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertNotSame(gps, disclaimer);
        assertTrue(disclaimer.isShowing());
        // The disclaimer's content view is found through the dialog's android.R.id.content
        // container.
        View shown = ((ViewGroup) disclaimer.findViewById(android.R.id.content)).getChildAt(0);
        // The layout's first TextView is inflated on its own, so the comparison does not hard-code
        // the disclaimer text.
        View layout = main.getLayoutInflater().inflate(R.layout.desclaimer_dialogue, null);
        assertEquals(((TextView) ((ViewGroup) layout).getChildAt(0)).getText(),
                ((TextView) ((ViewGroup) shown).getChildAt(0)).getText());
    }

    @Test
    public void rateLimitedAnswerIsAskedAgainWithTheBackupKey() throws Exception {
        // The first request gets HTTP 429 and only the second gets weather, so the 27 °C on screen
        // proves a retry took place.
        server.enqueue(new MockResponse().setResponseCode(429));
        server.enqueue(TestSupport.json(current()));
        MainActivity main = launch();
        TestSupport.idleUntil(() -> TestSupport.text(main, R.id.temp_text).length() > 0);
        assertEquals("27°C", TestSupport.text(main, R.id.temp_text));
        // takeRequest returns requests in arrival order, so second is the retry.
        RecordedRequest first = server.takeRequest(), second = server.takeRequest();
        assertEquals("/data/2.5/weather", second.getRequestUrl().encodedPath());
        // The retry uses a different appid than the first request.
        assertNotEquals(first.getRequestUrl().queryParameter("appid"), second.getRequestUrl().queryParameter("appid"));

        // When the backup key is rate-limited too, nothing more is asked.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(429);
            }
        });
        // The first launch already made two requests, so this launch is expected to bring the
        // total to exactly four: the primary key once and the backup once.
        launch();
        TestSupport.idleUntil(() -> server.getRequestCount() >= 4);
        // Short waits with looper idles leave time for any further retry to reach the server
        // before the count is checked.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(4, server.getRequestCount());
    }

    /**
     * The test needs the first fetch to finish before the swipe, so that any later request counts
     * as new.
     */
    @Test
    public void swipeFetchesTheWeatherAgain() throws Exception {
        serve();
        MainActivity main = launch();
        TestSupport.idleUntil(() -> TestSupport.text(main, R.id.temp_text).length() > 0);
        int asked = server.getRequestCount();
        // SwipeRefreshLayout's listener field is private, so reflection fetches it and onRefresh
        // is called directly without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeContainerHome))).onRefresh();
        // This advances the main looper three seconds, so refresh work posted with a delay also
        // runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.idleUntil(() -> server.getRequestCount() > asked);
        // After the earlier requests have been taken, the next one taken is the refresh request,
        // and it must go to the current-weather path.
        assertEquals("/data/2.5/weather", server.takeRequest().getRequestUrl().encodedPath());
    }

    /**
     * Counts Timer threads and the receivers of classes in the fragments package. A resume must
     * not add a second timer, and leaving a tab must unregister its receiver.
     */
    @Test
    public void tabsLeaveNoReceiverOrTimerBehind() throws Exception {
        serve();
        // The baseline count of Timer threads, taken before the activity exists.
        long timers = timerThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two pause/resume cycles must still leave only one extra timer thread.
        controller.pause().resume().pause().resume();
        TestSupport.idleUntil(() -> timerThreads() == timers + 1);
        for (int id : new int[] {R.id.tab_hourly, R.id.tab_daily, R.id.tab_cities}) {
            // Today, Hourly and Daily must each hold exactly one fragment-package receiver when
            // they are replaced.
            TestSupport.idleUntil(() -> fragmentReceivers() == 1);
            tab(controller.get(), id);
        }
        // By the time Cities shows, no fragment receiver and no extra Timer thread remains, so
        // each replaced fragment has cleaned up.
        TestSupport.idleUntil(() -> fragmentReceivers() == 0 && timerThreads() == timers);
    }

    @Test
    public void locationIsAskedForAfterThePermissionAnswerAndUpdatesAreKept() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Denying both permissions first makes the activity ask for them instead of reading the
        // location.
        shadowOf(app).denyPermissions(permissions);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The first permission requested is the fine-location one.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        // No location listener is registered while permission is denied.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        shadowOf(app).grantPermissions(permissions);
        // After the grant, a pause and resume must be enough to fetch and show weather.
        controller.pause().resume();
        TestSupport.idleUntil(() -> TestSupport.text(controller.get(), R.id.temp_text).length() > 0);

        // A fix that comes after the tracker started is what it then reports.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        // With both last-known fixes cleared, a new tracker starts at latitude 0.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        GPSTracker gps = new GPSTracker(controller.get());
        assertEquals(0, gps.getLatitude(), 0);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(24.8607);
        fix.setLongitude(67.0011);
        // A fix delivered after construction shows up in getLatitude and getLongitude, so the
        // tracker keeps a listener registered.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        assertEquals(24.8607, gps.getLatitude(), 0);
        assertEquals(67.0011, gps.getLongitude(), 0);
    }

    @Test
    public void failedFetchShowsNoInternetConnection() throws Exception {
        // With the server down, the request fails and the toast text is the only sign of failure.
        server.shutdown();
        launch();
        TestSupport.idleUntil(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Routes by path only; any other path gets 404, so a request to an unexpected path shows up as
     * a failure.
     */
    private void serve() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/data/2.5/weather")) {
                    return TestSupport.json(current());
                } else if (path.equals("/data/2.5/forecast")) {
                    // The hourly entries are 20 °C and 22.5 °C and deliberately not in time order.
                    return TestSupport.json(list(entry(AT_1440, "293.15"), entry(AT_0910, "295.65")));
                } else if (path.equals("/data/2.5/forecast/daily")) {
                    // The second daily entry is exactly 86400 seconds, one day, after the first.
                    return TestSupport.json(list(entry(AT_1500, "300.15"), entry(AT_1500 + 86400, "293.15")));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * One current-weather reply whose Kelvin values give 27, 25 and 30 °C, with 60% humidity, wind
     * 3.5 and country "PK".
     */
    private static String current() {
        return "{\"weather\":[{\"main\":\"Clear\",\"description\":\"clear sky\",\"icon\":\"01d\"}],"
                + "\"main\":{\"temp\":300.15,\"temp_min\":298.15,\"temp_max\":303.15,\"pressure\":1012,\"humidity\":60},"
                + "\"visibility\":10000,\"wind\":{\"speed\":3.5,\"deg\":200},\"clouds\":{\"all\":40},"
                + "\"sys\":{\"country\":\"PK\",\"sunrise\":1705283400,\"sunset\":1705321800}}";
    }

    /**
     * Wraps the entries in the forecast envelope, with cnt equal to the number of entries.
     */
    private static String list(String... entries) {
        return "{\"cod\":\"200\",\"cnt\":" + entries.length + ",\"list\":[" + String.join(",", entries) + "]}";
    }

    /**
     * Each entry shares min, max, wind, clouds and description, so only dt and temp tell rows
     * apart.
     */
    private static String entry(long dt, String temp) {
        // The formatter uses the default zone, which setUp sets to UTC, so dt_txt matches dt.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "{\"dt\":" + dt + ",\"main\":{\"temp\":" + temp + ",\"temp_min\":298.15,\"temp_max\":303.15,"
                + "\"pressure\":1008,\"humidity\":70},\"weather\":[{\"main\":\"Rain\",\"description\":\"light rain\","
                + "\"icon\":\"10d\"}],\"clouds\":{\"all\":40},\"wind\":{\"speed\":3.5,\"deg\":200},"
                + "\"dt_txt\":\"" + utc.format(dt * 1000) + "\"}";
    }

    private static void assertToday(MainActivity main, String temp, String min, String max) {
        assertEquals(temp, TestSupport.text(main, R.id.temp_text));
        assertEquals(min, TestSupport.text(main, R.id.temp_min));
        // The max temperature is read from R.id.temp_mix, the id the layout uses.
        assertEquals(max, TestSupport.text(main, R.id.temp_mix));
        assertEquals("Wind:  3.5m/s", TestSupport.text(main, R.id.wind));
    }

    private static void assertHourly(RecyclerView list) {
        assertEquals(2, list.getAdapter().getItemCount());
        // 14:40 is shown as 03:00 PM and 09:10 as 09:00 AM, so times round to the nearest hour.
        assertEquals("03:00 PM", TestSupport.text(TestSupport.row(list, 0), R.id.time_tv));
        assertEquals("20°C", TestSupport.text(TestSupport.row(list, 0), R.id.temp_tv));
        assertEquals("09:00 AM", TestSupport.text(TestSupport.row(list, 1), R.id.time_tv));
        // 295.65 K is 22.5 °C; one decimal is kept when the value is not whole.
        assertEquals("22.5°C", TestSupport.text(TestSupport.row(list, 1), R.id.temp_tv));
    }

    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the fragment commit and any callbacks already posted before the test looks
        // at views.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * The click commits a fragment transaction that runs only when the looper is idled.
     */
    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * java.util.Timer names its threads "Timer-" followed by a number, so this counts live timers.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * distinct counts a receiver once even if it was registered with several filters.
     */
    private static long fragmentReceivers() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(w -> w.broadcastReceiver).filter(r -> r.getClass().getName().contains(".fragments.")).distinct().count();
    }

    /**
     * The same default preferences the activity reads for "unit" and "currentdata".
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is how the app sees no connection, which sends it to the cache.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
