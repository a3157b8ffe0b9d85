/*
 * Base for screens that supply their own layout and setup steps: onCreate stores the context,
 * inflates getLayoutResource(), then calls initData before initViews, so views can use data
 * prepared first. A subclass that assigns mGoogleAds gets ads started in onResume and stopped in
 * onPause. The launch helpers build an explicit Intent, add extras only when a Bundle is given,
 * and print and swallow any exception, so a failed launch leaves the user on this screen.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    protected GoogleAds mGoogleAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(getLayoutResource());

        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mGoogleAds!=null){
            mGoogleAds.startAdsCall();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mGoogleAds!=null){
            mGoogleAds.stopAdsCall();
        }
    }

    protected abstract int getLayoutResource();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    protected void startActivity(Class cls, Bundle mBundle) {
        try {
            Intent mIntent = new Intent(this, cls);
            if (mBundle != null) {
                mIntent.putExtras(mBundle);
            }

            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startActivity(Class cls) {
        startActivity(cls, null);
    }

    /**
     * id becomes the request code that onActivityResult later receives with the result.
     */
    protected void startActivityforResult(int id, Class cls, Bundle mBundle) {
        try {
            Intent mIntent = new Intent(this, cls);
            if (mBundle != null) {
                mIntent.putExtras(mBundle);
            }

            startActivityForResult(mIntent, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startActivityforResult(int id, Class cls) {
        startActivityforResult(id, cls, null);
    }
}
