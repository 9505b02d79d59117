// Stand-in for the VolleyPlus flavour of Volley's ImageLoader: answers an image url from the
// cache at once, or downloads it through the RequestQueue, decodes it off the main thread, caches
// it and hands it to the listener on the main thread.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;

public class ImageLoader {

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public class ImageContainer {
        private final ImageListener mListener;
        private Bitmap mBitmap;
        private boolean mCanceled;

        private ImageContainer(ImageListener iListener, Bitmap iBitmap) {
            mListener = iListener;
            mBitmap = iBitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * This only mutes the listener: the download still runs and its bitmap is still cached,
         * whereas Volley drops the request once no container waits for it.
         */
        public void cancelRequest() {
            mCanceled = true;
        }
    }

    private final RequestQueue mQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestQueue iQueue, ImageCache iCache) {
        mQueue = iQueue;
        mCache = iCache;
    }

    public ImageContainer get(final String iRequestUrl, final ImageListener iListener) {
        Bitmap cached = mCache.getBitmap(iRequestUrl);
        if (cached != null) {
            ImageContainer container = new ImageContainer(iListener, cached);
            iListener.onResponse(container, true);
            return container;
        }

        // On a cache miss Volley first calls onResponse(container, true) with a null bitmap; this
        // stub makes no such immediate call.
        final ImageContainer container = new ImageContainer(iListener, null);
        mQueue.add(new Request<Bitmap>(Request.Method.GET, iRequestUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError iError) {
                if (!container.mCanceled) {
                    container.mListener.onErrorResponse(iError);
                }
            }
        }) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse iResponse) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(iResponse.data, 0, iResponse.data.length);
                if (bitmap == null) {
                    return Response.error(new ParseError(new IllegalArgumentException("not an image: " + iRequestUrl)));
                }
                return Response.success(bitmap);
            }

            @Override
            protected void deliverResponse(Bitmap iBitmap) {
                mCache.putBitmap(iRequestUrl, iBitmap);
                container.mBitmap = iBitmap;
                if (!container.mCanceled) {
                    container.mListener.onResponse(container, false);
                }
            }
        });
        return container;
    }
}
