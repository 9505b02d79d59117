package com.cynorix.ewavemobile.delta.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager for a list nested inside a row of an outer list. The nested list shows all its
 * rows (its height wraps its content) and never scrolls vertically itself, so vertical drags
 * scroll the outer list.
 */
public class ChildLinearLayoutManager extends LinearLayoutManager {

    public ChildLinearLayoutManager(Context iContext, int iOrientation, boolean iReverseLayout) {
        super(iContext, iOrientation, iReverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
