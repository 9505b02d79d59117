/*
 * Runs the app's launch screen: once the bound service connects, it asks the server for app
 * settings and compares the server version with the installed one. If the server is newer, it
 * offers an update through the Play Store. Otherwise, after a short delay, it either opens the
 * login screen or logs in silently with the saved phone and header. A silent login goes on through
 * the READ_PHONE_STATE permission check and push-token registration before opening the main
 * screen. The "stayLogin" preference and the saved header decide the route, and every exit path
 * finishes this activity.
 */
package com.cynorix.ewavemobile.delta.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnDialogClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.MobileVersionRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestLogin;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestRegisterDevice;
import com.cynorix.ewavemobile.delta.services.objects.response.AppSettings;
import com.cynorix.ewavemobile.delta.services.objects.response.LogoutResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseLogin;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseRegisterDevice;
import com.cynorix.ewavemobile.delta.ui.fragments.DialogFragment;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.GcmUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

/**
 * Start entry point of application, splash screen.
 * Once the service is connected it checks the app settings on the server; if the server has a higher version,
 * it displays a message to download the new version, otherwise after {@link #sf_SPLASH_DELAY} it continues
 * to the login or main screen.
 * see also {@link EWBaseActivity}
 */

public class SplashActivity extends EWBaseActivity implements IOnDialogClickListener {

