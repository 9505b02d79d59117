// Stand-in for DiscreteSeekBar (org.adw.library.widgets.discreteseekbar): only the View base the
// app's CustomDiscreteSeekBar extends, with its three constructors.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DiscreteSeekBar extends View {

    public DiscreteSeekBar(Context iContext) {
        super(iContext);
    }

    public DiscreteSeekBar(Context iContext, AttributeSet iAttrs) {
        super(iContext, iAttrs);
    }

    public DiscreteSeekBar(Context iContext, AttributeSet iAttrs, int iDefStyleAttr) {
        super(iContext, iAttrs, iDefStyleAttr);
    }
}
