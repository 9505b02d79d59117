/*
 * Base for the app's activities: binds them to EWService while they are started and gives them
 * shared loading and progress dialogs. onCreate is final and runs a fixed order: the loading
 * dialog is made, the connection object is built, then the subclass's initScreen sets up its
 * views. onStart binds with that connection and onStop unbinds it. When the binder arrives, the
 * subclass's onServiceConnected runs, so service work belongs there rather than in initScreen.
 */
package com.cynorix.ewavemobile.delta.ui.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.EWService;
import com.cynorix.ewavemobile.delta.services.EWTLogger;
import com.cynorix.ewavemobile.delta.ui.dialogs.DialogLoading;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class EWBaseActivity extends AppCompatActivity {
    private DialogLoading mDialogLoading;
    // Service.
    protected EWService mService = null;
    protected ServiceConnection mServiceConnection = null;
    /**
     * Taken from bindService's return value, so it is true once binding is accepted, before the
     * service object arrives; callers should check getService for null as well.
     */
    protected boolean mServiceConnected = false;
    /**
     * Kept so subclasses can read the saved state from initScreen, which takes no parameter for
     * it.
     */
    protected Bundle mSavedInstanceState = null;
    private ProgressDialog mProgressDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogLoading = new DialogLoading(this);
        mSavedInstanceState = savedInstanceState;
        // Must run before onStart, which binds only when this connection exists.
        initServiceConnection();
        initScreen();
        // Hide soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onStart() {
        // Bind to service.
        if (mServiceConnection != null) {
            Intent intent = new Intent(this, EWService.class);
            // BIND_AUTO_CREATE starts the service if it is not running yet.
            mServiceConnected = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Unbind service.
        if (mServiceConnected && (mServiceConnection != null)) {
            unbindService(mServiceConnection);
            mServiceConnected = false;
        }

        super.onStop();
    }

    protected abstract void initScreen();

    protected abstract void onServiceConnected();

    // Initialize service connection.
    protected void initServiceConnection() {
        mServiceConnection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                mServiceConnected = false;
                mService = null;
            }

            public void onServiceConnected(ComponentName cn, IBinder binder) {
                // Any exception, from the cast or from the subclass callback, is only logged and
                // the activity keeps running.
                try {
                    mService = ((EWService.EWServiceBinder) binder).getService();
                    EWBaseActivity.this.onServiceConnected();
                } catch (Exception iE) {
                    EWTLogger.printError("initServiceConnection", iE.getMessage());
                }
            }
        };
    }

    // Get service.
    public EWService getService() {
        return mService;
    }

    // Is service connected?
    public boolean isServiceConnected() {
        return mServiceConnected;
    }

    @Override
    public void finish() {
        // A plain finish() reports RESULT_CANCELED to the caller.
        finish(RESULT_CANCELED, null);
    }

    public void finish(int iResultCode, Intent iData) {
        // Set result.
        if (iData != null) {
            setResult(iResultCode, iData);
        } else {
            setResult(iResultCode);
        }

        super.finish();
    }

    protected void showUI() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
    }

    protected void blockUI() {
        if (mDialogLoading != null) {
            mDialogLoading.show();
        }
    }

    public void setProgressDialog(final boolean iShouldShow, final boolean iWithDim) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    // The style is chosen only when the dialog is created; while one exists,
                    // iWithDim has no effect.
                    mProgressDialog = (iWithDim) ? new ProgressDialog(EWBaseActivity.this, R.style.CustomProgressDialog) : new ProgressDialog(EWBaseActivity.this, R.style.CustomProgressDialogWithoutDim);
                    mProgressDialog.setCancelable(false);
                }

                if (iShouldShow) {
                    mProgressDialog.show();
                } else {
                    mProgressDialog.dismiss();
                    // Dropping the reference makes the next show build a fresh dialog, so another
                    // style or overload can take effect.
                    mProgressDialog = null;
                }
            }
        });
    }

    /**
     * Shares mProgressDialog with the overload above, so either one can hide a dialog the other
     * showed; this one adds the please-wait message.
     */
    public void setProgressDialog(final boolean iShouldShow) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(EWBaseActivity.this);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage(getString(R.string.please_wait));
                }

                if (iShouldShow) {
                    mProgressDialog.show();
                } else {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping with Calligraphy lets that library apply its configured fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