    /*constants*/
    private static final String GOOGLE_PLAY_ID  = "com.cynorix.ewavemobile.delta";
    /**
     * Delay in milliseconds before routing, used by the postDelayed call in
     * continueToLoginActivityOrMainActivity; 1000 means the splash stays about one second after
     * the version check.
     */
    private static final long sf_SPLASH_DELAY = 1000; //sf == static final
    /**
     * Filled from the "stayLogin" preference inside the delayed routing runnable and read only
     * there, right after it is set.
     */
    private boolean isRegistered;
    /**
     * These three values are matched exactly, case-sensitively, against
     * RequestStringBuilder.getGetDevOrProd() to pick the environment toast; any other value shows
     * no toast.
     */
    private static final String TEST    = "Test";
    private static final String DEV     = "Dev";
    private static final String PREVIEW = "PreView";
    /**
     * Text joined into the environment toast only; it has no effect on requests or version checks.
     */
    private static final String DATE =" 14/05 ";
    private static final  String VERSION_NUMBER=" V4 ";
    /*override methods*/

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initScreen() {
        // The layout is set before the progress dialog is shown. The dialog stays up until a later
        // setProgressDialog call with false on one of the exit or error paths.
        setContentView(R.layout.activity_splash);
        setProgressDialog(true, false);
        // Resets the push-fragment flag to false on every launch through the splash, so a value
        // saved by an earlier session does not carry over.
        PreferencesHelper.setFromPushFrag(this, false);
        // With getGetDevOrProd() returning "Dev", for example, the toast starts with "DEV |"
        // followed by the build text and "Version" and the version constant.
        if(RequestStringBuilder.getGetDevOrProd().equals(DEV)){
            Toast.makeText(this, "DEV" + " |" + " " + DATE + " " + "|" + " " + "Version " + VERSION_NUMBER, Toast.LENGTH_LONG).show();
        }else if(RequestStringBuilder.getGetDevOrProd().equals(TEST)){
            Toast.makeText(this, "TEST" + " |" + " " + DATE + " " + "|" + " " + "Version " + VERSION_NUMBER, Toast.LENGTH_LONG).show();
        }else if(RequestStringBuilder.getGetDevOrProd().equals(PREVIEW)){
            Toast.makeText(this, "PREVIEW" + " |" + " " + DATE + " " + "|" + " " + "Version " + VERSION_NUMBER, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onServiceConnected() {
        // Make sure we have all server setting, before continuing
        checkForNewVersion();
    }

    /**
     * Fetch the app settings from the server and, if the server version is newer than the installed one,
     * offer an update; otherwise {@link #continueToLoginActivityOrMainActivity()}
     */
    private void checkForNewVersion() {
        // The settings request is sent only when the base class reports both a service instance
        // and a live connection.
        if(getService() != null && isServiceConnected()) {
            try {
                mService.getController(MainController.class).getAppSettings(new Response.Listener<AppSettings>() {
                    @Override
                    public void onResponse(AppSettings response) {
                        // The installed version is read first; -1 means the package's versionName
                        // could not be found.
                        float currentApplicationVersion = getApplicationVersion();
                        float serverVersion;
                        if (response != null && response.isSuccess() && response.getContent() != null) {
                            // The settings are stored on the application singleton before routing,
                            // so screens opened later can read them.
                            MaccabiApplication.getInstance().setAppSettings(response.getContent());
                            // Save the bold by category settings
                            PreferencesHelper.setIsColorBoldCategories(SplashActivity.this, response.getContent().isBoldByCategoryEnabled());
                            // The server version is cast to float so it compares directly with the
                            // float parsed from versionName. For example, installed 3.5 against
                            // server 3.6 shows an update dialog, while server 3.5 continues
                            // normally.
                            serverVersion = (float) response.getContent().getVersion();
                            // A version of -1 skips the update prompt entirely. An installed
                            // version equal to or above the server's also continues to routing.
                            if(currentApplicationVersion == -1 || currentApplicationVersion >= serverVersion) {
                                continueToLoginActivityOrMainActivity();
                            }
                            else{
                                /**
                                 * create dialog to update
                                 */
                                if(response.getContent().isMandatory()) {
                                    // For a mandatory update, the dialog gets a single positive
                                    // button; the negative text and listener are null, so the only
                                    // action offered leads to the store.
                                    AppUtils.createSimpleMessageDialog(SplashActivity.this
                                                                      , "\u05e7\u05d9\u05d9\u05de\u05ea \u05d2\u05d9\u05e8\u05e1\u05d4 \u05d7\u05d3\u05e9\u05d4 \u05d1\u05d7\u05e0\u05d5\u05ea \u05d4\u05d0\u05e4\u05dc\u05d9\u05e7\u05e6\u05d9\u05d5\u05ea \u05db\u05d3\u05d9 \u05dc\u05d4\u05de\u05e9\u05d9\u05da \u05d0\u05e0\u05d0 \u05dc\u05d7\u05e5 \u05e2\u05dc \u05e2\u05d3\u05db\u05df \u05d5\u05ea\u05d5\u05e2\u05d1\u05e8 \u05dc\u05d7\u05e0\u05d5\u05ea \u05d4\u05d0\u05e4\u05dc\u05d9\u05e7\u05e6\u05d9\u05d5\u05ea"
                                                                      , "\u05e2\u05d3\u05db\u05df"
                                                                      , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // sendToGooglePlayStore finishes this activity after
                                                    // launching the store, and the dialog is then
                                                    // dismissed.
                                                    sendToGooglePlayStore();
                                                    dialog.dismiss();
                                                }
                                            }
                                                                      , null
                                                                      , null).show();

                                }
                                else {
                                    // For an optional update, the positive button goes to the
                                    // store and the negative button continues to the normal
                                    // routing with its delay.
                                    AppUtils.createSimpleMessageDialog(SplashActivity.this
                                                                      , "\u05e7\u05d9\u05d9\u05de\u05ea \u05d2\u05d9\u05e8\u05e1\u05d4 \u05d7\u05d3\u05e9\u05d4 \u05d1\u05d7\u05e0\u05d5\u05ea \u05d4\u05d0\u05e4\u05dc\u05d9\u05e7\u05e6\u05d9\u05d5\u05ea \u05d4\u05d0\u05dd \u05d1\u05e8\u05e6\u05d5\u05e0\u05da \u05dc\u05e2\u05d3\u05db\u05df"
                                                                      , "\u05e2\u05d3\u05db\u05df"
                                                                      , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    sendToGooglePlayStore();
                                                    dialog.dismiss();
                                                }
                                            }
                                                                      , "\u05dc\u05d0 \u05db\u05e2\u05ea"
                                                                      , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Choosing not to update now follows the same
                                                    // delayed path as an up-to-date install.
                                                    continueToLoginActivityOrMainActivity();
                                                    dialog.dismiss();
                                                }
                                            }
                                    ).show();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError error) {
                              // A failed settings request does not block startup; routing
                              // continues as if no update were needed.
                              continueToLoginActivityOrMainActivity();
                          }
                      }
                        , createMobileVersionRequest());
            }
            catch(Exception e){
                // An exception thrown while building or queueing the request also falls through to
                // normal routing, so the splash still moves on.
                continueToLoginActivityOrMainActivity();
                e.printStackTrace();
            }
        }
    }

