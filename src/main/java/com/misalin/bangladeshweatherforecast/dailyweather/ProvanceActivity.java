/*
 * Shows a fixed list of seven region names and, when one is tapped, opens CityActivity with that
 * name as the "Title" extra, after setting Constant.addRegionFlag to 1 and addCityFlag to 0. Taps
 * are counted in addcount. When the count is a multiple of the stored "madcount" interval, the
 * intent is parked in the intent field and mOpenActivity is set, and adClosed or AdFailed start it
 * later through the InterstitialAdListener callbacks. onCreate wires GoogleAds and its listener
 * before the list is bound, and onResume requests a new interstitial whenever none is loaded. An
 * adaptive, collapsible banner is added to bannerContainer when Constant.mbanner is set.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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
import com.misalin.bangladeshweatherforecast.dailyweather.CitiesModel.CitiesModel;

import java.util.ArrayList;

/**
 * Lists the regions in mProvance and opens CityActivity for the tapped one. Every adInterval-th tap
 * shows an interstitial first.
 */
public class ProvanceActivity extends AppCompatActivity implements ItemClickListner, InterstitialAdListener {
    ArrayList<CitiesModel> arrayList = new ArrayList<>();
    RecyclerView citiesrecycler;
    ProvanceAdapter provanceAdapter;
    Toolbar mToolbar;
    CitiesModel citiesModel;
    /**
     * Holds the CityActivity intent built in onClick, so the ad callbacks can start it after the
     * interstitial.
     */
    Intent intent;
    AdView adsview;
    int count;
    /**
     * The row index passed to onClick indexes straight into this array, so the order of these
     * names decides which title each row sends.
     */
    String[] mProvance = {"Khyber Pakhtunkhwa",
            "Punjab",
            "Islamabad",
            "Sindh",
            "Balochistan",
            "Azad Kashmir",
            "Gilgit-Baltistan"
    };
    AdView adView;
    LinearLayout bannerContainer;
    /**
     * Taps per interstitial, read once in onCreate; a stored 0 makes the modulo in onClick throw
     * ArithmeticException.
     */
    long adInterval;
    GoogleAds googleAds;
    /**
     * True only while an ad-gated tap waits for adClosed or AdFailed; each callback starts the
     * intent at most once and clears it.
     */
    boolean mOpenActivity = false;
    boolean mIsBreakAd = false;
    /**
     * Starts at 1, so with the default adInterval of 2, taps 2, 4, 6 and so on go through the
     * interstitial (2 % 2 == 0).
     */
    private long addcount = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provance);

        // The listener is registered here, before the adapter exists, so the callbacks that
        // onClick relies on are in place before any tap.
        googleAds = new GoogleAds(this);
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);

        bannerContainer = findViewById(R.id.bannerContainer);

        // Read once; changing Constant.mbanner later does not add or remove the banner on this
        // screen.
        if (Constant.mbanner) {
            loadBannerAd();
        }

        adInterval =  SharedPref.getInstance(this).getLongPref("madcount",2);

        citiesrecycler = findViewById(R.id.citiesrecycler);
        mToolbar = findViewById(R.id.toolBar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Regions");
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar arrow behaves like the system back button.
                    onBackPressed();
                }
            });

        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        citiesrecycler.setLayoutManager(layoutManager);
        provanceAdapter = new ProvanceAdapter(ProvanceActivity.this, mProvance);
        citiesrecycler.setAdapter(provanceAdapter);
        // The adapter calls onClick below with the tapped row position.
        provanceAdapter.setClickListener(this);
    }

    @Override
    public void onClick(View view, final int position) {
        count = count + 1;
        // Every adInterval-th click shows an interstitial first; the activity opens once it closes or fails.
        if (addcount % adInterval == 0) {
            // The flags are set now, before the ad shows, so they already hold 1 and 0 whenever
            // the delayed startActivity runs.
            intent = new Intent(ProvanceActivity.this, CityActivity.class);
            intent.putExtra("Title", mProvance[position]);
            Constant.addRegionFlag = 1;
            Constant.addCityFlag = 0;
            mOpenActivity = true;
            googleAds.showInterstitialAds(false);
        } else {
            count = 0;
            intent = new Intent(ProvanceActivity.this, CityActivity.class);
            intent.putExtra("Title", mProvance[position]);
            Constant.addRegionFlag = 1;
            Constant.addCityFlag = 0;
            startActivity(intent);
        }

        // Incremented on both paths after the check. With adInterval 3, the taps made at addcount
        // 1 and 2 open directly and the one at addcount 3 goes through the interstitial.
        addcount++;
    }

    @Override
    public void adClosed() {
        // Only a close that follows an ad-gated tap opens CityActivity; clearing the flag makes a
        // second callback do nothing.
        if (mOpenActivity){
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    @Override
    public void AdFailed() {
        // A failed ad takes the same path as a closed one, so the tap still opens the screen.
        if (mOpenActivity){
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    /**
     * No work on load; an interstitial is shown only from onClick.
     */
    @Override
    public void adLoaded() {

    }

    /**
     * Called from onCreate, before layout, when bannerContainer's width is still 0, so getAdSize
     * falls back to the window or display width.
     */
    private void loadBannerAd(){
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Create an extra parameter that aligns the bottom of the expanded ad to the
        // bottom of the bannerContainer layout.
        Bundle extras = new Bundle();
        // The extra travels with this single request as an AdMobAdapter network extras bundle.
        extras.putString("collapsible", "bottom");

        AdRequest adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
        bannerContainer.addView(adView);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * On API 30 (R) and above it uses the container width, or the window bounds when the container
     * is 0 wide; below that it always uses the display's widthPixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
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
            if (adWidthPixels == 0){
                adWidthPixels = bounds.width();
            }
        } else {
            adWidthPixels = outMetrics.widthPixels;
        }

        // A truncating cast to dp: 1080 px at density 2.75 gives 392.72, passed on as 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs on every return to the screen, so the next ad-gated tap has an interstitial loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!googleAds.isInterstitialAdLoaded()){
            googleAds.callInterstitialAds(false);
        }
    }
}
