package com.misalin.bangladeshweatherforecast.dailyweather.yahooApi;

import com.misalin.bangladeshweatherforecast.dailyweather.yahooWeatherModel.WeatherModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Builds a new Gson Retrofit client on baseUrl at each call, so a changed baseUrl applies to the
 * next request.
 */
public class WeatherApiProvider {

    // Base URL of the forecastrss service; a run or test may point it at another server.
    public static String baseUrl = "https://weather-ydn-yql.media.yahoo.com/";

    public interface WeatherQueryApi {
        @GET("forecastrss")
        Call<WeatherModel> getWeatherQuery(@Query("lat") double lat, @Query("lon") double lon,
                                           @Query("format") String format, @Query("u") String unit);
    }

    public static WeatherQueryApi getApiClient() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WeatherQueryApi.class);
    }
}
