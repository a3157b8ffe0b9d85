/*
 * Hosts the main screen. initViews sets the toolbar, wires the four tab views to onClick, and
 * shows the Today tab on a fresh start. Every tab change swaps a new fragment into R.id.container,
 * and the menu starts the regions or settings screen.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.misalin.bangladeshweatherforecast.dailyweather.fragments.CityFragment;
import com.misalin.bangladeshweatherforecast.dailyweather.fragments.DailyFragment;
import com.misalin.bangladeshweatherforecast.dailyweather.fragments.HourlyFragment;
import com.misalin.bangladeshweatherforecast.dailyweather.fragments.TodayFragment;

/**
 * Main screen: four tabs, each showing its weather fragment in one container, and a toolbar menu
 * that leads to the regions and the settings.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    /**
     * Nothing to prepare here; the fragments fetch and show their own data.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Toolbar mToolbar = findViewById(R.id.toolBar);
        setSupportActionBar(mToolbar);
        findViewById(R.id.tab_today).setOnClickListener(this);
        findViewById(R.id.tab_hourly).setOnClickListener(this);
        findViewById(R.id.tab_daily).setOnClickListener(this);
        findViewById(R.id.tab_cities).setOnClickListener(this);
        // TodayFragment shows first; after a recreation the fragment manager restores the tab shown.
        if (savedInstanceState == null) {
            showFragment(new TodayFragment());
        }
    }

    /**
     * Every click builds a fresh fragment, so a tab reloads its data even if it is already
     * showing. Any id that is not hourly, daily or cities falls through to Today.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_hourly) {
            showFragment(new HourlyFragment());
        } else if (id == R.id.tab_daily) {
            showFragment(new DailyFragment());
        } else if (id == R.id.tab_cities) {
            showFragment(new CityFragment());
        } else {
            showFragment(new TodayFragment());
        }
    }

    /**
     * replace removes the current fragment, so its teardown runs; MainScreenTest relies on this to
     * see its receivers go. The transaction is not put on the back stack, so Back does not step
     * through earlier tabs. commit runs later on the main looper, which is why the tests idle
     * after a click.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_regions) {
            startActivity(ProvanceActivity.class);
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(SettingsActivity.class);
            return true;
        }
        // Items this menu does not handle go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
