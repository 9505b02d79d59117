/*
 * Shows the logged-in user's personal-area actions and buttons in a three-column right-to-left
 * grid, with the data read from the Login held by the application object. A tap on a grid item
 * reaches the anonymous click listener. The listener remembers the tapped item, marks in
 * preferences that navigation came from the personal area, and maps the item's link type to a
 * drawer constant for goToItemByID. Depending on that constant, goToItemByID swaps MainActivity to
 * another fragment with a Bundle, opens an external viewer, first fetches data through
 * MainController (phone book, senior-form names), or shows a confirmation dialog whose positive
 * button calls logout. mPersonalArea and mPersonalAreaDrawer carry the tapped item from the
 * listener to the webview and browser cases and to setHeaderColor.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnDialogClickListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnPersonalZoneClickListener;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.SeniorFormAutoCompleteRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.ISeniorFormAutoCompleteResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.Login;
import com.cynorix.ewavemobile.delta.services.objects.response.LogoutResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaAllActions;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaButtons;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.PersonalAreaAdapter;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * Implements IOnDialogClickListener so it can pass itself to DialogFragment.newInstance and
 * receive the logout confirmation in onPositiveClick.
 */
public class PersonalZoneFragment extends EWBaseFragment implements IOnDialogClickListener {
    private RecyclerView mRvPersonalZone;
    /**
     * Login snapshot taken in initExtras; goToItemByID reads the employee's personal number, name,
     * mail and branch from it.
     */
    private Login mLogin;
    /**
     * Both lists come from the Login and are handed unchanged to PersonalAreaAdapter in init, so
     * the adapter and this fragment see the same list objects.
     */
    private ArrayList<PersonalAreaAllActions> mPersonalAreaAllActions;
    private ArrayList<PersonalAreaButtons> mPersonalAreaActions;
    /**
     * Link type of the last tapped item; it is only read inside the click listener, right after
     * being set.
     */
    private String mType;
    private PersonalAreaAdapter mPersonalAreaAdapter;
    /**
     * Last tapped all-actions item, or null after a drawer button tap; it takes priority over
     * mPersonalAreaDrawer in the webview and browser cases and supplies the header color.
     */
    private PersonalAreaAllActions mPersonalArea;
    /**
     * Last tapped drawer button; an all-actions tap does not clear it, but mPersonalArea is
     * checked before it wherever both are read.
     */
    private PersonalAreaButtons mPersonalAreaDrawer;
    private Tracker mTracker;


