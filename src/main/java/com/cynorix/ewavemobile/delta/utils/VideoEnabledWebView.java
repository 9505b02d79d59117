package com.cynorix.ewavemobile.delta.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The item page's WebView, declared in its layout. Its videos go fullscreen through a
 * VideoEnabledWebChromeClient set on it.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context iContext, AttributeSet iAttrs) {
        super(iContext, iAttrs);
    }
}
