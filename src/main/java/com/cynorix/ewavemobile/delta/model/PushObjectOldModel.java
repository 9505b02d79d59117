/*
 * Parses a push-notification Bundle into a message, a link mode and a URL. It also maps in-app
 * link names and screen classes to fragments and activities. The constructor reads one JSON
 * string. Its p1 value decides the link mode and p2 gives the URL. eInAppUrl translates a name
 * such as "IDItem", or a screen class, into a constant tied to a screen.
 */
package com.cynorix.ewavemobile.delta.model;

import android.os.Bundle;

import com.cynorix.ewavemobile.delta.ui.activities.SplashActivity;
import com.cynorix.ewavemobile.delta.ui.fragments.CategoriesFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.ItemFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.SurveyFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class PushObjectOldModel {
    private String mMessage;
    private eLinkMode mLinkMode;
    private String mStringLinkMode;

    private String mUrl;


    /**
     * Reads the "message" string from the push Bundle and parses it as JSON with the keys Message,
     * p1 and p2. If a JSONException is thrown, its stack trace is printed and the constructor
     * returns normally. Any field not assigned before the failure stays null. Each value must be a
     * JSON string, because it is cast to String.
     */
    public PushObjectOldModel(Bundle iPushData) {
        String pushDataJson = iPushData.getString("message");
        try {
            this.mMessage = (String) new JSONObject(pushDataJson).get("Message");
            // The same p1 value is kept both as an eLinkMode and as the raw string.
            // getStringLinkMode returns the raw string for further lookups.
            this.mLinkMode = eLinkMode.getLinkTypeByOrdinalOrErrorDefault((String) new JSONObject(pushDataJson).get("p1"));
            this.mStringLinkMode = (String) new JSONObject(pushDataJson).get("p1");
            this.mUrl = (String) new JSONObject(pushDataJson).get("p2");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public String getMessage() {
        return mMessage;
    }

    public eLinkMode getLinkMode() {
        return mLinkMode;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getStringLinkMode() {
        return mStringLinkMode;
    }

    public enum eLinkMode {
        Error,
        InApp,
        Store;


        /**
         * Any non-empty string gives InApp, so "x" and "Store" both map to InApp. Only "" gives
         * Error. The argument must not be null.
         */
        public static  eLinkMode getLinkTypeByOrdinalOrErrorDefault(String iLinkMode) {
            return (!iLinkMode.isEmpty()) ? InApp : Error;
        }
    }

    public enum eInAppUrl {
        Link(WebViewFragment.class),
        IDItem(ItemFragment.class),
        IDCategory(CategoriesFragment.class),
        IDSurvey(SurveyFragment.class),
        None(SplashActivity.class);

        /**
         * Returned by getInAppUrlByClassOrDefault when no constant uses the given class, and by
         * getInAppUrlByStringModeOrErrorDefault for an unknown name.
         */
        private static final eInAppUrl DEFAULT = None;
        private Class mScreenClass;


        eInAppUrl(Class iScreenClass) {
            this.mScreenClass = iScreenClass;
        }

        public Class getScreenClass() {
            return mScreenClass;
        }

        /**
         * An empty string gives None directly. A null argument throws from isEmpty.
         */
        public static eInAppUrl getInAppUrlByStringModeOrErrorDefault(String iInAppUrlString) {
            // A non-empty string must match a constant name exactly, for example "IDItem".
            // Any other name gives the default.
            try {
                return (!iInAppUrlString.isEmpty()) ? valueOf(iInAppUrlString) : None;
            } catch (IllegalArgumentException iE) {
                return DEFAULT;
            }
        }

        /**
         * Goes through every constant and compares classes by reference. Each constant has a
         * different class, so at most one can match. For example, ItemFragment.class gives IDItem,
         * and a class that no constant uses gives None. SplashActivity.class also gives None,
         * because None is the constant that holds it.
         */
        public static eInAppUrl getInAppUrlByClassOrDefault(Class iClass) {
            eInAppUrl returnedeInAppUrl = DEFAULT;

            for (int i = 0; i < eInAppUrl.values().length; i++) {
                if (eInAppUrl.values()[i].getScreenClass() == iClass) {
                    returnedeInAppUrl = eInAppUrl.values()[i];
                }
            }
            return returnedeInAppUrl;
        }
    }
}
