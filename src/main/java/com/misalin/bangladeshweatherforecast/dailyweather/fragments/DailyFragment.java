/*
 * Shows a forecast list for the device's location and opens a details screen for a tapped entry.
 * When connected, onResume reads the location and calls DailyWeather, which fetches a forecast
 * with Retrofit. It turns each entry into a string-only HourlyofflineModelClass, saves the list as
 * JSON under "dailydata" in the default SharedPreferences, and binds it to the RecyclerView.
 * Offline, the same JSON is read back instead. Taps reach onClick, which records the position in
 * onClickpos and either calls openActivity directly or shows an interstitial first. The
 * mOpenActivity flag lets adClosed or AdFailed finish the navigation after the ad.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.misalin.bangladeshweatherforecast.dailyweather.Constant;
import com.misalin.bangladeshweatherforecast.dailyweather.DailyForecastAdapter;
import com.misalin.bangladeshweatherforecast.dailyweather.DailyWeatherDetails;
import com.misalin.bangladeshweatherforecast.dailyweather.GPSTracker;
import com.misalin.bangladeshweatherforecast.dailyweather.GoogleAds;
import com.misalin.bangladeshweatherforecast.dailyweather.HourlyArraylistModel;
import com.misalin.bangladeshweatherforecast.dailyweather.HourlyofflineModelClass;
import com.misalin.bangladeshweatherforecast.dailyweather.InterstitialAdListener;
import com.misalin.bangladeshweatherforecast.dailyweather.ItemClickListner;
import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.WeatherforcastResult;
import com.misalin.bangladeshweatherforecast.dailyweather.MyTimeUtils;
import com.misalin.bangladeshweatherforecast.dailyweather.R;
import com.misalin.bangladeshweatherforecast.dailyweather.SharedPref;
import com.misalin.bangladeshweatherforecast.dailyweather.WeatherApi;
import com.misalin.bangladeshweatherforecast.dailyweather.yahooWeatherModel.WeatherModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the adapter's click listener, so rows report taps to onClick. It also acts as the ad
 * listener, so the ad's close and failure callbacks can resume a deferred navigation.
 */
public class DailyFragment extends Fragment implements ItemClickListner, InterstitialAdListener {
    Context mContext;
    Intent intent;
    ProgressDialog progressdialog;
    GoogleAds googleAds;
    /**
     * Counts online taps, starting at 1, and is tested against adInterval in onClick.
     */
    private long addcount = 1;
    SharedPreferences dpreferences;
    HourlyofflineModelClass hourlyofflineModelClass;
    DailyForecastAdapter dailyForecastAdapter;

    HourlyArraylistModel hourlyArraylistModel = new HourlyArraylistModel();
    /**
     * Backs both the adapter and openActivity. An online fetch clears and refills this list in
     * place. The offline paths replace it with a newly deserialized list.
     */
    ArrayList<HourlyofflineModelClass> offlineDailydata = new ArrayList<>();
    WeatherforcastResult dailyWeatherForecast = null;
    WeatherModel weatherModel = null;
    /**
     * Set only when a tap shows an ad instead of opening details. adClosed and AdFailed open the
     * details once and then reset it, so an ad not started from a tap opens nothing.
     */
    boolean mOpenActivity = false;
    boolean mIsBreakAd = false;
    /**
     * Adapter position of the last tap, kept in a field because openActivity may run later, after
     * the ad closes.
     */
    int onClickpos;
    /**
     * Both start at 0.0, and onResume skips the fetch while either is zero. The request in
     * DailyWeather always uses whatever values these fields hold at call time.
     */
    Double latitude = 0.0, longitude = 0.0;
    RecyclerView myrecycler;
    GPSTracker gps;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    long adInterval;
    private SwipeRefreshLayout swipeContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily, container, false);

        mContext = getActivity();
        // Sets how often a tap shows an ad: every adInterval-th online tap. With the default of 2,
        // the 2nd, 4th, 6th… online taps show an ad. It must not be 0, because onClick divides by
        // it with the modulo operator.
        adInterval = SharedPref.getInstance(mContext).getLongPref("madcount", 2);
        googleAds = new GoogleAds(mContext);
        // The ad unit id comes from a string resource. Setting the listener right after routes the
        // ad callbacks to this fragment.
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);
        Constant.progressFlagCheckD = 1;
        myrecycler = view.findViewById(R.id.dailyrecycler);


        //--------------------------------Refresh Daily Weather----------------------------------


        swipeContainer = view.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(getContext(), "Refreshed!", Toast.LENGTH_LONG).show();
                // The refresh waits 4000 ms before calling DailyWeather. The spinner is stopped as
                // soon as the request is queued, not when the response arrives, because the call
                // is asynchronous.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DailyWeather();
                        swipeContainer.setRefreshing(false);

                    }
                }, 4000);
            }
        });
