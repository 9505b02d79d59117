/*
 * Reads and writes app settings through static helpers over one plain SharedPreferences file and,
 * for the header, the library's secured store. Each method opens the file afresh from the given
 * context instead of caching it, and every getter supplies its own default when a key is absent.
 * Two reset paths exist: setLogOut and logOut each remove a different set of keys, while
 * deleteSharedPreferences wipes the whole plain file. The secured methods depend on
 * MaccabiApplication.onCreate having initialised that store first.
 */
package com.cynorix.ewavemobile.delta.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import devliving.online.securedpreferencestore.SecuredPreferenceStore;

/**
 * Convenience class for handling shared preferences.
 */
public final class PreferencesHelper {
    public static final String IS_ACTIVITY_SERVICE_RUNNING = "isActivityServiceRunning";
    public static final String RUNNING_ACTIVITY = "RUNNING_ACTIVITY";
    public static final String VISIBLE_FRAGMENT = "VISIBLE_FRAGMENT";
    private static final String TAG = PreferencesHelper.class.getSimpleName();
    /**
     * Every plain value lives in this one file, and all methods here open it with
     * Context.MODE_PRIVATE. Writes use commit(), which blocks until the write finishes; its
     * boolean result is ignored.
     */
    private static final String SHARED_PREFS = "IkeaSharedPrefs";
    private static final String SAMPLE_ALIAS = "MYALIAS";
    private static EnCryptor encryptor;
    private static Decryptor decryptor;


