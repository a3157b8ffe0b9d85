/*
 * Mirrors the forecastrss reply that WeatherApiProvider decodes with Gson: a location, the current
 * observation, and a list of daily forecasts. Every field is a boxed type or an object, so any key
 * missing from the reply reads as null rather than zero. The nested classes are static, so Gson
 * can create them without an enclosing WeatherModel.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.yahooWeatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The forecastrss response: temperatures are in the unit asked for, forecasts start with today.
 */
public class WeatherModel {

    @SerializedName("location")
    @Expose
    public Location location;
    @SerializedName("current_observation")
    @Expose
    public CurrentObservation currentObservation;
    /**
     * Stays null when the reply has no forecasts key; callers should check before they index into
     * it.
     */
    @SerializedName("forecasts")
    @Expose
    public List<Forecast> forecasts = null;

    public static class Location {

        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("country")
        @Expose
        public String country;

    }

    /**
     * Groups wind, atmosphere, astronomy and condition. Any of these can be null if the reply
     * leaves it out.
     */
    public static class CurrentObservation {

        @SerializedName("wind")
        @Expose
        public Wind wind;
        @SerializedName("atmosphere")
        @Expose
        public Atmosphere atmosphere;
        @SerializedName("astronomy")
        @Expose
        public Astronomy astronomy;
        @SerializedName("condition")
        @Expose
        public Condition condition;

    }

    /**
     * chill and direction are integers and speed a double. A decimal in an integer field makes
     * Gson fail the whole decode.
     */
    public static class Wind {

        @SerializedName("chill")
        @Expose
        public Integer chill;
        @SerializedName("direction")
        @Expose
        public Integer direction;
        @SerializedName("speed")
        @Expose
        public Double speed;

    }

    /**
     * visibility and pressure are doubles while humidity is an integer, matching the JSON number
     * forms this code expects.
     */
    public static class Atmosphere {

        @SerializedName("humidity")
        @Expose
        public Integer humidity;
        @SerializedName("visibility")
        @Expose
        public Double visibility;
        @SerializedName("pressure")
        @Expose
        public Double pressure;

    }

    /**
     * Unlike Sys in the other service's model, sunrise and sunset here are read as text and are
     * not numbers to convert.
     */
    public static class Astronomy {

        @SerializedName("sunrise")
        @Expose
        public String sunrise;
        @SerializedName("sunset")
        @Expose
        public String sunset;

    }

    /**
     * code is a numeric condition id and text its wording; temperature is in the unit the request
     * asked for.
     */
    public static class Condition {

        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("code")
        @Expose
        public Integer code;
        @SerializedName("temperature")
        @Expose
        public Integer temperature;

    }

    /**
     * date is read as an integer, so a reply that sends it as a non-numeric string fails to
     * decode. Each entry carries only the high, the low and a condition code.
     */
    public static class Forecast {

        @SerializedName("date")
        @Expose
        public Integer date;
        @SerializedName("high")
        @Expose
        public Integer high;
        @SerializedName("low")
        @Expose
        public Integer low;
        @SerializedName("code")
        @Expose
        public Integer code;

    }

}
