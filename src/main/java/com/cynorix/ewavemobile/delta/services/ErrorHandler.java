/*
 * Shows user-facing errors: a dialog for a Volley failure and a short Snackbar for a string
 * resource. Each does nothing when given a null context or view.
 */
package com.cynorix.ewavemobile.delta.services;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;

public class ErrorHandler {

    public static void tryShowDefaultVolleyErrorMessage(Context iContext, VolleyError iVolleyError) {

        if (iContext != null) {

            try {
                String message = iContext.getString(R.string.general_error_try_again);

                // A null error or one with an empty message keeps the default resource text.
                if (iVolleyError != null && !TextUtils.isEmpty(iVolleyError.getMessage())) {
                    message = iVolleyError.getMessage();
                }

                // The dialog needs a context that can host a window, such as an Activity. Failures
                // while building or showing it are caught and printed.
                new AlertDialog.Builder(iContext)
                        .setMessage(message)
                        .setNegativeButton(R.string.close, null)
                        .create()
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showErrorSnackbar(View iView, int iStringRes) {
        if(iView != null) {
            // iStringRes must be a valid string resource id.
            Snackbar.make(iView, iStringRes, Snackbar.LENGTH_SHORT).show();
        }
    }
}
