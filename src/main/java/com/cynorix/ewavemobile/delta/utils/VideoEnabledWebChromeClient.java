package com.cynorix.ewavemobile.delta.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's fullscreen video: the video view the WebView hands over is put into the video
 * layout, which is shown while the non-video layout (holding the WebView) is hidden, and the
 * ToggledFullscreenCallback is told of every change.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Called with true when a video enters fullscreen and with false when it leaves.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private View mNonVideoLayout;
    private ViewGroup mVideoLayout;
    private View mLoadingView;
    private View mVideoView;
    private CustomViewCallback mVideoViewCallback;
    private boolean mIsVideoFullscreen;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    /**
     * iLoadingView is shown while a video loads. iWebView is the view whose pages play the videos;
     * it stays inside iNonVideoLayout.
     */
    public VideoEnabledWebChromeClient(View iNonVideoLayout, ViewGroup iVideoLayout, View iLoadingView, VideoEnabledWebView iWebView) {
        mNonVideoLayout = iNonVideoLayout;
        mVideoLayout = iVideoLayout;
        mLoadingView = iLoadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback iToggledFullscreenCallback) {
        mToggledFullscreenCallback = iToggledFullscreenCallback;
    }

    @Override
    public void onShowCustomView(View iView, CustomViewCallback iCallback) {
        // Only one video can be fullscreen; a second request is refused at once.
        if (mIsVideoFullscreen) {
            iCallback.onCustomViewHidden();
            return;
        }
        mVideoView = iView;
        mVideoViewCallback = iCallback;
        mIsVideoFullscreen = true;

        mNonVideoLayout.setVisibility(View.INVISIBLE);
        mVideoLayout.addView(iView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoLayout.setVisibility(View.VISIBLE);

        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mIsVideoFullscreen) {
            mIsVideoFullscreen = false;
            mVideoLayout.setVisibility(View.INVISIBLE);
            mVideoLayout.removeView(mVideoView);
            mNonVideoLayout.setVisibility(View.VISIBLE);

            CustomViewCallback callback = mVideoViewCallback;
            mVideoView = null;
            mVideoViewCallback = null;
            if (callback != null) {
                callback.onCustomViewHidden();
            }

            if (mToggledFullscreenCallback != null) {
                mToggledFullscreenCallback.toggledFullscreen(false);
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            return mLoadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * Leaves fullscreen video if one is shown. Returns true when it did, so the back press is
     * used up; false means the caller handles back itself.
     */
    public boolean onBackPressed() {
        if (mIsVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
