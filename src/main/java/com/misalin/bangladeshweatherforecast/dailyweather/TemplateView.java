package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's headline above its call-to-action button. The child views are built here
 * in code, so the view needs no layout file of its own.
 */
public class TemplateView extends FrameLayout {
    private final TextView mHeadline;
    private final Button mCallToAction;
    private NativeTemplateStyle mStyles;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mHeadline = new TextView(context);
        mCallToAction = new Button(context);
        column.addView(mHeadline);
        column.addView(mCallToAction);
        addView(column);
    }

    public void setStyles(NativeTemplateStyle styles) {
        mStyles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        mHeadline.setText(nativeAd.getHeadline());
        mCallToAction.setText(nativeAd.getCallToAction());
    }
}
