/*
 * Holds endpoint URLs as static constants, each made at class load by joining the base URL of the
 * fixed Prod environment with a path. The system property ewave.baseUrl, if set by then, replaces
 * that base. Getters return the constants as they are. getItemUrl fills an item template with
 * String.format, and getImageUrlOrEmptyIfNull encodes spaces and prepends the base. The external
 * page links use their own fixed hosts, so neither the environment nor the property affects them.
 */
package com.cynorix.ewavemobile.delta.services;

import android.text.TextUtils;

/**
 * Used to build all the web service urls.
 */
public class RequestStringBuilder {

    //region Member Variables

    private static final eEnvironment ENVIRONMENT = eEnvironment.Prod;

    /**
     * ENVIRONMENT is declared above, so it is already set when these initializers call it; each
     * call reads the system property again at that moment.
     */
    private static final String PHONE_NUMBER_LOGIN_URL = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/login/employeeLogin";
    private static final String LOGOUT_URL = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/login/logout";
    private static final String SAVE_SURVEY_QUESTIONS_URL = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/survey/savesurveyquestions";
    private static final String REGISTER_DEVICE_URL = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/data/registerdevice";
    private static final String REPORT_READ_URL = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/badge/ReportRead";
    private static final String GET_BADGE_URL = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/badge/GetBadges";
    private static final String GET_APP_VERSION = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/data/getAppSettings";
    /**
     * The positional specifiers let String.format put id, cn and personalNumber in argument order.
     * Values go in as given, without URL encoding.
     */
    private static final String ITEM_URL = ENVIRONMENT.getBaseUrlByEnvironment() + "/custompages/Item.aspx?id=%1$s&cn=%2$s&personalNumber=%3$s";
    private static final String IMAGE_URL = ENVIRONMENT.getBaseUrlByEnvironment() + "/UploadedImages/";
    private static final String GET_GALLERY = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/galleries/GetGalleries";
    private static final String GET_GALLERY_IMAGES = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/galleries/GetGalleryImages";
    private static final String UNREGISTER_EMPLOYEE_FROM_TRAINING = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/employee/deleteEmployeeTraining";
    private static final String REGISTER_EMPLOYEE_TRAINING = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/employee/registerEmployeeTraining";
    /**
     * The base URL alone, which getEnvironment returns and image paths are appended to.
     */
    private static final String GET_ENVIRONMENT = ENVIRONMENT.getBaseUrlByEnvironment();
    private static final String GET_EMPLOYEE_FROM_SEARCH = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/employee/searchEmployees";
    private static final String GET_EMPLOYEE_PHONE_BOOK = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/employee/getPhonebook";
    private static final String GET_ALL_TRAININGS = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/employee/getEmployeeTrainings";
    private static final String SAVE_SENIOR_FORM = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/seniorForm/save";
    private static final String AUTOCOMPLETE_SENIOR_FORM = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/seniorform/autocomplete";
    private static final String ATTENDANCE_REPORT = ENVIRONMENT.getBaseUrlByEnvironment() + "/api/attendance/getReport";
    /**
     * Holds the enum constant's name, so "Prod" with the current setting.
     */
    private static final String GET_DEV_OR_PROD = ENVIRONMENT.name();

    private static final String ITEM_PLACE_HOLDER = "X";
    private static final String ITEM_SECOND_PLACE_HOLDER = "Y";
    /**
     * Fixed links returned unchanged by their getters, whatever the environment.
     */
    private static final String INNER_CENTERS = "https://hr-portal.example/index.php?option=com_hunter&view=internal&lang=%D7%A2%D7%91&";
    private static final String WHY_CANT_WE_BE_FRIENDS = "https://hr-portal.example/index.php?option=com_hunter&view=fbf&lang=%D7%A2%D7%91&";
    /**
     * Left with four positional placeholders for the caller to fill with String.format; getJOBS
     * returns it unformatted, and consts is the same query part on its own.
     */
    private static final String JOBS = "https://www.retail-site.example/content/page/jobs?tz=%1$s&fullname=%2$s&email=%3$s&branch=%4$s";
    private static final String consts = "tz=%1$s&fullname=%2$s&email=%3$s&branch=%4$s";

    private static final String itemConsts = "id=%1$s&cn=%2$s&personalNumber=%3$s";
    //endregion

    //region Public Methods

    private enum eEnvironment {
        /**
         * Each base URL ends with a slash.
         */
        Dev("http://api-test.example/"), Prod("https://api.example/");

