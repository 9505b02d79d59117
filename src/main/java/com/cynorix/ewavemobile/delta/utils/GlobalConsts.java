/*
 * Gathers shared constants in one place: string keys under which values are stored in preferences
 * or passed between screens, fixed identifiers, and integer codes. PreferencesHelper reads and
 * writes its plain and secured entries under these keys, so changing a value here changes which
 * stored entry is read and leaves data saved under the old key unreachable. The int groups are
 * plain numbers with no behaviour attached.
 */
package com.cynorix.ewavemobile.delta.utils;

public class GlobalConsts {

    public static final String LOGOUT = "Logout";
    public static final String MESSAGES = "Messages";
    public static final String ATTENDANCE = "Attendance";
    public static final String PHONEBOOK = "Phonebook";
    public static final String BROWSER = "Browser";

    /**
     * ANALYTICS_ further down holds the same string as ANALYTICS_ID.
     */
    public static final String ANALYTICS_ID = "UA-00000000-1";
    public static final String ANALYTICS_ID_NATURAL = "UA-00000000-3";
    public static final String ANALYTICS_ID_BEIT_LEV = "UA-00000000-2";
    /**
     * ENC and IV are the two keys setLogOut removes from the plain store; logOut removes IV but
     * leaves ENC in place.
     */
    public static final String ENC = "EncEnc";
    public static final String IV = "iviv";
    public static final String ALIAS = "ConnectUs";
    public static final String NAMES_TITLES_ARRAY = "namesAndTitles";
    public static final String NAMES_TITLES_MAP = "namesTitlesMaps";
    public static final String PHONE_NUMBER = "mNumber";
    public static final String PHONE_NUMBER_SURVEY_CHECK = "mNumberSurvey";
    /**
     * Key used by setLoginPhone and getLoginPhone; once logOut removes it, getLoginPhone falls
     * back to an empty string.
     */
    public static final String PHONE_NUMBER_NUMBER = "mPhoneNumber";
    /**
     * Int entry that is read with a default of 0 and reset to 0 by logOut.
     */
    public static final String PUSH_NOTIFICATIONS_NUM = "pushNotificationsNumber";
    public static final String IS_FROM_PUSH_FRAGMENT = "FromPushFragment";
    public static final String IS_SURVEY = "sent";
    public static final String CATEGORY_ID = "mCategoryId";
    public static final String FROM_PERSONAL = "imPersonalBundle";
    public static final String FROM_SUMS = "fromSums";
    public static final String ITEM_ID = "categoryId";
    public static final String SELECTED_MONTH = "selectedMonth";
    public static final String MONTH = "month";
    /**
     * getSelectedMonth in PreferencesHelper defaults to 0, not to this value, when nothing is
     * stored.
     */
    public static final int MONTH_DEFAULT = -1;
    public static final String YEAR = "year";
    /**
     * Key of the stored tracker id that MaccabiApplication.getDefaultTracker reads when it first
     * builds its tracker.
     */
    public static final String ANALYTICS_NOW = "gimmaAnalytics";
    /**
     * This is the plain-preferences key that PreferencesHelper.logOut clears. SECURE_HEADER below is the
     * separate key in the secured store.
     */
    public static final String HEADER = "header";
    public static final String IS_LOGIN = "stayLogin";
    public static final String PERSONAL_NUMBER = "personalNumber";
    public static final String SMS_CODE = "smsCode";
    public static final String IS_BOLDED = "isBoldedC";

    public static final String REPORT_MONTH = "reportMonth";
    public static final String REPORT_YEAR = "reportYear";
    public static final String SURVEY_ID = "surveyId";
    public static final String SURVEY_TITLE = "surveyTitle";

    /**
     * Prefixes, not whole keys: the setters append the numeric id, so training 42 is stored under
     * isSeenTrainingId_42, while the getters take the full key and the caller must append the id
     * itself.
     */
    public static final String IS_SEEN_TRAINING_ID = "isSeenTrainingId_";
    public static final String IS_SEEN_ITEM_ID = "isSeenItemId_";
    public static final String IS_SEEN_GALLERY_ID = "isSeenGalleryId_";
    public static final String IS_SEEN_SURVEY_ID = "isSeenSurveyId_";
    public static final String IS_SEEN_FAQ_ID = "isSeenFAQsId_";

    public static final String SENIOR_FORMS = "SeniorForms";
    public static final String PDF_MACCABI = "https://www.docdroid.net/4EngAfB/2018.pdf";

    public static final String ANALYTICS_ = "UA-00000000-1";
    /**
     * Key in the secured store, written by setSecureHeader and read by getHeader.
     */
    public static final String SECURE_HEADER = "Header_s";
    public static final String ANDROID_ = "ANDROID_";
    public static final String WEBVIEW = "webview";
    public static final int FAQ_TYPE_ID = 2642;
    public static final int ITEM_TYPE_ID = 1130;
    public static final int TRAININGS_TYPE_ID = 1203;
    public static final int GALLERIES_TYPE_ID = 1209;


    public static final int SURVEY_TYPE_ID = 1;
    /**
     * The RC_ values 1 through 8 are all distinct, so a comparison against one of them matches
     * exactly one constant.
     */
    public static final int RC_DRAWER = 4;
    public static final int RC_LOGIN_SERVER_ERROR = 1;
    public static final int RC_LOGIN_VALIDATION = 2;
    public static final int RC_LOGIN_PERMISSION = 3;
    public static final int RC_LOGIN_CODE = 6;
    public static final int RC_SPLASH = 7;
    public static final int RC_SURVEY = 5;
    public static final int RC_GALLERY = 8;
    public static final int PERMISSION_READ_PHONE_STATE = 10;
    public static final int WRITE_EXTERNAL_STORAGE = 20;
    public static final int OSID = 2;

    /**
     * The DRAWER_ values are twelve distinct negative multiples of ten, from -20 to -130, so none
     * equals any positive constant in this class.
     */
    public static final int DRAWER_ALL_PERSONAL_ACTIONS = -90;
    public static final int DRAWER_ATTENDANCE = -100;
    public static final int DRAWER_BRING_A_FRIEND = -50;
    public static final int DRAWER_BROWSER = -120;
    public static final int DRAWER_HOMEPAGE = -20;
    public static final int DRAWER_INNER_CENTERS = -70;
    public static final int DRAWER_INQUIRIES_BOX = -80;
    public static final int DRAWER_JOBS = -60;
    public static final int DRAWER_LOGOUT = -110;
    public static final int DRAWER_PHONE_BOOK = -30;
    public static final int DRAWER_PUSH_NOTIFICATIONS = -40;
    public static final int DRAWER_WEBVIEW = -130;
}
