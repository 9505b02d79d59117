package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;

/**
 * Full-screen pages of a gallery's images, one per URL string, for the pager it is set on.
 */
public class GalleryViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mImageUrlArray;
    private ViewPager mViewPager;

    public GalleryViewPagerAdapter(Context iContext, ArrayList<String> iImageUrlArray, ViewPager iViewPager) {
        mContext = iContext;
        mImageUrlArray = iImageUrlArray;
        mViewPager = iViewPager;
    }

    /**
     * The position of the page shown now in the pager given to the constructor.
     */
    public int getPosition() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public int getCount() {
        return mImageUrlArray != null ? mImageUrlArray.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View iView, Object iObject) {
        return iView == iObject;
    }

    /**
     * The page is built in code: a NetworkImageView filling the pager, the whole image fitted in.
     */
    @Override
    public Object instantiateItem(ViewGroup iContainer, int iPosition) {
        NetworkImageView imageView = new NetworkImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(mImageUrlArray.get(iPosition)), MaccabiApplication.getInstance().getImageLoader());

        iContainer.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup iContainer, int iPosition, Object iObject) {
        iContainer.removeView((View) iObject);
    }
}
