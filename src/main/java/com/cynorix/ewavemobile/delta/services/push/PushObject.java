/*
 * Holds one parsed push payload and maps its link fields to screens. The constructor reads
 * "Message", "p1" and "p2". It keeps p1 both as an eLinkMode and as raw text, which eInAppUrl then
 * turns into a screen class by constant name.
 */
package com.cynorix.ewavemobile.delta.services.push;

import com.cynorix.ewavemobile.delta.ui.activities.SplashActivity;
import com.cynorix.ewavemobile.delta.ui.fragments.CategoriesFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.ItemFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.SurveyFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class PushObject {
    private String mMessage;
    private eLinkMode mLinkMode;
    private String mUrl;
    private String mStringLinkMode;

    /**
     * Throws JSONException when any of the three keys is missing, so callers get either a complete
     * object or none.
     */
    public PushObject(JSONObject iMessageJson) throws JSONException {
        mMessage = iMessageJson.getString("Message");
        // An empty p1 gives Error and any other text gives InApp, e.g. "Link" and "xyz" both give
        // InApp.
        mLinkMode = eLinkMode.getLinkTypeByOrdinalOrErrorDefault(iMessageJson.getString("p1"));
        mStringLinkMode = iMessageJson.getString("p1");
        mUrl = iMessageJson.getString("p2");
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

        public static eLinkMode getLinkTypeByOrdinalOrErrorDefault(String iLinkMode) {
            return !iLinkMode.isEmpty() ? eLinkMode.InApp : Error;
        }
    }

    public enum eInAppUrl {
        Link(WebViewFragment.class),
        IDItem(ItemFragment.class),
        IDCategory(CategoriesFragment.class),
        IDSurvey(SurveyFragment.class),
        None(SplashActivity.class);

        private static final eInAppUrl DEFAULT = None;

        private Class mScreenClass = null;

        eInAppUrl(Class iScreenClass) {
            mScreenClass = iScreenClass;
        }

        public Class getScreenClass() {
            return mScreenClass;
        }

        public static eInAppUrl getInAppUrlByStringModeOrErrorDefault(String iInAppUrlString) {
            // Maps a constant name to its screen, e.g. "Link" gives WebViewFragment. An empty
            // string gives None, and an unknown name the default.
            try {
                // valueOf is case-sensitive, so "link" throws and falls back to None.
                return !iInAppUrlString.isEmpty() ? eInAppUrl.valueOf(iInAppUrlString) : None;
            } catch (IllegalArgumentException iE) {
                return DEFAULT;
            }
        }

        public static eInAppUrl getInAppUrlByClassOrDefault(Class iClass) {
            // Classes are compared by identity, e.g. SurveyFragment.class gives IDSurvey and an
            // unlisted class gives None; each class appears once, so at most one constant matches.
            eInAppUrl theRes = DEFAULT;

            for (int i = 0; i < values().length; i++) {
                if (values()[i].getScreenClass() == iClass) {
                    theRes = values()[i];
                }
            }

            return theRes;
        }
    }
}
