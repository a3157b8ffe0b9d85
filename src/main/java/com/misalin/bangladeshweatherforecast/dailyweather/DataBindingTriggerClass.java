/*
 * Declares an empty public class with no fields or methods.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

public class DataBindingTriggerClass {}
