/*
 * Retrofit interface: each call sends lat, lon and the appid key as query parameters on one path,
 * resolved against the client's base URL. MainScreenTest serves these paths on a local server.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.ModelClass;
import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.WeatherforcastResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The OpenWeatherMap requests, all by coordinates; temperatures come back in Kelvin.
 */
public interface WeatherApi {

    @GET("data/2.5/weather")
    Call<ModelClass> getData(@Query("lat") double lat, @Query("lon") double lon, @Query("appid") String appid);

    /**
     * Both forecast calls decode into the same WeatherforcastResult type.
     */
    @GET("data/2.5/forecast")
    Call<WeatherforcastResult> getForcastData(@Query("lat") double lat, @Query("lon") double lon, @Query("appid") String appid);

    @GET("data/2.5/forecast/daily")
    Call<WeatherforcastResult> getDailyForcastData(@Query("lat") double lat, @Query("lon") double lon, @Query("appid") String appid);
}
