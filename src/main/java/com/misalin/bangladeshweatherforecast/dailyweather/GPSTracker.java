/*
 * Gets a device location from the network or GPS provider and exposes its latitude, longitude and
 * accuracy. The constructor runs getLocation at once, which checks which providers are enabled,
 * registers this object for updates and takes the last known fix. onLocationChanged later replaces
 * that fix and unregisters the listener. Callers check canGetLocation, then read getLatitude and
 * getLongitude, which return 0 until a fix arrives, and call stopUsingGPS to drop updates.
 * Although the class extends Service, it is built directly with a Context, and onBind returns
 * null.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class GPSTracker extends Service implements LocationListener {
    /**
     * The context is used for system services, the permission prompt and dialogs. It must be an
     * Activity at the first permission check, and a ClassCastException there is caught and shown
     * as a toast.
     */
    private final Context mContext;

    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    Location location;
    double latitude=0;
    double longitude=0;

    /**
     * Updates are requested at most every 600,000 ms (1000 × 60 × 10, ten minutes) and only after
     * 10 metres of movement.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES =10;
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 10;
    protected LocationManager locationManager;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext
                    .getSystemService(LOCATION_SERVICE);

            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, canGetLocation stays false and location keeps whatever
            // value it held, which is null on the first call.
            if (!isGPSEnabled && !isNetworkEnabled) {
            } else {
                this.canGetLocation = true;
                if (isNetworkEnabled) {
                    // Constant.perCheck limits the permission prompt to once. The prompt is
                    // asynchronous, so nothing is requested until the user answers: the screen
                    // resumes then and asks again. Without the grant, Android throws
                    // SecurityException, which is caught below.
                    if (Constant.perCheck==0) {
                        Constant.perCheck = 1;
                        if (ActivityCompat.checkSelfPermission((Activity)mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity)mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
                            return location;
                        }
                    }
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        // The last known network fix may be null on a device that has not located
                        // itself yet, and latitude and longitude then keep their previous values.
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            try {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            } catch (Exception e) {}
                        }
                    }
                }
                if (isGPSEnabled) {
                    // GPS is queried only when the network path left location null, so any network
                    // fix, even an old one, takes precedence.
                    if (location == null) {

                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends the lookup and is shown as a toast with the exception text. The
            // current location, possibly null, is still returned.
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
        }
        return location;
    }
    public void stopUsingGPS(){
        if(locationManager != null){
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

    /**
     * Refreshes the cached latitude from the current fix. Without a fix it returns the last cached
     * value, which is 0 before any fix.
     */
    public double getLatitude(){
        if(location != null){
            try {
                latitude = location.getLatitude();
            } catch (Exception e) {}
        }
        return latitude;
    }
    public double getLongitude(){
        if(location != null){
            try {
                longitude = location.getLongitude();
            } catch (Exception e) {}
        }

        return longitude;
    }
    /**
     * Returns true when either provider was enabled during the last getLocation call, even if no
     * fix was obtained.
     */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }
    /**
     * Shows a dialog whose Settings button opens the system location settings. mContext must be
     * able to show a dialog and start that activity.
     */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every callback keeps the new fix and stops all updates.
        this.location = location;
        // Because updates stop after the first callback, later fixes arrive only if getLocation is
        // called again to re-register.
        locationManager.removeUpdates(GPSTracker.this);
    }
    /**
     * Needs a fix: location is dereferenced directly, so calling this before a fix exists throws
     * NullPointerException.
     */
    public float getAccurecy()
    {
        return location.getAccuracy();
    }
    @Override
    public void onProviderDisabled(String provider) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
