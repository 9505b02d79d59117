package com.cynorix.ewavemobile.delta.interfaces;

public interface IOnCallNumberClickListener {
    /**
     * Supplies the number to dial, or a null number and the email address to write to.
     */
    void onPhoneListener(String iNumberToCall, String iMail);
}
