// Stand-in for the OneSignal push SDK: no push service here; it keeps what the app tells it.
package com.onesignal;

import android.content.Context;

/**
 * Only stores each passed value in private static fields; no push service is contacted.
 */
public class OneSignal {
    private static Context sContext;
    private static String sAppId;
    private static boolean sUnsubscribeWhenNotificationsAreDisabled;
    private static boolean sInAppMessagesPaused;
    private static boolean sLocationShared;

    public static void initWithContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
        sUnsubscribeWhenNotificationsAreDisabled = unsubscribe;
    }

    public static void pauseInAppMessages(boolean pause) {
        sInAppMessagesPaused = pause;
    }

    public static void setLocationShared(boolean shared) {
        sLocationShared = shared;
    }
}
