package com.cynorix.ewavemobile.delta.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the image to a circle: the centred square of the source,
 * with everything outside the inscribed circle left transparent.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap iSource) {
        int size = Math.min(iSource.getWidth(), iSource.getHeight());
        int x = (iSource.getWidth() - size) / 2;
        int y = (iSource.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(iSource, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (squared != iSource) {
            squared.recycle();
        }
        iSource.recycle();
        return result;
    }

    /**
     * Picasso's cache key for this transformation; it takes no parameters, so one key fits all.
     */
    @Override
    public String key() {
        return "circle";
    }
}
