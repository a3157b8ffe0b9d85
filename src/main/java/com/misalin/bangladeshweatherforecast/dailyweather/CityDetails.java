/*
 * Shows the current weather for one city whose name, region and coordinates arrive as intent
 * extras, and lets the user save that city to the local database. onCreate reads the unit
 * preference, binds the views, may add a banner ad, stores the city name in preferences, wires the
 * toolbar and the add button, and then starts CityWeather. CityWeather sends an asynchronous
 * Retrofit request to the OpenWeatherMap service at Constant.baseUrl. Its callback fills the
 * views, converting Kelvin to Celsius or Fahrenheit. CityWeatherApi fills the same views from a
 * second weather client that returns Celsius. A progress dialog covers each request; onDestroy
 * cancels the stored call and releases the dialog and the ad.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.ModelClass;
import com.misalin.bangladeshweatherforecast.dailyweather.yahooApi.WeatherApiProvider;
import com.misalin.bangladeshweatherforecast.dailyweather.yahooWeatherModel.WeatherModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CityDetails extends AppCompatActivity {
    /**
     * Coordinates stay strings as received and are parsed to double only when a request is built;
     * city and provance are both displayed and saved.
     */
    String lat,lng,city,provance;
    SharedPreferences pref;
    ImageView add_city;
    DatabaseHelper databaseHelper;
    /**
     * Static, so the list is shared by every instance of this screen; each tap on the add button
     * clears it first.
     */
    public static ArrayList<CitySaveModel> arrayList = new ArrayList<>();
    ProgressDialog progressdialog;
    SharedPreferences preferences;
    /**
     * Unit preference: 1 selects Fahrenheit and any other value, including the default 0, selects
     * Celsius.
     */
    int value;
    TextView mcity, mprovance, mtemp, mtempmin, mtempmax,
            mcloud_condition, mhumidity, mpressure, mvasibility, mwind, mcloudcover, mwinddegree;
    ImageView mImg_iv;
    Toolbar mToolbar;
    RelativeLayout main_rel_layout;
    AdView adsview, adView;
    LinearLayout bannerContainer;
    GoogleAds googleAds;
    ModelClass modelClass;
    /**
     * Kept in a field rather than a local so that onDestroy can cancel the request while it is in
     * flight.
     */
    Call<ModelClass> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_details);
        googleAds = new GoogleAds(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(CityDetails.this);
        // Read only once here, so a unit change made elsewhere shows only when this activity is
        // created again.
        value = preferences.getInt("unit", 0);

        databaseHelper = new DatabaseHelper(this);
        add_city = findViewById(R.id.add_city);
        mcity = findViewById(R.id.mcity);
        mprovance = findViewById(R.id.mprovance);
        mtemp = findViewById(R.id.temp_tv);
        mImg_iv = findViewById(R.id.img_iv);
        mcloud_condition = findViewById(R.id.could_condition);
        mhumidity = findViewById(R.id.mhumidity);
        mpressure = findViewById(R.id.mpressure);
        mvasibility = findViewById(R.id.mvasibility);
        mwind = findViewById(R.id.mwind);
        mcloudcover = findViewById(R.id.mcloudcover);
        mtempmin = findViewById(R.id.mtempmin);
        mtempmax = findViewById(R.id.mtempmax);
        mwinddegree = findViewById(R.id.mwinddegree);

        bannerContainer = findViewById(R.id.bannerContainer);
        // When the flag is off, adView stays null, which onDestroy checks before destroying it.
        if (Constant.mbanner)
            loadBannerAd();

        Intent intent = getIntent();
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        city = intent.getStringExtra("city");
        provance = intent.getStringExtra("provance");

        // Records the last opened city under "citySF"; apply writes it in the background.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("citySF", city);
        edit.apply();

        mToolbar = findViewById(R.id.toolBar);
        if(mToolbar!=null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle(city);
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        databaseHelper = new DatabaseHelper(this);
        add_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing first leaves exactly this screen's city in the list, so the loop below
                // runs once and shows a single toast.
                arrayList.clear();
                CitySaveModel citySaveModel = new CitySaveModel();

                citySaveModel.setCity(city);
                citySaveModel.setProvance(provance);
                citySaveModel.setLat(lat);
                citySaveModel.setLng(lng);
                arrayList.add(citySaveModel);


                for (int i = 0; i < arrayList.size(); i++) {
                    // The boolean returned by insertData alone decides which toast appears.
                    boolean SUCCESS = databaseHelper.insertData(arrayList.get(i).getCity(),
                            arrayList.get(i).getProvance(),
                            arrayList.get(i).getLat(),
                            arrayList.get(i).getLng());
                    if (SUCCESS) {
                        Toast.makeText(CityDetails.this, "City Added", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CityDetails.this, "Error Occured", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });

        // Runs last because the callback writes to the views found above and the request needs lat
        // and lng read from the intent.
        CityWeather();
    }

    /**
     * Same screen fill as CityWeather, but from the second client with "c" units, so temperatures
     * arrive in Celsius and only the Fahrenheit case is converted locally.
     */
    protected void CityWeatherApi() {

        progressdialog = new ProgressDialog(CityDetails.this);
        progressdialog.setMax(100);
        progressdialog.setMessage("Updating Weather....");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();


        // Both extras must be numeric strings; a missing or malformed one makes parseDouble throw
        // before any request is sent.
        double mlat = Double.parseDouble(lat);
        double mlng = Double.parseDouble(lng);
        Call<WeatherModel> call = WeatherApiProvider.getApiClient().getWeatherQuery(mlat, mlng, "json", "c");
        call.enqueue(new Callback<WeatherModel>() {
            @Override
            public void onResponse(Call<WeatherModel> call, Response<WeatherModel> response) {

                progressdialog.dismiss();

                if (response.body() != null) {
                    WeatherModel weatherResponse = response.body();
                    mcity.setText(city);
                    mprovance.setText(provance);

                    if(value==1){
                        // intValue drops the fraction before conversion, so 30 °C becomes 86 °F
                        // and is shown as "86°F".
                        Double tempCelsius = (double) weatherResponse.currentObservation.condition.temperature.intValue();
                        Double tempFahrenheit = tempCelsius * 9 / 5 + 32;

                        mtemp.setText(new DecimalFormat("##").format(tempFahrenheit) + "°F");

                        // The first forecast entry supplies the day's low and high.
                        Double mTempmin = (double) weatherResponse.forecasts.get(0).low.intValue();
                        Double tempMinFahrenheit = mTempmin * 9 / 5 + 32;
                        mtempmin.setText("Temp Min: " +new DecimalFormat("##").format(tempMinFahrenheit) + "°F");

                        Double mTempmax = (double) weatherResponse.forecasts.get(0).high.intValue();
                        Double tempMaxFahrenheit = mTempmax * 9 / 5 + 32;
                        mtempmax.setText("Temp Max: "+new DecimalFormat("##").format(tempMaxFahrenheit) + "°F");
                    }else {
                        // Any exception here, such as a missing field or an empty forecast list,
                        // is swallowed and leaves the temperature views unchanged.
                        try {
                            Double tempCelsius = (double) weatherResponse.currentObservation.condition.temperature.intValue();

                            mtemp.setText(new DecimalFormat("##").format(tempCelsius) + "°C");

                            Double mTempmin = (double) weatherResponse.forecasts.get(0).low.intValue();
                            Double mTempmax = (double) weatherResponse.forecasts.get(0).high.intValue();
                            mtempmin.setText("Temp Min:  " + new DecimalFormat("##").format(mTempmin) + "°C");
                            mtempmax.setText("Temp Max:  " + new DecimalFormat("##").format(mTempmax) + "°C");
                        }catch (Exception e){ }
                    }
                    try {
                        // The numeric condition code becomes the image file name; Glide loads it
                        // asynchronously into the view.
                        String icon = String.valueOf(weatherResponse.currentObservation.condition.code);
                        Glide.with(mImg_iv).load("http://l.yimg.com/a/i/us/we/52/" + icon + ".gif").into(mImg_iv);
                    }catch (Exception e){ }

                    mcloud_condition.setText(weatherResponse.currentObservation.condition.text);
                    mhumidity.setText("Humidity:  " + weatherResponse.currentObservation.atmosphere.humidity + "%");
                    mpressure.setText("Pressure:  " + weatherResponse.currentObservation.atmosphere.pressure + "Millibar");
                    mcloudcover.setText("Wind Chill:  " + weatherResponse.currentObservation.wind.chill + "°");
                    mwind.setText("Wind Speed:  " + weatherResponse.currentObservation.wind.speed + "KM/h");
                    mvasibility.setText("Visibility:  " + weatherResponse.currentObservation.atmosphere.visibility + "km");
                    mwinddegree.setText("Wind Direction:  " + weatherResponse.currentObservation.wind.direction + "°");


                }
            }

            @Override
            public void onFailure(Call<WeatherModel> call, Throwable t) {
                // A failed request only closes the spinner; no message is shown.
                progressdialog.dismiss();

            }
        });

    }

    public void CityWeather() {

        // A new Retrofit instance is built for each load from Constant.baseUrl, so a changed base
        // URL is used on the next call.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Constant.baseUrl)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        WeatherApi client = retrofit.create(WeatherApi.class);
        progressdialog = new ProgressDialog(CityDetails.this);
        progressdialog.setMax(100);
        progressdialog.setMessage("Updating Weather....");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();
        double mlat = Double.parseDouble(lat);
        double mlng = Double.parseDouble(lng);
        call = client.getData(mlat, mlng, "YOUR_OPENWEATHERMAP_API_KEY");
        call.enqueue(new Callback<ModelClass>() {
            @Override
            public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                Log.d("result", "onResponse: " + response);
                // Dismisses only a dialog that is still showing, so a response that arrives after
                // onDestroy has closed it does not dismiss it again.
                if (progressdialog != null && progressdialog.isShowing())
                    progressdialog.dismiss();


                // A null body, for example from an error status, closes the spinner but leaves the
                // screen empty with no message.
                if (response.body() != null) {
                    modelClass = response.body();
                    mcity.setText(city);
                    mprovance.setText(provance);

                    if(value==1){
                        // Kelvin to Fahrenheit
                        Double tempKelvin = modelClass.main.temp;
                        // Worked example: 300.15 K gives 27.0 °C and then 80.6 °F, which
                        // DecimalFormat("##") rounds to "81°F".
                        Double tempCelsius = tempKelvin - 273.15;
                        Double tempFahrenheit = tempCelsius * 9 / 5 + 32;
                        mtemp.setText(new DecimalFormat("##").format(tempFahrenheit ) + "°F");

                        Double tempMin = modelClass.main.tempMin;
                        Double tempMinCelsius = tempMin - 273.15;
                        Double tempMinFahrenheit = tempMinCelsius * 9 / 5 + 32;
                        mtempmin.setText("Min:" +new DecimalFormat("##").format(tempMinFahrenheit) + "°F");

                        Double tempMax = modelClass.main.tempMax;
                        Double tempMaxCelsius = tempMax - 273.15;
                        Double tempMaxFahrenheit = tempMaxCelsius * 9 / 5 + 32;
                        mtempmax.setText("Max:" +new DecimalFormat("##").format(tempMaxFahrenheit) + "°F");
                    }else {
                        Double temp = modelClass.main.temp;
                        // Only Kelvin minus 273.15: 300.15 K is shown as "27°C".
                        Double tempCelsius = temp - 273.15;
                        mtemp.setText(new DecimalFormat("##").format(tempCelsius) + "°C");

                        Double mTempmin = modelClass.main.tempMin;
                        Double tempMinCelsius = mTempmin - 273.15;

                        Double mTempmax = modelClass.main.tempMax;
                        Double tempMaxCelsius = mTempmax - 273.15;

                        mtempmin.setText("Temp Min:  "+new DecimalFormat("##").format(tempMinCelsius) + "°C");
                        mtempmax.setText("Temp Max:  "+new DecimalFormat("##").format(tempMaxCelsius) + "°C");
                    }
                    // The first weather entry supplies both the icon code and the description text
                    // below.
                    String icon = modelClass.weather.get(0).icon;

                    try {
                        Glide.with(mImg_iv).load("http://openweathermap.org/img/w/" + icon + ".png").into(mImg_iv);
                    }catch (Exception e){ }
                    mcloud_condition.setText(modelClass.weather.get(0).description);
                    mhumidity.setText("Humidity:  " + modelClass.main.humidity+"%");
                    mpressure.setText("Pressure:  " + modelClass.main.pressure+"mbar");
                    mcloudcover.setText("Cloud Cover:  " + modelClass.clouds.all+"%");
                    mwind.setText("Wind Speed:  " + modelClass.wind.speed+"m/s");
                    // The other values are printed raw without conversion, so wind stays in m/s
                    // and visibility in metres whatever the unit preference.
                    mvasibility.setText("Visibility:  " + modelClass.visibility+"m");
                    mwinddegree.setText("Wind Degree:  " + modelClass.wind.deg+"°");


                }
            }

            @Override
            public void onFailure(Call<ModelClass> call, Throwable t) {
                // The dismiss comes before the cancel check so the spinner closes in both cases.
                progressdialog.dismiss();
                // onDestroy cancelled the request: nothing is shown.
                if (call.isCanceled()) return;
                // Every failure that is not a cancellation is reported as a lost connection.
                Toast.makeText(CityDetails.this, "No Internet Connection", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Builds an adaptive banner whose width comes from getAdSize and asks for a bottom collapsible
     * format through the AdMob extras bundle. The view is added to the container before loadAd is
     * called.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        bannerContainer.addView(adView);
        adView.loadAd(adRequest);

    }

    /**
     * Finds the available width in pixels, divides it by the screen density to get
     * density-independent pixels, and asks AdMob for an anchored adaptive size at that width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowMetrics windowMetrics = null;
        DisplayMetrics outMetrics = null;
        Rect bounds = null;
        // API 30 and later read the window's current bounds; older versions fill DisplayMetrics
        // from the default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
        } else {
            outMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowMetrics.getBounds();
        }

        // The container reports 0 until it has been laid out, which is the case while onCreate
        // runs.
        float widthPixels = bannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }
        } else {
            // Below API 30 the full display width always replaces the container width, even when
            // the container has already been measured.
            widthPixels = outMetrics.widthPixels;
        }

        float density = this.getResources().getDisplayMetrics().density;
        // Example: 1080 px at density 2.625 gives 411.43, which the cast truncates to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        // Leaving or turning the screen while the weather loads cancels the request and closes its
        // spinner.
        if (call != null) call.cancel();
        // The ad view exists only if loadBannerAd ran, hence the null check.
        if (progressdialog != null) progressdialog.dismiss();
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

}