    /**
     * Link types are matched case-insensitively, so "WEBVIEW" and "webview" both open the web
     * view; a type matching none of the seven names sets the from-personal flag but opens nothing.
     */
    private IOnPersonalZoneClickListener mIOnPersonalZoneClickListener = new IOnPersonalZoneClickListener() {
        @Override
        public void onPersonalZoneClick(PersonalAreaAllActions iPersonalAreaAllActions, PersonalAreaButtons iPersonalAreaButtons) {
            // If the adapter passes both items, the all-actions item wins and the drawer button is
            // ignored. Webview and browser routing checks mPersonalArea first, so a drawer button
            // clears it.
            if (iPersonalAreaAllActions != null)
            {
                mPersonalArea = iPersonalAreaAllActions;

                // With a null link type the item is remembered but no flag is set and no
                // navigation happens.
                if (iPersonalAreaAllActions.getLinkType() !=null) {
                    // The flag is written before goToItemByID, so it is already stored when the
                    // next screen is created.
                    PreferencesHelper.setIsFromPersonal(getActivity(), true);
                    mType = iPersonalAreaAllActions.getLinkType();
                    if (mType.equalsIgnoreCase("webview")) {
                        goToItemByID(GlobalConsts.DRAWER_WEBVIEW);
                    } else if (mType.equalsIgnoreCase("Browser")) {
                        goToItemByID(GlobalConsts.DRAWER_BROWSER);
                    } else if (mType.equalsIgnoreCase("Attendance")) {
                        goToItemByID(GlobalConsts.DRAWER_ATTENDANCE);
                    } else if (mType.equalsIgnoreCase("Phonebook")) {
                        goToItemByID(GlobalConsts.DRAWER_PHONE_BOOK);
                    } else if (mType.equalsIgnoreCase("Messages")) {
                        goToItemByID(GlobalConsts.DRAWER_PUSH_NOTIFICATIONS);
                    } else if (mType.equalsIgnoreCase("SeniorForms")) {
                        goToItemByID(GlobalConsts.DRAWER_INQUIRIES_BOX);
                    } else if (mType.equalsIgnoreCase("Logout")) {
                        goToItemByID(GlobalConsts.DRAWER_LOGOUT);
                    }
                }
            } else if (iPersonalAreaButtons != null)
            {
                // Clearing the all-actions item makes setHeaderColor return null and lets the
                // webview and browser cases fall through to this button.
                mPersonalArea = null;
                mPersonalAreaDrawer = iPersonalAreaButtons;
                if (iPersonalAreaButtons.getLinkType() !=null) {
                    PreferencesHelper.setIsFromPersonal(getActivity(), true);
                    mType = iPersonalAreaButtons.getLinkType();
                    if (mType.equalsIgnoreCase("webview")) {
                        goToItemByID(GlobalConsts.DRAWER_WEBVIEW);
                    } else if (mType.equalsIgnoreCase("Browser")) {
                        goToItemByID(GlobalConsts.DRAWER_BROWSER);
                    } else if (mType.equalsIgnoreCase("Attendance")) {
                        goToItemByID(GlobalConsts.DRAWER_ATTENDANCE);
                    } else if (mType.equalsIgnoreCase("Phonebook")) {
                        goToItemByID(GlobalConsts.DRAWER_PHONE_BOOK);
                    } else if (mType.equalsIgnoreCase("Messages")) {
                        goToItemByID(GlobalConsts.DRAWER_PUSH_NOTIFICATIONS);
                    } else if (mType.equalsIgnoreCase("SeniorForms")) {
                        goToItemByID(GlobalConsts.DRAWER_INQUIRIES_BOX);
                    } else if (mType.equalsIgnoreCase("Logout")) {
                        goToItemByID(GlobalConsts.DRAWER_LOGOUT);
                    }
                }
            }
        }
    };


    /**
     * The layout is given to the base fragment here; its rv_personal_zone grid is looked up later
     * in onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_zone_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup order matters: initExtras must fill the lists before init builds the adapter, and
        // initReference must find the RecyclerView before init configures it.
        trySetProgressDialog(true);
        initExtras();
        initReference(view);
        init();
        trySetProgressDialog(false);
        // The tracker is created here, and onViewCreated runs before onResume in the fragment
        // lifecycle, so mTracker is set when onResume sends the screen view.
        initTracker();
        // lock the navigation drawer.
        ((MainActivity) getActivity()).lockDrawer(true);
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
    }

    private void initTracker() {
        // Obtain the shared Tracker instance.
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        // mTracker ends up as a new tracker created for the analytics id the application returns
        // for this activity.
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen-view hit is sent on every resume, so coming back from another screen counts as
        // another view of this screen.
        mTracker.setScreenName(getString(R.string.Personal_zone));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initExtras() {
        mLogin = MaccabiApplication.getInstance().getLogin();
        // Both lists are read from the same application-held Login as mLogin.
        mPersonalAreaAllActions = MaccabiApplication.getInstance().getLogin().getPersonalAreaAllActions();
        mPersonalAreaActions = MaccabiApplication.getInstance().getLogin().getPersonalAreaButtons();
    }

    /**
     * initiate your references
     *
     * @param v either your Parent view , or this.getView()
     */
    private void initReference(View v) {
        mRvPersonalZone = (RecyclerView) v.findViewById(R.id.rv_personal_zone);
    }

    /**
     * init all action here!
     */
    private void init() {
        // Three spans, vertical, not reversed; combined with the forced RTL of
        // RtlGridLayoutManager, items 0, 1 and 2 fill the first row from the right-most column
        // leftwards.
        RtlGridLayoutManager rtlGridLayoutManager = new RtlGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRvPersonalZone.setLayoutManager(rtlGridLayoutManager);
        mPersonalAreaAdapter = new PersonalAreaAdapter(getActivity(), mPersonalAreaAllActions, mPersonalAreaActions, mIOnPersonalZoneClickListener);
        mRvPersonalZone.setAdapter(mPersonalAreaAdapter);
    }

