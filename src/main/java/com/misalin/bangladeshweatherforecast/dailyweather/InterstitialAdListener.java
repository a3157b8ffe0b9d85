package com.misalin.bangladeshweatherforecast.dailyweather;

/**
 * What GoogleAds tells the screen that waits on an interstitial.
 */
public interface InterstitialAdListener {
    void adLoaded();

    void adClosed();

    void AdFailed();
}
