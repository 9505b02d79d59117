/*
 * Turns Firebase data messages into a status-bar notification that opens the app or its store
 * page. onMessageReceived parses the "message" data field into a PushObject, chooses the target
 * intent from its link mode and stores it in the shared intent field before calling
 * sendNotification, which reads that field. onCreate separately sets the launcher badge from a
 * stored count.
 */
package com.cynorix.ewavemobile.delta.services.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.IntentExtras;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom {@link FirebaseMessagingService} for managing FireBase messages.
 */
public class MyFirebaseMessaginService extends FirebaseMessagingService {

 private static final String TAG = "firebaseMsgService";
 private final static int NOTIFICATION_ID_MIN = 100000;
 private final static int NOTIFICATION_ID_MAX = Integer.MAX_VALUE;
 private final static String MESSAGE = "message";
 /**
  * Written by onMessageReceived and read by sendNotification, so sendNotification depends on it
  * being set for the current message first.
  */
 Intent intent = null;

 @Override
 public void onCreate() {
  super.onCreate();
  // Shows the stored push count plus one, e.g. a stored 3 puts 4 on the icon, once per service
  // creation.
  int pushNumber = PreferencesHelper.getPushNotificationsNumber(this) + 1;
  ShortcutBadger.applyCount(this, pushNumber);
 }

 @Override
 public void onMessageReceived(RemoteMessage iRemoteMessage) {
  PushObject thePushObject = null;

  // Messages without a "message" data entry produce no notification and are only logged below.
  if (iRemoteMessage != null && iRemoteMessage.getData() != null && iRemoteMessage.getData().get(MESSAGE) != null) {
   try {
    JSONObject jsonObject = new JSONObject(iRemoteMessage.getData().get(MESSAGE));
    // A payload missing "Message", "p1" or "p2" throws here, leaving thePushObject null so nothing
    // is shown.
    thePushObject = new PushObject(jsonObject);
   } catch (JSONException iE) {
    iE.printStackTrace();
   }

   //Creating intent for notication on notification bar
   if (thePushObject != null)
    switch (thePushObject.getLinkMode()) {
     case Error:
      // Error still gets an intent, but the check below keeps it from producing a notification.
      intent = AppUtils.getSplashIntent(getApplicationContext());
      break;
     case InApp:
      // Splash intent that carries the in-app target screen and url
      intent = AppUtils.getSplashIntent(getApplicationContext());
      // The raw p1 text names the screen, e.g. "IDItem" puts ItemFragment as the class and p2 as
      // the URL.
      PushObject.eInAppUrl inAppUrl = PushObject.eInAppUrl.getInAppUrlByStringModeOrErrorDefault(thePushObject.getStringLinkMode());

      //check if We can create InApp object from message
      if (inAppUrl != null) {
       intent.putExtra(IntentExtras.IN_APP_URL_CLASS, inAppUrl.getScreenClass());
       intent.putExtra(IntentExtras.URL, thePushObject.getUrl());
      } else {
       intent.putExtra(IntentExtras.IN_APP_URL_CLASS, PushObject.eInAppUrl.None.getScreenClass());
       intent.putExtra(IntentExtras.URL, "");
      }
      break;
     case Store:
      intent = AppUtils.getAppInMarketIntent();
      break;
    }

   if (thePushObject != null && thePushObject.getLinkMode() != PushObject.eLinkMode.Error && intent != null) {
    intent.putExtra(IntentExtras.IS_FROM_GCM, true);
    intent.putExtra(IntentExtras.PUSH_ID, thePushObject.getMessage());

    sendNotification(thePushObject.getMessage());
   }
  }

  Log.d(TAG, "From: " + iRemoteMessage.getFrom());

  // Check if message contains a data payload.
  if (iRemoteMessage.getData().size() > 0) {
   Log.d(TAG, "Message data payload: " + iRemoteMessage.getData());
  }

  if (iRemoteMessage.getNotification() != null) {
   Log.d(TAG, "Message Notification Body: " + iRemoteMessage.getNotification().getBody());
  }
 }

 private void sendNotification(String iBody) {
  // If the target activity is already in the task, CLEAR_TOP closes the activities above it
  // instead of stacking a second copy.
  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  // Every push uses request code 0, so the pending intent of a notification still shown takes this
  // push's extras. It can be fired only once.
  PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

  NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.app_name)).setContentText(iBody).setAutoCancel(true).setContentIntent(pendingIntent);

  NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

  // Id 0 is reused for every push, so a new notification replaces the one already shown.
  notificationManager.notify(0, notificationBuilder.build());
 }
}
