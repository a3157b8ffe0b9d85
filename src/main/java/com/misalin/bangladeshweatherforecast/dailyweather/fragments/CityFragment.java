/*
 * Lists cities read from a bundled JSON asset, filters them as the user types, and opens
 * CityDetails for a tapped city, showing an interstitial ad before some taps. onCreateView fills
 * arrayList through loadData before building the CitiesAdapter on that same list, then wires up
 * the click listener and the search box. A tap either starts the activity at once or stores the
 * Intent in a field, sets mOpenActivity and shows an ad; adClosed or AdFailed then starts the
 * stored Intent. onResume requests a new interstitial when none is loaded.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.misalin.bangladeshweatherforecast.dailyweather.CitiesAdapter;
import com.misalin.bangladeshweatherforecast.dailyweather.CitiesModel.CitiesModel;
import com.misalin.bangladeshweatherforecast.dailyweather.CityDetails;
import com.misalin.bangladeshweatherforecast.dailyweather.GoogleAds;
import com.misalin.bangladeshweatherforecast.dailyweather.InterstitialAdListener;
import com.misalin.bangladeshweatherforecast.dailyweather.ItemClickListner;
import com.misalin.bangladeshweatherforecast.dailyweather.R;
import com.misalin.bangladeshweatherforecast.dailyweather.SharedPref;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityFragment extends Fragment implements InterstitialAdListener, ItemClickListner {
    CitiesAdapter citiesAdapter;
    SearchView searchcities;
    RecyclerView citiesrecycler;
    CitiesModel citiesModel;
    Intent intent;
    ProgressDialog progressdialog;
    /**
     * Counts city taps starting at 1; onClick compares it with adInterval to decide which taps
     * show an ad.
     */
    private long addcount = 1;
    String provanceName;
    ArrayList<CitiesModel> arrayList = new ArrayList<>();
    long adInterval;
    AdView adsview;
    int count;
    ImageView addedcities;
    Toolbar mToolbar;
    /**
     * True only while an Intent waits for the ad to close or fail, so those callbacks start it
     * once and ignore ad events not tied to a tap.
     */
    boolean mOpenActivity = false;
    boolean mIsBreakAd = false;
    GoogleAds googleAds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_city, container, false);
        searchcities = view.findViewById(R.id.searchcities);
        // Opens the search field expanded rather than as an icon.
        searchcities.setIconified(false);
        citiesrecycler = view.findViewById(R.id.citiesrecycler);

        // Saved under "madcount" with a default of 2. An interstitial precedes every adInterval-th
        // city tap.
        adInterval = SharedPref.getInstance(getActivity()).getLongPref("madcount", 2);

        // Fills arrayList before the adapter below is created over it, so the first layout already
        // holds every city.
        loadData();

        googleAds = new GoogleAds(getActivity());
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        // The fragment receives the ad callbacks, and those callbacks start a deferred CityDetails
        // launch.
        googleAds.setInterstitialAdListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        citiesrecycler.setLayoutManager(layoutManager);
        citiesAdapter = new CitiesAdapter(getActivity(), arrayList);
        citiesrecycler.setAdapter(citiesAdapter);
        citiesAdapter.setClickListener(this);
        searchCities();
        return view;
    }

    public void searchCities() {
        searchcities.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke; returning false leaves default handling to
                // the SearchView.
                citiesAdapter.filterData(newText);
                return false;
            }
        });

    }

    /**
     * Reads the whole "ng.json" asset as UTF-8 text, sizing the buffer from available(); returns
     * null if opening or reading fails.
     */
    public String loadCitiesFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("ng.json");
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
            JSONObject obj = new JSONObject(loadCitiesFromAsset());
            // Expects a top-level object whose "Sheet" array holds objects with the string-valued
            // keys admin_name, city, country, lng and lat.
            JSONArray array = obj.getJSONArray("Sheet");

            for (int i = 0; i < array.length(); i++) {
                JSONObject es = array.getJSONObject(i);
                String provance = es.getString("admin_name");
                String city = es.getString("city");
                String country = es.getString("country");
                String lon = es.getString("lng");
                String lat = es.getString("lat");
                citiesModel = new CitiesModel();
                citiesModel.setAdminName(provance);
                citiesModel.setCountry(country);
                citiesModel.setCity(city);
                citiesModel.setLat(lat);
                citiesModel.setLng(lon);
                arrayList.add(citiesModel);
            }

        } catch (JSONException e) {

            // A malformed entry stops the loop, and cities added before it stay in the list.
            e.printStackTrace();
        }
    }


    /**
     * Decides on each tap whether to open CityDetails directly or after an ad; a stored adInterval
     * of 0 would make the modulo throw ArithmeticException.
     */
    @Override
    public void onClick(View view, final int position) {
        count += 1;

        // With adInterval 2 and addcount starting at 1, taps 1 and 3 open directly, while taps 2 and
        // 4 show an ad first.
        if (addcount % adInterval == 0) {

            // The Intent is kept in a field because the activity starts later, from adClosed or
            // AdFailed.
            intent = new Intent(getActivity(), CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("Country", arrayList.get(position).getCountry());
            intent.putExtra("provance", arrayList.get(position).getAdminName());
            mOpenActivity = true;
            googleAds.showInterstitialAds(false);


        } else {
            count = 0;
            intent = new Intent(getActivity(), CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("Country", arrayList.get(position).getCountry());
            intent.putExtra("provance", arrayList.get(position).getAdminName());
            // No ad on this tap, so the details screen opens immediately.
            startActivity(intent);
        }

        // Advanced after either branch, so the ad pattern carries on from tap to tap.
        addcount++;
    }


    @Override
    public void adLoaded() {
    }

    @Override
    public void adClosed() {
        // Starts the pending Intent once the ad is dismissed, then clears the flag so that a later
        // close does nothing.
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    @Override
    public void AdFailed() {
        // A failed ad must still open the tapped city; otherwise the tap would be lost.
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    /**
     * Relies on googleAds being set in onCreateView, which the fragment lifecycle runs before
     * onResume.
     */
    @Override
    public void onResume() {
        // Request a new ad if none is loaded
        if (!googleAds.isInterstitialAdLoaded()) {
            googleAds.callInterstitialAds(false);
        }
        super.onResume();
    }
}
