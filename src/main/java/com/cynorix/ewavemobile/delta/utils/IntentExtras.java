/*
 * Collects string keys for extras and bundle entries handed between screens, plus a few template
 * marker strings. Sender and receiver must use the same constant, since a lookup under any other
 * key finds no value and gets null or the default.
 */
package com.cynorix.ewavemobile.delta.utils;

public class IntentExtras {

    /**
     * Its value differs from GlobalConsts.CATEGORY_ID, so the two constants are not
     * interchangeable even though they share a name.
     */
    public static final String CATEGORY_ID = "categoryInPosition";
    public static final String PUSH_ID = "pushID";
    public static final String DIALOG_MESSAGE = "dialogMessage";
    public static final String TRAINING_IS_REGISTERED = "isRegistered";
    public static final String SHOW_POSITIVE = "isOnlyPositive";
    public static final String SHOW_NEGATIVE = "isOnlyNegative";
    public static final String SENDER_ID = "000000000000";
    public static final String IS_FROM_PUSH = "isFromPush";
    public static final String IS_FROM_GCM = "isFromGCM";
    public static final String IN_APP_URL_CLASS = "inAppUrlClass";
    public static final String WEB_VIEW_URL = "webViewUrl";
    public static final String WEB_VIEW_TITLE = "webviewTItle";
    public static final String SURVEY = "surveyInPosition";
    public static final String GALLERIES = "galariess";
    /**
     * Each of these three markers has its own name as its value.
     */
    public static final String VIDEO_ID_PLACE_HOLDER = "VIDEO_ID_PLACE_HOLDER";
    public static final String INT_WIDTH_PLACE_HOLDER = "INT_WIDTH_PLACE_HOLDER";
    public static final String INT_HEIGHT_PLACE_HOLDER = "INT_HEIGHT_PLACE_HOLDER";
    public static final String FAQs = "faqs";
    public static final String EMPLOYEE_PHONE_BOOK = "employeePhoneBook";
    public static final String EMPLOYEE_SEARCH = "employeeSearchResults";
    public static final String BADGES = "badges";
    public static final String ITEM= "item";
    public static final String REQUEST_CODE_ID = "requestCodeID";
    public static final String PUSH_COUNT ="pushCount";
    public static final String GALLERY_TITLE = "galleryTitle";
    public static final String GALLERY_SUBTITLE = "gallerySubTitle";
    public static final String TRAINING = "training";
    public static final String GALLERY_DATE = "galleryDate";
    public static final String URL = "url";
    public static final String GALLERY = "gallery";
}
