/*
 * Shows a web page or PDF named in the fragment arguments inside a WebView. The title comes from
 * the arguments, or is a welcome line for the logged-in employee. onViewCreated reads the
 * arguments, configures the WebView and then builds the tracker that onResume reports through.
 * Every navigation stays inside the same WebView, and page start and finish toggle the progress
 * dialog.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.objects.response.Login;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WebViewFragment extends EWBaseFragment {

    /**
     * Member variables
     */
    private String mTitle = null;
    private String mUrl;
    private Tracker mTracker;
    private static final String PDF ="pdf";
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public String setFragmentTitle() {

        if (getArguments() != null) {
            mTitle = getArguments().getString("webviewTItle", null);
        }
        Login login = MaccabiApplication.getInstance().getLogin();
        // A non-empty argument title wins; otherwise the welcome string plus the employee's first
        // name, or "" when no login or employee is known.
        return (mTitle != null && !mTitle.isEmpty()) ? mTitle : login != null && login.getmEmployee() != null ? getString(R.string.welcome) + " " + login.getmEmployee().getFirstName() : "";
    }

    @Override
    public String setHeaderColor() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initExtras();
        initWebView();
        initTracker();
        ((MainActivity)getActivity()).lockDrawer(true);
        ((MainActivity)getActivity()).setMenuButtonEnabled(true);

    }

    /**
     * init member variables if any
     */
    private void initExtras() {
        if(getArguments() != null){
            // Unlike setFragmentTitle, no default is given, so a missing key leaves mTitle null.
            mTitle =getArguments().getString("webviewTItle");
            mUrl = getArguments().getString("webViewUrl");

        }
    }

    /**
     * init the webview from member url. load normal url, or the pdf-viewable url for pdf
     */
    private void initWebView() {
        // The WebView is looked up through the activity, so the fragment's view must already be
        // attached when this runs.
        final WebView webView = (WebView) getActivity().findViewById(R.id.wv_webViewFragment_root);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!TextUtils.isEmpty(url)) {
                    // Any URL containing "pdf" anywhere, not only as an extension, is rewritten by
                    // AppUtils.toPdfViewerUrlIfPdf before loading.
                    if (url.contains(PDF)){
                        view.loadUrl(AppUtils.toPdfViewerUrlIfPdf(url));
                    } else {
                        view.loadUrl(url);
                    }
                }
                // Returning true after loading manually keeps every link inside this WebView; an
                // empty URL is dropped and nothing loads.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                trySetProgressDialog(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                trySetProgressDialog(false);
                super.onPageFinished(view, url);
            }
        });

        // Only this first address goes through AppUtils.addHttpToStringIfNeed; links followed
        // later load as given. An empty or missing URL leaves the WebView blank.
        if(!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains(PDF)){
                webView.loadUrl(AppUtils.toPdfViewerUrlIfPdf(mUrl));
            } else {
                webView.loadUrl(AppUtils.addHttpToStringIfNeed(mUrl));
            }


        }


    }

    private void initTracker() {
        // Obtain the shared Tracker instance.
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        mTracker = analytics.newTracker(
                MaccabiApplication.getInstance().getAnalyticsId(getActivity()));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("webview screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
