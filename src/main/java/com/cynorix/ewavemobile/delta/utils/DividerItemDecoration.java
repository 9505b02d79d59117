package com.cynorix.ewavemobile.delta.utils;

import android.content.Context;

/**
 * The support library's list divider, drawn from the theme's android:listDivider between the
 * rows. iOrientation is the list's orientation: 1 (LinearLayoutManager.VERTICAL) draws horizontal
 * lines between rows stacked from top to bottom.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context iContext, int iOrientation) {
        super(iContext, iOrientation);
    }
}
