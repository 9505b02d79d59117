/*
 * Shows one item's page in a video-capable WebView and reports the item as read. onViewCreated
 * runs a fixed sequence: set up analytics, read the item from the arguments, mark it seen in the
 * default SharedPreferences, configure and load the WebView, set the share button, then send the
 * read report. The first URL loaded is kept in mBaseUrl, and the back handlers return to that page
 * instead of stepping through history one page at a time. The WebViewClient catches PDF and mailto
 * links and turns off the share button on some pages. It also shows the progress dialog from page
 * start to page finish.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.enums.eEntityType;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestReportRead;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseReportRead;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.cynorix.ewavemobile.delta.utils.VideoEnabledWebChromeClient;
import com.cynorix.ewavemobile.delta.utils.VideoEnabledWebView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Depends on its host being MainActivity, because many steps cast getActivity() to it to control
 * the drawer, toolbar, menu and share buttons.
 */
public class ItemFragment extends EWBaseFragment {

    /**
     * Substrings tested against each intercepted URL; String.contains matches case-sensitively.
     */
    private static final String LIKES = "Like";
    private static final String COMMENTS = "Comments";
    /**
     * URLs starting with this prefix are turned into an email intent instead of being loaded.
     */
    private static final String MAIL_TO = "mailto:";
    /**
     * A URL containing this anywhere, not only at its end, is treated as a PDF.
     */
    private static final String PDF = ".pdf";
    /*Item*/
    private Item mItem;
    private VideoEnabledWebView mWebView;
    /**
     * Item page URL, including the login phone, as first loaded; stays null when no item page was
     * loaded.
     */
    private String mBaseUrl = null;
    /**
     * Set for each intercepted URL and used there as the return value; it is still false when
     * setWebView checks it before the first load.
     */
    private boolean mIsPdf = false;
    /**
     * Set only when arguments exist; otherwise item URLs are built with an empty personal number.
     */
    private String mPersonalNumber = "";
    private SharedPreferences sp;
    private Tracker mTracker;
    /**
     * The chrome client swaps between nonVideoLayout and videoLayout when a page's video goes
     * fullscreen, showing loadingView while the video loads.
     */
    private VideoEnabledWebChromeClient webChromeClient;
    private View loadingView;
    private ViewGroup videoLayout;
    private View nonVideoLayout;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public String setFragmentTitle() {
        // An empty title is shown when no item was passed.
        return mItem != null ? mItem.getTitle() : "";
    }

    @Override
    public String setHeaderColor() {
        // The header uses the RGB of the item's category, or an empty string when the item or its
        // category lookup is missing; the lookup runs once to test and again to read.
        return (mItem != null && Category.getCategoryByIDorNull(mItem.getIDCategory()) != null) ? Category.getCategoryByIDorNull(mItem.getIDCategory()).getRGB() : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply webView, nonVideoLayout and videoLayout, which setWebView finds
        // through the activity.
        setContentView(R.layout.fragment_item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initExtras must run before saveItemToSP, setWebView and setShareButton, because all of
        // them read mItem or mPersonalNumber.
        super.onViewCreated(view, savedInstanceState);

        // initTracker
        setTracker();
        // init Items argument
        initExtras();
        // save Item to SP
        saveItemToSP();
        // WebView settings
        setWebView();
        // Share Button
        setShareButton();
        ((MainActivity) getActivity()).lockDrawer(true);
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
        // report the item as read
        if (mItem != null) {
            // getRequestReportRead dereferences mItem, so the report is sent only when an item was
            // passed.
            reportRead();
        }
    }

    private void initRefresh() {
        ((MainActivity) getActivity()).onItemFragmentRefresh(true);
    }

    /**
     * The application's default tracker is fetched first and then replaced by a new tracker for
     * the app's analytics id, so onResume's screen views go to the new one.
     */
    private void setTracker() {
        // creating mFirebaseAnalytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // old analytics
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        // new analytics
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(getActivity());
        mTracker = googleAnalytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
    }

    /**
     * Without arguments mItem stays null, and each later step skips its item-specific work. The
     * personal number is read through the application's login, which must already be set.
     */
    private void initExtras() {
        if (getArguments() != null) {
            mItem = getArguments().getParcelable("item");
            mPersonalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
        }
    }

    /**
     * Stores the current personal number and a per-item flag keyed "isSeenItemId_" plus the item
     * id, so id 42 gives isSeenItemId_42. It also marks the parceled item as seen. apply() writes
     * in the background. Without an item, only the personal number is stored.
     */
    private void saveItemToSP() {
        String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("personalNumber", personalNumber);
        if (mItem != null) {
            editor.putBoolean("isSeenItemId_" + mItem.getID(), true);
            mItem.setIsSeen(true);
        }
        editor.apply();
    }

    private void setWebView() {

        // Views are looked up in the activity, not in this fragment's view, so they must be in the
        // activity's current hierarchy.
        mWebView = (VideoEnabledWebView) getActivity().findViewById(R.id.webView);

        // back key inside the WebView returns to the item's base page
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key down only. It consumes the press when the WebView has history and is
                // not already on the base page, and reloads mBaseUrl rather than going back one
                // step. Returning false leaves the key to other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack() && !webView.getUrl().equalsIgnoreCase(mBaseUrl)) {
                                webView.loadUrl(mBaseUrl);
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });

