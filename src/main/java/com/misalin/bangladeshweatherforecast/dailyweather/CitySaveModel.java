/*
 * Carries one saved city between DatabaseHelper and its callers. DataTest reads rows back through
 * getCity, in the order getTotalData returns them.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

/**
 * One saved city as DatabaseHelper stores it; lat and lng stay the strings they were saved as.
 */
public class CitySaveModel {
    private String city;
    private String provance;
    private String lat;
    private String lng;

    /**
     * Leaves every field null until the setters fill it.
     */
    public CitySaveModel() {
    }

    /**
     * Stores the four values as given, with no trimming or validation, so a bad coordinate string
     * is kept as it is.
     */
    public CitySaveModel(String city, String provance, String lat, String lng) {
        this.city = city;
        this.provance = provance;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvance() {
        return provance;
    }

    public void setProvance(String provance) {
        this.provance = provance;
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
