/*
 * A radio button that draws its button drawable a second time, to the right of the text. The
 * drawable is still passed on to the base RadioButton as usual.
 */
package com.cynorix.ewavemobile.delta.customwidgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class ChangeDirectionRadioButton extends RadioButton {
    public ChangeDirectionRadioButton(Context context) {
        super(context);
    }

    public ChangeDirectionRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeDirectionRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        super.setButtonDrawable(d);

        // A null drawable reaches only the base class, so any right-hand drawable set earlier
        // stays in place; 15 is in pixels.
        if (d != null) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            setCompoundDrawablePadding(15);

        }
    }
}
