package com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * sunrise and sunset are Unix times in seconds; country is a two-letter code.
 */
public class Sys {

    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("sunrise")
    @Expose
    public Integer sunrise;
    @SerializedName("sunset")
    @Expose
    public Integer sunset;

}
