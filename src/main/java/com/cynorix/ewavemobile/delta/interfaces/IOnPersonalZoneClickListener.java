/*
 * Callback for a click in the personal zone. It receives both the PersonalAreaAllActions response
 * and the PersonalAreaButtons entry that was clicked.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaAllActions;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaButtons;

public interface IOnPersonalZoneClickListener {

    void onPersonalZoneClick(PersonalAreaAllActions iPersonalAreaAllActions, PersonalAreaButtons iPersonalAreaButtons);

}
