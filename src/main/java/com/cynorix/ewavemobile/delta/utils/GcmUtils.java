/*
 * Sets up Google Cloud Messaging and posts local notifications. checkPlayServices guards
 * registration, and registerInBackground gets a registration id off the main thread and reports to
 * the listener before and after. The id is stored with the current versionCode in package-named
 * SharedPreferences. getRegistrationId reads that store back and treats the id as absent when the
 * stored versionCode differs. sendSimpleNotification posts under one fixed id, so each
 * notification replaces the previous one, and then plays the default notification sound.
 */
package com.cynorix.ewavemobile.delta.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.cynorix.ewavemobile.delta.interfaces.IGcmRegistrationListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmUtils {
	
	/**
	 * Request code given to the Play Services error dialog; the activity sees it in
	 * onActivityResult when the dialog's resolution flow returns.
	 */
	public final static int PLAY_SERVICES_RESOLUTION_REQUEST = 231901+66;
    /**
     * All notifications share this id, so a new one replaces the one already shown.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 1;
    
    /**
     * Returns true only for SUCCESS. A user-recoverable error shows the resolution dialog and any
     * other error shows a toast, and both return false.
     */
    public static boolean checkPlayServices(Activity iActivity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(iActivity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, iActivity,
                		PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(iActivity, "This device is not supported.",  Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
	static public void registerInBackground(final Context iContext, final String iSenderId, final IGcmRegistrationListener iGcmRegistrationListener) {
        new AsyncTask<Void, Void, String>() {
            // Initialized when the task object is built on the calling thread; doInBackground
            // fetches it again if it came back null.
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(iContext);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (iGcmRegistrationListener != null) {
                    iGcmRegistrationListener.onPreRegistration();
                }
            }
            @Override
            protected String doInBackground(Void... params) {
                String result="";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(iContext);
                    }
                    result = gcm.register(iSenderId);
                    // Reached only when register returns without throwing, so a failed attempt
                    // never overwrites a stored id.
                    setRegistrationId(iContext, result);
                } catch (IOException iE) {
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (iGcmRegistrationListener != null) {
                    iGcmRegistrationListener.onPostRegistration(s);
                }
            }
        }.execute(null, null, null);
    }
    
    /**
     * Returns "" when nothing is stored or the stored versionCode differs from the installed one.
     * Stored 5 with installed 6 gives "". A missing version key reads as Integer.MIN_VALUE and
     * also gives "".
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(REGISTRATION_ID, "");
        if (registrationId.isEmpty()) {
            Log.i("TAG", "Registration not found.");
            registrationId = "";
        } else {
            // Check if app was updated; if so, it must clear the registration ID
            // since the existing regID is not guaranteed to work with the new
            // app version.
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion(context);
            if (registeredVersion != currentVersion) {
                Log.i("TAG", "App version changed.");
                registrationId = "";
            }
        }
        return registrationId;
    }

    private static final String REGISTRATION_ID = "REGISTRATION_ID";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * apply() commits to memory at once and writes to disk asynchronously, so getRegistrationId
     * sees the new values immediately.
     */
    private static void setRegistrationId(Context context, String registrationId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i("TAG", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(REGISTRATION_ID, registrationId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Uses versionCode, not the versionName returned by AppUtils.getAppVersion. A lookup failure
     * is rethrown unchecked.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    /**
     * The preferences file is named after the package and opened in private mode, so any other
     * code using that name shares these keys.
     */
    private static SharedPreferences getGCMPreferences(Context iContext) {
        return iContext.getSharedPreferences(iContext.getPackageName(),  Context.MODE_PRIVATE);
    }
    
    /**
     * Does nothing if the context or intent is null. An icon id of 0 or less falls back to the app
     * icon. The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so an existing one
     * gets the newest intent's extras, and auto-cancel removes the notification when tapped.
     */
    public static void sendSimpleNotification(Context iContext, String iTitle, String iBigTextMessage, String iContentMessage, int iIconResource, Intent iIntent) {
        if (iContext != null && iIntent != null) {
            NotificationManager notificationManager = (NotificationManager) iContext.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent contentIntent = PendingIntent.getActivity(iContext, 0, iIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(iContext)
                    .setSmallIcon((iIconResource <= 0) ? iContext.getApplicationInfo().icon : iIconResource)
                    .setContentTitle(iTitle)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(iBigTextMessage))
                    .setContentText(iContentMessage);
            builder.setAutoCancel(true);
            
            builder.setContentIntent(contentIntent);
            notificationManager.notify(DEFAULT_NOTIFICATION_ID, builder.build());
			tryPlayNotificationSound(iContext);
		}
    }
    /**
     * Any failure is printed and swallowed, so a missing or unplayable sound never stops the
     * notification already posted.
     */
    private static void tryPlayNotificationSound(Context iContext) {
    	try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(iContext.getApplicationContext(), notification);
            ringtone.play();
        } catch (Exception iE) {
            iE.printStackTrace();
        }
	}
}
