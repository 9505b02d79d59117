/*
 * Callbacks from a side menu: a click by position and view, a click on a PersonalAreaButtons link
 * entry, and a click on the personal-zone entry.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import android.view.View;

import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaButtons;

public interface IOnSideMenuClickListener {
    void onSideMenuClick(int iPosition, View iView);

    void onSideMenuLinkTypeClick(PersonalAreaButtons iPersonalAreaButtons);

    void onSideMenuPersonalZoneClick();
}
