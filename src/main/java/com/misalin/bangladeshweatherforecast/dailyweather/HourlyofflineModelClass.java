/*
 * Holds one cached row for a weather screen, with all values kept as display-ready or raw strings.
 * Each of the three constructors fills the subset that one screen needs, and the rest stay null. A
 * list of these goes into HourlyArraylistModel and through Constant.toJSON for offline display.
 * Reading the cache back depends on Gson matching the JSON keys to these field names, so renaming
 * a field loses that value for rows that are already cached.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

/**
 * One cached weather row, saved as JSON through Constant.toJSON. Fields a constructor does not
 * take stay null.
 */
public class HourlyofflineModelClass {
    /**
     * There are no setters, so after construction only Gson deserialization writes these fields.
     * DataTest checks that both the three-value and the twelve-value forms survive the round trip.
     */
    private String time;
    private String temp;
    private String icon;
    private String tempmax;
    private String tempmin;
    private String day;
    /**
     * cloud and cloudcover swap meaning depending on which constructor built the row. A reader
     * must know which screen wrote the row before it shows either value.
     */
    private String cloud;
    private String humidity;
    private String pressure;
    private String cloudcover;
    private String windspeed;
    private String winddegree;
    /**
     * sunrise, sunset, cityname and countryname are set only by the thirteen-argument constructor.
     * On rows from the other constructors they read as null.
     */
    private String sunrise;
    private String sunset;
    private String cityname;
    private String countryname;

    // HourlyFragment
    public HourlyofflineModelClass(String time, String temp, String icon) {
        this.time = time;
        this.temp = temp;
        this.icon = icon;
    }

    // DailyFragment: cloud is the weather description, cloudcover the cloud percentage.
    public HourlyofflineModelClass(String time, String temp, String icon, String tempmax, String tempmin,
                                   String day, String cloud, String humidity, String pressure,
                                   String cloudcover, String windspeed, String winddegree) {
        this.time = time;
        this.temp = temp;
        this.icon = icon;
        this.tempmax = tempmax;
        this.tempmin = tempmin;
        this.day = day;
        this.cloud = cloud;
        this.humidity = humidity;
        this.pressure = pressure;
        this.cloudcover = cloudcover;
        this.windspeed = windspeed;
        this.winddegree = winddegree;
    }

    // TodayFragment: cloudcover gets the weather description, cloud the cloud percentage.
    public HourlyofflineModelClass(String humidity, String cloudcover, String cloud, String pressure,
                                   String sunrise, String sunset, String icon, String temp, String tempmin,
                                   String tempmax, String windspeed, String cityname, String countryname) {
        this.humidity = humidity;
        this.cloudcover = cloudcover;
        this.cloud = cloud;
        this.pressure = pressure;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.icon = icon;
        this.temp = temp;
        this.tempmin = tempmin;
        this.tempmax = tempmax;
        this.windspeed = windspeed;
        this.cityname = cityname;
        this.countryname = countryname;
    }

    public String getTime() {
        return time;
    }

    public String getTemp() {
        return temp;
    }

    public String getIcon() {
        return icon;
    }

    public String getTempmax() {
        return tempmax;
    }

    public String getTempmin() {
        return tempmin;
    }

    public String getDay() {
        return day;
    }

    /**
     * The result is the description or the percentage, depending on the constructor that built
     * this row.
     */
    public String getCloud() {
        return cloud;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public String getCloudcover() {
        return cloudcover;
    }

    public String getWindspeed() {
        return windspeed;
    }

    public String getWinddegree() {
        return winddegree;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getCityname() {
        return cityname;
    }

    public String getCountryname() {
        return countryname;
    }
}