    /**
     * Returns null when the key is absent, and throws ClassCastException if the key holds a
     * non-string value.
     */
    public static String getSharedPreferences(Context context, String iKey) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getString(iKey, null));

    }

    /**
     * iDefaultAnswer is returned only when the key is absent.
     */
    public static boolean getSharedPreferencesBoolean(Context context, String iKey, boolean iDefaultAnswer) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getBoolean(iKey, iDefaultAnswer));

    }

    /**
     * A null value removes the key, so a later getSharedPreferences returns null for it.
     */
    public static void setSharedPreference(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(key, value);
        prefEditor.commit();
    }

    public static void setSharedPreference(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(key, value);
        prefEditor.commit();
    }

    /**
     * Prefers the given context, falls back to the application singleton, and returns null when
     * both are missing, for example before MaccabiApplication.onCreate has run.
     */
    private static Context getContext(Context i_context) {
        Context ctx = null;
        if (i_context != null) {
            ctx = i_context;
        } else if (MaccabiApplication.getInstance() != null) {
            ctx = MaccabiApplication.getInstance();
        }

        return ctx;
    }


    /**
     * Clears every entry in the plain file, including the seen flags, the analytics id and the
     * selected month; the secured header is untouched.
     */
    public static void deleteSharedPreferences(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Overwrites any earlier count; logOut sets the same key back to 0.
     */
    public static void setPushNumberNotifications(Context context, int iPushNotificationsNumber) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putInt(GlobalConsts.PUSH_NOTIFICATIONS_NUM, iPushNotificationsNumber);
        prefEditor.commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getPushNotificationsNumber(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getInt(GlobalConsts.PUSH_NOTIFICATIONS_NUM, 0));
    }

    /**
     * The flag persists across restarts until it is set again or reset by logOut.
     */
    public static void setFromPushFrag(Context iContext, boolean iIsFromPushFrag) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(GlobalConsts.IS_FROM_PUSH_FRAGMENT, iIsFromPushFrag);
        prefEditor.commit();
    }

    public static boolean getFromPushFrag(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getBoolean(GlobalConsts.IS_FROM_PUSH_FRAGMENT, false));
    }

    public static void setLoginPhone(Context iContext, String iPhone) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(GlobalConsts.PHONE_NUMBER_NUMBER, iPhone);
        prefEditor.commit();
    }

    /**
     * Returns an empty string, not null, when no phone is stored or after logOut has removed it.
     */
    public static String getLoginPhone(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getString(GlobalConsts.PHONE_NUMBER_NUMBER, ""));
    }

    /**
     * Appends the id to the prefix, so iID 7 writes isSeenTrainingId_7 and a negative id such as
     * -3 writes isSeenTrainingId_-3.
     */
    public static void setIsSeenTrainingId(Context iContext, int iID, boolean iIsSeen) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(GlobalConsts.IS_SEEN_TRAINING_ID + iID, iIsSeen);
        prefEditor.commit();
    }

    public static void setIsSeenGalleriesId(Context iContext, int iID, boolean iIsSeen) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(GlobalConsts.IS_SEEN_GALLERY_ID + iID, iIsSeen);
        prefEditor.commit();
    }

    /**
     * iId must be the full key, for example GlobalConsts.IS_SEEN_GALLERY_ID + 7; passing the bare
     * id "7" reads a different key and returns false.
     */
    public static boolean getSeenGalleriesId(Context iContext, String iId) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getBoolean(iId, false));
    }

    /**
     * Writes under IS_SEEN_FAQ_ID plus the id, matching the key that getSeenFAQId expects the
     * caller to build.
     */
    public static void setIsSeenFAQId(Context iContext, int iID, boolean iIsSeen) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(GlobalConsts.IS_SEEN_FAQ_ID + iID, iIsSeen);
        prefEditor.commit();
    }

    /**
     * As with getSeenGalleriesId, the caller supplies the full prefixed key; an unknown key yields
     * false.
     */
    public static boolean getSeenFAQId(Context iContext, String iId) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getBoolean(iId, false));
    }

    /**
     * Takes the full key built from IS_SEEN_TRAINING_ID plus the id; the three seen getters differ
     * only in name, since none of them adds a prefix.
     */
    public static boolean getSeenTrainings(Context iContext, String iId) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getBoolean(iId, false));
    }

    public static void setSmsCode(Context iContext, String iCode) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(GlobalConsts.SMS_CODE, iCode);
        prefEditor.commit();
    }

    /**
     * Returns null when no code is stored; neither setLogOut nor logOut removes it, so only
     * deleteSharedPreferences clears it.
     */
    public static String getSmsCode(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getString(GlobalConsts.SMS_CODE, null));
    }


    /**
     * Removes only the IV and ENC entries, because putString with null deletes a key; everything
     * else, including the login phone, stays.
     */
    public static void setLogOut(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(GlobalConsts.IV, null);
        prefEditor.putString(GlobalConsts.ENC, null);
        prefEditor.commit();
    }

    /**
     * Uses apply() on the secured store's editor and saves the value under SECURE_HEADER, so the
     * store must already have been initialised.
     */
    public static void setSecureHeader(String iCode) {
        SecuredPreferenceStore prefStore = SecuredPreferenceStore.getSharedInstance();
        prefStore.edit().putString(GlobalConsts.SECURE_HEADER, iCode).apply();
    }

    /**
     * iContext is not used; the value comes from the secured store's SECURE_HEADER entry, not the
     * plain HEADER key that logOut removes, and is null when nothing was saved.
     */
    public static String getHeader(Context iContext) {
        SecuredPreferenceStore prefStore = SecuredPreferenceStore.getSharedInstance();
        return (prefStore.getString(GlobalConsts.SECURE_HEADER, null));
    }

    public static void setIsFromPersonal(Context iContext, boolean iIsFromPersonal) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(GlobalConsts.FROM_PERSONAL, iIsFromPersonal);
        prefEditor.commit();
    }

    /**
     * Defaults to false, and logOut also resets it to false.
     */
    public static boolean isFromPersonal(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getBoolean(GlobalConsts.FROM_PERSONAL, false));
    }

    public static void setIsFromSums(Context iContext, boolean iIsFromSums) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(GlobalConsts.FROM_SUMS, iIsFromSums);
        prefEditor.commit();
    }

    /**
     * Defaults to false; neither logout path resets it.
     */
    public static boolean getIsFromSums(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getBoolean(GlobalConsts.FROM_SUMS, false));
    }

    /**
     * Removes HEADER, IV and the login phone. It resets the push count to 0 and the two flags to
     * false. ENC, the seen flags and the secured SECURE_HEADER stay in place.
     */
    public static void logOut(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(GlobalConsts.HEADER, null);
        prefEditor.putString(GlobalConsts.IV, null);
        prefEditor.putInt(GlobalConsts.PUSH_NOTIFICATIONS_NUM, 0);
        prefEditor.putBoolean(GlobalConsts.IS_FROM_PUSH_FRAGMENT, false);
        prefEditor.putString(GlobalConsts.PHONE_NUMBER_NUMBER, null);
        prefEditor.putBoolean(GlobalConsts.FROM_PERSONAL, false);
        prefEditor.commit();
    }

    /**
     * Stores any int without a range check; the value stays until deleteSharedPreferences, since
     * neither logout path touches it.
     */
    public static void setSelectedMonth(Context iContext, int iSelectedMonth) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putInt(GlobalConsts.SELECTED_MONTH, iSelectedMonth);
        prefEditor.commit();
    }

    /**
     * Returns 0 when unset, not GlobalConsts.MONTH_DEFAULT (-1), so an unset month and a stored 0
     * look the same.
     */
    public static int getSelectedMonth(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getInt(GlobalConsts.SELECTED_MONTH, 0));
    }

    public static void setIsColorBoldCategories(Context iContext, boolean iBoldByCategoryEnabled) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(GlobalConsts.IS_BOLDED, iBoldByCategoryEnabled);
        prefEditor.commit();
    }

    public static boolean getIsColorBoldCategories(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getBoolean(GlobalConsts.IS_BOLDED, false));
    }

    /**
     * A null argument removes the stored id.
     */
    public static void setAnalytics(Context iContext, String iAnalytics) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(GlobalConsts.ANALYTICS_NOW, iAnalytics);
        prefEditor.commit();
    }

    /**
     * Returns null when unset; MaccabiApplication.getDefaultTracker passes this value to
     * newTracker on its first call.
     */
    public static String getAnalytics(Context iContext) {
        SharedPreferences settings = iContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return (settings.getString(GlobalConsts.ANALYTICS_NOW, null));
    }
}
