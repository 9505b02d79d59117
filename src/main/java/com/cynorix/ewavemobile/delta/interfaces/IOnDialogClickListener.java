/*
 * Callbacks for a dialog's positive and negative buttons, with the same arguments as
 * DialogInterface.OnClickListener.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import android.content.DialogInterface;

public interface IOnDialogClickListener {

    void onPositiveClick(DialogInterface dialog, int which);

    void onNegativeClick(DialogInterface dialog, int which);

}
