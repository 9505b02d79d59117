// Stand-in for the VolleyPlus flavour of Volley's ImageCache: the bitmap cache an ImageLoader
// reads before going to the network and fills after.
package com.android.volley.toolbox;

import android.graphics.Bitmap;

public interface ImageCache {

    Bitmap getBitmap(String url);

    void putBitmap(String url, Bitmap bitmap);

    void invalidateBitmap(String url);

    void clear();
}
