/*
 * Gson fills name and country from the forecast's city object; a missing key leaves its field
 * null.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The forecast's "city" object.
 */
public class City {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("country")
    @Expose
    public String country;

}
