/*
 * Gson model for a forecast response: a code, a message number, a count, a list of MyList entries,
 * and city data.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherforcastResult {

    @SerializedName("cod")
    @Expose
    public String cod;
    @SerializedName("message")
    @Expose
    public Double message;
    @SerializedName("cnt")
    @Expose
    public Integer cnt;
    @SerializedName("list")
    @Expose
    public List<MyList> list = null;
    @SerializedName("city")
    @Expose
    private City city;

}
