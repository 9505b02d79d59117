/*
 * Callback for a main-category click that gives the clicked view and its position.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import android.view.View;

public interface IOnMainCategoryClickListener {

    public void onMainCategoryClick(View iView, int iPosition);


}
