package com.misalin.bangladeshweatherforecast.dailyweather;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes back to the foreground (its first activity starts),
 * only while Constant.mappopen is set and never over SplashActivity. The next ad is loaded ahead
 * of time whenever another screen resumes, so a shown ad is replaced once its screen is back.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    // Google's sample app-open ad unit; the app's resources name no app-open unit of its own.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";

    private final Application mApplication;
    private AppOpenAd mAppOpenAd;
    private boolean mLoading = false;
    private int mStartedActivities = 0;

    public AppOpenManager(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void loadAd() {
        if (mLoading || mAppOpenAd != null) {
            return;
        }
        mLoading = true;
        AppOpenAd.load(mApplication, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                mLoading = false;
                mAppOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mLoading = false;
            }
        });
    }

    private void showAd(Activity activity) {
        if (mAppOpenAd == null) {
            return;
        }
        mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mAppOpenAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mAppOpenAd = null;
            }
        });
        mAppOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Going from no started activity to one means the app came to the foreground.
        mStartedActivities++;
        if (mStartedActivities == 1 && Constant.mappopen && !(activity instanceof SplashActivity)) {
            showAd(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (Constant.mappopen && !(activity instanceof SplashActivity)) {
            loadAd();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        mStartedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
