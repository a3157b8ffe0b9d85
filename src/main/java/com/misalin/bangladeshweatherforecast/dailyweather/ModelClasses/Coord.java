/*
 * Gson model for a coordinate pair, mapping the JSON keys "lon" and "lat" to nullable doubles.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coord {

    @SerializedName("lon")
    @Expose
    public Double lon;
    @SerializedName("lat")
    @Expose
    public Double lat;

}
