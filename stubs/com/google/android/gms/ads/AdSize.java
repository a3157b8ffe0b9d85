// Stand-in for Google Mobile Ads' AdSize: an anchored adaptive banner size holds the given width
// and a banner height (50 dp, or 90 dp from the 728 dp leaderboard width up).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }
}
