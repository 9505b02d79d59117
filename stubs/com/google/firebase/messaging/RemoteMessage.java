// Stand-in for Firebase's RemoteMessage: one push as the host delivers it (sender and data
// payload; the host's pushes carry no notification part). The host builds one with
// new RemoteMessage.Builder(from).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private Notification() {
        }

        public String getBody() {
            return null;
        }
    }

    public static class Builder {
        private final String mFrom;
        private final Map<String, String> mData = new HashMap<>();

        public Builder(String iFrom) {
            mFrom = iFrom;
        }

        public Builder addData(String iKey, String iValue) {
            mData.put(iKey, iValue);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(mFrom, mData);
        }
    }

    private final String mFrom;
    private final Map<String, String> mData;

    private RemoteMessage(String iFrom, Map<String, String> iData) {
        mFrom = iFrom;
        mData = Collections.unmodifiableMap(new HashMap<>(iData));
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return null;
    }
}
