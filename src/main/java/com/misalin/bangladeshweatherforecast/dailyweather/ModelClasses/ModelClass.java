/*
 * Gson fills this from the current-weather reply by the SerializedName keys, and reply keys with
 * no field here are skipped. Each nested object is its own model class.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current-weather response. Objects missing from the JSON stay null.
 */
public class ModelClass {

    /**
     * In MainScreenTest's reply, the first element carries the description and the icon code.
     */
    @SerializedName("weather")
    @Expose
    public List<Weather> weather = null;
    @SerializedName("main")
    @Expose
    public Main main;
    @SerializedName("visibility")
    @Expose
    public Integer visibility;
    @SerializedName("wind")
    @Expose
    public Wind wind;
    @SerializedName("clouds")
    @Expose
    public Clouds clouds;
    @SerializedName("sys")
    @Expose
    public Sys sys;

}
