/*
 * Shows one forecast entry in full from values passed as Intent string extras, with an optional
 * AdMob banner. onCreate reads the "unit" and "cName" preferences, binds the views and sets the
 * toolbar title to the city name. It then formats the extras: Kelvin temperatures become
 * Fahrenheit or Celsius, as in the list rows, and cloud and wind values are shown with fixed
 * labels. When Constant.mbanner is true, loadBannerAd builds an adaptive banner sized by getAdSize
 * and places it in bannerContainer; onDestroy releases that banner.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class DailyWeatherDetails extends AppCompatActivity {
    TextView mday,mtime,mhumidity,mpressure,mwind,mtemp,mcloud_condition,mcloudcover,mwinddegree;
    ImageView mImg_iv;
    Toolbar mToolbar;
    SharedPreferences preferences;
    int value;
    String temp;
    AdView adsview;
    GoogleAds googleAds;

    AdView adView;

    LinearLayout bannerContainer;
    RelativeLayout main_rel_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_weather_details);
        googleAds=new GoogleAds(DailyWeatherDetails.this);

        preferences = PreferenceManager.getDefaultSharedPreferences(DailyWeatherDetails.this);
        value = preferences.getInt("unit", 0);
        String cityName = preferences.getString("cName", "");

        mday=findViewById(R.id.mday);
        mtime=findViewById(R.id.mtime);
        mtemp=findViewById(R.id.temp_tv);
        mImg_iv=findViewById(R.id.img_iv);
        mcloud_condition=findViewById(R.id.could_condition);
        mhumidity=findViewById(R.id.mhumidity);
        mpressure=findViewById(R.id.mpressure);
        mwinddegree=findViewById(R.id.mweatherdetail);
        mwind=findViewById(R.id.mwind);
        mcloudcover=findViewById(R.id.mcloudcover);
        bannerContainer = findViewById(R.id.bannerContainer);

        // This runs before the views are laid out, so on API 30 and above getAdSize usually finds
        // the bannerContainer width still 0 and falls back to the window bounds.
        if (Constant.mbanner) {
            loadBannerAd();
        }

        mToolbar=findViewById(R.id.toolBar);
        if (mToolbar!=null) {
            setSupportActionBar(mToolbar);
            // The action bar's own title is cleared so that the toolbar shows only the city name
            // set next, which falls back to the preference default when "cName" was never saved.
            getSupportActionBar().setTitle(null);

            mToolbar.setTitle(cityName);

            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Every extra is read as a String, so the caller must use these exact keys, including the
        // mixed-case "TempMax" and "TempMin".
        Intent intent=getIntent();
        String date=intent.getStringExtra("date");
        String time=intent.getStringExtra("time");
        String icon=intent.getStringExtra("icon");
        temp=intent.getStringExtra("temp");
        String cloud=intent.getStringExtra("cloud");
        String tempmax=intent.getStringExtra("TempMax");
        String TempMin=intent.getStringExtra("TempMin");
        String cloudcover=intent.getStringExtra("cloudcover");
        String windspeed=intent.getStringExtra("windspeed");
        String winddegree=intent.getStringExtra("winddegree");

        // Keep only the date part before the first space
        int indexOfSpace = date.indexOf(' ');

        // date must be non-null because indexOf is called on it directly. A string with no space
        // is kept whole: "A B" becomes "A", while "AB" stays "AB".
        if (indexOfSpace != -1) {
            date = date.substring(0, indexOfSpace);
        }
        mday.setText(date);

        mtime.setText(time);

       Glide.with(mImg_iv).load("http://openweathermap.org/img/w/" + icon + ".png").into(mImg_iv);
        // The unit rule matches the list adapter: 1 means Fahrenheit and any other value means
        // Celsius. temp, tempmax and TempMin must parse as numbers, or Double.valueOf throws.
        if (value ==1) {
            Double currentTempCelsius = Double.valueOf(temp) - 273.15;
            Double currentTempFahrenheit = (currentTempCelsius * 9 / 5) + 32;
            mtemp.setText(new DecimalFormat("##").format(currentTempFahrenheit) + "°F");

            Double tempMaxFahrenheit = (Double.valueOf(tempmax) - 273.15) * 9 / 5 + 32;
            // The maximum temperature goes into the view named mhumidity and the minimum into
            // mpressure, each with its own label text.
            mhumidity.setText("Temp Max:  " + new DecimalFormat("##").format(tempMaxFahrenheit) + "°F");

            Double tempMinFahrenheit =  (Double.valueOf(TempMin) - 273.15) * 9 / 5 + 32;
            mpressure.setText("Temp Min:  " + new DecimalFormat("##").format(tempMinFahrenheit) + "°F");
        } else
        {
            Double currentTempCelsius = Double.valueOf(temp) - 273.15;
            mtemp.setText(new DecimalFormat("##").format(currentTempCelsius) + "°C");
            Double tempMaxCelsius = Double.valueOf(tempmax) - 273.15;
            mhumidity.setText("Temp Max:  " + new DecimalFormat("##").format(tempMaxCelsius) + "°C");
            Double tempMinCelsius =  Double.valueOf(TempMin) - 273.15;            mpressure.setText("Temp Min:  " + new DecimalFormat("##").format(tempMinCelsius) + "°C");

        }
        mcloud_condition.setText(cloud);

        // Cloud cover, wind speed and wind direction are shown as received, with no parsing or
        // unit conversion. The wind degree goes into the view with id mweatherdetail.
        mcloudcover.setText("Cloud Cover:  "+ cloudcover+"%");
        mwind.setText("Wind Speed:  "+windspeed+"m/s");

        mwinddegree.setText("Wind Degree:  "+winddegree+"°");


    }

        /** Load and display the banner. */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        Bundle extras = new Bundle();
        // The "collapsible" extra set to "bottom" is sent through the AdMobAdapter network extras
        // and asks for a collapsible banner anchored at the bottom.
        extras.putString("collapsible", "bottom");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        // The view is added to the container before loadAd is called, so the banner shows in place
        // once the request completes.
        bannerContainer.addView(adView);
        adView.loadAd(adRequest);
    }
    /** Gets a banner ad size based on the screen dimension. */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = null;
        WindowMetrics windowMetrics = null;
        Rect bounds = null;

        // From API 30 (R), the window size comes from WindowMetrics bounds. Older releases fill a
        // DisplayMetrics from the default display, because getCurrentWindowMetrics does not exist
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
        } else {
            displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowMetrics.getBounds();
        }

        // On API 30 and above, the container's own width is preferred, and the window width is
        // used only while the container is unmeasured. Below API 30, the display width is always
        // used.
        float widthPixels = bannerContainer.getWidth();
        float density = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }
        } else {
            widthPixels = displayMetrics.widthPixels;
        }

        density = getResources().getDisplayMetrics().density;

        // Pixels are converted to dp with truncation: for example, 1080 px at density 2.75 gives
        // 392.7, which is cast to 392 and passed to the adaptive size lookup.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        // adView is null when no banner was loaded, so this check lets the screen close when ads
        // are turned off.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }


    }
