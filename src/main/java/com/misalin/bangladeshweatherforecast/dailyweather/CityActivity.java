/*
 * Shows a searchable list of cities read from the bundled ng.json asset and opens a detail screen
 * for the tapped one, with banner and interstitial ads around the navigation. onCreate loads the
 * rows into arrayList, which CitiesAdapter holds and filters in place as the search text changes,
 * so list positions index the shown rows. A tap on a row or on the saved-cities button stores the
 * target Intent in the intent field; on each adInterval-th tap an interstitial is shown first and
 * adClosed or AdFailed launches the stored Intent, otherwise it starts at once.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.misalin.bangladeshweatherforecast.dailyweather.CitiesModel.CitiesModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends AppCompatActivity implements ItemClickListner, InterstitialAdListener {

    ImageView addedcities;
    SearchView searchcities;
    ArrayList<CitiesModel> arrayList = new ArrayList<>();
    ProgressDialog progressdialog;
    CitiesModel citiesModel;
    RecyclerView citiesrecycler;
    CitiesAdapter citiesAdapter;
    String provanceName;
    Toolbar mToolbar;
    /**
     * One counter shared by the saved-cities button and list taps. An ad shows when it is a
     * multiple of adInterval.
     */
    private long addcount = 1;
    GoogleAds googleAds;
    long adInterval;

    LinearLayout bannerContainer;
    AdView adsview;

    AdView adView;

    /**
     * mOpenActivity marks that the Intent stored in intent is waiting for the interstitial to
     * close or fail before it starts.
     */
    boolean mOpenActivity = false, mIsBreakAd = false;

    /**
     * Holds the pending navigation target: first the launching Intent, then each Intent built by a
     * tap; adClosed and AdFailed start whichever was stored last.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        bannerContainer = findViewById(R.id.bannerContainer);
        // The banner is added only when Constant.mbanner is set; otherwise bannerContainer stays
        // empty.
        if (Constant.mbanner) {
            loadBannerAd();
        }

        // adInterval must be non-zero for the modulo checks. With the default 2 and addcount starting
        // at 1, the 2nd, 4th and later even-numbered taps show an ad.
        adInterval = SharedPref.getInstance(CityActivity.this).getLongPref("madcount", 2);

        googleAds = new GoogleAds(CityActivity.this);
        // The interstitial is set up with the unit id from resources, and this activity takes its
        // callbacks so it can finish the navigation an ad interrupted.
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));

        googleAds.setInterstitialAdListener(this);

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is requested there
        // when not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 2);
            }
        }

        addedcities = findViewById(R.id.addedcities);
        searchcities = findViewById(R.id.searchcities);
        // setIconified(false) shows the search field already expanded rather than as an icon.
        searchcities.setIconified(false);
        citiesrecycler = findViewById(R.id.citiesrecycler);

        try {
            // The Title extra names the region; it becomes the toolbar title and, in region mode,
            // the filter used by loadData. A missing extra leaves provanceName null.
            intent = getIntent();
            provanceName = intent.getStringExtra("Title");
        } catch (Exception e) {

        }



        mToolbar = findViewById(R.id.toolBar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle(provanceName);
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        addedcities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is stored in the field before any ad is shown so adClosed or AdFailed
                // can start it later.
                intent = new Intent(CityActivity.this, SaveCitiesActivity.class);

                // This check shares addcount with row taps, so a button press can use up the turn
                // for an ad and shift which row tap shows one.
                if (addcount % adInterval == 0) {
                    mOpenActivity = true;
                    googleAds.showInterstitialAds(false);
                } else {
                    startActivity(intent);
                }

                // addcount grows on both branches, so the next press is counted from this one.
                addcount++;
            }
        });

        // loadData must fill arrayList before the adapter is built, because the adapter copies the
        // list into its backup at construction and filters from that copy.
        loadData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        citiesrecycler.setLayoutManager(linearLayoutManager);
        citiesAdapter = new CitiesAdapter(this, arrayList);
        citiesrecycler.setAdapter(citiesAdapter);
        citiesAdapter.setClickListener(this);
        searchCities();

    }

    public void searchCities() {
        searchcities.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, since filtering already follows every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change, including clearing the text, refilters the list; returning false
                // keeps the SearchView's default handling.
                citiesAdapter.filterData(newText);
                return false;
            }
        });
    }


    public String loadCitiesFromAsset() {
        String json = null;
        try {
            // Reads the whole asset with one read into a buffer sized by available() and decodes
            // it as UTF-8; an IOException is printed and null is returned.
            InputStream is = getAssets().open("ng.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void loadData() {
        try {

            // The asset must be an object whose Sheet array holds rows with admin_name, city,
            // country, lng and lat strings; a missing key throws JSONException, which ends the
            // loop and keeps only the rows added before it.
            JSONObject obj = new JSONObject(loadCitiesFromAsset());
            JSONArray m_jArry = obj.getJSONArray("Sheet");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String admin_name = jo_inside.getString("admin_name");
                String city = jo_inside.getString("city");
                String country = jo_inside.getString("country");
                String lng = jo_inside.getString("lng");
                String lat = jo_inside.getString("lat");

                // addCityFlag 1 takes every row; otherwise addRegionFlag 1 keeps rows whose
                // admin_name equals the Title extra ignoring case, so Title "Dhaka" keeps a row
                // with admin_name "dhaka"; with neither flag set the list stays empty.
                if (Constant.addCityFlag == 1) {
                    citiesModel = new CitiesModel();
                    citiesModel.setAdminName(admin_name);
                    citiesModel.setCountry(country);
                    citiesModel.setCity(city);
                    citiesModel.setLat(lat);
                    citiesModel.setLng(lng);
                    arrayList.add(citiesModel);
                } else if (Constant.addRegionFlag == 1) {
                    if (provanceName.equalsIgnoreCase(admin_name)) {
                        citiesModel = new CitiesModel();
                        citiesModel.setAdminName(admin_name);
                        citiesModel.setCountry(country);
                        citiesModel.setCity(city);
                        citiesModel.setLat(lat);
                        citiesModel.setLng(lng);
                        arrayList.add(citiesModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    int count;

    @Override
    public void onClick(View view, int position) {

        count++;
        // position comes from the adapter, which filters arrayList itself, so
        // arrayList.get(position) is the row the user saw even after a search.
        if (addcount % adInterval == 0) {

            // The extras are the same in both branches; only the way the screen is launched
            // differs.
            intent = new Intent(CityActivity.this, CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("Country", arrayList.get(position).getCountry());
            intent.putExtra("provance", arrayList.get(position).getAdminName());

            // The Intent waits for adClosed or AdFailed instead of starting here.
            mOpenActivity = true;
            googleAds.showInterstitialAds(false);

        } else {
            count = 0;
            mOpenActivity = true;

            intent = new Intent(CityActivity.this, CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("Country", arrayList.get(position).getCountry());
            intent.putExtra("provance", arrayList.get(position).getAdminName());

            startActivity(intent);
        }
        // Incremented after the check, so with an interval of 3 and no button presses the 3rd, 6th
        // and 9th taps show an ad.
        addcount++;
    }


    @Override
    public void adClosed() {

        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    @Override
    public void adLoaded() {


    }

    @Override
    public void AdFailed() {
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    /*---------------------------------------for Banner ads-------------------------------------------------*/

    private void loadBannerAd() {
        // The banner is built in code so its adaptive size can be worked out from the current
        // width before loading.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        Bundle extras = new Bundle();
        // The collapsible extra asks AdMob for a collapsible banner anchored at the bottom.
        extras.putString("collapsible", "bottom");
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

        // The view is attached to the container before loadAd is called.
        bannerContainer.addView(adView);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        WindowMetrics windowMetrics = null;
        DisplayMetrics displayMetrics = null;
        Rect bounds = null;
        // Determine the screen width (less decorations) to use for the ad width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = getWindowManager().getCurrentWindowMetrics();
        } else {
            displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowMetrics.getBounds();
        }
        // Before layout the container reports width 0; on API 30 and up that falls back to the
        // window bounds, while older versions always use the display width.
        float widthPixels = bannerContainer.getWidth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // If the ad hasn't been laid out, default to the full screen width.
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }
        } else {
            widthPixels = displayMetrics.widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        // The ad API takes dp: 1080 px at density 2.625 gives 411 dp after truncation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CityActivity.this, adWidth);
    }

    @Override
    protected void onResume() {
        // Loads an interstitial each time the screen returns unless one is ready, so the next ad
        // turn has one to show.
        if (!googleAds.isInterstitialAdLoaded()) {
            googleAds.callInterstitialAds(false);
        }
        super.onResume();
    }
}
