// Stand-in for Firebase's FirebaseCrash: crash reports and breadcrumbs go to android.util.Log
// (tag FirebaseCrash); nothing is sent anywhere.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String sf_TAG = "FirebaseCrash";

    public static void logcat(int iPriority, String iTag, String iMessage) {
        Log.println(iPriority, iTag, iMessage);
    }

    public static void report(Throwable iThrowable) {
        Log.e(sf_TAG, "report", iThrowable);
    }

    public static void log(String iMessage) {
        Log.i(sf_TAG, iMessage);
    }
}
