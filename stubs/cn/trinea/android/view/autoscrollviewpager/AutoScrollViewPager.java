// Stand-in for AutoScrollViewPager (cn.trinea.android.view.autoscrollviewpager): a ViewPager that,
// once started, moves to the next page every interval; at the last page it wraps to the first
// when cycle is on and stops otherwise. Paging pauses while the view is detached from a window.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    private static final long sf_DEFAULT_INTERVAL = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
        }
    };
    private long mInterval = sf_DEFAULT_INTERVAL;
    private boolean mIsCycle = true;
    private boolean mIsBorderAnimation = true;
    private boolean mIsAutoScroll;

    public AutoScrollViewPager(Context iContext, AttributeSet iAttrs) {
        super(iContext, iAttrs);
    }

    public void startAutoScroll(int iDelayTimeInMills) {
        mIsAutoScroll = true;
        schedule(iDelayTimeInMills);
    }

    public void stopAutoScroll() {
        mIsAutoScroll = false;
        mHandler.removeCallbacks(mScrollStep);
    }

    public void setInterval(long iInterval) {
        mInterval = iInterval;
    }

    public void setCycle(boolean iIsCycle) {
        mIsCycle = iIsCycle;
    }

    public void setBorderAnimation(boolean iIsBorderAnimation) {
        mIsBorderAnimation = iIsBorderAnimation;
    }

    /**
     * Has no effect: user swipes at the borders behave as in a plain ViewPager.
     */
    public void setSlideBorderMode(int iSlideBorderMode) {
    }

    private void schedule(long iDelay) {
        mHandler.removeCallbacks(mScrollStep);
        mHandler.postDelayed(mScrollStep, iDelay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int next = getCurrentItem() + 1;
            if (next < count) {
                setCurrentItem(next, true);
            } else if (mIsCycle) {
                setCurrentItem(0, mIsBorderAnimation);
            } else {
                mIsAutoScroll = false;
                return;
            }
        }
        schedule(mInterval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsAutoScroll) {
            schedule(mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollStep);
        super.onDetachedFromWindow();
    }
}
