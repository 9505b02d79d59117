/*
 * Builds the navigation drawer from the logged-in user's categories, personal-area buttons and app
 * settings held by the application singleton, and turns drawer taps into navigation. Taps reach
 * the side-menu listener, which reports them to the drawer listener and maps a view tag or a
 * personal-area link type to an item ID. goToItemByID then swaps a fragment into MainActivity,
 * opens a browser, shows the logout dialog, or starts a network request whose response opens the
 * target screen. The host must call setDrawerListener and setUp before the drawer is used, because
 * clicks and open/close go through the listener, DrawerLayout and container view stored there.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IFragmentDrawerListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnDialogClickListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnSideMenuClickListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnSideMenuPersonalZoneClickListener;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.SeniorFormAutoCompleteRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.AppSettingsContent;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.ISeniorFormAutoCompleteResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.Login;
import com.cynorix.ewavemobile.delta.services.objects.response.LogoutResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaAllActions;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaButtons;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.DrawerAdapter;
import com.cynorix.ewavemobile.delta.ui.adapters.DrawerPersonalZoneAdapter;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;

import java.util.ArrayList;

public class DrawerFragment extends EWBaseFragment implements IOnDialogClickListener {

    /**
     * Receives every side-menu item tap before navigation; the click handler calls it without a
     * null check, so setDrawerListener must run before any item can be tapped.
     */
    private IFragmentDrawerListener mDrawerListener;
    private DrawerAdapter mAdapter;
    private DrawerPersonalZoneAdapter mPersonalZoneAdapter;

    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerRecyclerView;
    private TextView mTvEmployeeName;

    /**
     * Copies of the login's lists taken in initReference; each stays null when the login or its
     * list is null, and setAdapter hands them to the adapter as they are.
     */
    private ArrayList<Category> mArrayCategories;
    private ArrayList<PersonalAreaButtons> mPersonalZoneArray;
    private ArrayList<PersonalAreaAllActions> mPersonalAreaAllActions;

    /**
     * Login snapshot read once in initReference; the header and the web-link URLs use the values
     * present when the view was created.
     */
    private Login mLogin;
    /**
     * Last personal-area button tapped; the webview and browser cases of goToItemByID read its URL
     * and title, so it must be assigned before those IDs are dispatched.
     */
    private PersonalAreaButtons mPersonalInfo;
    private AppSettingsContent mAppSettings;
    /**
     * The drawer's own view inside the activity; DrawerLayout open, close and isDrawerOpen calls
     * take it to say which drawer to move.
     */
    private View mContainerView;

    private IOnSideMenuPersonalZoneClickListener
            mIOnSideMenuPersonalZoneClickListener = new IOnSideMenuPersonalZoneClickListener
            () {
        @Override
        public void onSideMenuPersonalZoneClick() {

        }
    };


    /**
     * Passed to DrawerAdapter; each callback ends by closing the drawer so the chosen screen is
     * visible.
     */
    private IOnSideMenuClickListener mSideMenuClickListener = new IOnSideMenuClickListener() {
        @Override
        public void onSideMenuClick(int iPosition, View iView) {
            mDrawerListener.onDrawerItemSelected(iView, iPosition);
            // Rows whose view carries an Integer tag navigate by that ID; untagged rows only
            // notify the drawer listener. A tag of another type makes the cast throw
            // ClassCastException.
            if (iView.getTag() != null) {
                goToItemByID((Integer) iView.getTag());
            }
            // mContainerView is set only in setUp, so setUp must run before the drawer can be
            // closed.
            mDrawerLayout.closeDrawer(mContainerView);
        }

        @Override
        public void onSideMenuPersonalZoneClick() {
            ((MainActivity) getActivity()).swapToFragment(PersonalZoneFragment.class, null);
            mDrawerLayout.closeDrawer(mContainerView);
        }

        @Override
        public void onSideMenuLinkTypeClick(PersonalAreaButtons iPersonalAreaButtons) {
            if (iPersonalAreaButtons != null) {
                // Saved before dispatch because the webview and browser cases read the URL and
                // title from this field, not from a parameter.
                mPersonalInfo = iPersonalAreaButtons;
                // Link types match case-insensitively, so "WEBVIEW" and "webview" both open the
                // in-app web view; an unknown type navigates nowhere but the drawer still closes.
                // getLinkType must not return null, since equalsIgnoreCase is called on its
                // result.
                if (iPersonalAreaButtons.getLinkType().equalsIgnoreCase
                        ("webview")) {
                    goToItemByID(GlobalConsts.DRAWER_WEBVIEW);
                } else if (iPersonalAreaButtons.getLinkType()
                        .equalsIgnoreCase
                                ("Browser")) {
                    goToItemByID(GlobalConsts.DRAWER_BROWSER);
                } else if (iPersonalAreaButtons.getLinkType()
                        .equalsIgnoreCase
                                ("Attendance")) {
                    goToItemByID(GlobalConsts.DRAWER_ATTENDANCE);
                } else if (iPersonalAreaButtons.getLinkType()
                        .equalsIgnoreCase
                                ("Phonebook")) {
                    goToItemByID(GlobalConsts.DRAWER_PHONE_BOOK);
                } else if (iPersonalAreaButtons.getLinkType().equalsIgnoreCase(
                        "Messages")) {
                    goToItemByID(GlobalConsts.DRAWER_PUSH_NOTIFICATIONS);
                } else if (iPersonalAreaButtons.getLinkType()
                        .equalsIgnoreCase(
                                "SeniorForms")) {
                    goToItemByID(GlobalConsts.DRAWER_INQUIRIES_BOX);
                } else if (iPersonalAreaButtons.getLinkType()
                        .equalsIgnoreCase(
                                "Logout")) {
                    goToItemByID(GlobalConsts.DRAWER_LOGOUT);
                }
            }
            mDrawerLayout.closeDrawer(mContainerView);
        }
    };


    public void setDrawerListener(IFragmentDrawerListener listener) {
        this.mDrawerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the employee's first name, or an empty string when no login or employee is loaded;
     * does nothing until init has found the TextView.
     */
    private void setDrawerHeader() {
        if (mTvEmployeeName != null) {
            mTvEmployeeName
                    .setText((mLogin == null ||
                            mLogin.getmEmployee() == null) ? "" : mLogin.getmEmployee()
                            .getFirstName());
        }
    }

    /**
     * Inflates the drawer layout directly on each call instead of using the base class's cached
     * root view, so setContentView is not needed here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }


    /**
     * Returning null makes the base class's getFragmentTitle yield an empty string.
     */
    @Override
    public String setFragmentTitle() {
        return null;
    }

    /**
     * Returning null makes the base class's getHeaderColor fall back to the default toolbar blue.
     */
    @Override
    public String setHeaderColor() {
        return null;
    }

    /**
     * Order matters: init finds the RecyclerView and header TextView that the next two calls use,
     * and initReference loads mLogin before setDrawerHeader reads it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        initReference();
        setDrawerHeader();
    }

    private void init(View iView) {
        mDrawerRecyclerView = (RecyclerView) iView.findViewById(R.id.rv_drawer);
        mTvEmployeeName = (TextView) iView.findViewById(R.id.tv_drawer_employee);
    }

    private void initReference() {
        // Read from the application singleton once per view creation; later login changes are seen
        // only when initReference runs again.
        mLogin = MaccabiApplication.getInstance().getLogin();
        mAppSettings = MaccabiApplication.getInstance().getAppSettings();

        if (mLogin != null) {
            if (mLogin.getCategories() != null) {
                // Shallow copies: the drawer owns its list objects, while the elements are shared
                // with the login.
                mArrayCategories = new ArrayList<>(MaccabiApplication.getInstance().getLogin()
                        .getCategories());
            }
            if (mLogin.getPersonalAreaButtons() != null) {
                mPersonalZoneArray = new ArrayList<>(MaccabiApplication.getInstance().getLogin()
                        .getPersonalAreaButtons());
                // The all-actions list is copied only when personal-area buttons exist; otherwise
                // it stays null and setAdapter hides the all-actions button.
                mPersonalAreaAllActions = new ArrayList<>(MaccabiApplication.getInstance().getLogin()
                        .getPersonalAreaAllActions());
            }
        }

        // Vertical, non-reversed list for the drawer rows.
        mDrawerRecyclerView.setLayoutManager(new LinearLayoutManager
                (getActivity(), LinearLayoutManager.VERTICAL, false));
        setAdapter();
    }

    /**
     * Maps a drawer item ID to its destination. Every case starts with a bundle holding the ID
     * under "categoryInPosition", though only some cases pass that bundle on. An ID matched by no
     * case is treated as a category: it is stored under "mCategoryId" in the default shared
     * preferences and CategoriesFragment opens with the same bundle.
     */
    private void goToItemByID(int iTag) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryInPosition", iTag);
        switch (iTag) {
            case GlobalConsts.DRAWER_HOMEPAGE:
                ((MainActivity) getActivity()).swapToFragment(MainFragment.class, bundle);
                break;

            case GlobalConsts.DRAWER_PHONE_BOOK:
                // The phone book screen opens only when the request returns, so the drawer has
                // already closed before it appears.
                getEmployeePhoneBook();
                break;

            case GlobalConsts.DRAWER_PUSH_NOTIFICATIONS:
                ((MainActivity) getActivity()).swapToFragment(PushListFragment.class, null);
                break;

            case GlobalConsts.DRAWER_BRING_A_FRIEND:
                // Builds the page URL from the employee's personal number, "first last" full name,
                // mail and branch; with no login or employee nothing happens.
                if(mLogin != null && mLogin.getmEmployee() != null) {
                    bundle.putString("webViewUrl", AppUtils.getWhyCantWeBeFriends
                            (mLogin.getmEmployee().getPersonalNumber()
                            , mLogin.getmEmployee().getFirstName() + " " + mLogin.getmEmployee().getLastName()
                            , mLogin.getmEmployee().getMail()
                            , mLogin.getmEmployee().getBranch()));
                    bundle.putString("webviewTItle", getString(R.string.bring_a_friend));
                    ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);
                }
                break;

            case GlobalConsts.DRAWER_JOBS:
                // Same URL inputs as bring-a-friend but built by AppUtils.getJobs; this case needs
                // a loaded login with an employee, because it reads those fields directly.
                bundle.putString("webViewUrl", AppUtils.getJobs
                        (mLogin.getmEmployee().getPersonalNumber()
                        , mLogin.getmEmployee().getFirstName() + " " + mLogin.getmEmployee().getLastName()
                        , mLogin.getmEmployee().getMail()
                        , mLogin.getmEmployee().getBranch()));
                bundle.putString("webviewTItle", getString(R.string.jobs));
                ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);
                break;

            case GlobalConsts.DRAWER_INNER_CENTERS:
                // Same inputs again, built by AppUtils.getInnerCenters with the inner-centers
                // title.
                bundle.putString("webViewUrl", AppUtils.getInnerCenters
                        (mLogin.getmEmployee().getPersonalNumber()
                        , mLogin.getmEmployee().getFirstName() + " " + mLogin.getmEmployee().getLastName()
                        , mLogin.getmEmployee().getMail()
                        , mLogin.getmEmployee().getBranch()));
                bundle.putString("webviewTItle", getString(R.string.inner_centers));
                ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);
                break;

            case GlobalConsts.DRAWER_ATTENDANCE:
                ((MainActivity) getActivity()).swapToFragment(AttendanceSumsReportFragment.class,
                        bundle);
                break;

            case GlobalConsts.DRAWER_INQUIRIES_BOX:
                // Reads the login from the application singleton, not mLogin. The personal number
                // must parse as an int, or Integer.parseInt throws NumberFormatException before
                // any request is sent.
                SeniorFormAutoCompleteRequest seniorFormAutoCompleteRequest =
                        new SeniorFormAutoCompleteRequest(Integer.parseInt(MaccabiApplication
                                .getInstance().getLogin().getmEmployee()
                                .getPersonalNumber()), "");
                getNamesAndTitles(seniorFormAutoCompleteRequest);


                break;

            case GlobalConsts.DRAWER_WEBVIEW:
                // Uses the URL and title of the personal-area button stored by
                // onSideMenuLinkTypeClick.
                bundle.putString("webViewUrl", (mPersonalInfo
                        .getUrl()));
                bundle.putString("webviewTItle", mPersonalInfo.getTitle());
                ((MainActivity) getActivity())
                        .swapToFragment(WebViewFragment.class, bundle);
                break;
            case GlobalConsts.DRAWER_BROWSER:
                // Hands the button's URL to whichever activity handles ACTION_VIEW; if none does,
                // startActivity throws ActivityNotFoundException.
                String url = mPersonalInfo
                        .getUrl();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case GlobalConsts.DRAWER_LOGOUT:
                //region Personal area logout
                DialogFragment dialogFragment = new DialogFragment().newInstance
                        (DrawerFragment.this,
                                GlobalConsts.RC_DRAWER);
                // The same bundle, still holding "categoryInPosition", becomes the dialog's
                // arguments with the message, button flags and request code added.
                bundle.putString("dialogMessage", getResources()
                        .getString
                                (R.string.are_you_sure));
                bundle.putBoolean("isOnlyPositive", true);
                bundle.putBoolean("isOnlyNegative", true);
                bundle.putInt("requestCodeID",
                        GlobalConsts.RC_DRAWER);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getFragmentManager(), DialogFragment.DIALOG_FRAGMENT);
                //endregion
                break;

            case GlobalConsts.DRAWER_ALL_PERSONAL_ACTIONS:
                break;

            default:
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("mCategoryId", iTag);
                // apply writes to disk in the background, while readers of the same preferences
                // see the new ID immediately.
                editor.apply();
                ((MainActivity) getActivity()).swapToFragment(CategoriesFragment.class, bundle);
                break;

        }
    }

    /**
     * Fetches the inquiry form's autocomplete data and opens InquiriesBoxFragment with it. Without
     * a service only the internet error toast appears; an exception thrown while starting the
     * request is only printed, so the user sees nothing.
     */
    private void getNamesAndTitles(SeniorFormAutoCompleteRequest
                                           iSeniorFormAutoCompleteRequest) {
        if (getService() != null) {
            try {
                getService().getController(MainController.class)
                        .seniorFormAutoComplete
                                (new Response.Listener<ISeniorFormAutoCompleteResponse>() {
                                    @Override
                                    public void onResponse(ISeniorFormAutoCompleteResponse response) {
                                        // A successful response with null content does nothing; a
                                        // failed one shows its error message only when one is
                                        // present.
                                        if (response.getSuccess()) {
                                            if (response.getContent() != null) {
                                                Bundle bundle = new Bundle();
                                                // Only the map's values become the string list, in
                                                // the map's iteration order; the whole response also
                                                // goes into the bundle as a Parcelable.
                                                ArrayList<String> list = new ArrayList<>
                                                        (response
                                                                .getContent().values());
                                                bundle.putStringArrayList("namesAndTitles", list);
                                                bundle.putParcelable("namesTitlesMaps", response);

                                                ((MainActivity) getActivity()).swapToFragment
                                                        (InquiriesBoxFragment.class, bundle);

                                            }
                                        } else {
                                            if (response.getErrorMessage() != null) {
                                                Toast.makeText(getActivity(), response
                                                        .getErrorMessage(), Toast
                                                        .LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Auth failure is detected by the error's toString text
                                        // containing "AuthFailureError"; on a match the stored
                                        // session is cleared, LoginActivity starts and the current
                                        // activity finishes. Any other error shows nothing.
                                        if (error != null && error.toString().contains
                                                ("AuthFailureError")) {
                                            Toast.makeText(getActivity(), getString(R.string
                                                    .login_auth_failure), Toast
                                                    .LENGTH_SHORT).show();
                                            PreferencesHelper.logOut(getActivity());
                                            startActivity(new Intent(getActivity(),
                                                    LoginActivity.class));
                                            getActivity().finish();
                                        }
                                    }
                                }, iSeniorFormAutoCompleteRequest, PreferencesHelper
                                        .getHeader(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.internet_error), Toast
                    .LENGTH_SHORT).show();
        }
    }

    /**
     * Called for a positive click from any dialog that targets this fragment; the request code is
     * not checked, so every such confirmation logs out.
     */
    @Override
    public void onPositiveClick(DialogInterface iDialog, int iRequestCode) {
        logout();
    }

    private void logout() {
        // The progress dialog is shown before the request. The success, failure, error, exception
        // and no-service paths each hide it again.
        trySetProgressDialog(true);
        if (getService() != null) {
            try {
                getService().getController(MainController.class).logout
                        (new Response.Listener<LogoutResponse>() {
                            @Override
                            public void onResponse(LogoutResponse response) {
                                // Success clears the saved login phone, the logged-in state and
                                // the "stayLogin" flag before LoginActivity starts and this
                                // activity finishes.
                                if (response.getSuccess()) {
                                    Intent intent = new Intent(getActivity(),
                                            LoginActivity.class);
                                    PreferencesHelper.setLoginPhone(getActivity(), null);
                                    PreferencesHelper.setLogOut(getActivity());
                                    SharedPreferences sharedPreferences = PreferenceManager
                                            .getDefaultSharedPreferences(getActivity());
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("stayLogin", false);
                                    editor.apply();
                                    trySetProgressDialog(false);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    trySetProgressDialog(false);
                                    Toast.makeText(getActivity(), getString(
                                            R.string.general_error_try_again), Toast
                                            .LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                trySetProgressDialog(false);
                                Toast.makeText(getActivity(), getString(
                                        R.string.general_error_try_again), Toast
                                        .LENGTH_SHORT).show();
                            }
                        }, PreferencesHelper.getHeader(getActivity()), getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                trySetProgressDialog(false);
                Toast.makeText(getActivity(), getString(
                        R.string.general_error_try_again), Toast
                        .LENGTH_SHORT).show();
            }
        } else {
            // With no service, no request is made and the user sees an internet error.
            trySetProgressDialog(false);
            Toast.makeText(getActivity(), getString(R.string.internet_error), Toast
                    .LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNegativeClick(DialogInterface iDialog, int iRequestCode) {
    }

    /**
     * Must be called before the drawer is opened, closed or locked. mContainerView is looked up in
     * the activity by fragmentId.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // getActivity must be non-null here, so setUp has to run while the fragment is attached;
        // the toolbar argument is not used.
        mContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    /**
     * False before setUp has stored a DrawerLayout; afterwards asks that layout about the
     * container view.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mContainerView);
    }

    /**
     * Refreshes the adapter first so the unread push count and lists are current each time the
     * drawer opens or closes; needs both onViewCreated and setUp to have run.
     */
    public void toggleDrawer() {
        setAdapter();
        if (isDrawerOpen()) {
            mDrawerLayout.closeDrawer(mContainerView);
        } else {
            mDrawerLayout.openDrawer(mContainerView);
        }
    }

    /**
     * Locking keeps the drawer closed and blocks the swipe gesture; unlocking returns to the
     * layout's default mode. Requires setUp, since mDrawerLayout is used without a check.
     */
    public void lockUnlockDrawer(boolean iLock) {
        if (iLock) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        }
    }

    private void checkForPushNotifications() {
        String strDeltaNotificationTitle = String.valueOf(((MainActivity) getActivity())
                .calculateUnreadPush());
    }

    /**
     * Redoes the adapter data, which recomputes the unread push count from MainActivity.
     */
    public void updatePushCount() {
        setAdapter();
    }

    /**
     * Creates and attaches DrawerAdapter on the first call; later calls give the same adapter
     * fresh data and redraw the whole list. Category icons and the phone book entry stay off when
     * settings are null, and the all-actions button shows only for a non-empty list: three actions
     * give true, an empty or null list gives false.
     */
    private void setAdapter() {
        boolean showCategories = false;
        boolean showPhoneBook = false;
        if (mAppSettings != null) {
            showCategories = mAppSettings.isCategoriesIconsEnabled();
            showPhoneBook = mAppSettings.isPhonebookEnabled();
        }

        boolean shouldShowAllPersonalAreaButton = false;

        if(mPersonalAreaAllActions != null && mPersonalAreaAllActions.size() > 0) {
            shouldShowAllPersonalAreaButton = true;
        }

        if (mAdapter == null) {
            mAdapter = new DrawerAdapter(getActivity(), mArrayCategories, mSideMenuClickListener,
                    String.valueOf(((MainActivity) getActivity()).calculateUnreadPush())
                    , showCategories, showPhoneBook, mPersonalZoneArray
                    , mIOnSideMenuPersonalZoneClickListener, shouldShowAllPersonalAreaButton);
            mDrawerRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mArrayCategories, String.valueOf(((MainActivity) getActivity())
                    .calculateUnreadPush()), showCategories, showPhoneBook, mPersonalZoneArray,
                    shouldShowAllPersonalAreaButton);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the phone book and opens PhoneBookFragment only when the status is true. A false
     * status and a missing service do nothing visible; errors other than auth failures show the
     * internet error.
     */
    private void getEmployeePhoneBook() {
        if (getService() != null) {
            try {
                getService().getController(MainController.class).getEmployeePhoneBook(new Response
                                .Listener<EmployeePhoneBookUpdatedResponse>() {
                            @Override
                            public void onResponse(EmployeePhoneBookUpdatedResponse response) {
                                if (response.getStatus()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("employeePhoneBook",
                                            response.getContent());
                                    ((MainActivity) getActivity()).swapToFragment
                                            (PhoneBookFragment.class, bundle);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // An error whose text contains "AuthFailureError" clears the
                                // session, starts LoginActivity and finishes the current activity.
                                if (error != null && error.toString().contains
                                        ("AuthFailureError")) {
                                    Toast.makeText(getActivity(), getString(R.string
                                            .login_auth_failure), Toast
                                            .LENGTH_SHORT).show();
                                    PreferencesHelper.logOut(getActivity());
                                    startActivity(new Intent(getActivity(),
                                            LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string
                                            .internet_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
