// Stand-in for Play services' GoogleCloudMessaging: there is no device GCM service here, so
// registering answers this install's FirebaseInstanceId token (the token the app stores and sends).
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging sInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context iContext) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    public String register(String... iSenderIds) throws IOException {
        if (iSenderIds == null || iSenderIds.length == 0) {
            throw new IOException("No sender id");
        }
        return FirebaseInstanceId.getInstance().getToken();
    }
}
