// Stand-in for Firebase's RemoteMessage: one push as the host delivers it (sender, data payload,
// optional notification part). The host builds one with new RemoteMessage.Builder(from).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String mBody;

        public Notification(String iBody) {
            mBody = iBody;
        }

        public String getBody() {
            return mBody;
        }
    }

    public static class Builder {
        private final String mFrom;
        private final Map<String, String> mData = new HashMap<>();
        private Notification mNotification;

        public Builder(String iFrom) {
            mFrom = iFrom;
        }

        public Builder addData(String iKey, String iValue) {
            mData.put(iKey, iValue);
            return this;
        }

        public Builder setNotification(Notification iNotification) {
            mNotification = iNotification;
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(mFrom, mData, mNotification);
        }
    }

    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    private RemoteMessage(String iFrom, Map<String, String> iData, Notification iNotification) {
        mFrom = iFrom;
        mData = Collections.unmodifiableMap(new HashMap<>(iData));
        mNotification = iNotification;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }
}
