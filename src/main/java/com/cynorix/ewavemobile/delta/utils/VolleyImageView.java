package com.cynorix.ewavemobile.delta.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageView that loads its image url through a Volley ImageLoader and tells a
 * ResponseObserver whether the image arrived or the load failed.
 */
public class VolleyImageView extends ImageView {

    /**
     * Told once per setImageUrl, on the main thread: onSuccess after the image is shown, onError
     * when it could not be loaded.
     */
    public interface ResponseObserver {
        void onError();

        void onSuccess();
    }

    private ResponseObserver mResponseObserver;
    private ImageLoader.ImageContainer mImageContainer;

    public VolleyImageView(Context iContext, AttributeSet iAttrs) {
        super(iContext, iAttrs);
    }

    /**
     * The observer is read when the load ends, so it must be set before setImageUrl to hear about
     * a cached image, which is answered at once.
     */
    public void setResponseObserver(ResponseObserver iResponseObserver) {
        mResponseObserver = iResponseObserver;
    }

    /**
     * Clears the image shown now and loads iUrl. A load still running for an earlier url is
     * cancelled, so a recycled row never shows the previous row's image.
     */
    public void setImageUrl(String iUrl, ImageLoader iImageLoader) {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
        setImageBitmap(null);

        mImageContainer = iImageLoader.get(iUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer iResponse, boolean iIsImmediate) {
                if (iResponse.getBitmap() != null) {
                    setImageBitmap(iResponse.getBitmap());
                    if (mResponseObserver != null) {
                        mResponseObserver.onSuccess();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError iError) {
                if (mResponseObserver != null) {
                    mResponseObserver.onError();
                }
            }
        });
    }
}
