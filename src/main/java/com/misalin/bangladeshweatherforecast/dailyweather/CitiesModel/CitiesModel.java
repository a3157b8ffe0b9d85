/*
 * Holds one row of the cities list: admin region, country, city name and coordinates. The getters
 * and setters do no checks, so a field that was never set reads back as null.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.CitiesModel;

/**
 * One row of the cities JSON; every value is kept as the string it was read as.
 */
public class CitiesModel {
    private String adminName;
    private String country;
    private String city;
    /**
     * The coordinates stay text, such as "33.8578". A caller that needs a number must parse them
     * itself and handle a null or malformed value.
     */
    private String lat;
    private String lng;

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
