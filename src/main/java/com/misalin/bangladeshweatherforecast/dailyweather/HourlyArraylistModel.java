package com.misalin.bangladeshweatherforecast.dailyweather;

import java.util.ArrayList;

/**
 * The list a weather fragment caches; Constant.toJSON and fromJSON turn it into JSON and back.
 */
public class HourlyArraylistModel {
    private ArrayList<HourlyofflineModelClass> offlinedata;

    public ArrayList<HourlyofflineModelClass> getOfflinedata() {
        return offlinedata;
    }

    public void setOfflinedata(ArrayList<HourlyofflineModelClass> offlinedata) {
        this.offlinedata = offlinedata;
    }
}
