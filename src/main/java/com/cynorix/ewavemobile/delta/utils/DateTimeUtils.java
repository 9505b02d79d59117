/*
 * Formats dates and times into fixed patterns using the Hebrew "iw" locale. Most public methods
 * pick a pattern constant and pass through one private helper that returns "" for a null date or
 * empty pattern. convertTimeToHH_MM_format and convertDateFromGregorianToString first build a
 * Calendar from separate fields; the time method formats directly rather than through the helper.
 */
package com.cynorix.ewavemobile.delta.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * EEE prints the abbreviated weekday name in the formatting locale, so with the Hebrew locale
     * the day name is in Hebrew.
     */
    public static final String DATE_FORMAT_DAY_dd_MM_yyyy_DOTS = "EEE dd.MM.yyyy";
    public static final String DATE_FORMAT_dd_MM_yyyy_DOTS = "dd.MM.yyyy";
    public static final String DATE_FORMAT_dd_MM_yyyy = "dd/MM/yyyy";
    public static final String TIME_FORMAT_HH_mm = "HH:mm";
    public static final String DATE_FORMAT_yyyy_MM_dd_T_HH_mm_ss = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * "iw" is the legacy language code Java uses for Hebrew.
     */
    private static final String LOCALE_HEBREW = "iw";

    private static String convertDateToStringFormatWithLocaleOrEmptyString(Date iDate, String iFormat, Locale iLocale) {
        String result = "";

        // 1) if iLocale is null, use the current default locale of the OS
        Locale locale = iLocale == null ? Locale.getDefault() : iLocale;

        // 2) format only when iDate is not null and iFormat is not empty
        if (iDate != null && !TextUtils.isEmpty(iFormat)) {
            // 3) build a formatter with the wanted format and locale
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(iFormat, locale);

            // 4) format the given date with it
            result = simpleDateFormat.format(iDate);
        }

        return result;
    }

    /**
     * Hour is on the 0-23 scale, and today's date from the Calendar is ignored by the pattern. (9,
     * 5) gives "09:05". Calendar is lenient, so (9, 75) rolls over to "10:15".
     */
    public static String convertTimeToHH_MM_format(int hourOfDay, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(Calendar.MINUTE, minute);

        return new SimpleDateFormat(TIME_FORMAT_HH_mm, new Locale(LOCALE_HEBREW)).format(time.getTime());
    }

    /**
     * Output is dd.MM.yyyy, and a null date gives "".
     */
    public static String convertDateInDbFormatToString(Date iDateToConvert) {
        return convertDateToStringFormatWithLocaleOrEmptyString(iDateToConvert, DATE_FORMAT_dd_MM_yyyy_DOTS, new Locale(LOCALE_HEBREW));
    }

    public static String getTimeFromDateToString(Date iDateToConvert) {
        return convertDateToStringFormatWithLocaleOrEmptyString(iDateToConvert, TIME_FORMAT_HH_mm, new Locale(LOCALE_HEBREW));
    }

    public static String convertDateInDbWithDayFormatToString(Date iDateToConvert) {
        return convertDateToStringFormatWithLocaleOrEmptyString(iDateToConvert, DATE_FORMAT_DAY_dd_MM_yyyy_DOTS, new Locale(LOCALE_HEBREW));
    }

    /**
     * monthOfYear is zero-based as Calendar.set expects, which matches the DatePickerDialog
     * callback; (y, 0, 5) gives "05/01/y". The current time of day is kept but not printed.
     */
    public static String convertDateFromGregorianToString(int year, int monthOfYear, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.set(year, monthOfYear, dayOfMonth);
        return convertDateToStringFormatWithLocaleOrEmptyString(date.getTime(), DATE_FORMAT_dd_MM_yyyy, new Locale(LOCALE_HEBREW));
    }
}
