// Stand-in for Google Mobile Ads' AdView (banner): no ad network here; every request answers no
// fill, so the view shows nothing and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        // No fill: no banner arrives, and the app sets no AdListener to tell.
    }

    public void destroy() {
        // No banner was loaded, so there is nothing to release.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a loaded banner the view is empty.
        setMeasuredDimension(0, 0);
    }
}
