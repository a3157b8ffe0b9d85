/*
 * Shows a vertical list of forecast rows, each a formatted time, a temperature and an icon code.
 * On resume, when Constant.isConnected reports no connection, it rebuilds the list from JSON
 * cached under the "hourlydata" preference. Otherwise it checks the location providers, reads
 * coordinates from GPSTracker and, when both are non-zero, requests forecast data through
 * Retrofit. Each successful response refills the shared offlineHourlydata list, writes it back to
 * the cache and attaches a new ForecastAdapter. A Timer started in onResume registers
 * networkStateReceiver, whose broadcasts repeat the location check and request; onDestroy cancels
 * the timer and unregisters the receiver.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalin.bangladeshweatherforecast.dailyweather.Constant;
import com.misalin.bangladeshweatherforecast.dailyweather.GPSTracker;
import com.misalin.bangladeshweatherforecast.dailyweather.HourlyArraylistModel;
import com.misalin.bangladeshweatherforecast.dailyweather.HourlyofflineModelClass;
import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.ForecastAdapter;
import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.WeatherforcastResult;
import com.misalin.bangladeshweatherforecast.dailyweather.MyTimeUtils;
import com.misalin.bangladeshweatherforecast.dailyweather.R;
import com.misalin.bangladeshweatherforecast.dailyweather.SharedPref;
import com.misalin.bangladeshweatherforecast.dailyweather.WeatherApi;
import com.misalin.bangladeshweatherforecast.dailyweather.yahooApi.WeatherApiProvider;
import com.misalin.bangladeshweatherforecast.dailyweather.yahooWeatherModel.WeatherModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HourlyFragment extends Fragment {

   ProgressDialog progressdialog;
   RecyclerView myrecycler;
   ForecastAdapter forecastAdapter;
    /**
     * The hosting activity, set in onCreateView; every preference read, Toast, adapter and
     * receiver registration goes through it, so those calls rely on onCreateView having run first.
     */
    Context mContext;


    SharedPreferences spreferences;
    SharedPref sharedPref;
    /**
     * List shown by the adapter and serialized to the cache; responses clear and refill this
     * object, while the offline path in onResume replaces it with the deserialized list.
     */
    ArrayList<HourlyofflineModelClass> offlineHourlydata=new ArrayList<>();
    /**
     * Wrapper that Constant.toJSON and Constant.fromJSON convert to and from the "hourlydata"
     * preference string.
     */
    HourlyArraylistModel hourlyArraylistModel=new HourlyArraylistModel();
    /**
     * Results of the last provider checks; because the surrounding catch blocks are empty, a
     * throwing isProviderEnabled leaves the previous value in place.
     */
    boolean gps_enabled = false;
    boolean network_enabled =false;
    GPSTracker gps;
    /**
     * Coordinates start at 0.0, which the code treats as "no fix": onResume and the active-network
     * branch of onNetworkChange only request data when both are non-zero.
     */
    Double latitude = 0.0d;
    Double longitude = 0.0d;
    HourlyofflineModelClass hourlyofflineModelClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);}
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly, container, false);
        mContext = getActivity();
        myrecycler=view.findViewById(R.id.myrecycler);
        // Sets the shared Constant.progressFlagCheckH flag to 1 each time the view is created;
        // this class never reads it back.
        Constant.progressFlagCheckH=1;
        return view;
    }
    /**
     * Builds rows from the WeatherApiProvider client's forecasts, passing the stored coordinates
     * with "json" and "c", then caches and displays them the same way HourlyWeather does.
     */
    protected void HourlyWeatherApi(){
        WeatherApiProvider.getApiClient().getWeatherQuery(latitude, longitude, "json","c")
                .enqueue(new Callback<WeatherModel>() {
                    @Override
                    public void onResponse(Call<WeatherModel> call, Response<WeatherModel> response) {
                        if (response.body() != null) {
                            WeatherModel data = response.body();
                            // Clearing before refilling stops repeated responses from appending
                            // duplicate rows to the same list.
                            if (offlineHourlydata.size() > 0) {
                                offlineHourlydata.clear();
                            }
                            for (int i = 0; i < data.forecasts.size(); i++) {
                                // The forecast date is taken as seconds since the epoch; the 1000L
                                // literal forces long arithmetic, so 1600000000 becomes
                                // 1600000000000 ms without int overflow.
                                long currentTime = data.forecasts.get(i).date.intValue() * 1000L;

                                // The pattern yields day, abbreviated month, year, time with
                                // milliseconds and a zone offset, using the device's default
                                // locale and time zone.
                                String date = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z").format(new Date(currentTime));
                                String temp = String.valueOf(data.forecasts.get(i).high);
                                String icon = String.valueOf(data.forecasts.get(i).code);
                                hourlyofflineModelClass = new HourlyofflineModelClass(date, temp, icon);
                                offlineHourlydata.add(hourlyofflineModelClass);
                            }
                            hourlyArraylistModel.setOfflinedata(offlineHourlydata);
                            // The JSON is stored under "hourlydata", the same key onResume reads
                            // while offline; apply() writes it asynchronously.
                            String jsonString = Constant.toJSON(hourlyArraylistModel);

                            spreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = spreferences.edit();
                            editor.putString("hourlydata", jsonString);
                            editor.apply();
                            // A fresh layout manager and adapter are attached for every response,
                            // and the adapter is handed the same list object that was just
                            // refilled.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                            myrecycler.setLayoutManager(layoutManager);
                            forecastAdapter = new ForecastAdapter(mContext,offlineHourlydata);
                            myrecycler.setAdapter(forecastAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<WeatherModel> call, Throwable t) {
                        // On failure only a toast appears; the displayed list and the cache are
                        // left unchanged.
                        Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Main request path: it builds a new Retrofit instance on Constant.baseUrl with a Gson
     * converter on every call, then fetches forecast entries for the stored coordinates.
     */
    public void HourlyWeather() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build();
        WeatherApi weatherApi = retrofit.create(WeatherApi.class);
        Call<WeatherforcastResult> call = weatherApi.getForcastData(latitude,longitude, "YOUR_OPENWEATHERMAP_API_KEY");
        call.enqueue(new Callback<WeatherforcastResult>() {
            @Override
            public void onResponse(Call<WeatherforcastResult> call, Response<WeatherforcastResult> response) {
                Log.d("result", "onResponse: "+response);

                if (response.body() != null) {

                    WeatherforcastResult data = response.body();
                    if (offlineHourlydata.size() > 0) {
                        offlineHourlydata.clear();
                    }

                    for (int i = 0; i < data.list.size(); i++) {

                        // The dt value goes to MyTimeUtils.getTime with "K:mm a", where K is the
                        // 0–11 hour, so 15:05 prints as "3:05 PM" and 12:30 as "0:30 PM".
                        String date = MyTimeUtils.getTime(data.list.get(i).dt.intValue(), "K:mm a");
                        String temp = String.valueOf(data.list.get(i).main.temp);
                        // The icon stays empty when an entry has no weather list; otherwise it
                        // comes from the first element.
                        String icon = "";
                        if (data.list.get(i).weather != null) {
                            icon = data.list.get(i).weather.get(0).icon;
                        }

                        hourlyofflineModelClass = new HourlyofflineModelClass(date, temp, icon);
                        offlineHourlydata.add(hourlyofflineModelClass);
                    }
                    hourlyArraylistModel.setOfflinedata(offlineHourlydata);
                    String jsonString = Constant.toJSON(hourlyArraylistModel);

                    spreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor editor = spreferences.edit();
                    editor.putString("hourlydata", jsonString);
                    editor.apply();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    myrecycler.setLayoutManager(layoutManager);
                    forecastAdapter = new ForecastAdapter(mContext,offlineHourlydata);
                    myrecycler.setAdapter(forecastAdapter);
                }
            }

            @Override
            public void onFailure(Call<WeatherforcastResult> call, Throwable t) {
                // Any request failure, whatever its cause, is reported with this single message.
                Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();

        // Offline branch: the default "" means nothing was cached, in which case the list is
        // cleared and no new adapter is attached.
        if (!Constant.isConnected(mContext)) {
            spreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

            String hourlyOfflineData = spreferences.getString("hourlydata", "");
            offlineHourlydata.clear();
            if (!TextUtils.isEmpty(hourlyOfflineData)) {
                hourlyArraylistModel = Constant.fromJSON(hourlyOfflineData, HourlyArraylistModel.class);
                // The field now points at the deserialized list, so later responses clear and
                // refill this object rather than the original one.
                offlineHourlydata = hourlyArraylistModel.getOfflinedata();
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                myrecycler.setLayoutManager(layoutManager);
                forecastAdapter = new ForecastAdapter(mContext,offlineHourlydata);
                myrecycler.setAdapter(forecastAdapter);
            }



        } else {
            // Online branch: a request is only attempted when at least one location provider is
            // enabled.
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            if (gps_enabled || network_enabled) {

                try {
                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    // A coordinate of exactly 0.0 counts as no fix, and no request is made.
                    if (longitude != 0.0 && latitude != 0.0) {
                        // Both branches call HourlyWeather; the only difference is that a
                        // statusCheck of 1 is reset to 0 first.
                        if(Constant.statusCheck == 1){
                            Constant.statusCheck = 0;
                            HourlyWeather();
                        }else{
                            HourlyWeather();

                        }

                    }
                } catch (Exception e) {
                }

            }

        }
        // Re-register the connectivity receiver every five minutes
        if (runTimer != null) runTimer.cancel();
        runTimer = new Timer();
        // The first run is after 1 ms, then every 300000 ms (5 min). Each onResume replaces the
        // Timer, onDestroy cancels it, and the registration runs on the timer's background thread.
        runTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The task runs on the timer thread and registers the same receiver instance each
                // time it fires.
                if ( mContext!= null) {
                    mContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        }, 1L, 300000L);


    }

    /**
     * On every CONNECTIVITY_ACTION broadcast it passes the current active network, or null when
     * there is none, to onNetworkChange.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            onNetworkChange(activeNetwork);

        }
    };

    /**
     * It repeats the provider checks from onResume. With an active network it reads fresh
     * coordinates and requests only when both are non-zero; with no network it calls HourlyWeather
     * using the last stored coordinates, and if that call fails, onFailure shows its toast.
     */
    private void onNetworkChange(NetworkInfo activeNetwork) {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (gps_enabled || network_enabled) {

            try {
                if(activeNetwork != null){
                   gps = new GPSTracker(getContext());
                   latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    if (latitude != 0.0 && longitude != 0.0) {
                        HourlyWeather();
                    }
                }else{
                    HourlyWeather();

                }
            } catch (Exception e) {
            }

        }
    }


    /**
     * Created in onResume, replaced on each later resume, and cancelled in onDestroy.
     */
    Timer runTimer;

    @Override
    public void onDestroy(){super.onDestroy();
        // Cancelling first stops any further registrations before the receiver is removed.
        if (runTimer != null) runTimer.cancel();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example if the fragment is destroyed before the timer's first run;
            // that case is ignored.
            mContext.unregisterReceiver(networkStateReceiver);
        } catch (IllegalArgumentException notRegistered) {
        }
    }


}
