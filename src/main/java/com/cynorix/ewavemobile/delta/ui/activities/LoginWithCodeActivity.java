/*
 * Lets a user log in with a code, registers the device for push messages, then opens MainActivity.
 * The button or the keyboard's send action runs doOnLogin, which shows progress and sends the code
 * with the saved login phone to MainController.login through the bound service. A good response
 * stores the login, analytics id and secure header. registerForPushIfNeeded then either registers
 * the Firebase token or calls goToMain directly; goToMain sets the stayLogin preference and closes
 * this screen. Failures hide the progress and show a dialog or toast, and back must be pressed
 * twice within EXIT_TIME to leave.
 */
package com.cynorix.ewavemobile.delta.ui.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnDialogClickListener;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestLogin;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestRegisterDevice;
import com.cynorix.ewavemobile.delta.services.objects.response.Login;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseLogin;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseRegisterDevice;
import com.cynorix.ewavemobile.delta.ui.fragments.DialogFragment;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.GcmUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

/**
 * Implements IOnDialogClickListener so createDialog can pass itself to DialogFragment.newInstance;
 * its click callbacks take no action, so every dialog shown here only informs.
 */
public class LoginWithCodeActivity extends EWBaseActivity
        implements IOnDialogClickListener{

    /**
     * Milliseconds, used with Handler.postDelayed, during which a second back press closes the
     * screen; 2000 is two seconds.
     */
    private static final long EXIT_TIME = 2000;
    /**
     * Message chosen for a failed login response; null means no shared error dialog follows, as
     * for code 1009, which shows its own dialog.
     */
    private String mErrorMessage;
    private Button mBtnGO;
    private EditText mEtCode;
    /**
     * Read once in init; tryToLogin later replaces the application's login, not this field.
     */
    private Login mLogin;
    /**
     * True for EXIT_TIME after a back press; set by startExitTimer and cleared by its delayed
     * Runnable.
     */
    private boolean isReadyToExit;
    /**
     * Set in setTracker and used in onResume, so setTracker must have run before the screen
     * resumes.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker mTracker;

    @Override
    protected void initScreen() {
        // Order matters: the layout must exist before init's findViewById calls, and init must
        // fill the view fields before setListeners attaches listeners to them.
        setContentView(R.layout.activity_login_with_code);
        setTracker();
        init();
        setListeners();
    }

    private void setTracker() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(LoginWithCodeActivity.this);
    }


    @Override
    protected void onServiceConnected() {
        // not needed
    }

    private void init() {
        mLogin = MaccabiApplication.getInstance().getLogin();
        mEtCode = findViewById(R.id.et_loginWithCode_input);
        mBtnGO = findViewById(R.id.btnSendCode);
    }

    private void setListeners() {
        mBtnGO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnLogin();
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed character centres the text; clearing the field returns it to right
                // alignment.
                if (s.length() > 0)
                    mEtCode.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                else
                    mEtCode.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Send does the same as the button; other actions return false so the system
                // handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    AppUtils.hideSoftKeyboard(LoginWithCodeActivity.this, v);
                    doOnLogin();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Every path that does not reach goToMain must close the progress dialog that doOnLogin
     * opened, which is why each failure branch and the catch call setProgressDialog(false).
     */
    private void tryToLogin(String iCode) {
        String phoneNumber = PreferencesHelper.getLoginPhone(this);
        // Without a connected service no request is sent; the progress closes and no message is
        // shown.
        if (getService() != null && isServiceConnected()) {
            try {
                getService().getController(MainController.class).login(new RequestLogin(phoneNumber, iCode),
                        new Response.Listener<ResponseLogin>() {
                            @Override
                            public void onResponse(ResponseLogin iResponse) {
                                // On success the login is stored in MaccabiApplication, where
                                // other code reads it.
                                if (iResponse.getStatus()) {
                                    MaccabiApplication.getInstance().setLogin(iResponse.getContent());
                                    PreferencesHelper.setAnalytics(LoginWithCodeActivity.this, iResponse.getContent().getAnalyticsId());
                                    // The token code is saved through setSecureHeader; the login
                                    // request itself passes null as its last argument, while
                                    // registerDevice later passes PreferencesHelper.getHeader.
                                    if (iResponse.getContent().getToken() != null && iResponse.getContent().getToken().getCode() != null) {
                                        PreferencesHelper.setSecureHeader(iResponse.getContent().getToken().getCode());
                                    } else {
                                        Toast.makeText(LoginWithCodeActivity.this, getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
                                        setProgressDialog(false);
                                        // Without a token there is no session, so the user stays
                                        // here to try again.
                                        return;
                                    }
                                    // MainActivity opens only once the device registration ends
                                    // (or is not needed), so this is the only way forward after a
                                    // good login.
                                    registerForPushIfNeeded();
                                } else {
                                    // Error codes map to messages: 1001 gives no_user, 1008 gives
                                    // user_not_activated, and any unlisted code gives
                                    // general_error_try_again. Example: code 1008 sets
                                    // user_not_activated, then progress closes and one dialog
                                    // opens with RC_LOGIN_SERVER_ERROR.
                                    switch (iResponse.getErrorCode()) {
                                        case 1001:
                                            mErrorMessage = getString(R.string.no_user);
                                            break;
                                        case 1008:
                                            mErrorMessage = getString(R.string.user_not_activated);
                                            break;
                                        case 1009:
                                            setProgressDialog(false);
                                            createDialog(getString(R.string.incorrect_code), false, true, GlobalConsts.RC_LOGIN_CODE);
                                            // Clearing the field is needed because it keeps its
                                            // value between attempts; a stale message would add a
                                            // second dialog after the incorrect-code one.
                                            mErrorMessage = null;
                                            break;
                                        default:
                                            mErrorMessage = getString(R.string.general_error_try_again);
                                            break;
                                    }
                                    setProgressDialog(false);
                                    if (mErrorMessage != null)
                                        createDialog(mErrorMessage, false, true, GlobalConsts.RC_LOGIN_SERVER_ERROR);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError iError) {
                                // Network failures reported by Volley show the titled internet
                                // error dialog instead of a DialogFragment.
                                setProgressDialog(false);
                                ArrayList<String> msgList = new ArrayList<>();
                                msgList.add(getString(R.string.internet_error));
                                AppUtils.createErrorDialogWithTitle(LoginWithCodeActivity.this, getString(R.string.internet_error_title),
                                        msgList).show();
                            }
                        },
                        null);
            } catch (Exception e) {
                // An exception while building or sending the request only closes progress and
                // prints the stack trace; the user sees no message.
                setProgressDialog(false);
                e.printStackTrace();
            }
        } else {
            setProgressDialog(false);
        }
    }

    private void registerForPushIfNeeded() {
        // Without Play Services the user stays here with a long toast, although the login and
        // secure header are already stored.
        if (GcmUtils.checkPlayServices(LoginWithCodeActivity.this)) {
            // The cached registration id only chooses the branch; registration always uses the
            // current Firebase token.
            String regid = GcmUtils.getRegistrationId(LoginWithCodeActivity.this);
            if (TextUtils.isEmpty(regid)) {
                registerGcmDevice(FirebaseInstanceId.getInstance().getToken());
            } else {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoginWithCodeActivity.this);
                // Registers again when the app holds no cached push token or the stayLogin flag
                // has not been set yet. That flag is written only in goToMain. Otherwise the
                // device is registered already and the main screen opens at once.
                if (TextUtils.isEmpty(MaccabiApplication.getInstance().getGcmToken()) || !sp.getBoolean("stayLogin", false))
                    registerGcmDevice(FirebaseInstanceId.getInstance().getToken());
                else
                    goToMain();
            }
        } else {
            setProgressDialog(false);
            Toast.makeText(LoginWithCodeActivity.this, R.string.DownloadGooglePlayServices, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers the current Firebase token with the device's ANDROID_ID. Success caches the token
     * in MaccabiApplication. Success, a server error and an exception all end in goToMain.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void registerGcmDevice(String iRegistrationId) {
        iRegistrationId = FirebaseInstanceId.getInstance().getToken();
        if (getService() != null) {
            // A final copy is needed because the anonymous listener captures it.
            final String finalRegistrationId = iRegistrationId;
            try {
                getService().getController(MainController.class).registerDevice(createRequestRegisterDevice(iRegistrationId),
                        new Response.Listener<ResponseRegisterDevice>() {
                            @Override
                            public void onResponse(ResponseRegisterDevice iResponse) {
                                // With the token cached and stayLogin set, a later
                                // registerForPushIfNeeded skips registration and opens the main
                                // screen directly.
                                MaccabiApplication.getInstance().setGcmToken(finalRegistrationId);
                                goToMain();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError iError) {
                                // The login itself succeeded: the main screen opens, and the
                                // uncached token makes the next start register again.
                                goToMain();
                            }
                        }, PreferencesHelper.getHeader(this));
            } catch (Exception e) {
                e.printStackTrace();
                goToMain();
            }
        }
    }

    /**
     * Settings.Secure.ANDROID_ID is the system's per-device id, sent with the push token.
     */
    private RequestRegisterDevice createRequestRegisterDevice(String iRegistrationId) {
        return new RequestRegisterDevice(iRegistrationId, Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /**
     * An empty field never reaches the server; its error_code_empty dialog shares RC_LOGIN_CODE
     * with the wrong-code dialog.
     */
    private void doOnLogin() {
        String code = mEtCode.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            setProgressDialog(true, true);
            tryToLogin(code);
        } else
            createDialog(getString(R.string.error_code_empty), false, true, GlobalConsts.RC_LOGIN_CODE);
    }

    private void goToMain() {
        // stayLogin is written before MainActivity starts; finish removes this screen from the
        // back stack, so back from MainActivity does not return here.
        savePrefs("stayLogin");
        Intent intent = new Intent(LoginWithCodeActivity.this, MainActivity.class);
        startActivity(intent);
        setProgressDialog(false);
        finish();
    }

    private void savePrefs(String iKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sp.edit();
        // apply writes to disk in the background, but the in-memory value is visible at once to
        // the getBoolean check in registerForPushIfNeeded.
        edit.putBoolean(iKey, true);
        edit.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.tracker_login_with_code));
        // Logs SELECT_CONTENT each time the screen resumes, not only on first open.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Arguments travel in a Bundle under the keys DialogFragment reads. The request code goes both
     * to newInstance, with this activity as listener, and into the bundle. Every caller here
     * passes false for isOnlyPositive and true for isOnlyNegative.
     */
    private void createDialog(String iErrorMessage, boolean isOnlyPositive, boolean isOnlyNegative, int iRequestCode) {
        DialogFragment dialogFragment = new DialogFragment().newInstance(this, iRequestCode);
        Bundle b = new Bundle();
        b.putString("dialogMessage", iErrorMessage);
        b.putBoolean("isOnlyPositive", isOnlyPositive);
        b.putBoolean("isOnlyNegative", isOnlyNegative);
        b.putInt("requestCodeID", iRequestCode);
        dialogFragment.setArguments(b);
        dialogFragment.show(getSupportFragmentManager(), DialogFragment.DIALOG_FRAGMENT);
    }

    /**
     * Dialog clicks leave the screen as it is, so the user can edit the code and send again.
     */
    @Override
    public void onPositiveClick(DialogInterface iDialog, int iRequestCode) {

    }

    @Override
    public void onNegativeClick(DialogInterface iDialog, int iRequestCode) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never takes its default action. Example: a
        // press at 0 ms arms the flag, a press at 1500 ms finishes, and a press at 2500 ms finds
        // the flag cleared and only arms it again.
        if (isReadyToExit) {
            finish();
        }
        startExitTimer();
    }

    private void startExitTimer() {
        // Each press shows the toast and restarts the window with a new delayed reset.
        Toast.makeText(this, getString(R.string.tap_twice_for_exit), Toast.LENGTH_SHORT).show();
        isReadyToExit = true;
        // Handler() with no argument uses the calling thread's looper, here the main thread, so
        // the reset runs on the UI thread with no locking.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isReadyToExit = false;
            }
        }, EXIT_TIME);
    }

}
