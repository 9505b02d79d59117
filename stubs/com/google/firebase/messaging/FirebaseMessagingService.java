// Stand-in for Firebase's FirebaseMessagingService: the service the host hands each arriving push
// to, as a RemoteMessage. It cannot be bound.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage iRemoteMessage) {
    }

    @Override
    public IBinder onBind(Intent iIntent) {
        return null;
    }
}
