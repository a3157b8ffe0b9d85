// Stand-in for Facebook Audience Network's InterstitialAd: only the type SplashActivity declares a
// field of; the app never creates one.
package com.facebook.ads;

public class InterstitialAd {
}
