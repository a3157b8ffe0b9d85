/*
 * Shows the settings screen: a switch that stores a unit choice, an about row, a privacy row and
 * an adaptive banner ad. onCreate wires the views and reads the stored "unit" int from the default
 * shared preferences to set the switch. Whenever the switch flips it writes 0 or 1 back to the
 * same key and sets two static flags in Constant. loadBannerAd builds the banner and relies on
 * getAdSize, which turns the container or window width into density-independent pixels for an
 * anchored adaptive size.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsActivity extends AppCompatActivity {
    private SwitchButton toggle_switch;
    RelativeLayout rel_about, rel_privacy;
    GoogleAds googleAds;
    LinearLayout bannerContainer;
    AdView adsview;
    SharedPreferences pref;

    int unit;
    int check;
    SharedPreferences preferences;
    Toolbar mToolbar;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        googleAds = new GoogleAds(SettingsActivity.this);
        rel_about = findViewById(R.id.rel_about);
        rel_privacy = findViewById(R.id.rel_privacy);
        bannerContainer = findViewById(R.id.bannerContainer);
        // This runs before layout, so bannerContainer still has zero width here; getAdSize copes
        // with that by falling back to window or display metrics.
        loadBannerAd();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored value other than 0 turns the switch on below, and 0 is also the default when
        // the key has never been written.
        unit = preferences.getInt("unit", 0);
        mToolbar = findViewById(R.id.toolBar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The action bar title is cleared so that only the toolbar's own "Settings" title is
            // set.
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Settings");
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation arrow behaves the same as the system back button.
                    onBackPressed();
                }
            });
        }

        toggle_switch = findViewById(R.id.toggle_switche);

        if (unit == 0) {
            toggle_switch.setChecked(false);
        } else {
            toggle_switch.setChecked(true);
        }

        // The setChecked calls above run before this listener is attached, so restoring the stored
        // state writes nothing; only later changes are saved.
        toggle_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    check = 0;
                } else {
                    check = 1;
                }
                // Both flags are set on every flip in either direction, so they record that the
                // switch changed, not which way it went.
                Constant.statusCheck = 2;
                Constant.switchFlagCheck = 1;

                preferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("unit", check);
                // apply writes in the background, unlike the commit-based saves in SharedPref.
                editor.apply();

            }
        });

        rel_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, AboutusActivity.class);
                startActivity(intent);
            }
        });
        rel_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the privacy policy page in whatever app handles ACTION_VIEW for a web URL.
                intent.setData(Uri.parse("https://weatherapp.example/privacy-policy/"));
                startActivity(intent);
            }
        });

    }

    /**
     * Creates the banner in code, sizes it through getAdSize, and adds it to bannerContainer
     * before calling loadAd, so the view is already attached when the request starts.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));

        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);

        Bundle extras = new Bundle();
        // The "collapsible" extra set to "bottom" is passed to the AdMob adapter to request a
        // banner that collapses toward the bottom edge.
        extras.putString("collapsible", "bottom");


        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        bannerContainer.addView(adView);
        adView.loadAd(adRequest);
    }

    /**
     * Computes the banner width in dp. On API 30 and up it uses the container width, or the
     * current window bounds if the container is still 0 wide; below API 30 it always uses the
     * display width. Example: 1080 px at density 2.625 gives 411.43, truncated to 411 dp.
     */
    private AdSize getAdSize() {

        WindowMetrics windowMetrics = null;
        DisplayMetrics outMetrics = null;

        // WindowMetrics exists only from API 30, so each branch fills just one of the two metrics
        // objects and the later checks repeat the same test to avoid touching the null one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = getWindowManager().getCurrentWindowMetrics();
        } else {
            outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        Rect currentBounds = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            currentBounds = windowMetrics.getBounds();
        }

        float widthPixels = bannerContainer.getWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Fall back to the window width while the container is not laid out yet
            if (widthPixels == 0f) {
                widthPixels = currentBounds.width();
            }
        } else {
            widthPixels = outMetrics.widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        // The int cast truncates toward zero.
        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
