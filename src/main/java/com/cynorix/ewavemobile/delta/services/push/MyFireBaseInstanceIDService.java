package com.cynorix.ewavemobile.delta.services.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Custom {@link FirebaseInstanceIdService} that logs the refreshed FireBase token.
 */
public class MyFireBaseInstanceIDService extends FirebaseInstanceIdService {
 private static final String TAG = "fireBaseInsIDService";

 @Override
 public void onTokenRefresh() {
  //Getting registration token
  String refreshedToken = FirebaseInstanceId.getInstance().getToken();
  // Called whenever the registration token changes. The new token is only logged here, not stored
  // or sent.
  Log.d(TAG, "Refreshed token: " + refreshedToken);
 }
}
