package com.misalin.bangladeshweatherforecast.dailyweather;

import android.view.View;

/**
 * Row taps: adapters call it with the tapped row's position.
 */
public interface ItemClickListner {
    void onClick(View view, int position);
}