        //  if the HTML page contains video, making WebView fullscreen
        nonVideoLayout = getActivity().findViewById(R.id.nonVideoLayout);
        WebSettings settings = mWebView.getSettings();
        // JavaScript, zoom controls and geolocation are enabled for item pages. Multiple-window
        // support lets pages ask the chrome client for new windows.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setGeolocationEnabled(true);
        // Use this setting to allow open new windows
        settings.setSupportMultipleWindows(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing ".pdf" is rewritten through AppUtils.toPdfViewerUrlIfPdf, and the
                // share button is turned off while the PDF is shown. Returning true keeps the
                // WebView from loading the original URL over the rewritten one.
                if (!TextUtils.isEmpty(url) && url.contains(PDF)) {
                    mIsPdf = true;
                    view.loadUrl(AppUtils.toPdfViewerUrlIfPdf(url));
                    ((MainActivity) getActivity())
                            .setShareButton(false, RequestStringBuilder.getItemUrl(mItem.getID(), "", mPersonalNumber));
                } else {
                    mIsPdf = false;
                }
                if (!TextUtils.isEmpty(url) && url.contains(LIKES) || url.contains(COMMENTS)) {
                    ((MainActivity) getActivity())
                            .setShareButton(false, RequestStringBuilder.getItemUrl(mItem.getID(), "", mPersonalNumber));
                }
                // True tells the WebView that this URL was handled here, which holds for PDFs and
                // mail links. Any other URL loads normally.
                boolean handled = mIsPdf;
                if (!TextUtils.isEmpty(url) && url.startsWith(MAIL_TO) && getActivity() != null) {
                    // MailTo.parse splits the link into its to, subject, body and cc fields. The
                    // reload keeps the current page after the mail app is opened.
                    MailTo mt = MailTo.parse(url);
                    Intent i = newEmailIntent(getActivity(), mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                    getActivity().startActivity(i);
                    view.reload();
                    handled = true;
                }
                return handled;
            }

            // The "message/rfc822" type limits the chooser to mail apps. The address and cc go in
            // arrays because EXTRA_EMAIL and EXTRA_CC expect them; a link without cc passes none.
            private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                intent.putExtra(Intent.EXTRA_TEXT, body);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_CC, cc != null ? new String[]{cc} : null);
                intent.setType("message/rfc822");
                return intent;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The dialog is shown on every page start and hidden on every page finish,
                // including pages reached by links.
                trySetProgressDialog(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                trySetProgressDialog(false);
                super.onPageFinished(view, url);
            }
        });
        videoLayout = (ViewGroup) getActivity().findViewById(R.id.videoLayout);
        //noinspection all
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading_video, null);
        // onProgressChanged is overridden with an empty body, so progress updates have no effect
        // here.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, mWebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };


        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // hide the toolbar while in fullscreen
                ((MainActivity) getActivity()).toggleToolbar(!fullscreen);
            }
        });

        mWebView.setWebChromeClient(webChromeClient);

        // The test builds the URL with an empty phone, but the loaded URL uses the stored login
        // phone. That same URL becomes mBaseUrl, which the back handlers compare against.
        if (mItem != null && !TextUtils.isEmpty(RequestStringBuilder.getItemUrl(mItem.getID(), "", mPersonalNumber)) && !mIsPdf) {
            PreferenceManager.getDefaultSharedPreferences(getActivity());
            String phone = PreferencesHelper.getLoginPhone(getActivity());
            mBaseUrl = RequestStringBuilder.getItemUrl(mItem.getID(), phone, mPersonalNumber);
            mWebView.loadUrl(RequestStringBuilder.getItemUrl(mItem.getID(), phone, mPersonalNumber));
        }
    }

    /**
     * Sends the item's id together with the Item entity type; mItem must be non-null.
     */
    private RequestReportRead getRequestReportRead() {
        return new RequestReportRead(mItem.getID(), eEntityType.Item.getType());
    }

    private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc != null ? new String[]{cc} : null);
        intent.setType("message/rfc822");
        return intent;
    }

    private void reportRead() {
        // Without a service, no report is sent. Exceptions thrown while queueing the request are
        // printed and ignored, and a successful answer is not used.
        if (getService() != null) {
            try {
                getService().getController(MainController.class).
                        reportRead(getRequestReportRead(),
                                new Response.Listener<ResponseReportRead>() {
                                    @Override
                                    public void onResponse(ResponseReportRead response) {
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // An auth failure is detected only by the text
                                        // "AuthFailureError" in the error's string form.
                                        // An answer that arrives after the item was left is
                                        // dropped.
                                        if (error != null && error.toString().contains("AuthFailureError") && getActivity() != null) {
                                            // Logs out, opens the login screen and finishes the
                                            // host activity, so the user has to sign in again.
                                            Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                                            PreferencesHelper.logOut(getActivity());
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().finish();
                                        }
                                    }
                                }, PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On each resume, sends a screen view and a Firebase SELECT_CONTENT event. Both are named
     * tracker_item plus the item title, or tracker_item alone when there is no item.
     */
    @Override
    public void onResume() {
        super.onResume();
        // send an event when user opened this fragment
        // old
        mTracker.setScreenName(
                (mItem!=null)
                        ?
                        getString(R.string.tracker_item) + mItem.getTitle()
                        :
                        getString(R.string.tracker_item)
        );
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // new
        Bundle params = new Bundle();
        params.putString(
                FirebaseAnalytics.Param.ITEM_NAME,
                (mItem!=null)
                        ?
                        getString(R.string.tracker_item) + mItem.getTitle()
                        :
                        getString(R.string.tracker_item));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        // The fragment view takes focus so that its key listener receives back presses.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On back key-up, the chrome client may first leave fullscreen video. If it
                    // does not, the WebView goes back a page and the share button is reset to the
                    // item's setting. With no history, the toolbar is shown again and false lets
                    // the activity handle the back press.
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (!webChromeClient.onBackPressed()) {
                                if (mWebView.canGoBack()) {
                                    mWebView.goBack();
                                    setShareButton();
                                    return true;
                                } else {
                                    // reset header Visibility
                                    ((MainActivity) getActivity()).toggleToolbar(true);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mWebView != null) {
            // After this the WebView is destroyed, and mWebView must not be used again.
            mWebView.destroy();
        }
    }

    /**
     * Returns true only when the WebView has history and is not already on the base page. In that
     * case it restores the item's share setting and reloads the base page.
     */
    public boolean onWebViewBackPress() {
        boolean handled = false;
        if (mWebView.canGoBack() && !mWebView.getUrl().equalsIgnoreCase(mBaseUrl)) {
            setShareButton();
            mWebView.loadUrl(mBaseUrl);
            handled = true;
        }
        return handled;
    }

    /**
     * Sharing is enabled per item via isShare(). The shared URL is built with an empty phone.
     * Without an item there is nothing to share.
     */
    private void setShareButton() {
        if (mItem != null) {
            ((MainActivity) getActivity())
                    .setShareButton(mItem.isShare(), RequestStringBuilder.getItemUrl(mItem.getID(), "", mPersonalNumber));
        }
    }

}
