// Stand-in for the VolleyPlus flavour of Volley's NetworkImageView: an ImageView that shows the
// image at a url, loaded through an ImageLoader; a newer url cancels the older load.
package com.android.volley.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class NetworkImageView extends ImageView {

    private ImageLoader.ImageContainer mContainer;

    public NetworkImageView(Context iContext) {
        super(iContext);
    }

    public NetworkImageView(Context iContext, AttributeSet iAttrs) {
        super(iContext, iAttrs);
    }

    public void setImageUrl(String iUrl, ImageLoader iImageLoader) {
        if (mContainer != null) {
            mContainer.cancelRequest();
            mContainer = null;
        }
        setImageBitmap(null);
        if (iUrl == null || iUrl.isEmpty()) {
            return;
        }
        mContainer = iImageLoader.get(iUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer iResponse, boolean iIsImmediate) {
                if (iResponse.getBitmap() != null) {
                    setImageBitmap(iResponse.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError iError) {
            }
        });
    }
}
