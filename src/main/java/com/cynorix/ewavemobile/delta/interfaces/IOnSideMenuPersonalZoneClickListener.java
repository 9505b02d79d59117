/*
 * Callback with no arguments for the personal-zone entry of the side menu.
 */
package com.cynorix.ewavemobile.delta.interfaces;

public interface IOnSideMenuPersonalZoneClickListener {

    void onSideMenuPersonalZoneClick();
}
