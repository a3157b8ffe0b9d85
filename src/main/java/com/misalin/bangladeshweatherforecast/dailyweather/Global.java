/*
 * Initializes OneSignal when the app process starts, with in-app messages paused, location sharing
 * off and unsubscribing turned on for when notifications are disabled. It then creates an
 * AppOpenManager and keeps it in a static field.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.app.Application;

import com.onesignal.OneSignal;

public class Global extends Application {

    private static AppOpenManager appOpenManager;


    @Override
    public void onCreate() {
        super.onCreate();
            OneSignal.initWithContext(this);
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

            OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
            OneSignal.pauseInAppMessages(true);
            OneSignal.setLocationShared(false);
            appOpenManager = new AppOpenManager(this);
        }

    }
