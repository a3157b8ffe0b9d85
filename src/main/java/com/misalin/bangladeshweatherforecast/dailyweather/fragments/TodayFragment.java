/*
 * Shows the current weather for the device's location. It fetches the data with a Retrofit query
 * by coordinates, and falls back to a JSON copy cached in the default shared preferences when
 * offline. onResume reads the unit setting and checks connectivity and the location providers. It
 * then prompts for location settings, reads GPS coordinates and calls callWeatherApi and
 * getCurrentCityName, or renders the cache through currentTopOfflineData. The API callback
 * converts Kelvin temperatures, fills the views, picks a background and rewrites the cache, while
 * getCurrentCityName reverse-geocodes on a single-thread executor and saves the locality names
 * that the cache and offline view read. Swipe, the settings return and a 10-minute delay refresh
 * by clicking the refresh button, and a connectivity receiver, re-registered by a 5-minute Timer,
 * calls callWeatherApi directly.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.misalin.bangladeshweatherforecast.dailyweather.Constant;
import com.misalin.bangladeshweatherforecast.dailyweather.CurrentWeatherAdapter;
import com.misalin.bangladeshweatherforecast.dailyweather.GPSTracker;
import com.misalin.bangladeshweatherforecast.dailyweather.HourlyArraylistModel;
import com.misalin.bangladeshweatherforecast.dailyweather.HourlyofflineModelClass;
import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.ModelClass;
import com.misalin.bangladeshweatherforecast.dailyweather.MyTimeUtils;
import com.misalin.bangladeshweatherforecast.dailyweather.R;
import com.misalin.bangladeshweatherforecast.dailyweather.SharedPref;
import com.misalin.bangladeshweatherforecast.dailyweather.WeatherApi;
import com.misalin.bangladeshweatherforecast.dailyweather.yahooWeatherModel.WeatherModel;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Views are bound in onCreateView, and onResume, the delayed clicks, the receiver and the API
 * callback all write to them, so each of those paths needs the view to have been created first.
 */
public class TodayFragment extends Fragment {
    /**
     * The online callback and currentTopOfflineData fill these text views. temp_mix holds the
     * maximum temperature.
     */
    TextView current_city, city_name, country_name, temp_text, cloud_details;
    TextView temp_min, temp_mix, wind, humidity_tv, rain_tv, cloud_tv;
    TextView pressure_tv, sunrise_tv, sunset_tv;
    GifImageView cloud_icon;
    ImageView btn_refresh, btn_details, icon_iv;
    RelativeLayout main_rel_layout;
    /**
     * Started by the offline render and stopped only when an API response arrives, whether or not
     * it succeeded.
     */
    ShimmerLayout shimmerText;
    /**
     * Dismissed before and after each request, on refresh clicks, on network changes and in
     * onDestroy.
     */
    ProgressDialog progressdialog;
    Dialog dialogDisclaimer;
    private SwipeRefreshLayout swipeContainerToday;
    Context mContext;
    CurrentWeatherAdapter currentWeatherAdapter;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences cCityNamePref;
    SharedPreferences cpreferences;

    // Background work and main-thread callbacks
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Geocoder results are posted back through mainHandler because views may only be touched on
     * the UI thread. The single-thread executor above runs lookups one at a time in submission
     * order and is shut down in onDestroy.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // GPS and Location
    GPSTracker gps;
    /**
     * 0.0 is the initial value and is read as "no fix yet": every fetch path requires both
     * coordinates to be nonzero, except onNetworkChange when no network is active.
     */
    Double latitude = 0.0, longitude = 0.0;
    /**
     * Rewritten by onResume and onNetworkChange. If isProviderEnabled throws, the empty catch
     * keeps the previous value.
     */
    boolean gps_enabled = false, network_enabled = false;
    /**
     * Set in onCreateView and swapped for the backup key on a 429 response. The backup key then
     * stays in use for every later request of this fragment instance.
     */
    private String key_api = "";
    /**
     * 0 lets onResume show the enable-location prompt, and 1 stops further prompts on later
     * resumes. onActivityResult resets it to 0 after the settings screen returns.
     */
    int check = 0;

