/*
 * Phone-number login screen. A tap on the button or the keyboard's send action validates the
 * number (exactly ten characters) and shows a progress dialog. It then makes sure READ_PHONE_STATE
 * is granted before the login request goes out with the number in dashed form. Success stores that
 * phone and moves to LoginWithCodeActivity. Failures close the progress dialog and show a dialog
 * whose request code routes its clicks back through onPositiveClick and onNegativeClick. A second
 * back press within two seconds closes the screen.
 */
package com.cynorix.ewavemobile.delta.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseLogin;
import com.cynorix.ewavemobile.delta.ui.fragments.DialogFragment;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;

import java.util.ArrayList;

/**
 * The screen that let the user to enter phone number.
 * Shows an error dialog in case of failure.
 * In case of success, opens {@link LoginWithCodeActivity}.
 */
public class LoginActivity extends EWBaseActivity implements IOnDialogClickListener {
  /**
   * Milliseconds the screen waits for a second back press before the exit flag is cleared.
   */
  private static final long EXIT_TIME = 2000;
  private boolean isReadyToExit;

  private Button mbtLogin;
  private EditText metPhoneNumber;
  /**
   * Holds the number between doOnLogin and the asynchronous permission result, which passes it to
   * tryToLogin.
   */
  private String mPhone;
  private String mErrorMessage;

  /**
   * Left empty because login does not wait for the service; tryToLogin checks for it on each
   * attempt.
   */
  @Override
  protected void onServiceConnected() {
  }

  @Override
  protected void initScreen() {
    setContentView(R.layout.activity_login);
    init();
    setListeners();

  }

  private void init() {
    mbtLogin = findViewById(R.id.btnLogin);
    metPhoneNumber = findViewById(R.id.et_PhoneNumber);
  }

