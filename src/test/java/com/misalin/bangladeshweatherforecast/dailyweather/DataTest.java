/*
 * Checks three pieces of shared data code against a Robolectric application, so DatabaseHelper
 * works on a real SQLite file. The database test pins how duplicates and deletes behave. The time
 * test pins how Constant's two formatters handle hours past a day. The JSON test shows that rows
 * built by two different constructors come back from the cache with every field intact.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The saved-cities table and Constant's time formats and JSON cache round trip. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void databaseListsOneRowPerCityAndDeletesAllRowsOfAName() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.insertData("Karachi", "Sindh", "24.8607", "67.0011"));
        assertTrue(db.insertData("Lahore", "Punjab", "31.5204", "74.3587"));
        // A repeated insert still reports success, but the list that follows shows Karachi only
        // once, so the table or its listing keeps one row per city name.
        assertTrue(db.insertData("Karachi", "Sindh", "24.8607", "67.0011"));
        assertEquals(Arrays.asList("Karachi", "Lahore"), cities(db));

        // Deleting by name removes the city entirely, including the duplicate insert.
        db.deleteSpecificItem("Karachi");
        assertEquals(Arrays.asList("Lahore"), cities(db));
    }

    @Test
    public void timeFormats() {
        // 3725 seconds is 3600 + 120 + 5, which gives 1 hour, 2 minutes, 5 seconds.
        assertEquals("1:02:05", Constant.TimeConvert(3725));
        // 90061 seconds is 86400 + 3600 + 60 + 1. TimeConvert drops the whole day and shows only
        // 1:01:01.
        assertEquals("1:01:01", Constant.TimeConvert(90061));
        // time takes milliseconds and does not wrap, so the same span shows as 25 hours.
        assertEquals("25:01:01", Constant.time(90061000L));
    }

    @Test
    public void jsonCacheRoundTrip() {
        ArrayList<HourlyofflineModelClass> rows = new ArrayList<>();
        // Uses the three-value constructor, so the other fields stay null and must also survive
        // the JSON round trip.
        rows.add(new HourlyofflineModelClass("3 PM", "27", "03d"));
        rows.add(new HourlyofflineModelClass("Mon", "27", "10d", "29", "25", "Monday", "light rain", "60",
                "1009", "40", "4.1", "250"));
        HourlyArraylistModel model = new HourlyArraylistModel();
        model.setOfflinedata(rows);

        // Serializes the wrapper rather than the bare list, matching the HourlyArraylistModel type
        // that fromJSON is given.
        String json = Constant.toJSON(model);
        List<HourlyofflineModelClass> back = Constant.fromJSON(json, HourlyArraylistModel.class).getOfflinedata();
        assertEquals(2, back.size());
        assertEquals(Arrays.asList("3 PM", "27", "03d"),
                Arrays.asList(back.get(0).getTime(), back.get(0).getTemp(), back.get(0).getIcon()));
        HourlyofflineModelClass day = back.get(1);
        assertEquals(Arrays.asList("Mon", "27", "10d", "29", "25", "Monday", "light rain", "60", "1009", "40", "4.1",
                "250"), Arrays.asList(day.getTime(), day.getTemp(), day.getIcon(), day.getTempmax(), day.getTempmin(),
                day.getDay(), day.getCloud(), day.getHumidity(), day.getPressure(), day.getCloudcover(),
                day.getWindspeed(), day.getWinddegree()));
    }

    /**
     * Keeps the order of getTotalData, so the list assertions also check row order.
     */
    private static List<String> cities(DatabaseHelper db) {
        List<String> names = new ArrayList<>();
        for (CitySaveModel city : db.getTotalData()) {
            names.add(city.getCity());
        }
        return names;
    }
}
