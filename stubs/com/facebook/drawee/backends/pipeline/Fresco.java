// Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco): no served
// Fresco runs here and the app shows no Fresco views, so initializing the image pipeline does
// nothing.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context iContext) {
    }
}