    // Data models
    ModelClass modelClass = null;
    WeatherModel weatherModel = null;
    /**
     * callWeatherApi leaves this list holding exactly one entry and serializes it through
     * offlineArraylistModel under "currentdata". When offline, onResume replaces the list with the
     * deserialized copy.
     */
    ArrayList<HourlyofflineModelClass> offlineCurrentData = new ArrayList<>();
    HourlyArraylistModel offlineArraylistModel = new HourlyArraylistModel();
    HourlyofflineModelClass offlineModelClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today, container, false);
        // The host activity serves as the context for preferences, system services, dialogs and
        // toasts throughout the class.
        mContext = getActivity();

        // Initialize views
        main_rel_layout = view.findViewById(R.id.main_rel_layout);
        current_city = view.findViewById(R.id.current_city);
        city_name = view.findViewById(R.id.city_name);
        country_name = view.findViewById(R.id.country_name);
        temp_text = view.findViewById(R.id.temp_text);
        cloud_details = view.findViewById(R.id.cloud_details);
        temp_min = view.findViewById(R.id.temp_min);
        temp_mix = view.findViewById(R.id.temp_mix);
        wind = view.findViewById(R.id.wind);
        cloud_icon = view.findViewById(R.id.cloud_icon);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        shimmerText = view.findViewById(R.id.shimmer_text);
        humidity_tv = view.findViewById(R.id.humidity_tv);
        rain_tv = view.findViewById(R.id.rain_tv);
        cloud_tv = view.findViewById(R.id.cloud_tv);
        pressure_tv = view.findViewById(R.id.pressure_tv);
        sunrise_tv = view.findViewById(R.id.sunrise_tv);
        sunset_tv = view.findViewById(R.id.sunset_tv);
        icon_iv = view.findViewById(R.id.icon_iv);
        swipeContainerToday = view.findViewById(R.id.swipeContainerHome);

        // Set flags and initialize
        Constant.progressFlagCheck = 1;

        progressdialog = new ProgressDialog(mContext);
        progressdialog.setMax(100);
        progressdialog.setMessage("Updating Weather....");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Set API key
        key_api = "YOUR_API_KEY";
        sharedPref = new SharedPref(mContext);

        // Only attaches the click listener; nothing is fetched until the button is clicked. A swipe
        // clicks it 3000 ms later.
        buttonRefresh();
        swipeContainerToday.setOnRefreshListener(() -> {
            new Handler().postDelayed(() -> {
                buttonRefresh();
                btn_refresh.performClick();
                swipeContainerToday.setRefreshing(false);
            }, 3000);
        });
        swipeContainerToday.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            check = 0;
            new Handler().postDelayed(() -> btn_refresh.performClick(), 6000);
        }
    }

    /**
     * Renders the cached entry without any network call. The header city comes from "cName", which
     * getCurrentCityName stores. With an empty list only current_city changes and every other view
     * keeps its text. The background is not chosen here.
     */
    private void currentTopOfflineData() {
        shimmerText.startShimmerAnimation();
        cCityNamePref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String cName = cCityNamePref.getString("cName", "");
        current_city.setText(cName);

        if (offlineCurrentData.size() > 0) {
            // Cached temperatures are stored in Kelvin. As online, a unit setting of 1 shows them in
            // °F.
            boolean fahrenheit = value == 1;
            String unit = fahrenheit ? "°F" : "°C";
            // Example: a cached temp of "300.15" gives 27.0, shown as "27°C", and with unit 1 it
            // gives 27 * 9 / 5 + 32 = 80.6, shown as "81°F".
            Double current = Double.valueOf(offlineCurrentData.get(0).getTemp()) - 273.15;
            if (fahrenheit) current = current * 9 / 5 + 32;
            // The "##" pattern prints no fraction digits and rounds half-even, so 26.5 shows as
            // "26" and 27.5 as "28".
            DecimalFormat df = new DecimalFormat("##");
            temp_text.setText(df.format(current) + unit);

            Double min = Double.valueOf(offlineCurrentData.get(0).getTempmin()) - 273.15;
            if (fahrenheit) min = min * 9 / 5 + 32;
            temp_min.setText("Min:  " + df.format(min) + unit);

            Double max = Double.valueOf(offlineCurrentData.get(0).getTempmax()) - 273.15;
            if (fahrenheit) max = max * 9 / 5 + 32;
            temp_mix.setText("Max:  " + df.format(max) + unit);

            wind.setText("Wind:  " + offlineCurrentData.get(0).getWindspeed() + "m/s");
            city_name.setText(offlineCurrentData.get(0).getCityname());

            String country = offlineCurrentData.get(0).getCountryname();
            // getDisplayCountry() names the region code in the default display locale, for example
            // "BD" as "Bangladesh" under an English locale.
            Locale loc = new Locale(" ", country);
            country_name.setText(loc.getDisplayCountry());

            String loaded_icon = offlineCurrentData.get(0).getIcon();
            // The cached icon code is inserted into the image URL, and the same URL is loaded into
            // both image views.
            Glide.with(cloud_icon).load("http://openweathermap.org/img/w/" + loaded_icon + ".png").into(cloud_icon);

            cloud_details.setText(String.valueOf(offlineCurrentData.get(0).getCloudcover()));
            humidity_tv.setText("Humidity:  " + offlineCurrentData.get(0).getHumidity() + "%");
            rain_tv.setText("Weather Detail:  " + offlineCurrentData.get(0).getCloudcover());
            cloud_tv.setText("Visibility:  " + offlineCurrentData.get(0).getCloud() + "mile");
            pressure_tv.setText("Pressure:  " + offlineCurrentData.get(0).getPressure() + "mbar");
            sunrise_tv.setText("Sunrise:  " + offlineCurrentData.get(0).getSunrise());
            sunset_tv.setText("Sunset:  " + offlineCurrentData.get(0).getSunset());

            Glide.with(icon_iv).load("http://openweathermap.org/img/w/" + loaded_icon + ".png").into(icon_iv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        value = preferences.getInt("unit", 0);

        if (Constant.isConnected(mContext)) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // When neither provider is on, the prompt is shown at most once until onActivityResult
            // resets check, and no fetch happens on this resume.
            if (!gps_enabled && !network_enabled) {
                if (check == 0) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("Do You Want to Enable GPS ?")
                            .setPositiveButton("Settings", (paramDialogInterface, paramInt) -> {
                                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Its result comes back to onActivityResult with request code 20.
                                startActivityForResult(myIntent, 20);
                            })
                            .setNegativeButton("Cancel", (paramDialogInterface, paramInt) -> dalogDisclaimer())
                            .show();
                    check = 1;
                }
            } else {
                // If the GPSTracker constructor or the coordinate reads throw, the exception is
                // swallowed and nothing is fetched. The delayed clicks and the receiver are then
                // the only retries.
                try {
                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    if (latitude != 0.0 && longitude != 0.0) {
                        // A statusCheck of 1 is reset to 0, and both branches make the same two
                        // calls.
                        if (Constant.statusCheck == 1) {
                            Constant.statusCheck = 0;
                            callWeatherApi();
                            // The API response reads "cSubName" only when it arrives, so the
                            // cached city name is whatever sublocality has been stored by then,
                            // possibly from an earlier lookup.
                            getCurrentCityName();
                        } else {
                            callWeatherApi();
                            getCurrentCityName();
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // When offline, an empty or missing "currentdata" leaves the list empty and the views
            // untouched.
            cpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            String data = cpreferences.getString("currentdata", "");
            offlineCurrentData.clear();
            if (!TextUtils.isEmpty(data)) {
                // The cached JSON is parsed back into HourlyArraylistModel, and its list replaces
                // offlineCurrentData before rendering.
                offlineArraylistModel = Constant.fromJSON(data, HourlyArraylistModel.class);
                offlineCurrentData = offlineArraylistModel.getOfflinedata();
                currentTopOfflineData();
            }
        }

        // Auto refresh after 10 minutes
        new Handler().postDelayed(() -> btn_refresh.performClick(), 600000);

        // Register the network receiver every 5 minutes
        if (timerd != null) timerd.cancel();
        timerd = new Timer();
        // Runs after 1 ms and then every 300000 ms (5 minutes), registering networkStateReceiver
        // each time. Each onResume replaces the Timer; onDestroy cancels it.
        timerd.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, apart from the fragment lifecycle, so
                // it checks that a context is present before registering.
                if (mContext != null) {
                    mContext.registerReceiver(networkStateReceiver,
                            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        }, 1, 300000);
    }

    /**
     * Holds one Timer per fragment. Each onResume replaces it, and onDestroy cancels it.
     */
    Timer timerd;

    // Member variables for SharedPref and preferences
    SharedPref sharedPref;
    SharedPreferences preferences;
    /**
     * The unit setting from "unit": 1 selects Fahrenheit, and any other value selects Celsius.
     */
    int value;

    // Reacts to connectivity changes
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActiveNetworkInfo returns null when no network is active. That null is passed on
            // unchanged so that onNetworkChange can branch on it.
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            onNetworkChange(activeNetwork);
        }
    };

    /**
     * Does nothing while both location providers are off. With an active network it re-reads GPS
     * and fetches only with a nonzero fix. With no active network it fetches with the last stored
     * coordinates, and if that request fails, onFailure shows the toast. It never calls
     * getCurrentCityName, so the stored city names stay as they were.
     */
    private void onNetworkChange(NetworkInfo networkInfo) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            // GPS is disabled
        } else {
            try {
                if (progressdialog != null) {
                    progressdialog.dismiss();
                }
                if (networkInfo != null) {
                    try {
                        gps = new GPSTracker(getContext());
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();
                    } catch (Exception ignored) {
                    }

                    if (latitude != 0.0 && longitude != 0.0) {
                        callWeatherApi();
                    }
                } else {
                    callWeatherApi();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so that no new registration can follow. The executor is
        // shut down so that getCurrentCityName returns early. Unregistering throws
        // IllegalArgumentException when the receiver was never registered, and that case is
        // caught.
        super.onDestroy();
        if (timerd != null) timerd.cancel();
        executor.shutdown();
        try {
            mContext.unregisterReceiver(networkStateReceiver);
        } catch (IllegalArgumentException notRegistered) {
        }
        if (progressdialog != null) {
            progressdialog.dismiss();
        }
    }

    /**
     * Only installs the click listener, and calling it again replaces the previous one. On a click
     * where GPSTracker throws, the coordinates from an earlier read stay and are used if they are
     * nonzero.
     */
    public void buttonRefresh() {
        btn_refresh.setOnClickListener(v -> {
            try {
                gps = new GPSTracker(getContext());
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            } catch (Exception ignored) {
            }

            if (latitude != 0.0 && longitude != 0.0) {
                if (progressdialog != null) {
                    progressdialog.dismiss();
                }
                callWeatherApi();
                getCurrentCityName();
            }
        });
    }

    public void dalogDisclaimer() {
        // Each call builds a new cancelable dialog. The transparent window background means only
        // the layout's own content is drawn.
        dialogDisclaimer = new Dialog(getActivity());
        dialogDisclaimer.setCancelable(true);
        dialogDisclaimer.setContentView(R.layout.desclaimer_dialogue);
        dialogDisclaimer.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogDisclaimer.show();
    }

    /**
     * Builds a new Retrofit instance on each call. The request uses latitude, longitude and
     * key_api as they are at call time. enqueue is asynchronous, and Retrofit delivers the
     * callbacks on Android's main thread, which is why they can touch views directly.
     */
    protected void callWeatherApi() {
        if (Constant.progressFlagCheck == 1) {
            if (progressdialog != null) {
                progressdialog.dismiss();
            }
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WeatherApi weatherApi = retrofit.create(WeatherApi.class);

        // Using Coordinate API
        Call<ModelClass> call = weatherApi.getData(latitude, longitude, key_api);
        call.enqueue(new Callback<ModelClass>() {
            @Override
            public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                Log.d("result", "onResponse: " + response.code());

                if (progressdialog != null) {
                    progressdialog.dismiss();
                }

                shimmerText.stopShimmerAnimation();

                // A response is accepted only with a 2xx code and a non-null body. Any other code,
                // apart from the 429 case below, is dropped without any message.
                if (response.body() != null && response.isSuccessful()) {
                    modelClass = response.body();

                    if (offlineCurrentData.size() > 0) {
                        offlineCurrentData.clear();
                    }

                    String humidity = String.valueOf(modelClass.main.humidity);
                    String rain = String.valueOf(modelClass.weather.get(0).description);
                    String clouds = String.valueOf(modelClass.clouds.all);
                    String pressure = String.valueOf(modelClass.main.pressure);
                    // The sunrise and sunset values are truncated to int before they are formatted
                    // with the "K:mm a" pattern.
                    String sunRise = MyTimeUtils.getTime(modelClass.sys.sunrise.intValue(), "K:mm a");
                    String sunSet = MyTimeUtils.getTime(modelClass.sys.sunset.intValue(), "K:mm a");
                    String icon = String.valueOf(modelClass.weather.get(0).icon);
                    String temp = String.valueOf(modelClass.main.temp);
                    String tempMinimum = String.valueOf(modelClass.main.tempMin);
                    String tempMaximum = String.valueOf(modelClass.main.tempMax);
                    String windSpeed = String.valueOf(modelClass.wind.speed);
                    String country = modelClass.sys.country;

                    // "cSubName" is written by getCurrentCityName. An empty string is stored when
                    // no lookup has saved one yet.
                    cCityNamePref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    String cSubName = cCityNamePref.getString("cSubName", "");

                    offlineModelClass = new HourlyofflineModelClass(humidity, rain, clouds, pressure,
                            sunRise, sunSet, icon, temp, tempMinimum, tempMaximum, windSpeed, cSubName, country);

                    offlineCurrentData.add(offlineModelClass);
                    offlineArraylistModel.setOfflinedata(offlineCurrentData);

                    // The cache is written before the views are updated, so a later offline render
                    // shows this same entry.
                    String jsonObject = Constant.toJSON(offlineArraylistModel);
                    cpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor offlineEditor = cpreferences.edit();
                    offlineEditor.putString("currentdata", jsonObject);
                    offlineEditor.apply();

                    // Example: a temp of 305.15 K gives about 32.0 °C, then 89.6 °F, shown as
                    // "90°F".
                    if (value == 1) {
                        if (offlineCurrentData.size() > 0) {
                            // Convert Kelvin to Fahrenheit
                            Double current = Double.valueOf(offlineCurrentData.get(0).getTemp());
                            Double currentCelsius = current - 273.15;
                            double currentFahrenheit = currentCelsius * 9 / 5 + 32;

                            DecimalFormat df = new DecimalFormat("##");
                            temp_text.setText(df.format(currentFahrenheit) + "°F");

                            Double min = Double.valueOf(offlineCurrentData.get(0).getTempmin());
                            Double minCelsius = min - 273.15;
                            double minFahrenheit = minCelsius * 9 / 5 + 32;
                            temp_min.setText("Min:  " + df.format(minFahrenheit) + "°F");

                            Double max = Double.valueOf(offlineCurrentData.get(0).getTempmax());
                            Double maxCelsius = max - 273.15;
                            double maxFahrenheit = maxCelsius * 9 / 5 + 32;

                            temp_mix.setText("Max:  " + df.format(maxFahrenheit) + "°F");
                        }
                    } else {
                        // Convert Kelvin to Celsius
                        if (offlineCurrentData.size() > 0) {
                            // Example: 298.15 K minus 273.15 gives 25.0, shown as "25°C". The min
                            // and max are handled the same way.
                            Double current = Double.valueOf(offlineCurrentData.get(0).getTemp());
                            current = current - 273.15;
                            Double min = Double.valueOf(offlineCurrentData.get(0).getTempmin());
                            min = min - 273.15;
                            Double max = Double.valueOf(offlineCurrentData.get(0).getTempmax());
                            max = max - 273.15;

                            DecimalFormat df = new DecimalFormat("##");
                            temp_text.setText(df.format(current) + "°C");

                            temp_min.setText("Min:  " + df.format(min) + "°C");

                            temp_mix.setText("Max:  " + df.format(max) + "°C");
                        }
                    }

                    if (offlineCurrentData.size() > 0) {
                        String winds = String.valueOf(offlineCurrentData.get(0).getWindspeed());
                        wind.setText("Wind:  " + winds + "m/s");
                        city_name.setText(offlineCurrentData.get(0).getCityname());

                        String country_Name = offlineCurrentData.get(0).getCountryname();
                        // The language part does not affect the result, because
                        // getDisplayCountry() names the region in the default display locale.
                        Locale loc = new Locale("ur", country_Name);
                        country_name.setText(loc.getDisplayCountry());

                        // Any exception here is swallowed, and the views after the failing step
                        // keep their old text. The background step below still runs on whatever
                        // cloud_details then holds.
                        try {
                            String loaded_icon = offlineCurrentData.get(0).getIcon();
                            Glide.with(cloud_icon).load("http://openweathermap.org/img/w/" + loaded_icon + ".png").into(cloud_icon);
                            // The live description is used here instead of the cached field, and
                            // the background chain below keys off this text.
                            cloud_details.setText(String.valueOf(modelClass.weather.get(0).description));
                            humidity_tv.setText("Humidity:  " + offlineCurrentData.get(0).getHumidity() + "%");
                            rain_tv.setText("Weather Detail:  " + offlineCurrentData.get(0).getCloudcover());
                            cloud_tv.setText("Visibility:  " + offlineCurrentData.get(0).getCloud() + "mile");
                            pressure_tv.setText("Pressure:  " + offlineCurrentData.get(0).getPressure() + "mbar");
                            sunrise_tv.setText("Sunrise:  " + offlineCurrentData.get(0).getSunrise());
                            sunset_tv.setText("Sunset:  " + offlineCurrentData.get(0).getSunset());

                            Glide.with(icon_iv).load("http://openweathermap.org/img/w/" + loaded_icon + ".png").into(icon_iv);
                        } catch (Exception e) {
                        }
                    }

                    // Set weather background from the description
                    String cloudDetails = cloud_details.getText().toString();
                    // The comparisons are whole-string and case-insensitive. For example, "clear
                    // sky" selects clearskyicon, while "light rain" matches no branch and falls
                    // through to haze.
                    if (cloudDetails.equalsIgnoreCase("Partly Cloudy")) {
                        main_rel_layout.setBackgroundResource(R.drawable.fewclouds);
                    } else if (cloudDetails.equalsIgnoreCase("Clear Sky")) {
                        main_rel_layout.setBackgroundResource(R.drawable.clearskyicon);
                    } else if (cloudDetails.equalsIgnoreCase("Mostly Cloudy")) {
                        main_rel_layout.setBackgroundResource(R.drawable.overcastclouds);
                    } else if (cloudDetails.equalsIgnoreCase("Broken Clouds")) {
                        main_rel_layout.setBackgroundResource(R.drawable.brokenclouds);
                    } else if (cloudDetails.equalsIgnoreCase("Smoky")) {
                        main_rel_layout.setBackgroundResource(R.drawable.smokeclouds);
                    } else if (cloudDetails.equalsIgnoreCase("Scattered Clouds")) {
                        main_rel_layout.setBackgroundResource(R.drawable.scatteredclouds);
                    } else if (cloudDetails.equalsIgnoreCase("Rain")) {
                        main_rel_layout.setBackgroundResource(R.drawable.lightrainclouds);
                    } else if (cloudDetails.equalsIgnoreCase("Snow")) {
                        main_rel_layout.setBackgroundResource(R.drawable.snow);
                    } else if (cloudDetails.equalsIgnoreCase("Thunderstorms")) {
                        main_rel_layout.setBackgroundResource(R.drawable.thunderstorms);
                    } else if (cloudDetails.equalsIgnoreCase("Showers")) {
                        main_rel_layout.setBackgroundResource(R.drawable.showers);
                    } else if (cloudDetails.equalsIgnoreCase("Tornado")) {
                        main_rel_layout.setBackgroundResource(R.drawable.tornado);
                    } else if (cloudDetails.equalsIgnoreCase("Sunny") || cloudDetails.equalsIgnoreCase("Mostly Sunny")) {
                        main_rel_layout.setBackgroundResource(R.drawable.sunny);
                    } else if (cloudDetails.equalsIgnoreCase("Scattered Thunderstorms")) {
                        main_rel_layout.setBackgroundResource(R.drawable.scatteredthunderstorms);
                    } else {
                        main_rel_layout.setBackgroundResource(R.drawable.haze);
                    }

                } else if (response.code() == 429 && !key_api.equals("YOUR_BACKUP_API_KEY")) {
                    // Rate limiting - retry once with different API key
                    key_api = "YOUR_BACKUP_API_KEY";
                    // The retry reuses the same coordinates with the backup key. A second 429
                    // fails the key check above, so the retry happens at most once.
                    callWeatherApi();
                }
            }

            @Override
            public void onFailure(Call<ModelClass> call, Throwable t) {
                // Shows the toast only, and the views and the cache keep their previous content.
                Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The lambda reads latitude and longitude when it runs on the executor, not when it is
     * submitted, so a newer GPS read made in between is the one geocoded.
     */
    public void getCurrentCityName() {
        // A refresh click posted before onDestroy may still come after it.
        if (executor.isShutdown()) return;
        executor.execute(() -> {
            // Returns early if the fragment was detached while the task waited in the executor.
            if (!isAdded() || getActivity() == null) return;

            Context context = getActivity();
            List<Address> addresses = null;

            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // Asks for at most one address. An IOException leaves addresses null, so nothing
                // is posted and the stored names stay as they were.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address != null) {
                    String localityName = address.getLocality();
                    String subLocalityName = address.getSubLocality();

                    mainHandler.post(() -> {
                        // Checked again because the fragment may detach between the background
                        // lookup and this main-thread post.
                        if (!isAdded()) return;

                        // A null locality stores neither name, even when a sublocality exists.
                        // With a locality, "cName" is written, and "cSubName" is written only when
                        // present, so an older "cSubName" can remain.
                        if (localityName != null) {
                            current_city.setText(localityName);
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("cName", localityName);

                            if (subLocalityName != null) {
                                city_name.setText(subLocalityName);
                                editor.putString("cSubName", subLocalityName);
                            }
                            editor.apply();
                        }
                    });
                }
            }
        });
    }
}
