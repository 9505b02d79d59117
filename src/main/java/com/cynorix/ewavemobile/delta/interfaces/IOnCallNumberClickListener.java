package com.cynorix.ewavemobile.delta.interfaces;

public interface IOnCallNumberClickListener {
    /**
     * Supplies the number to dial and the name shown with it.
     */
    void onPhoneListener(String iNumberToCall, String iDisplayName);
}
