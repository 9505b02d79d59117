// Stand-in for Play services' GooglePlayServicesUtil: stands in for the device's Play services,
// which here are always present and current.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context iContext) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int iErrorCode) {
        return iErrorCode == ConnectionResult.SERVICE_MISSING
                || iErrorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || iErrorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /**
     * This gives only a message and an OK button; the real dialog's button starts the install or
     * update of Play services.
     */
    public static Dialog getErrorDialog(int iErrorCode, Activity iActivity, int iRequestCode) {
        return new AlertDialog.Builder(iActivity)
                .setMessage(new ConnectionResult(iErrorCode).toString())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
