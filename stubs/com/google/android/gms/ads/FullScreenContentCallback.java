// Stand-in for Google Mobile Ads' FullScreenContentCallback: what a full-screen ad reports while
// shown. No ad is ever shown here, so nothing calls it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
