/*
 * Runs the launch screen. It animates the app name, fills a progress bar to 100% over about four
 * seconds, fetches ad switches from Firebase Remote Config and preloads an interstitial. A
 * repeating handler task reveals the continue button once mTimePassed reaches 6000 ms. Tapping the
 * button sets activityClosed and asks for the interstitial, and the adClosed or AdFailed callback
 * then opens MainActivity, forwarding the INDEX and FROM_NOTIF extras received at launch. Remote
 * Config results are saved to SharedPref and mirrored into static Constant flags; the native flag
 * decides whether a native ad is loaded into the template view.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.facebook.ads.InterstitialAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashActivity extends BaseActivity implements InterstitialAdListener {
    /**
     * Starts at 1000, so the first onResume waits one second. Each tick adds 1000 until the value
     * reaches 6000: ticks at about 1, 2, 3, 4 and 5 s raise it to 6000, and the tick at about 6 s
     * shows the button.
     */
    private long mTimePassed = 1000;
    LinearLayout tv_app_name_label;
    private InterstitialAd interstitialAd;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    long mAdValue = 0;
    private int mAdFailCount = 0;
    private int appCpunt = 0;
    private boolean mShowAd = true;
    private int wordNo;
    private boolean mFromNotification = false;
    private boolean mAdInitialize = false;
    /**
     * Set only by a tap on the continue button. The ad callbacks navigate only while it is true,
     * so an ad closing or failing during preload does not leave the splash screen.
     */
    private boolean activityClosed = false;
    ProgressBar pb2;
    ShimmerFrameLayout shimmer_view_container;
    TemplateView templateView;
    TextView percent;

    CardView btn_letgo;
    LinearLayout linearLayout_bottom;



    @Override
    protected int getLayoutResource() {
        // requestWindowFeature has to run before any content view is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        return R.layout.splash_progress;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mContext = SplashActivity.this;
        // Defaults give a plain launch index 0 and not-from-notification; both values are
        // forwarded to MainActivity unchanged.
        wordNo = getIntent().getIntExtra("INDEX", 0);
        mFromNotification = getIntent().getBooleanExtra("FROM_NOTIF", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_app_name_label = findViewById(R.id.tv_app_name_label);
        pb2 = findViewById(R.id.pb2);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        templateView = findViewById(R.id.my_template);
        percent = findViewById(R.id.percent);
        btn_letgo = findViewById(R.id.btn_letgo);
        linearLayout_bottom = findViewById(R.id.linearbottom);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideleft);
        tv_app_name_label.startAnimation(animation);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero minimum fetch interval makes each launch fetch fresh values instead of reusing
        // cached ones.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .setFetchTimeoutInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The fetch is asynchronous; its results are applied in the completion listener, which is
        // bound to this activity.
        FetchConfigValue();
        mGoogleAds = new GoogleAds(mContext);
        mGoogleAds.initializeInterstitialAd(getString(R.string.admob_splasinterstitial_id));
        mGoogleAds.setInterstitialAdListener(this);


        // Created on the main thread, so the runnables posted to it update views there while the
        // worker thread only counts and sleeps.
        final Handler handler2 = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 100 steps of 40 ms take about four seconds; this progress is not tied to ad
                // loading or the config fetch.
                while (progressStatus2 < 100) {
                    progressStatus2 += 1;
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Each posted runnable reads progressStatus2 when it runs on the main thread,
                    // so the shown value can be ahead of the value at posting time.
                    handler2.post(new Runnable() {
                        @Override
                        public void run() {
                            pb2.setProgress(progressStatus2);
                            percent.setText(progressStatus2 + "%");
                        }
                    });
                }
            }
        }).start();

        btn_letgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityClosed = true;
                // No navigation happens here; it waits for adClosed or AdFailed, which check
                // activityClosed.
                mGoogleAds.showInterstitialAds(true);
            }
        });

    }

    /**
     * finish removes the splash from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private void startMainActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", wordNo);
        bundle.putBoolean("FROM_NOTIF", mFromNotification);
        startActivity(MainActivity.class, bundle);
        finish();
    }

    int progressStatus2 = 0;
    private final Handler handler = new Handler();
    /**
     * Ticks once a second while the activity is resumed. Showing the button and hiding the bottom
     * bar ends the chain, because that branch posts nothing further.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            if (mTimePassed >= 6000) {

                btn_letgo.setVisibility(View.VISIBLE);
                linearLayout_bottom.setVisibility(View.INVISIBLE);

            } else {
                mTimePassed = mTimePassed + 1000;
                handler.postDelayed(this, 1000);
            }
        }
    };


    @Override
    protected void onResume() {
        // Removing callbacks first stops a second chain from starting when onResume runs again.
        // The first delay is the current mTimePassed, which is 1000 ms on the first resume.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, mTimePassed);
        // Starts another interstitial load only when none is loaded yet.
        if (!mGoogleAds.isInterstitialAdLoaded()) {
            mGoogleAds.callInterstitialAds(false);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stopping the ticks while paused keeps mTimePassed from advancing in the background.
        handler.removeCallbacks(sendUpdatesToUI);
        super.onPause();
    }


    @Override
    public void adLoaded() {
        mAdInitialize = true;
    }

    @Override
    public void adClosed() {
        if (activityClosed) {
            activityClosed = false;
            startMainActivity();
        }
    }

    @Override
    public void AdFailed() {
        if (activityClosed) {
            activityClosed = false;
            startMainActivity();
        }
    }


    /**
     * Fetches and activates remote values, then reads them whether or not the fetch succeeded, so
     * after a failure the values already active or the library defaults are used.
     */
    private void FetchConfigValue() {
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }

                        mAdValue = mFirebaseRemoteConfig.getLong("IntersitialAd");
                        boolean mban = mFirebaseRemoteConfig.getBoolean("BannerAd");
                        boolean mnat = mFirebaseRemoteConfig.getBoolean("NativeAdv");
                        boolean appopen = mFirebaseRemoteConfig.getBoolean("AppOpen");
                        // A count of 0, which getLong also returns for a key with no value, is
                        // replaced by 2.
                        if (mAdValue == 0) {
                            mAdValue = 2;
                        }
                        // Each savePref call commits on its own; the long overload stores
                        // madcount.
                        SharedPref.getInstance(mContext).savePref("madcount", mAdValue);
                        SharedPref.getInstance(mContext).savePref("mban", mban);
                        SharedPref.getInstance(mContext).savePref("mnat", mnat);
                        SharedPref.getInstance(mContext).savePref("appopen", appopen);

                        // The Constant flags are read back from SharedPref right after being
                        // written, so they match the values fetched above.
                        Constant.mbanner = SharedPref.getInstance(mContext).getBooleanPref("mban", false);
                        Constant.mnative = SharedPref.getInstance(mContext).getBooleanPref("mnat", false);

                        Constant.mappopen = SharedPref.getInstance(mContext).getBooleanPref("appopen", false);

                        // With native ads on, the shimmer placeholder is shown until
                        // onNativeAdLoaded hides it and shows the template; with them off, both
                        // views are hidden.
                        if (Constant.mnative) {
                            shimmer_view_container.setVisibility(View.VISIBLE);
                            MobileAds.initialize(SplashActivity.this);
                            AdLoader adLoader = new AdLoader.Builder(SplashActivity.this, getResources().getString(R.string.admob_native))
                                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                        @Override
                                        public void onNativeAdLoaded(NativeAd nativeAd) {
                                            // The builder is given no settings, so the template
                                            // keeps its default style.
                                            NativeTemplateStyle styles = new
                                                    NativeTemplateStyle.Builder().build();
                                            shimmer_view_container.setVisibility(View.GONE);
                                            templateView.setVisibility(View.VISIBLE);
                                            templateView.setStyles(styles);
                                            templateView.setNativeAd(nativeAd);
                                        }
                                    }).build();
                            adLoader.loadAd(new AdRequest.Builder().build());
                        } else {
                            shimmer_view_container.setVisibility(View.GONE);
                            templateView.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