        private String mBaseUrl;

        eEnvironment(String iBaseUrl) {
            mBaseUrl = iBaseUrl;
        }

        /**
         * Private, but still reachable from the enclosing class, because Java lets an outer class
         * use its nested type's private members. The system property ewave.baseUrl, when set (read
         * once, as the URL constants are built), replaces the environment's URL.
         */
        private String getBaseUrlByEnvironment() {
            // getProperty returns mBaseUrl when the property is unset.
            return System.getProperty("ewave.baseUrl", mBaseUrl);
        }
    }

    public static String getBase() {
        // Unlike the constants fixed at class load, this reads the property at each call, so
        // setting ewave.baseUrl later changes getBase but not the other URLs.
        return ENVIRONMENT.getBaseUrlByEnvironment();
    }

    public static String getConsts() {
        return consts;
    }

    public static String getWhyCantWeBeFriends() {
        return WHY_CANT_WE_BE_FRIENDS;
    }

    public static String getJOBS() {
        return JOBS;
    }

    public static String getInnerCenters() {
        return INNER_CENTERS;
    }

    /**
     * Returns "Prod" with the current ENVIRONMENT.
     */
    public static String getGetDevOrProd() {
        return GET_DEV_OR_PROD;
    }

    public static String getAppVersion() {
        return GET_APP_VERSION;
    }

    public static String getAttendanceReport() {
        return ATTENDANCE_REPORT;
    }

    public static String getPhoneNumberLoginUrl() {
        return PHONE_NUMBER_LOGIN_URL;
    }

    public static String getLogoutUrl() {
        return LOGOUT_URL;
    }

    public static String getSaveSurveyQuestionsUrl() {
        return SAVE_SURVEY_QUESTIONS_URL;
    }

    public static String getRegisterDeviceUrl() {
        return REGISTER_DEVICE_URL;
    }

    public static String getReportReadUrl() {
        return REPORT_READ_URL;
    }

    public static String getBadgeUrl() {
        return GET_BADGE_URL;
    }

    /**
     * The int prints in decimal, and a null string prints as "null". For example, (42, "0501",
     * "7") gives "...Item.aspx?id=42&cn=0501&personalNumber=7". iPhoneNumber fills cn and
     * iPersonalNumber fills personalNumber.
     */
    public static String getItemUrl(int iItemId, String iPhoneNumber, String iPersonalNumber) {
        return String.format(ITEM_URL, iItemId, iPhoneNumber, iPersonalNumber);
    }

    private static String itemUrlFix(String itemUrl, String iPhoneNumber) {
        // String.replace swaps every "Y" in itemUrl, not just the first; for example "a=Y&b=Y"
        // with "05" gives "a=05&b=05".
        return itemUrl.replace(ITEM_SECOND_PLACE_HOLDER, iPhoneNumber);
    }

    public static String getImageUrlOrEmptyIfNull(String iImageUrl) {
        String result = "";

        // Null or empty input gives "" rather than the bare base URL.
        if (!TextUtils.isEmpty(iImageUrl)) {

            if (iImageUrl.contains(" ")) {
                iImageUrl = iImageUrl.replace(" ", "%20");
            }

            // Uses the base fixed at class load, not a fresh read of the property.
            result = GET_ENVIRONMENT + iImageUrl;
        }

        return result;
    }


    public static String getAllTrainings() {
        return GET_ALL_TRAININGS;
    }

    public static String getUnregisterEmployeeFromTraining() {
        return UNREGISTER_EMPLOYEE_FROM_TRAINING;
    }

    public static String getEmployeePhoneBook() {
        return GET_EMPLOYEE_PHONE_BOOK;
    }

    public static String getEmployeeFromSearch() {
        return GET_EMPLOYEE_FROM_SEARCH;
    }

    public static String getEnvironment() {
        return GET_ENVIRONMENT;
    }

    public static String getRegisterEmployeeTraining() {
        return REGISTER_EMPLOYEE_TRAINING;
    }


    public static String getGallery() {
        return GET_GALLERY;
    }

    public static String getGalleryImages() {
        return GET_GALLERY_IMAGES;
    }

    public static String getSaveSeniorForm() {
        return SAVE_SENIOR_FORM;
    }

    public static String getAutocompleteSeniorForm() {
        return AUTOCOMPLETE_SENIOR_FORM;
    }

    //endregion
}
