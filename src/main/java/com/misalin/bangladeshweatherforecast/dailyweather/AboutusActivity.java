/*
 * Shows a fixed About Us screen whose toolbar is set up as the action bar, with a back arrow that
 * acts like the system back button.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutusActivity extends AppCompatActivity {

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        mToolbar = findViewById(R.id.toolBar);

        if(mToolbar!=null) {
            setSupportActionBar(mToolbar);
            // The action bar title is cleared first and then set on the toolbar directly, so the
            // toolbar shows only "About Us".
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("About Us");
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


    }



}
