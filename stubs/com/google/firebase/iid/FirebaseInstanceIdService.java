// Stand-in for Firebase's FirebaseInstanceIdService: the service the host calls when the instance
// token changes. It cannot be bound.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent iIntent) {
        return null;
    }
}
