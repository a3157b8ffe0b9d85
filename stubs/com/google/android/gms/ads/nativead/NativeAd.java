// Stand-in for Google Mobile Ads' NativeAd: no ad network here, so no native ad ever exists; only
// the getters TemplateView reads and the load listener type.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