  /**
   * initialization of all listeners
   */
  private void setListeners() {
    mbtLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doOnLogin();
      }
    });

    metPhoneNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {

        // The field is right-aligned while empty and left-aligned once any character is typed.
        if (s.length() > 0) {
          metPhoneNumber.setGravity(Gravity.LEFT
                  | Gravity.CENTER_VERTICAL);
        } else {
          metPhoneNumber.setGravity(Gravity.RIGHT
                  | Gravity.CENTER_VERTICAL);
        }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    metPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          AppUtils.hideSoftKeyboard(LoginActivity.this, v);
          doOnLogin();
          // Returning true consumes the send action; other IME actions keep their default
          // handling.
          return true;
        }
        return false;
      }
    });
  }

  /**
   * When user click send.
   * Checks the phone number by {@link #isValidate()} and goes on with {@link #checkPermission()}.
   */
  private void doOnLogin() {
    if (isValidate()) {
      // The progress dialog stays up through the permission step, and every failure path that
      // follows hides it with setProgressDialog(false).
      setProgressDialog(true, true);
      mPhone = metPhoneNumber.getText().toString();
      checkPermission();
    }
  }

  private void tryToLogin(String phone) {
    // Inserts a dash after the third character, e.g. "0541234567" becomes "054-1234567"; this
    // needs at least ten characters, which isValidate ensures.
    final String dashedPhone = phone.subSequence(0, 3)
            + "-" + phone.subSequence(3, 10);
    // When the service is not bound, the request is not sent and the progress dialog is hidden.
    if (getService() != null && isServiceConnected()) {
      try {
        getService().
                getController(MainController.class).
                login(new RequestLogin(dashedPhone, null),
                        new Response.Listener<ResponseLogin>() {

                          @Override
                          public void onResponse(ResponseLogin response) {

                            if (response.getStatus()) {
                              // The dashed form is stored, matching what was sent to the server.
                              PreferencesHelper.setLoginPhone(LoginActivity.this, dashedPhone);
                              goToLoginWithCodeActivity();
                            } else {
                              // Do something by error code.
                              switch (response.getErrorCode()) {
                                // Codes not listed here show the general error.
                                case 1001:
                                  mErrorMessage = getString(R.string.no_user);
                                  break;
                                case 1008:
                                  mErrorMessage = getString(R.string.user_not_activated);
                                  break;
                                default:
                                  mErrorMessage = getString(R.string.general_error_try_again);
                                  break;
                              }
                              setProgressDialog(false);
                              createDialog(mErrorMessage, false, true, GlobalConsts.RC_LOGIN_SERVER_ERROR);
                            }
                          }
                        },
                        new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError error) {
                            setProgressDialog(false);
                            // Every network-level failure shows the same internet error, whatever
                            // the VolleyError holds.
                            ArrayList<String> errorMessages = new ArrayList<String>();
                            errorMessages.add(getString(R.string.internet_error));
                            AppUtils.createErrorDialogWithTitle(LoginActivity.this,
                                    getString(R.string.internet_error_title), errorMessages).show();
                          }
                        }, null);
      } catch (Exception e) {
        // An exception while building or sending the request only hides the progress dialog; no
        // message is shown.
        setProgressDialog(false);
        e.printStackTrace();
      }
    } else {
      setProgressDialog(false);
    }
  }

  private void goToLoginWithCodeActivity() {
    setProgressDialog(false);
    Intent intent = new Intent(LoginActivity.this,
            LoginWithCodeActivity.class);
    startActivity(intent);
    // Closing this screen keeps back from returning to it; through the override in EWBaseActivity
    // it reports RESULT_CANCELED.
    finish();
  }

  private boolean isValidate() {
    String errorMessage = "";
    boolean isValidate = false;
    // Only the length is checked, so nine or eleven characters fail while any ten characters pass.
    if (metPhoneNumber.getText().length() != 10) {
      errorMessage = getResources().getString(
              R.string.error_phone_num);
    }
    if (TextUtils.isEmpty(errorMessage)) {
      isValidate = true;
    } else {
      // RC_LOGIN_VALIDATION has no case in either click handler, so this dialog only informs; no
      // progress dialog is up yet to hide.
      createDialog(errorMessage, false, true, GlobalConsts.RC_LOGIN_VALIDATION);
    }

    return isValidate;
  }


  @SuppressWarnings("unused")
  private RequestRegisterDevice createRequestRegisterDevice(String iRegistrationId) {
    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    return new RequestRegisterDevice(iRegistrationId, android_id);
  }

  /**
   * check if {@link Manifest.permission#READ_PHONE_STATE} has been granted.
   * If yes, tries to login.
   * Otherwise shows a dialog with the reason for the permission or requests it.
   */
  private void checkPermission() {
    if (!AppUtils.isReadPhoneStateGranted(LoginActivity.this)) {
      // Should we show an explanation?
      if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
              Manifest.permission.READ_PHONE_STATE)) {
        // The explanation dialog's positive click requests the permission in onPositiveClick, and
        // its negative click hides the progress dialog in onNegativeClick.
        createDialog(getString(R.string.request_read_phone_permission), true, true, GlobalConsts.RC_LOGIN_PERMISSION);
      } else {
        // No explanation needed, we can request the permission.
        ActivityCompat.requestPermissions(LoginActivity.this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                GlobalConsts.PERMISSION_READ_PHONE_STATE);
      }
    } else {
      tryToLogin(mPhone);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case GlobalConsts.PERMISSION_READ_PHONE_STATE: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          tryToLogin(mPhone);
        } else {
          // Denial ends the attempt: the progress dialog is hidden and the user must tap login
          // again to be asked once more.
          setProgressDialog(false);
          AppUtils.createSimpleMessageDialog(this, getString(R.string.error_permisions), getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }, null, null).show();
        }
        return;
      }
    }
  }

  private void createDialog(String iErrorMessage, boolean showPositiveButton, boolean showNegativeButton, int iRequestCode) {
    // This activity is passed as the listener together with the request code, so button clicks
    // come back to onPositiveClick and onNegativeClick tagged with that code.
    DialogFragment dialogFragment = new DialogFragment().newInstance(this, iRequestCode);
    Bundle bundle = new Bundle();
    bundle.putString("dialogMessage", iErrorMessage);
    // The flags land under "isOnlyPositive" and "isOnlyNegative", so passing true for
    // showPositiveButton sets isOnlyPositive.
    bundle.putBoolean("isOnlyPositive", showPositiveButton);
    bundle.putBoolean("isOnlyNegative", showNegativeButton);
    bundle.putInt("requestCodeID", iRequestCode);
    dialogFragment.setArguments(bundle);
    dialogFragment.show(getSupportFragmentManager(), DialogFragment.DIALOG_FRAGMENT);
  }

  @Override
  public void onPositiveClick(DialogInterface iDialog, int iRequestCode) {
    // Only the permission explanation has a positive action; the validation and server error codes
    // fall through to default.
    switch (iRequestCode) {
      case GlobalConsts.RC_LOGIN_PERMISSION:
        // Permission explanation accepted, request the permission.
        ActivityCompat.requestPermissions(LoginActivity.this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                GlobalConsts.PERMISSION_READ_PHONE_STATE);
        break;
      default:
        break;
    }
  }

  @Override
  public void onNegativeClick(DialogInterface iDialog, int iRequestCode) {
    switch (iRequestCode) {
      // Declining the explanation abandons the login attempt, so the progress dialog shown in
      // doOnLogin is closed.
      case GlobalConsts.RC_LOGIN_PERMISSION:
        setProgressDialog(false);
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {

    // A first press only arms the flag, and a press within EXIT_TIME finishes, e.g. presses at 0
    // ms and 1500 ms exit while 0 ms and 2500 ms only rearm it; the timer still starts after
    // finish, so the toast shows once more.
    if (isReadyToExit) {
      finish();
    }
    startExitTimer();
  }

  private void startExitTimer() {
    Toast.makeText(this, getString(R.string.tap_twice_for_exit), Toast.LENGTH_SHORT).show();

    isReadyToExit = true;

    // Created on the UI thread, so the flag reset runs on the main looper after EXIT_TIME.
    Handler handler = new Handler();
    Runnable clearExitFlagRunnable = new Runnable() {
      @Override
      public void run() {
        isReadyToExit = false;
      }
    };

    handler.postDelayed(clearExitFlagRunnable, EXIT_TIME);

  }

}
