/*
 * A discrete seek bar from the adw library that passes drawable-state changes to its parent only
 * while the view is focused or pressed. Every constructor schedules one press and release shortly
 * after creation, so the thumb's drawables are refreshed once.
 */
package com.cynorix.ewavemobile.delta.customwidgets;

import android.content.Context;
import android.util.AttributeSet;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CustomDiscreteSeekBar extends DiscreteSeekBar {
    private static final int FOCUSED_STATE = android.R.attr.state_focused;
    private static final int PRESSED_STATE = android.R.attr.state_pressed;

    public CustomDiscreteSeekBar(Context context) {
        super(context);
        initFirstTouch();
    }

    public CustomDiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFirstTouch();
    }

    public CustomDiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFirstTouch();
    }

    /**
     * Runs 200 ms after the call on the view's message queue. Setting pressed and then clearing it
     * produces two state changes that both pass the filter in drawableStateChanged.
     */
    public void initFirstTouch() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setPressed(true);
                setPressed(false);
            }
        }, 200);
    }

    /**
     * Other state changes, such as a plain enabled change, do not update the parent's drawables.
     */
    @Override
    protected void drawableStateChanged() {
        // Only let the parent handle the state change while focused or pressed
        boolean foundFocus = false;
        boolean foundPressed = false;
        for (int state : getDrawableState()) {
            if (state == FOCUSED_STATE) {
                foundFocus = true;
            } else if (state == PRESSED_STATE) {
                foundPressed = true;
            }
        }
        if (foundFocus || foundPressed) {
            super.drawableStateChanged();
        }
    }
}
