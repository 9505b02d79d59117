/*
 * Static Android helpers shared across screens: lenient string and number parsing, color and
 * drawable lookup, dialog builders, keyboard hiding, permission checks, store and splash intents,
 * and request URL builders. Several methods reach resources through
 * MaccabiApplication.getInstance(), so that instance must exist before they are called. Lookups
 * that can fail print the exception and return a fallback instead of throwing. The fallback is "",
 * 0, null or a default color. The dialog builders only build dialogs, so the caller must call
 * show(). The color helpers chain: the HEX parsers fall back to getColorByResourceId, and
 * tryParseColorToHEXOrDefault resolves a resource id before formatting it.
 */
package com.cynorix.ewavemobile.delta.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.ui.activities.SplashActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.StringAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppUtils{

    /**
     * Prefix used by toPdfViewerUrlIfPdf; the target URL is appended after "url=" as is, without
     * encoding.
     */
    private static final String PDF_VIEWER_URL = "http://docs.google.com/gview?embedded=true&url=";
    private static final String PDF = ".pdf";
    private static final String GOOGLE_DOCS = "docs.google.com";
    /**
     * HTTP is both tested for and prepended by addHttpToStringIfNeed, while HTTPS is only tested,
     * so secure URLs pass through untouched.
     */
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    public static String getStringOrEmptyIfNull(String iString){
        return TextUtils.isEmpty(iString)?"":iString;
    }

    /**
     * Null or empty input returns the default without trying to parse. "42" gives 42, while "4x"
     * or a value beyond int range throws NumberFormatException inside, which is swallowed, so the
     * default comes back.
     */
    public static int tryParseStringToIntOrDefault(String iStringToParse,int iDefaultValue){
        int result = iDefaultValue;
        if(!TextUtils.isEmpty(iStringToParse)){
            try{
                result = Integer.parseInt(iStringToParse);
            }catch(NumberFormatException iNfe){
            }
        }
        return result;
    }

    /**
     * Output uses a two-digit year in the default locale.
     */
    public static String DateToString(Date iDate) {
        // Day and month are zero-padded to two digits, and the formatter is built anew on each
        // call.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");

        String formatedDate = formatter.format(iDate);
        return formatedDate;
    }

    /**
     * The Float is unboxed, so null throws NullPointerException. A whole value such as 3.0 equals
     * its ceiling and is printed through Math.round as "3". A value such as 3.5 keeps its fraction
     * as "3.5".
     */
    public static String getFloatOrInt(Float num) {
        return num == Math.ceil(num) ? String.valueOf(Math.round(num)) : String.valueOf(num);
    }

    /**
     * String.valueOf(int) gives the plain decimal form, for example -7 becomes "-7".
     */
    public static String tryParseIntToStringOrDefault(int iIntToParse){
        String result = "";
        try{
            result =String.valueOf(iIntToParse);
        }catch(Exception iNfe){
            iNfe.printStackTrace();
        }
        return result;
    }

    /**
     * Does nothing when the activity is null or no view has focus; otherwise it hides the keyboard
     * using the focused view's window token.
     */
    public static void hideKeyboard(Activity i_activity) {
        if (i_activity != null) {
            View focus = i_activity.getCurrentFocus();
            if(focus != null) {
                InputMethodManager keyboard = (InputMethodManager) i_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Preset to the current hour and minute in 24-hour mode (the last argument); the dialog is
     * returned unshown.
     */
    public static TimePickerDialog openTimePickerDialog(Context iContext ,TimePickerDialog.OnTimeSetListener iTimeSetListener){
        Calendar currentTime = Calendar.getInstance();
        int hours = currentTime.get(Calendar.HOUR_OF_DAY);
        int minutes = currentTime.get(Calendar.MINUTE);

        TimePickerDialog timeSetDialog = new TimePickerDialog(iContext,iTimeSetListener,hours,minutes,true);
        return timeSetDialog;
    }

    /**
     * Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no adjustment
     * is made; the dialog is returned unshown.
     */
    public static DatePickerDialog openDatePickerDialog(Context iContext ,DatePickerDialog.OnDateSetListener iDateSetListener){
        Calendar currentTime = Calendar.getInstance();
        int year = currentTime.get(Calendar.YEAR);
        int month = currentTime.get(Calendar.MONTH);
        int day = currentTime.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dateSetDialog = new DatePickerDialog(iContext,iDateSetListener,year,month,day);
        return dateSetDialog;
    }

    public static BitmapDrawable writeValueOnDrawable(int drawableId, String text){

        // The decoded bitmap is copied as mutable ARGB_8888 because a Canvas can only draw into a
        // mutable bitmap.
        Bitmap bm = BitmapFactory.decodeResource(MaccabiApplication.getInstance().getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);

        Canvas canvas = new Canvas(bm);
        // Horizontal centering: the left edge is (bitmap width - text width) / 2, at a text size
        // of 40 px.
        int width = (int)paint.measureText(text);
        // Vertical centering of the baseline: ascent is negative and descent positive, so
        // subtracting half their sum moves the baseline down. With height 100, ascent -37 and
        // descent 10, yPos = 50 - (-27/2) = 63 after the int cast.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)) ;
        canvas.drawText(text, (bm.getWidth()-width)/2, yPos, paint);

        return new BitmapDrawable(MaccabiApplication.getInstance().getResources(), bm);
    }

    /**
     * Returns the display width in pixels for the current configuration, widened to float;
     * getScreenHeight does the same for height.
     */
    public static float getScreenWidth(Context iContext){
        DisplayMetrics metrics = iContext.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static float getScreenHeight(Context iContext){
        DisplayMetrics metrics = iContext.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. On
     * IOException it returns whatever bytes arrived so far. toString decodes with the platform
     * default charset.
     */
    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toString();
    }

    /**
     * From API 23 the Context method is used, and below it the older Resources method. A missing
     * resource returns null.
     */
    public static Drawable getDrawableByResourceId(int iResourceId){
        Drawable result = null;
        try{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                result = MaccabiApplication.getInstance().getDrawable(iResourceId);
            }
            else{
                result = MaccabiApplication.getInstance().getResources().getDrawable(iResourceId);
            }
        }catch(Resources.NotFoundException iE){
            iE.printStackTrace();
        }
        return result;
    }

    /**
     * A missing resource returns 0, which is also the value of a fully transparent color, so
     * callers cannot tell the two apart.
     */
    public static int getColorByResourceId(int iResourceId){
        int result = 0;
        try{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                result = MaccabiApplication.getInstance().getColor(iResourceId);
            }
            else{
                result = MaccabiApplication.getInstance().getResources().getColor(iResourceId);
            }
        }catch(Resources.NotFoundException iE){
            iE.printStackTrace();
        }
        return result;
    }
    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws otherwise.
     * "#FF0000" gives red, while "FF0000" without '#' throws and leaves the lite_black fallback;
     * null skips parsing.
     */
    public static int getColorByHEXorDefault(String iHEXColor){
        int result = getColorByResourceId(R.color.lite_black);
        if(iHEXColor != null) {
            try {
                result = Color.parseColor(iHEXColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same rules as getColorByHEXorDefault, but the fallback is the color_white resource.
     */
    public static int getColorByHEXorWhite(String iHEXColor){
        int result = getColorByResourceId(R.color.color_white);
        if(iHEXColor != null) {
            try {
                result = Color.parseColor(iHEXColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The argument is a color resource id, not a color value. It is resolved first, and
     * Integer.toHexString never yields '#', so the prefix is always added. Opaque 0xFF336699 gives
     * "#ff336699". Leading zeros are dropped, so 0x0000FF00 gives "#ff00" and a missing resource
     * gives "#0".
     */
    public static String tryParseColorToHEXOrDefault(int iIntColorToParse){
        String result = "";
        try{
            result =Integer.toHexString(getColorByResourceId(iIntColorToParse));
            if(!result.contains("#")){
                result = "#" + result;
            }
        }catch(Exception iNfe){
            iNfe.printStackTrace();
        }
        return result;
    }

    /**
     * Forces right-to-left layout on the activity's whole window; a context that is not an
     * Activity throws ClassCastException at the cast.
     */
    public static void setDefaultLocale(Context context){
        ((Activity)context).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Each part is added only when its text is non-empty, so an empty button label drops that
     * button even if a listener is passed; the dialog is returned unshown.
     */
    public static AlertDialog createSimpleMessageDialog(Context iContext, String iMessage, String iPositiveButtonText, DialogInterface.OnClickListener iOnPositiveClick, String iNegativeButtonText, DialogInterface.OnClickListener iOnNegativeClick){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(iContext);
        if(!TextUtils.isEmpty(iMessage)){
            dialogBuilder.setMessage(iMessage);
        }
        if(!TextUtils.isEmpty(iPositiveButtonText)){
            dialogBuilder.setPositiveButton(iPositiveButtonText, iOnPositiveClick);
        }
        if(!TextUtils.isEmpty(iNegativeButtonText)){
            dialogBuilder.setNegativeButton(iNegativeButtonText, iOnNegativeClick);
        }
        return dialogBuilder.create();
    }

    public static Dialog createErrorDialogWithTitle(Context iContext, String iTitle, ArrayList<String> iContent){
        final Dialog dialog = new Dialog(iContext);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_error_layout);

        TextView title = (TextView)dialog.findViewById(R.id.tv_dialogError_title);
        RecyclerView recyclerView = (RecyclerView)dialog.findViewById(R.id.rv_dialogError_content);
        Button btnDismissDialog = (Button)dialog.findViewById(R.id.btn_dialogError_ok);

        // An empty title hides the title view instead of leaving a blank line.
        if(!TextUtils.isEmpty(iTitle)){
            title.setText(iTitle);
        }else{
            title.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(iContext,LinearLayoutManager.VERTICAL,false));
        // Rows are rendered by StringAdapter from iContent, stacked vertically.
        recyclerView.setAdapter(new StringAdapter(iContext,iContent));

        btnDismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Returns this package's versionName, or "" if the lookup fails; GcmUtils tracks versionCode
     * separately.
     */
    public static String getAppVersion(){
        String result = "";
        try{
            result = MaccabiApplication.getInstance().getPackageManager().getPackageInfo(MaccabiApplication.getInstance().getPackageName(),0).versionName;
        }catch(Exception iE){
            iE.printStackTrace();
        }
        return result;
    }

    public static String addHttpToStringIfNeed(String iStringToAdd){
        String result = iStringToAdd;
        if(!TextUtils.isEmpty(result) && (!result.startsWith(HTTP) && !result.startsWith(HTTPS))){
            result =HTTP + result;
        }

        return result;
    }

    public static Intent getSplashIntent(Context iContext){
        return new Intent(iContext,SplashActivity.class);
    }

    /**
     * Targets this application's own package.
     */
    public static Intent getAppInMarketIntent(){
        return getAppInMarketIntent(MaccabiApplication.getInstance().getPackageName());
    }

    /**
     * Either package name, if installed, counts as the store app being present.
     */
    private static final String GooglePlayStorePackageNameOld = "com.google.market";
    private static final String GooglePlayStorePackageNameNew = "com.android.vending";

    /**
     * Uses the market: scheme when a store app is installed so that app opens directly; otherwise
     * it points to the store's web page for the same package id.
     */
    private static Intent getAppInMarketIntent(String iPackageName){
        Intent result = new Intent(Intent.ACTION_VIEW);

        if(isPlayStoreAppAvailable(MaccabiApplication.getInstance())) {
            result.setData(Uri.parse("market://details?id=" + iPackageName));
        }else{
            result.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + iPackageName));
        }

        return result;
    }

    private static boolean isPlayStoreAppAvailable(Context iContext){
        boolean result = false;

        if(iContext!=null){
            // Scans every installed package, including those listed through
            // GET_UNINSTALLED_PACKAGES, and stops at the first match; a null context gives false
            // without scanning.
            List<PackageInfo> packages = iContext.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for(PackageInfo packageInfo : packages)
            {
                if(packageInfo.packageName.equals(GooglePlayStorePackageNameOld)||packageInfo.packageName.equals(GooglePlayStorePackageNameNew)){
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Both permission checks return false for a null context instead of throwing.
     */
    public static boolean isReadPhoneStateGranted(Context iContext){
        return iContext != null && ActivityCompat.checkSelfPermission(iContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean isWritePhoneStorageGranted(Context iContext){
        return iContext != null && ActivityCompat.checkSelfPermission(iContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike hideKeyboard, uses the given view's window token and checks nothing for null.
     */
    public static void hideSoftKeyboard(Context iContext, View v) {
        InputMethodManager imm = (InputMethodManager) iContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // Queues a download of the image into the public Downloads folder
    public static void saveImage(String iUrl,Context iContext) {
        // Creates the SavedImages folder under external storage when absent; the request below
        // names the public Downloads directory as its destination.
        File direct = new File(Environment.getExternalStorageDirectory() + "/SavedImages");

        if (!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager mgr = (DownloadManager) iContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(iUrl));
        // The download may use Wi-Fi or mobile data but not a roaming connection.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Demo")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        "fileName.jpg");
        Toast.makeText(iContext, iContext.getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
        mgr.enqueue(request);
    }

    /**
     * Matches ".pdf" anywhere in the string, not only at the end. The docs.google.com check stops
     * double wrapping, so applying this twice gives the same result as once; null is returned as
     * is.
     */
    public static String toPdfViewerUrlIfPdf(String iUrl){
        String result = iUrl;
        if(result!=null&&result.contains(PDF)&&!result.contains(GOOGLE_DOCS)){
            result = PDF_VIEWER_URL+result;
        }
        return result;
    }

    /**
     * Substitutes the four values in order ID, full name, email, branch into the format from
     * RequestStringBuilder.getConsts() and appends that to the base string from
     * getWhyCantWeBeFriends(); the values are not URL-encoded here.
     */
    public static String getWhyCantWeBeFriends(String iID,String iFullName,String iEmail,String iBranch) {
        StringBuilder urlString = new StringBuilder(RequestStringBuilder.getWhyCantWeBeFriends());
        // Add Request Parameters
        urlString.append(String.format(RequestStringBuilder.getConsts(),
                iID,iFullName,iEmail,iBranch));
        return urlString.toString();
    }

    /**
     * Unlike the other two builders, the values go straight into the format from getJOBS() with no
     * separate base string appended first.
     */
    public static String getJobs(String iID,String iFullName,String iEmail,String iBranch) {

        return String.format(RequestStringBuilder.getJOBS(),
                iID,iFullName,iEmail,iBranch);
    }

    /**
     * Same construction as getWhyCantWeBeFriends, with the base string taken from
     * getInnerCenters().
     */
    public static String getInnerCenters(String iID,String iFullName,String iEmail,String iBranch) {
        StringBuilder urlString = new StringBuilder(RequestStringBuilder.getInnerCenters());
        // Add Request Parameters
        urlString.append(String.format(RequestStringBuilder.getConsts(),
                iID,iFullName,iEmail,iBranch));
        return urlString.toString();
    }
}
