/*
 * Callback for selecting an item in a drawer, by view and position.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import android.view.View;

public interface IFragmentDrawerListener {
    public void onDrawerItemSelected(View view, int position);
}