    @Override
    public String setFragmentTitle() {
        return getString(R.string.my_Personal_zone);
    }

    @Override
    public String setHeaderColor() {
        // Null until an all-actions item with a color is tapped, and null again after a drawer
        // button tap, because the listener clears mPersonalArea.
        return (mPersonalArea != null && mPersonalArea.getColor() != null) ? mPersonalArea.getColor() : null;
    }

    /**
     * Routes a drawer constant to its screen; the bundle always starts with categoryInPosition set
     * to the tag and is forwarded by the cases that pass it to swapToFragment or the dialog.
     */
    private void goToItemByID(int iTag) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryInPosition", iTag);
        switch (iTag) {
            case GlobalConsts.DRAWER_PHONE_BOOK:
                // The phone book opens only after the server answers, inside
                // getEmployeePhoneBook's response listener.
                getEmployeePhoneBook();
                break;
            case GlobalConsts.DRAWER_PUSH_NOTIFICATIONS:
                ((MainActivity) getActivity()).swapToFragment(PushListFragment.class, null);
                break;
            case GlobalConsts.DRAWER_ATTENDANCE:
                ((MainActivity) getActivity()).swapToFragment(AttendanceSumsReportFragment.class, bundle);
                break;
            // This case opens nothing and leaves the user on this screen.
            case GlobalConsts.DRAWER_ALL_PERSONAL_ACTIONS:
                break;
            case GlobalConsts.DRAWER_INQUIRIES_BOX:
                // The personal number string is parsed to an int here, outside getNamesAndTitles'
                // try block, so a non-numeric value throws NumberFormatException from this method.
                SeniorFormAutoCompleteRequest seniorFormAutoCompleteRequest = new SeniorFormAutoCompleteRequest(Integer.parseInt(mLogin.getmEmployee().getPersonalNumber()), "");
                getNamesAndTitles(seniorFormAutoCompleteRequest);
                break;
            case GlobalConsts.DRAWER_LOGOUT:
                // DialogFragment is resolved from this package, since it is not imported. The
                // dialog gets this fragment as listener and RC_DRAWER as request code, so
                // confirming it calls onPositiveClick, which runs logout.
                DialogFragment dialogFragment = new DialogFragment().newInstance(this, GlobalConsts.RC_DRAWER);
                bundle.putString("dialogMessage", getResources().getString(R.string.are_you_sure));
                bundle.putBoolean("isOnlyPositive", true);
                bundle.putBoolean("isOnlyNegative", true);
                bundle.putInt("requestCodeID", GlobalConsts.RC_DRAWER);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getFragmentManager(), DialogFragment.DIALOG_FRAGMENT);
                break;
            case GlobalConsts.DRAWER_HOMEPAGE:
                ((MainActivity) getActivity()).swapToFragment(MainFragment.class, bundle);
                break;
            case GlobalConsts.DRAWER_BRING_A_FRIEND:
                // Only this case checks mLogin and its employee; when either is null no screen
                // opens.
                if(mLogin != null && mLogin.getmEmployee()!= null) {
                    // The URL is built from the personal number, the name joined as "First Last",
                    // the mail and the branch. The jobs and inner-centers cases below build theirs
                    // the same way.
                    bundle.putString("webViewUrl", AppUtils.getWhyCantWeBeFriends(mLogin.getmEmployee()
                                    .getPersonalNumber(),
                            mLogin.getmEmployee().getFirstName() + " " +
                                    mLogin.getmEmployee().getLastName(),
                            mLogin.getmEmployee().getMail(), mLogin.getmEmployee().getBranch()));
                    bundle.putString("webviewTItle", getString(R.string.bring_a_friend));
                    ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);
                }
                break;
            case GlobalConsts.DRAWER_JOBS:
                bundle.putString("webViewUrl", AppUtils.getJobs(mLogin.getmEmployee()
                                .getPersonalNumber(),
                        mLogin.getmEmployee().getFirstName() + " " +
                                mLogin.getmEmployee().getLastName(),
                        mLogin.getmEmployee().getMail(), mLogin.getmEmployee().getBranch()));
                bundle.putString("webviewTItle", getString(R.string.jobs));
                ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);
                break;
            case GlobalConsts.DRAWER_INNER_CENTERS:
                bundle.putString("webViewUrl", AppUtils.getInnerCenters(mLogin.getmEmployee()
                                .getPersonalNumber(),
                        mLogin.getmEmployee().getFirstName() + " " +
                                mLogin.getmEmployee().getLastName(),
                        mLogin.getmEmployee().getMail(), mLogin.getmEmployee().getBranch()));
                bundle.putString("webviewTItle", getString(R.string.inner_centers));
                ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);
                break;
            case GlobalConsts.DRAWER_WEBVIEW:
                // If neither item was ever tapped, null url and title are still put in the bundle
                // and WebViewFragment is opened with them.
                String url = null;
                String title = null;
                if (mPersonalArea != null) {
                    url = mPersonalArea.getUrl();
                    title = mPersonalArea.getTitle();
                }
                else if (mPersonalAreaDrawer != null)
                {
                    url = mPersonalAreaDrawer.getUrl();
                    title = mPersonalAreaDrawer.getTitle();
                }
                bundle.putString("webViewUrl", url);
                bundle.putString("webviewTItle", title);
                ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);
                break;
            case GlobalConsts.DRAWER_BROWSER:
                String browserUrl = null;
                String browserTitle = null;
                if (mPersonalArea != null) {
                    browserUrl = mPersonalArea.getUrl();
                    browserTitle = mPersonalArea.getTitle();
                }
                else if (mPersonalAreaDrawer != null)
                {
                    browserUrl = mPersonalAreaDrawer.getUrl();
                    browserTitle = mPersonalAreaDrawer.getTitle();
                }
                // ACTION_VIEW hands the URL to whatever app Android resolves for it, rather than
                // showing it inside this app's WebViewFragment.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(browserUrl));
                startActivity(i);
                break;
            default:
                // Any other tag is stored as mCategoryId in the default shared preferences and
                // also travels as categoryInPosition. For example, tag 7 stores mCategoryId=7 and
                // opens CategoriesFragment with categoryInPosition=7; apply writes asynchronously.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("mCategoryId", iTag);
                editor.apply();
                ((MainActivity) getActivity()).swapToFragment(CategoriesFragment.class, bundle);
                break;
        }
    }

    /**
     * Does nothing, without any message, when getService() returns null; the request carries the
     * auth header from PreferencesHelper.
     */
    private void getEmployeePhoneBook() {
        if (getService() != null) {
            try {
                getService().getController(MainController.class).getEmployeePhoneBook(new Response.Listener<EmployeePhoneBookUpdatedResponse>() {
                    @Override
                    public void onResponse(EmployeePhoneBookUpdatedResponse iEmployeePhoneBookResponse) {
                        // A false status leaves the user on this screen with no message.
                        if (iEmployeePhoneBookResponse.getStatus()) {
                            Bundle bundle = new Bundle();
                            // The response content is parceled under employeePhoneBook for
                            // PhoneBookFragment to read.
                            bundle.putParcelable("employeePhoneBook", iEmployeePhoneBookResponse.getContent());
                            ((MainActivity) getActivity()).swapToFragment(PhoneBookFragment.class, bundle);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError iVolleyError) {
                        // Auth failures are found by the error's class name appearing in its
                        // toString text. Any other network error leaves the user on this screen
                        // with the general error message, if the screen is still shown.
                        if (iVolleyError != null && iVolleyError.toString().contains("AuthFailureError")) {
                            Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                            PreferencesHelper.logOut(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        } else if (isAdded()) {
                            Toast.makeText(getActivity(), getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                // A failure while issuing the request shows the general error toast, the same
                // toast as a network error.
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the senior-form names before opening InquiriesBoxFragment; unlike
     * getEmployeePhoneBook, it shows an internet error toast when getService() returns null.
     */
    private void getNamesAndTitles(final SeniorFormAutoCompleteRequest iSeniorFormAutoCompleteRequest) {
        if (getService() != null) {
            try {
                getService().getController(MainController.class).seniorFormAutoComplete(new Response.Listener<ISeniorFormAutoCompleteResponse>() {
                    @Override
                    public void onResponse(ISeniorFormAutoCompleteResponse iSeniorFormAutoCompleteResponse) {
                        if (iSeniorFormAutoCompleteResponse.getSuccess()) {
                            // A successful response with null content opens nothing.
                            if (iSeniorFormAutoCompleteResponse.getContent() != null) {
                                Bundle bundle = new Bundle();
                                // Only the map's values are listed, in the map's iteration order;
                                // for example, content {a: X, b: Y} gives ["X", "Y"]. The whole
                                // response is also parceled so the next screen keeps the
                                // key-to-value mapping.
                                ArrayList<String> titlesAndFirstAndLastName = new ArrayList<>(iSeniorFormAutoCompleteResponse.getContent().values());
                                bundle.putStringArrayList("namesAndTitles", titlesAndFirstAndLastName);
                                bundle.putParcelable("namesTitlesMaps", iSeniorFormAutoCompleteResponse);
                                ((MainActivity) getActivity()).swapToFragment(InquiriesBoxFragment.class, bundle);
                            }
                        } else {
                            // A failed response shows the server's error message if it sent one,
                            // and otherwise stays silent.
                            if (iSeniorFormAutoCompleteResponse.getErrorMessage() != null) {
                                Toast.makeText(getActivity(), iSeniorFormAutoCompleteResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError iVolleyError) {
                        // An auth failure clears the login and goes back to LoginActivity, as in
                        // the phone book call; other errors are ignored here.
                        if (iVolleyError != null && iVolleyError.toString().contains("AuthFailureError")) {
                            Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                            PreferencesHelper.logOut(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                    }
                }, iSeniorFormAutoCompleteRequest, PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                // A failure while issuing this request is only logged; the user sees no message.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress dialog first; every outcome inside the service branch hides it again. The
     * from-personal flag is cleared before the request, whatever its result.
     */
    private void logout() {
        trySetProgressDialog(true);
        PreferencesHelper.setIsFromPersonal(getActivity(), false);
        if (getService() != null) {
            try {
                getService().getController(MainController.class).logout(new Response.Listener<LogoutResponse>() {
                    @Override
                    public void onResponse(LogoutResponse iLogoutResponse) {
                        if (iLogoutResponse.getSuccess()) {
                            // The intent is built from getActivity before the stored login data is
                            // cleared, and the activity is finished only after LoginActivity is
                            // started.
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            PreferencesHelper.setLoginPhone(getActivity(), null);
                            PreferencesHelper.setLogOut(getActivity());
                            // clear the "stay login" flag in SP.
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putBoolean("stayLogin", false);
                            edit.apply();
                            // The progress dialog is dismissed before the activity finishes.
                            trySetProgressDialog(false);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // A server-side logout failure keeps the user signed in on this
                            // screen.
                            trySetProgressDialog(false);
                            Toast.makeText(getActivity(), getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError iVolleyError) {
                        trySetProgressDialog(false);
                        Toast.makeText(getActivity(), getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
                    }
                }, PreferencesHelper.getHeader(getActivity()), getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while issuing the request is handled like a network error: the dialog
                // is hidden and the general error toast is shown.
                trySetProgressDialog(false);
                Toast.makeText(getActivity(), getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Logs the user out once the logout dialog is confirmed.
     *
     * @param iDialog
     * @param iRequestCode the request code ID.
     */
    @Override
    public void onPositiveClick(DialogInterface iDialog, int iRequestCode) {
        // The request code is not checked, so a positive click from any dialog that has this
        // fragment as listener logs out.
        logout();
    }

    /**
     * Nothing happens on the negative button; the user stays on the personal area.
     */
    @Override
    public void onNegativeClick(DialogInterface iDialog, int iRequestCode) {
    }

    // grid layout manager that always lays items out from right to left.
    public class RtlGridLayoutManager extends GridLayoutManager {

        /**
         * Constructor used for XML inflation; the attributes are passed unchanged to
         * GridLayoutManager.
         */
        public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Span count only; GridLayoutManager then uses its default vertical, non-reversed layout.
         */
        public RtlGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        /**
         * The constructor used by init, with three spans, vertical orientation and reverseLayout
         * false.
         */
        public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        /**
         * Overriding this protected GridLayoutManager hook makes column order ignore the device's
         * layout direction, so with three spans item 0 always sits in the right-most column.
         */
        @Override
        protected boolean isLayoutRTL() {
            return true;
        }
    }
}