    /*inner methods*/

    private MobileVersionRequest createMobileVersionRequest() {
        // The version request carries only the OS identifier from GlobalConsts; the server answers
        // with the settings for that platform.
        MobileVersionRequest request = new MobileVersionRequest();
        request.OSID = GlobalConsts.OSID;
        return request;
    }


    /**
     * after the splash delay, log in with the saved data if the user chose to stay logged in, otherwise go to Login Activity
     */
    private void continueToLoginActivityOrMainActivity() {
        // A Handler created with no arguments posts to the current thread's Looper. Here that is
        // the thread running the callback, so the runnable runs there after sf_SPLASH_DELAY.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                // "stayLogin" defaults to false when never written; reLogin writes it back to
                // false after a forced logout.
                isRegistered = sp.getBoolean("stayLogin", false);
                String phone = PreferencesHelper.getLoginPhone(SplashActivity.this);
                // Silent login needs all three: the stay flag, a non-null non-empty saved phone
                // and a saved header. If any one is missing, the user goes to LoginActivity.
                if(isRegistered && phone != null && !phone.isEmpty()
                        && PreferencesHelper.getHeader(SplashActivity.this) != null){
                    loginWithSavedData(phone);
                }
                else{
                    continueToLoginActivity();
                }
            }
        }, sf_SPLASH_DELAY);
    }


    private void sendToGooglePlayStore() {
        try {
            // The market: scheme opens the Play Store app directly. If no app handles it,
            // ActivityNotFoundException triggers the web URL instead, and both branches finish the
            // splash.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_ID)));
            finish();
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + GOOGLE_PLAY_ID)));
            finish();
        }
    }

    private float getApplicationVersion(){
        // Starts at -1 so a missing package name yields the "unknown version" value that
        // checkForNewVersion treats as up to date.
        float appVersion = -1;
        try {
            // versionName is parsed as a float, so "4.2" becomes 4.2f for comparison with the
            // server version.
            appVersion = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return appVersion;
    }

    private void loginWithSavedData(String phone){
        // The header is checked again here because the login request is sent with it; without one,
        // the user goes to the login screen.
        if(PreferencesHelper.getHeader(this) != null) {
            if (getService() != null && isServiceConnected()) {
                try {
                    // Logs in with the saved phone, a null second argument and the saved header;
                    // the listeners below decide the next screen.
                    getService().getController(MainController.class).login(new RequestLogin(phone, null),
                            new Response.Listener<ResponseLogin>() {
                                @Override
                                public void onResponse(final ResponseLogin response) {
                                    // A false status means the saved session was rejected, so the
                                    // user is sent to LoginActivity.
                                    if(response.getStatus())
                                    {
                                        if(response.getContent() != null)
                                        {
                                            // When isSendSent is true, reLogin logs the user out
                                            // and sends them to the code login. Otherwise the
                                            // analytics id and login content are stored, and the
                                            // permission check leads on to push registration and
                                            // the main screen.
                                            if(response.getContent().isSendSent()){
                                                reLogin();
                                            }
                                            else{
                                                PreferencesHelper.setAnalytics(SplashActivity.this,response.getContent().getAnalyticsId());
                                                MaccabiApplication.getInstance().setLogin(response.getContent());
                                                checkPermission();
                                            }
                                        }

                                    }
                                    else{
                                        continueToLoginActivity();
                                    }
                                }
                            }

                            , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The progress dialog is hidden before either error branch, since both
                            // leave the splash waiting on the user.
                            setProgressDialog(false, false);
                            // An authentication failure is recognised by the text
                            // "AuthFailureError" in the error's string form. It clears the saved
                            // login and opens LoginActivity.
                            if (error != null && error.toString().contains("AuthFailureError")) {
                                Toast.makeText(SplashActivity.this, getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                                PreferencesHelper.logOut(SplashActivity.this);
                                // If authentication failed, go to LoginActivity
                                startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                                finish();
                            } else {

                                // Any other error shows an internet error dialog built from a
                                // one-item message list, and the splash stays open.
                                ArrayList<String> arrayList = new ArrayList<>();
                                arrayList.add(getString(R.string.internet_error));
                                AppUtils.createErrorDialogWithTitle(SplashActivity.this
                                                                   , getString(R.string.internet_error_title)
                                                                   , arrayList).show();
                            }
                        }
                    }
                            , PreferencesHelper.getHeader(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            continueToLoginActivity();
        }
    }

    private void reLogin() {
        // Uses the one-argument overload of setProgressDialog; every branch of the logout
        // callbacks turns it off again.
        setProgressDialog(true);

        if(PreferencesHelper.getHeader(this) != null) {
            if (getService() != null) {
                try {
                    getService().getController(MainController.class).logout(new Response.Listener<LogoutResponse>() {
                                                                               @TargetApi(Build.VERSION_CODES.M)
                                                                               @Override
                                                                               public void onResponse(LogoutResponse response) {
                                                                                   // On a successful logout, the order is: toast, clear
                                                                                   // the saved login, write "stayLogin" false so the
                                                                                   // next launch won't log in silently, hide the
                                                                                   // progress dialog, then open LoginWithCodeActivity
                                                                                   // and finish.
                                                                                   if (response.getSuccess()) {
                                                                                       Toast.makeText(SplashActivity.this, getString(R.string.expired_t), Toast.LENGTH_SHORT).show();
                                                                                       Intent intent = new Intent(SplashActivity.this, LoginWithCodeActivity.class);
                                                                                       PreferencesHelper.setLogOut(SplashActivity.this);
                                                                                       SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                                                                                       SharedPreferences.Editor editor = sp.edit();
                                                                                       editor.putBoolean("stayLogin", false);
                                                                                       editor.apply();
                                                                                       setProgressDialog(false);
                                                                                       startActivity(intent);
                                                                                       finish();
                                                                                   } else {
                                                                                       // A logout the server reports as unsuccessful leaves
                                                                                       // the user on the splash with a retry toast.
                                                                                       setProgressDialog(false);
                                                                                       Toast.makeText(SplashActivity.this, getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
                                                                                   }
                                                                               }
                                                                           }
                            , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors on logout are handled like an unsuccessful response:
                            // the progress dialog is hidden and a retry toast is shown.
                            setProgressDialog(false);
                            Toast.makeText(SplashActivity.this, getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();                        }
                    }, PreferencesHelper.getHeader(this), this);
                } catch (Exception e) {
                    e.printStackTrace();
                    setProgressDialog(false);
                    Toast.makeText(SplashActivity.this, getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();                }
            }
        }
        else
        {
            // Without a saved header there is nothing to log out, so the user goes straight to the
            // login screen.
            continueToLoginActivity();
        }

    }

    /**
     * Start {@link LoginActivity} and finish splash screen
     */
    private void continueToLoginActivity() {
        // Finishing after startActivity removes the splash from the back stack, so pressing Back
        // on the login screen does not return here.
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        setProgressDialog(false, false);
        finish();
    }

    private void continueToMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // CLEAR_TOP clears activities above an existing MainActivity in the task. The launching
        // intent's extras, such as data from a notification tap, are copied so MainActivity
        // receives them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(getIntent() != null && getIntent().getExtras() != null){
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        setProgressDialog(false, false);
        finish();
    }


    private void registerForPushIfNeeded() {
        // Without Play Services, push registration is skipped with a toast, but the flow still
        // reaches the main screen below.
        if (GcmUtils.checkPlayServices(this)) {
            // If the credential validate - register gcm if needed for push
            // token is null
            String registrationId = FirebaseInstanceId.getInstance().getToken();
            // Registration is attempted when Firebase returns an empty token. When a token exists,
            // it is attempted only if the application has no token stored yet.
            if (TextUtils.isEmpty(registrationId)) {
                registerGcmDevice(FirebaseInstanceId.getInstance().getToken());
            } else {

                // Check if shared preferences has a token
                if (TextUtils.isEmpty(MaccabiApplication.getInstance().getGcmToken())) {
                    registerGcmDevice(FirebaseInstanceId.getInstance().getToken());
                }
            }
        } else {
            setProgressDialog(false, false);
            Toast.makeText(this, R.string.DownloadGooglePlayServices, Toast.LENGTH_LONG).show();
        }
        // Called right after registration is queued and does not wait for its response, so the
        // registration callbacks may arrive after MainActivity has started.
        continueToMainActivity();
    }

    private void registerGcmDevice(String iRegistrationId) {
        // The token is fetched from FirebaseInstanceId again here, so the value sent is the
        // current token, whatever the argument held.
        iRegistrationId = FirebaseInstanceId.getInstance().getToken();
        // A final copy is needed so the anonymous success listener can capture the token.
        final String finalRegistrationId = iRegistrationId;
        if (getService() != null) {
            try {
                getService().getController(MainController.class).registerDevice(createRequestRegisterDevice(iRegistrationId),
                        new Response.Listener<ResponseRegisterDevice>()
                        {
                            @Override
                            public void onResponse(ResponseRegisterDevice response)
                            {
                                // The token is stored only after a successful registration, which
                                // lets registerForPushIfNeeded skip registration on later
                                // launches.
                                MaccabiApplication.getInstance().setGcmToken(finalRegistrationId);
                            }
                        }, new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // A failed registration only hides the progress dialog; the
                                // navigation to the main screen has already been started.
                                setProgressDialog(false, false);
                            }
                        }, PreferencesHelper.getHeader(this));
            } catch (Exception e)
            {
                setProgressDialog(false, false);
                e.printStackTrace();
            }
        }
    }

    private RequestRegisterDevice createRequestRegisterDevice(String iRegistrationId)
    {
        // The device registration pairs the push token with the ANDROID_ID secure setting.
        return new RequestRegisterDevice(iRegistrationId, Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }
 /*check permission*/
    private void checkPermission() {
        // When READ_PHONE_STATE is missing, the rationale dialog (request code RC_SPLASH) or the
        // system prompt is shown, and the progress dialog is hidden either way. When it is
        // granted, the flow continues straight to push registration and the main screen.
        if (!AppUtils.isReadPhoneStateGranted(this)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                    Manifest.permission.READ_PHONE_STATE)) {
                createDialog(getString(R.string.request_read_phone_permission),
                        true,
                        true,
                        GlobalConsts.RC_SPLASH);
            } else {
                // Request the permission.
                ActivityCompat.requestPermissions(SplashActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        GlobalConsts.PERMISSION_READ_PHONE_STATE);
            }
            setProgressDialog(false,false);
        } else {
            registerForPushIfNeeded();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the READ_PHONE_STATE request code is handled. A grant continues to push
        // registration, while a denial or an empty result array, as when the prompt is cancelled,
        // closes the app's splash.
        if (requestCode == GlobalConsts.PERMISSION_READ_PHONE_STATE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               registerForPushIfNeeded();
            }else
                finish();

        }
    }

    /**
     * Shows a dialog fragment with the given message
     * @param iErrorMessage message to show in dialog
     * @param showPositiveButton show button text if true or hide if false
     * @param showNegativeButton show button text if true or hide if false
     * @param iRequestCode request code to know what you did
     */
    private void createDialog(String iErrorMessage, boolean showPositiveButton, boolean showNegativeButton, int iRequestCode) {
        //show error dialog
        DialogFragment dialogFragment = new DialogFragment().newInstance(this, iRequestCode);
        // DialogFragment reads its message, button flags and request code from these keys.
        // checkPermission passes true for both flags, so the rationale dialog gets both buttons.
        Bundle bundle = new Bundle();
        bundle.putString("dialogMessage", iErrorMessage);
        bundle.putBoolean("isOnlyPositive", showPositiveButton);
        bundle.putBoolean("isOnlyNegative", showNegativeButton);
        bundle.putInt("requestCodeID", iRequestCode);
        dialogFragment.setArguments(bundle);
        // Show the fragment.
        dialogFragment.show(getSupportFragmentManager(), DialogFragment.DIALOG_FRAGMENT);
    }

    /**
     * directed in click listener
     * {@inheritDoc}
     */
    @Override
    public void onPositiveClick(DialogInterface iDialog, int iRequestCode) {
        // The positive button on the RC_SPLASH rationale dialog opens the system permission
        // prompt, whose result arrives in onRequestPermissionsResult.
        switch (iRequestCode) {
            case GlobalConsts.RC_SPLASH:
                // Request the permission.
                ActivityCompat.requestPermissions(SplashActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        GlobalConsts.PERMISSION_READ_PHONE_STATE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(DialogInterface iDialog, int iRequestCode) {
        // The negative button on the RC_SPLASH rationale dialog finishes the splash without asking
        // for the permission.
        switch (iRequestCode) {
            case GlobalConsts.RC_SPLASH:
                finish();
                break;
            default:
                break;
        }
    }

}
