/*
 * Holds data-binding ids; _all, the id meaning every bindable property, is 0.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

public class BR {
  public static final int _all = 0;
}