// Configure the refreshing colors
        swipeContainer.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));


        return view;
    }


    public void DailyWeather() {
        // A new Retrofit instance is built on every call. The Gson converter maps the response
        // JSON onto WeatherforcastResult.
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(Constant.baseUrl).
                addConverterFactory(GsonConverterFactory.create()).build();
        WeatherApi weatherApi = retrofit.create(WeatherApi.class);
        // Uses the current latitude and longitude fields, so callers must set them first. onResume
        // and onNetworkChange do this through GPSTracker.
        Call<WeatherforcastResult> call = weatherApi.getDailyForcastData(latitude, longitude, "YOUR_OPENWEATHERMAP_API_KEY");
        // The request runs in the background. On Android, Retrofit delivers these callbacks on the
        // main thread, which is why onResponse can touch the RecyclerView directly.
        call.enqueue(new Callback<WeatherforcastResult>() {
            @Override
            public void onResponse(Call<WeatherforcastResult> call, Response<WeatherforcastResult> response) {

                Log.d("result", "onResponse: " + response);

                // A null body, such as from an unsuccessful HTTP status, leaves the displayed list
                // and the saved JSON unchanged.
                if (response.body() != null) {
                    dailyWeatherForecast = response.body();
                    // Clearing first stops entries from piling up across refreshes, since the same
                    // list is refilled.
                    if (offlineDailydata.size() > 0) {
                        offlineDailydata.clear();
                    }
                    for (int i = 0; i < dailyWeatherForecast.list.size(); i++) {


                        String time = MyTimeUtils.getTime(dailyWeatherForecast.list.get(i).dt.intValue(), "K:mm a");
                        String temp = String.valueOf(dailyWeatherForecast.list.get(i).main
                                .temp);
                        String temp_max = String.valueOf(dailyWeatherForecast.list.get(i).main
                                .tempMax);
                        String temp_min = String.valueOf(dailyWeatherForecast.list.get(i).main
                                .tempMin);
                        // A null weather list gives an empty icon and description. A non-null but
                        // empty list would throw at get(0).
                        String icon = (dailyWeatherForecast.list.get(i).weather != null) ?
                                dailyWeatherForecast.list.get(i).weather.get(0).icon : "";
                        String day = (dailyWeatherForecast.list.get(i).dtTxt);
                        String clouds = (dailyWeatherForecast.list.get(i).weather != null) ?
                                dailyWeatherForecast.list.get(i).weather.get(0).description : "";


                        String humidity = String.valueOf(dailyWeatherForecast.list.get(i).main
                                .humidity);
                        String pressure = String.valueOf(dailyWeatherForecast.list.get(i).main
                                .pressure);
                        String cloudcover = String.valueOf(dailyWeatherForecast.list.get(i).clouds
                                .all);
                        String windspeed = String.valueOf(dailyWeatherForecast.list.get(i).wind
                                .speed);
                        String winddegree = String.valueOf(dailyWeatherForecast.list.get(i).wind
                                .deg);

                        // Every value is stored as a string. This lets the whole list round-trip
                        // through JSON and go into Intent extras unchanged.
                        hourlyofflineModelClass = new HourlyofflineModelClass(time, temp, icon, temp_max, temp_min, day, clouds, humidity, pressure, cloudcover, windspeed, winddegree);
                        offlineDailydata.add(hourlyofflineModelClass);

                    }
                    // Wrapping the list in the model lets it be saved as one JSON string. The
                    // "dailydata" key must match the key read in onResume and onClick when
                    // offline.
                    hourlyArraylistModel.setOfflinedata(offlineDailydata);
                    String json = Constant.toJSON(hourlyArraylistModel);
                    dpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor spEditor = dpreferences.edit();
                    spEditor.putString("dailydata", json);
                    // apply() writes to disk in the background. The in-memory preferences update
                    // at once, so a later offline read already sees the new JSON.
                    spEditor.apply();
                    // A new layout manager and adapter are built on every successful response.
                    // Only the offline path in onResume adds the divider.
                    LinearLayoutManager mlayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                    myrecycler.setLayoutManager(mlayoutManager);
                    dailyForecastAdapter = new DailyForecastAdapter(mContext, offlineDailydata);
                    myrecycler.setAdapter(dailyForecastAdapter);
                    dailyForecastAdapter.setClickListener(DailyFragment.this);
                }


            }

            @Override
            public void onFailure(Call<WeatherforcastResult> call, Throwable error) {

                // Every failure shows this message, including parse errors, not just a lack of
                // connectivity.
                Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();

            }


        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads an interstitial in advance so one is ready when a tap reaches the ad interval.
        if (!googleAds.isInterstitialAdLoaded()) {
            googleAds.callInterstitialAds(false);
        }

        if (Constant.isConnected(mContext)) {
            LocationManager lm;
            lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // If isProviderEnabled throws, the exception is ignored and the flag keeps its
            // previous value.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // With both providers off, nothing is fetched during this resume.
            if (!gps_enabled && !network_enabled) {
                // notify user
                new AlertDialog.Builder(mContext)
                        .setMessage("Do You Want to Enable GPS ?")
                        .setPositiveButton("Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface paramDialogInterface,
                                                        int paramInt) {
                                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // When the user comes back from the settings screen,
                                        // onResume runs again and checks the providers once more.
                                        startActivityForResult(myIntent, 20);
                                    }
                                })
                        .setNegativeButton("Cancel", null)
                        .show();
            } else {

                try {

                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                    //Making Sure That LAt and Long are not zero;
                    if (longitude != 0 && latitude != 0)
                    {
                        // Both branches fetch. The only difference is that a statusCheck of 1 is
                        // reset to 0 first.
                        if (Constant.statusCheck == 1) {
                            Constant.statusCheck = 0;
                            DailyWeather();
                        } else {
                            DailyWeather();
                        }
                    }
                } catch (Exception e) {

                }


            }

        } else { //show the data from Shared preference when offline
            dpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            String jsonString = dpreferences.getString("dailydata", "");
            // With no saved JSON, the list is left empty and neither the layout manager nor the
            // adapter is replaced.
            offlineDailydata.clear();
            if (!TextUtils.isEmpty(jsonString)) {
                this.hourlyArraylistModel = Constant.fromJSON(jsonString, HourlyArraylistModel.class);
                // Replaces the field with the deserialized list, so openActivity indexes the same
                // entries the new adapter shows.
                offlineDailydata = this.hourlyArraylistModel.getOfflinedata();

                //sets the onlinedata to the same values as stored in the shared preferences when offline
                //when back online we get new data then

                LinearLayoutManager mlayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                myrecycler.setLayoutManager(mlayoutManager);

                DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(myrecycler.getContext(),
                        DividerItemDecoration.VERTICAL);
                mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.my_custom_divider));
                // onResume runs on every return to the fragment. This check keeps the divider from
                // being added more than once.
                if (myrecycler.getItemDecorationCount() == 0) {
                    myrecycler.addItemDecoration(mDividerItemDecoration);
                }
                dailyForecastAdapter = new DailyForecastAdapter(mContext, offlineDailydata);

                myrecycler.setAdapter(dailyForecastAdapter);
                dailyForecastAdapter.setClickListener(this);
            }
        }

        // Runs on the Timer's own thread, first after 1 ms and then every 5 * 60 * 1000 = 300000
        // ms (5 minutes). Each onResume replaces the Timer; onDestroy cancels it.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mContext != null) {
                    // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the
                    // current state at once. This triggers onNetworkChange roughly every five
                    // minutes even if nothing changes. onReceive runs on the main thread even
                    // though this call is made from the Timer thread.
                    mContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        }, 1, 5 * 60 * 1000);
    }

    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // This is null when no network is active, and onNetworkChange chooses its branch on
            // that.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            onNetworkChange(activeNetwork);

        }
    };

    /**
     * With both location providers off, this does nothing. With an active network, it refreshes
     * the location and fetches only if both coordinates are nonzero. With no active network, it
     * calls DailyWeather with the coordinates already stored, and the onFailure callback then
     * shows its toast.
     */
    private void onNetworkChange(NetworkInfo activeNetwork) {

        LocationManager lm;
        lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }


        if (!gps_enabled && !network_enabled) {
        } else {


            try {
                if (activeNetwork != null) {

                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                    //Making Sure That LAt and Long are not zero;
                    if (latitude != 0 && longitude != 0)
                    {
                        DailyWeather();
                    }
                } else {

                    DailyWeather();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Timer is cancelled first so no tick can register the receiver again after the
        // unregister.
        if (timer != null) timer.cancel();
        try {
            // Throws IllegalArgumentException if the receiver was never registered, for example
            // when the fragment is destroyed before the first Timer tick. That case is ignored.
            mContext.unregisterReceiver(networkStateReceiver);
        } catch (IllegalArgumentException notRegistered) {
        }
    }

    Timer timer;


    int count;

    /**
     * Offline, the details screen is built from the saved JSON. Online, every adInterval-th tap shows
     * an ad first and opens the details once the ad closes or fails. For example, with adInterval 3,
     * addcount 3, 6, 9… show the ad.
     */
    @Override
    public void onClick(View view, int position) {
        count++;
        onClickpos = position;

        if (!Constant.isConnected(mContext)) { //show the data from Shared preference when offline
            dpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            String jsonString = dpreferences.getString("dailydata", "");
            // Reloads the list from the saved JSON so the tapped position indexes the data that
            // was saved. With nothing saved, the tap does not navigate.
            offlineDailydata = new ArrayList<>();
            if (!TextUtils.isEmpty(jsonString)) {
                this.hourlyArraylistModel = Constant.fromJSON(jsonString, HourlyArraylistModel.class);
                offlineDailydata = this.hourlyArraylistModel.getOfflinedata();

                openActivity();


            }
        } else {
            // addcount starts at 1 and is only increased after this check, so with adInterval above 1
            // the first online tap never shows an ad.
            if (addcount % adInterval == 0) {
                mOpenActivity = true;
                // Navigation is deferred here. It happens in adClosed or AdFailed, which read
                // mOpenActivity and onClickpos.
                googleAds.showInterstitialAds(false);
            } else {
                openActivity();
            }
            // Increments whether or not an ad was shown, so ads follow the count of online taps.
            addcount++;
        }

    }

    @Override
    public void adLoaded() {

    }

    @Override
    public void adClosed() {

        // Runs openActivity only when a tap set the flag, then clears it, so each deferred tap
        // opens details once.
        if (mOpenActivity) {
            openActivity();
            mOpenActivity = false;
        }

    }

    @Override
    public void AdFailed() {

        // A failed ad opens the details anyway, so the tap is not lost.
        if (mOpenActivity) {
            openActivity();
            mOpenActivity = false;
        }
    }

    /**
     * Reads the entry at onClickpos from offlineDailydata and passes each of its string fields as
     * an extra under a fixed key. If the list has fewer entries than that position, get throws.
     */
    private void openActivity() {
        intent = new Intent(mContext, DailyWeatherDetails.class);
        intent.putExtra("date", offlineDailydata.get(onClickpos).getDay());
        intent.putExtra("time", offlineDailydata.get(onClickpos).getTime());
        intent.putExtra("icon", offlineDailydata.get(onClickpos).getIcon());
        intent.putExtra("temp", offlineDailydata.get(onClickpos).getTemp());
        intent.putExtra("cloud", offlineDailydata.get(onClickpos).getCloud());
        intent.putExtra("TempMax", offlineDailydata.get(onClickpos).getTempmax());
        intent.putExtra("TempMin", offlineDailydata.get(onClickpos).getTempmin());
        intent.putExtra("hum", offlineDailydata.get(onClickpos).getHumidity());
        intent.putExtra("pres", offlineDailydata.get(onClickpos).getPressure());
        intent.putExtra("cloudcover", offlineDailydata.get(onClickpos).getCloudcover());
        intent.putExtra("windspeed", offlineDailydata.get(onClickpos).getWindspeed());
        intent.putExtra("winddegree", offlineDailydata.get(onClickpos).getWinddegree());
        // Starts DailyWeatherDetails with the extras set above.
        startActivity(intent);
    }
}
