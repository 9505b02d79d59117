package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.interfaces.IOnBannerClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.Banner;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;

/**
 * One page per banner, each showing the banner's image. Tapping a page hands its position and
 * banner to the listener. A null banner list gives no pages.
 */
public class BannerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<Banner> mBanners;
    private IOnBannerClickListener mOnBannerClickListener;

    public BannerAdapter(Context iContext, ArrayList<Banner> iBanners, IOnBannerClickListener iOnBannerClickListener) {
        mContext = iContext;
        mBanners = iBanners;
        mOnBannerClickListener = iOnBannerClickListener;
    }

    @Override
    public int getCount() {
        return mBanners != null ? mBanners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View iView, Object iObject) {
        return iView == iObject;
    }

    /**
     * The page is built in code: a NetworkImageView filling the pager, cropped to its size. A
     * banner without an image shows an empty page that still takes taps.
     */
    @Override
    public Object instantiateItem(ViewGroup iContainer, final int iPosition) {
        final Banner banner = mBanners.get(iPosition);

        NetworkImageView imageView = new NetworkImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(banner.getImage()), MaccabiApplication.getInstance().getImageLoader());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBannerClickListener != null) {
                    mOnBannerClickListener.onBannerClick(iPosition, banner);
                }
            }
        });

        iContainer.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup iContainer, int iPosition, Object iObject) {
        iContainer.removeView((View) iObject);
    }
}
