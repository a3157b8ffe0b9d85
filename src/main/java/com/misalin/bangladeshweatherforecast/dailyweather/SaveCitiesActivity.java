/*
 * Lists the cities saved in DatabaseHelper and lets the user open one in CityDetails or go to
 * CityActivity to add another. Both actions share one addcount counter and one pending intent.
 * When addcount is a multiple of the "madcount" interval, the intent is stored, mOpenActivity is
 * set and an interstitial is shown, and adClosed or AdFailed start it afterwards; otherwise it
 * starts at once. onResume reloads the saved list from the database on every return, so rows
 * changed elsewhere appear. It also requests a new interstitial when none is loaded. A collapsible
 * adaptive banner is added when Constant.mbanner is set.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SaveCitiesActivity extends AppCompatActivity implements ItemClickListner, InterstitialAdListener {
    LinearLayout addcity_rel, addregion_rel;
    RecyclerView myrecycler;
    ArrayList<CitySaveModel> arrayList = new ArrayList<>();
    AdView adsview;
    Toolbar mToolbar;
    DatabaseHelper databaseHelper;
    SharedPreferences pref;
    int count = 0;
    SaveCityAdapter saveCityAdapter;
    /**
     * Shared by the add button and the list taps; the ad callbacks start whichever intent was
     * stored last.
     */
    Intent intent;
    AdView adView;
    LinearLayout bannerContainer;
    long adInterval;
    GoogleAds googleAds;
    boolean mOpenActivity = false;
    boolean mIsBreakAd = false;
    /**
     * Starts at 1, so with the default adInterval of 2, taps 2, 4, 6 and so on go through the
     * interstitial.
     */
    private long addcount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_cities);

        googleAds = new GoogleAds(this);
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);

        bannerContainer = findViewById(R.id.bannerContainer);

        if (Constant.mbanner) {
            loadBannerAd();
        }

        // Uses the same "madcount" preference as the region screen, with a default of 2; a stored
        // 0 makes both modulo checks throw ArithmeticException.
        adInterval = SharedPref.getInstance(this).getLongPref("madcount", 2);

        addcity_rel = findViewById(R.id.addcity_rel);
        myrecycler = findViewById(R.id.myrecycler);
        databaseHelper = new DatabaseHelper(this);
        pref = PreferenceManager.getDefaultSharedPreferences(SaveCitiesActivity.this);
        pref.getString("citySF", "");

        mToolbar = findViewById(R.id.toolBar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Cities List");
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }

        addcity_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt on each press. Only addCityFlag is set here, so addRegionFlag keeps
                // whatever value it last had.
                intent = new Intent(SaveCitiesActivity.this, CityActivity.class);
                intent.putExtra("Title", "Cities");
                Constant.addCityFlag = 1;

                // Every adInterval-th click shows an interstitial first; the activity opens once it closes or fails.
                if (addcount % adInterval == 0) {
                    mOpenActivity = true;
                    googleAds.showInterstitialAds(false);
                } else {
                    startActivity(intent);
                }

                // The counter is shared with the list taps. With the default interval, tapping a
                // city (addcount 1) and then this button (addcount 2) shows the ad on the button
                // press.
                addcount++;
            }
        });


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        myrecycler.setLayoutManager(layoutManager);

        // The same list object goes to the adapter, which removes rows from it on delete, so
        // arrayList.get(position) in onClick reads the rows the user sees.
        arrayList = databaseHelper.getTotalData();
        saveCityAdapter = new SaveCityAdapter(SaveCitiesActivity.this, arrayList);
        myrecycler.setAdapter(saveCityAdapter);
        saveCityAdapter.setClickListener(this);

    }

    @Override
    public void onClick(View view, int position) {
        // Copies lat, lng, city and provance of the tapped row into the extras on both branches;
        // only the moment of startActivity differs.
        if (addcount % adInterval == 0) {
            intent = new Intent(SaveCitiesActivity.this, CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("provance", arrayList.get(position).getProvance());
            mOpenActivity = true;
            googleAds.showInterstitialAds(false);
        } else {
            count = 0;
            intent = new Intent(SaveCitiesActivity.this, CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("provance", arrayList.get(position).getProvance());
            startActivity(intent);
        }

        // Incremented after the check on both paths. With interval 3, taps at addcount 3, 6 and 9
        // show the ad.
        addcount++;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests an interstitial each time the screen returns and none is loaded.
        if (!googleAds.isInterstitialAdLoaded()) {
            googleAds.callInterstitialAds(false);
        }

        // A fresh layout manager and adapter replace the old ones on each resume. This resets the
        // scroll position and picks up database rows added or removed while away.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        myrecycler.setLayoutManager(layoutManager);

        arrayList = databaseHelper.getTotalData();
        saveCityAdapter = new SaveCityAdapter(SaveCitiesActivity.this, arrayList);
        myrecycler.setAdapter(saveCityAdapter);
        saveCityAdapter.setClickListener(this);

    }

    @Override
    public void adClosed() {
        // Starts the stored intent only when a tap was waiting on this ad, then clears the flag,
        // so one ad opens one screen.
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    @Override
    public void AdFailed() {
        // When the ad fails, the waiting tap still goes through.
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    /**
     * No work on load; ads are shown only from the two click paths.
     */
    @Override
    public void adLoaded() {

    }

    /**
     * Same banner setup as the region screen: an adaptive size, "collapsible" set to "bottom" as
     * an AdMob network extra, and the view attached to bannerContainer before loadAd.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");

        AdRequest adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
        bannerContainer.addView(adView);
        adView.loadAd(adRequest);
    }

    /**
     * Width in dp for the anchored adaptive banner. On API 30 and above it uses the container
     * width, or the window bounds while the container is still 0 wide; below that it uses the
     * display width. For example, 720 px at density 2.0 passes 360.
     */
    private AdSize getAdSize() {
        Display display;
        DisplayMetrics outMetrics;
        WindowMetrics windowMetrics;
        Rect bounds = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
            outMetrics = null;
        } else {
            outMetrics = new DisplayMetrics();
            display = getWindowManager().getDefaultDisplay();
            display.getMetrics(outMetrics);
            windowMetrics = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowMetrics.getBounds();
        }

        float density = getResources().getDisplayMetrics().density;
        float adWidthPixels = bannerContainer.getWidth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }
        } else {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
