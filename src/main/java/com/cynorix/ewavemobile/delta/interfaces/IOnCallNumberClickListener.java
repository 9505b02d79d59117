package com.cynorix.ewavemobile.delta.interfaces;

public interface IOnCallNumberClickListener {
    /**
     * Supplies the number to dial, or a null number and the email address to write to.
     */
    void onContactClick(String iNumberToCall, String iMail);
}
