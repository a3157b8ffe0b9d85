package com.misalin.bangladeshweatherforecast.dailyweather;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads and shows one interstitial at a time for a screen and reports to its
 * InterstitialAdListener. While paused (stopAdsCall) loads are held back and shows fail.
 */
public class GoogleAds {
    private final Context mContext;
    private String mAdUnitId;
    private InterstitialAdListener mListener;
    private InterstitialAd mInterstitialAd;
    private boolean mLoading = false;
    private boolean mPaused = false;
    private boolean mLoadHeldBack = false;
    private boolean mLast = false;

    public GoogleAds(Context context) {
        mContext = context;
    }

    public void initializeInterstitialAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public boolean isInterstitialAdLoaded() {
        return mInterstitialAd != null;
    }

    // last: true when the calling screen closes after this ad, so no next ad is requested after it.
    public void callInterstitialAds(boolean last) {
        mLast = last;
        if (mPaused) {
            mLoadHeldBack = true;
            return;
        }
        if (mLoading || mInterstitialAd != null) {
            return;
        }
        mLoading = true;
        InterstitialAd.load(mContext, mAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mLoading = false;
                mInterstitialAd = interstitialAd;
                mListener.adLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mLoading = false;
            }
        });
    }

    // last: true when the calling screen closes after this ad, so no next ad is requested after it.
    public void showInterstitialAds(boolean last) {
        mLast = last;
        if (mInterstitialAd == null || mPaused || !(mContext instanceof Activity)) {
            mListener.AdFailed();
            loadNext();
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                mListener.adClosed();
                loadNext();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mInterstitialAd = null;
                mListener.AdFailed();
                loadNext();
            }
        });
        mInterstitialAd.show((Activity) mContext);
    }

    private void loadNext() {
        if (!mLast) {
            callInterstitialAds(false);
        }
    }

    // Called from onResume: lets ads load and show again and sends a load held back while paused.
    public void startAdsCall() {
        mPaused = false;
        if (mLoadHeldBack) {
            mLoadHeldBack = false;
            callInterstitialAds(mLast);
        }
    }

    // Called from onPause: holds back loads and shows until startAdsCall.
    public void stopAdsCall() {
        mPaused = true;
    }
}
