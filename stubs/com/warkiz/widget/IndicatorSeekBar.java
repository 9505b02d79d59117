// Stand-in for the 1.2.x IndicatorSeekBar (com.warkiz.widget): a SeekBar with a tick count,
// configured through getBuilder()...apply(), that reports progress, the tick the thumb is on and
// the start and end of a drag to its OnSeekBarChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    /**
     * Only max and tick count can be set here; the library's builder has many more options.
     */
    public class Builder {
        private int mBuilderMax = getMax();
        private int mBuilderTickNum = mTickNum;

        public Builder setMax(int iMax) {
            mBuilderMax = iMax;
            return this;
        }

        public Builder setTickNum(int iTickNum) {
            mBuilderTickNum = iTickNum;
            return this;
        }

        public IndicatorSeekBar apply() {
            mTickNum = mBuilderTickNum;
            IndicatorSeekBar.this.setMax(mBuilderMax);
            mLastTick = getThumbPosOnTick();
            return IndicatorSeekBar.this;
        }
    }

    private int mTickNum;
    private int mLastTick;
    private OnSeekBarChangeListener mListener;

    public IndicatorSeekBar(Context iContext, AttributeSet iAttrs) {
        super(iContext, iAttrs);
        forwardChanges();
    }

    public Builder getBuilder() {
        return new Builder();
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener iListener) {
        mListener = iListener;
    }

    /**
     * The tick nearest to the thumb, 0 to tickNum - 1; 0 when there are fewer than two ticks.
     */
    private int getThumbPosOnTick() {
        if (mTickNum < 2 || getMax() <= 0) {
            return 0;
        }
        return Math.round(getProgress() * (mTickNum - 1) / (float) getMax());
    }

    private void forwardChanges() {
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar iSeekBar, int iProgress, boolean iFromUser) {
                if (mListener == null) {
                    return;
                }
                // The library's progressFloat can carry a fraction, while here it is always the
                // int progress; textBelowTick below is the current progress as text, not the label
                // under the tick.
                mListener.onProgressChanged(IndicatorSeekBar.this, iProgress, iProgress, iFromUser);
                int tick = getThumbPosOnTick();
                if (tick != mLastTick) {
                    mLastTick = tick;
                    mListener.onSectionChanged(IndicatorSeekBar.this, tick, String.valueOf(iProgress), iFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar iSeekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this, getThumbPosOnTick());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar iSeekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }
}
