/*
 * Gson model exposing, through accessors, the value under the JSON key "1h"; because a Java name
 * can't begin with a digit, the field is called _1h.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rain {

    @SerializedName("1h")
    @Expose
    private Double _1h;

    public Double get1h() {
        return _1h;
    }

    public void set1h(Double _1h) {
        this._1h = _1h;
    }

}
