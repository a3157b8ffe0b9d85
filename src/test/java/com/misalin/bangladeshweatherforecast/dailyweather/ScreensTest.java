/*
 * Drives the app's screens under Robolectric: each test builds an activity, acts through its
 * views, and checks the next started intent, the shown text, stored preferences or database rows.
 * Static state in SharedPref and Constant is reset before each test, and a MockWebServer, when a
 * test starts one through TestSupport, is shut down afterwards. Tests that load weather queue a
 * canned JSON answer and wait on the main looper until a view fills in. The helpers started and
 * texts read the next launched intent and the rows of a RecyclerView.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/** Issue 9's jobs 1 and 6 to 9 through the screens themselves, and the ad-turn rule. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Stays null unless a test starts a server, which is why stop checks for null.
     */
    private MockWebServer server;

    @Before
    public void reset() {
        // Static fields keep their values between tests, so the cached preferences instance and
        // the flags are set back to their starting values.
        SharedPref.sSharedPref = null;
        Constant.addCityFlag = 0;
        Constant.addRegionFlag = 0;
        Constant.mbanner = false;
        Constant.statusCheck = 0;
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void splashStoresDefaultsAndContinuesToMain() throws Exception {
        // Taking the start time before the build makes the idleFor below land at 5.9 s after
        // start; if setup used 300 ms of looper time, it idles 5600 ms.
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View go = splash.findViewById(R.id.btn_letgo);
        TextView percent = splash.findViewById(R.id.percent);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 5900 - SystemClock.uptimeMillis()));
        assertEquals(2, SharedPref.getInstance(ctx).getLongPref("madcount", 0));
        assertEquals(View.GONE, go.getVisibility());
        // The button is hidden at 5.9 s and visible at 6.1 s, which brackets the 6 s point.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, go.getVisibility());

        go.performClick();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The progress thread sleeps in real time; let it end here, not in a later test.
        TestSupport.idleUntil(() -> "100%".contentEquals(percent.getText()));
    }

    @Test
    public void regionOpensItsCities() {
        Activity regions = Robolectric.buildActivity(ProvanceActivity.class).setup().get();
        RecyclerView list = regions.findViewById(R.id.citiesrecycler);
        assertEquals(Arrays.asList("Khyber Pakhtunkhwa", "Punjab", "Islamabad", "Sindh", "Balochistan",
                "Azad Kashmir", "Gilgit-Baltistan"), texts(list, R.id.provance_name));

        // Position 3 is "Sindh" in the list above; TestSupport.row lays the list out at 1080 by
        // 4000 pixels so that row is bound before its view is clicked.
        TestSupport.row(list, 3).findViewById(R.id.main_layout).performClick();
        Intent intent = started(regions);
        assertEquals(CityActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sindh", intent.getStringExtra("Title"));

        // Building CityActivity from the intent the click started lets its "Title" extra pick
        // which region's cities are listed.
        Activity cities = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Karachi", "Hyderabad", "Sukkur"),
                texts(cities.findViewById(R.id.citiesrecycler), R.id.city_name));
    }

    @Test
    public void adTurnWithNoAdStillOpensScreen() {
        // Presetting the counter to 2, the value the splash stores, puts these clicks on the ad
        // turn; with no ad loaded here, both clicks must still start CityActivity for the clicked
        // region.
        SharedPref.getInstance(ctx).savePref("madcount", 2L);
        Activity regions = Robolectric.buildActivity(ProvanceActivity.class).setup().get();
        RecyclerView list = regions.findViewById(R.id.citiesrecycler);
        TestSupport.row(list, 1).findViewById(R.id.main_layout).performClick();
        assertEquals("Punjab", started(regions).getStringExtra("Title"));

        // The second click checks that the turn after the first one also opens the screen.
        TestSupport.row(list, 0).findViewById(R.id.main_layout).performClick();
        Intent second = started(regions);
        assertEquals(CityActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("Khyber Pakhtunkhwa", second.getStringExtra("Title"));
    }

    @Test
    public void cityDetailsShowsWeatherAndAddsCity() throws Exception {
        // TestSupport.server also clears the cached SharedPref and points Constant.baseUrl at this
        // server.
        server = TestSupport.server();
        // Temperatures are in kelvin: 300.15 − 273.15 gives the 27°C asserted below, and 298.15
        // and 302.15 give the minimum of 25 and the maximum of 29.
        server.enqueue(TestSupport.json("{\"weather\":[{\"main\":\"Clouds\",\"description\":\"scattered clouds\","
                + "\"icon\":\"03d\"}],\"main\":{\"temp\":300.15,\"temp_min\":298.15,\"temp_max\":302.15,"
                + "\"pressure\":1009,\"humidity\":60},\"visibility\":8000,\"wind\":{\"speed\":4.1,\"deg\":250},"
                + "\"clouds\":{\"all\":40},\"sys\":{\"country\":\"PK\"}}"));
        Intent intent = new Intent(ctx, CityDetails.class).putExtra("lat", "24.8607").putExtra("lng", "67.0011")
                .putExtra("city", "Karachi").putExtra("provance", "Sindh");
        Activity details = Robolectric.buildActivity(CityDetails.class, intent).setup().get();
        TextView temp = details.findViewById(R.id.temp_tv);
        TestSupport.idleUntil(() -> temp.length() > 0);

        // Only the path prefix is checked, so any query parameters after lat and lon are free to
        // vary.
        assertTrue(server.takeRequest().getPath().startsWith("/data/2.5/weather?lat=24.8607&lon=67.0011&"));
        assertEquals("27°C", temp.getText().toString());
        assertEquals("Temp Min:  25°C", TestSupport.text(details, R.id.mtempmin));
        assertEquals("Temp Max:  29°C", TestSupport.text(details, R.id.mtempmax));
        assertEquals("Karachi", TestSupport.text(details, R.id.mcity));
        assertEquals("Sindh", TestSupport.text(details, R.id.mprovance));
        assertEquals("scattered clouds", TestSupport.text(details, R.id.could_condition));
        assertEquals("Humidity:  60%", TestSupport.text(details, R.id.mhumidity));
        assertEquals("Cloud Cover:  40%", TestSupport.text(details, R.id.mcloudcover));

        // The add button saves the city, province, lat and lng that came in the intent, in that
        // order, as one database row, and confirms with a toast.
        details.findViewById(R.id.add_city).performClick();
        assertEquals("City Added", ShadowToast.getTextOfLatestToast());
        List<CitySaveModel> saved = new DatabaseHelper(ctx).getTotalData();
        assertEquals(1, saved.size());
        assertEquals(Arrays.asList("Karachi", "Sindh", "24.8607", "67.0011"), Arrays.asList(saved.get(0).getCity(),
                saved.get(0).getProvance(), saved.get(0).getLat(), saved.get(0).getLng()));
    }

    @Test
    public void leavingCityDetailsWhileLoadingClosesTheSpinnerAndDropsTheAnswer() throws Exception {
        server = TestSupport.server();
        // The 500 ms header delay keeps the request in flight while the activity is torn down.
        server.enqueue(TestSupport.json("{}").setHeadersDelay(500, TimeUnit.MILLISECONDS));
        Intent intent = new Intent(ctx, CityDetails.class).putExtra("lat", "24.8607").putExtra("lng", "67.0011");
        ActivityController<CityDetails> details = Robolectric.buildActivity(CityDetails.class, intent).setup();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // takeRequest blocks until the request reaches the server, so the destroy below is sure to
        // happen during loading.
        server.takeRequest();

        details.pause().stop().destroy();
        assertFalse(spinner.isShowing());
        // Sleeping 1 s, longer than the 500 ms delay, lets the answer arrive; idling then runs any
        // callback, and no toast shows that the answer was dropped.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedCitiesListOpenDeleteAndAdd() {
        // Rows are inserted before the activity is built, so the list loads them in insertion
        // order.
        DatabaseHelper db = new DatabaseHelper(ctx);
        db.insertData("Karachi", "Sindh", "24.8607", "67.0011");
        db.insertData("Lahore", "Punjab", "31.5204", "74.3587");
        Activity saved = Robolectric.buildActivity(SaveCitiesActivity.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.myrecycler);
        assertEquals(Arrays.asList("Karachi", "Lahore"), texts(list, R.id.city_name));

        // The add row starts CityActivity titled "Cities" and sets addCityFlag to 1; built from
        // that intent, the list holds 20 cities.
        saved.findViewById(R.id.addcity_rel).performClick();
        Intent add = started(saved);
        assertEquals("Cities", add.getStringExtra("Title"));
        assertEquals(1, Constant.addCityFlag);
        Activity all = Robolectric.buildActivity(CityActivity.class, add).setup().get();
        assertEquals(20, ((RecyclerView) all.findViewById(R.id.citiesrecycler)).getAdapter().getItemCount());

        // Row 1 is Lahore, and its stored fields travel to CityDetails as the city, provance, lat
        // and lng extras.
        TestSupport.row(list, 1).findViewById(R.id.main_layout).performClick();
        Intent open = started(saved);
        assertEquals(CityDetails.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList("Lahore", "Punjab", "31.5204", "74.3587"), Arrays.asList(open.getStringExtra("city"),
                open.getStringExtra("provance"), open.getStringExtra("lat"), open.getStringExtra("lng")));

        // Deleting row 0 removes Karachi from both the adapter and the database; texts lays the
        // list out again before reading.
        TestSupport.row(list, 0).findViewById(R.id.delete_iv).performClick();
        assertEquals(Arrays.asList("Lahore"), texts(list, R.id.city_name));
        assertEquals(1, db.getTotalData().size());
        assertEquals("Lahore", db.getTotalData().get(0).getCity());
    }

    @Test
    public void settingsSwitchAboutAndPrivacy() {
        // The switch writes the int "unit" to the default preferences, 1 when checked and 0 when
        // unchecked; the -1 default tells a missing key apart.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchButton unit = settings.findViewById(R.id.toggle_switche);
        unit.setChecked(true);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("unit", -1));
        unit.toggle();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("unit", -1));

        settings.findViewById(R.id.rel_about).performClick();
        assertEquals(AboutusActivity.class.getName(), started(settings).getComponent().getClassName());
        settings.findViewById(R.id.rel_privacy).performClick();
        Intent view = started(settings);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://weatherapp.example/privacy-policy/", view.getDataString());
    }

    /**
     * Idling first runs posted startActivity calls; getNextStartedActivity removes the intent it
     * returns, so repeated calls walk through the launches in order.
     */
    private static Intent started(Activity activity) {
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Every adapter position must fit in the 4000-pixel height TestSupport.row lays out, because
     * only bound rows have a view holder to read.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) TestSupport.row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
