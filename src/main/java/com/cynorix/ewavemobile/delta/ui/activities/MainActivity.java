/*
 * Hosts the app's main screen: a navigation drawer, a toolbar whose left button acts as either a
 * menu or a back button, and a swipe-to-refresh container whose content area is filled by
 * fragments swapped through a lazily created FragmentSwapper. Every back stack change runs
 * setFragmentHeader, which caches the top fragment in mTopFragment and restyles the toolbar, the
 * refresh gesture and the screen orientation from its type. Both back paths, the hardware key and
 * the toolbar button, choose the next screen from mTopFragment and from flags kept in
 * PreferencesHelper. A swipe refresh and a return from the background both go through
 * tryToLoginAndRefresh, which logs in again with the saved phone. After a restart it reopens the
 * screen whose tag onStop recorded.
 */
package com.cynorix.ewavemobile.delta.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IFragmentDrawerListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnDialogClickListener;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestLogin;
import com.cynorix.ewavemobile.delta.services.objects.response.AppSettingsContent;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.LogoutResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.PushMessage;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseLogin;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.services.push.PushObject;
import com.cynorix.ewavemobile.delta.ui.fragments.AttendanceReportFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.AttendanceSumsReportFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.CategoriesFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.DialogFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.DrawerFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.EWBaseFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.FAQsFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.GalleryFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.InquiriesBoxFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.ItemFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.MainFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.PersonalZoneFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.PhoneBookFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.PushListFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.SurveyFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.TrainingFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.WebViewFragment;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.FragmentSwapper;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Acts as the drawer's listener, the receiver of button clicks from its own dialogs, and the
 * listener for the swipe-to-refresh gesture.
 */
public class MainActivity extends EWBaseActivity implements IFragmentDrawerListener, IOnDialogClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Window in milliseconds (2000 = two seconds) after a first back press on the main screen
     * during which a second press finishes the activity.
     */
    private static final long EXIT_TIME = 2000;
    private static final String mMainFragment = "MainFragment";

    private Toolbar mToolbar;
    private AppSettingsContent mAppSettings;
    private FragmentSwapper mFragmentSwapper;
    private DrawerFragment mDrawerFragment;
    /**
     * Cached top fragment, refreshed only in onServiceConnected and setFragmentHeader. Every
     * navigation branch and every header decision reads this field rather than querying the
     * fragment manager again.
     */
    private EWBaseFragment mTopFragment;
    /**
     * Set by onRestart and read by onServiceConnected and tryToLoginAndRefresh to choose the
     * restore path. It is reset to false once a successful login has reopened the saved screen.
     */
    private boolean isFromRestart = false;
    /**
     * Tag of the top fragment, recorded in onStop. Its value selects the case in the restore
     * switch of tryToLoginAndRefresh, whose cases are the fragments' simple class names.
     */
    private String mLastFragTagFromRestart = "";
    private String mErrorMessage;
    private boolean isReadyToExit;
    /**
     * While true, dispatchTouchEvent consumes every touch and onBackPressed does nothing.
     * onRefresh sets it, and each outcome of tryToLoginAndRefresh clears it.
     */
    private boolean mStopUserInteractions = false;
    /**
     * Share icon, looked up only inside setHeaderButton when the top fragment is not an
     * ItemFragment. setShareButton acts only after that lookup has happened.
     */
    private ImageView mIvShare;
    private SwipeRefreshLayout mSwipeLayout;
    private boolean mBackButtonIsVisible;
    /**
     * Toolbar image that serves as the drawer's menu button or as a back arrow, depending on the
     * mode last passed to setHeaderButton.
     */
    private ImageView toggleMenu;

    /**
     * Runs with the top fragment read fresh. If it is one of the listed content screens, that
     * screen is left as it is. Otherwise a push launch triggers a refresh only when the activity
     * is returning from the background, and any other launch loads MainFragment. For example, a
     * first start with no fragment yet and no push extra leaves mTopFragment null, fails every
     * instanceof test, and so loads the main screen.
     */
    @Override
    protected void onServiceConnected() {

        mTopFragment = getFragmentSwapper().getTopFragmentExtendsClass(EWBaseFragment.class);

        // MainFragment, WebViewFragment, FAQsFragment and a null top all pass this test and reach
        // the loading logic below.
        if (!(mTopFragment instanceof PushListFragment) &&
                !(mTopFragment instanceof ItemFragment) &&
                !(mTopFragment instanceof TrainingFragment) &&
                !(mTopFragment instanceof GalleryFragment) &&
                !(mTopFragment instanceof PhoneBookFragment) &&
                !(mTopFragment instanceof CategoriesFragment) &&
                !(mTopFragment instanceof SurveyFragment) &&
                !(mTopFragment instanceof InquiriesBoxFragment) &&
                !(mTopFragment instanceof PersonalZoneFragment) &&
                !(mTopFragment instanceof AttendanceReportFragment) &&
                !(mTopFragment instanceof AttendanceSumsReportFragment)) {

            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isFromGCM", false)) {
                // On a first start from a push nothing is loaded here, because
                // handleScreenFromPushToLoad has already opened the push target during initScreen.
                if (isFromRestart) {
                    tryToLoginAndRefresh();
                }

            } else {
                loadMainFragment();
            }
        }
    }

    /**
     * The order of the setup steps matters. The swapper must exist before the push target is
     * opened, because swapToFragment checks the field and not the getter. The toolbar must be
     * found before the back stack listener is added, because setFragmentHeader writes to mToolbar.
     */
    @Override
    protected void initScreen() {

        setContentView(R.layout.activity_main_drawer);
        // Cached settings. setFragmentHeader reads isPhonebookEnabled from them to decide whether
        // the phone book icon is shown.
        mAppSettings = MaccabiApplication.getInstance().getAppSettings();

        initDrawer();
        initRefresher();
        // Called only for its side effect of creating mFragmentSwapper, so that the swap in the
        // next line is not silently skipped.
        getFragmentSwapper();
        handleScreenFromPushToLoad();
        initToolbar();
        // Each createBackStackListener call builds a new listener, so registering again would run
        // setFragmentHeader twice for each change.
        if (createBackStackListener() != null) {
            getSupportFragmentManager().addOnBackStackChangedListener(createBackStackListener());
        }
    }

    /**
     * Only finds the layout. The refresh callback is attached later by onSwipeToRefresh, and only
     * while a refreshable fragment is on top.
     */
    private void initRefresher() {
        mSwipeLayout = findViewById(R.id.swipe_container);
    }

    private void loadMainFragment() {
        // Goes through swapToFragment, so it does nothing while the swapper has not been created
        // yet.
        swapToFragment(MainFragment.class, null);
    }

    /**
     * calling backend API to get phone book data
     */
    private void getEmployeePhoneBook() {

        // Fetches the phone book through MainController. On a true status it replaces the top
        // fragment with a PhoneBookFragment that carries the response content under
        // "employeePhoneBook". A false status navigates nowhere. The progress dialog, shown by the
        // phone book click handler, is dismissed on success, on error and on a thrown exception.
        if (getService() != null) {
            try {
                getService().getController(MainController.class).getEmployeePhoneBook(new Response.Listener<EmployeePhoneBookUpdatedResponse>() {
                    @Override
                    public void onResponse(EmployeePhoneBookUpdatedResponse response) {
                        if (response.getStatus()) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("employeePhoneBook", response.getContent());
                            // The pop comes before the push, so the phone book takes the place of
                            // the current screen instead of stacking on top of it.
                            getFragmentSwapper().popFragment();
                            swapToFragment(PhoneBookFragment.class, bundle);
                        }
                        setProgressDialog(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        setProgressDialog(false);
                        // An authorization failure is recognised only by the text
                        // "AuthFailureError" in the error's string form. It clears the stored
                        // login and returns to LoginActivity. Any other error only dismisses the
                        // progress dialog.
                        if (error != null && error.toString().contains("AuthFailureError")) {
                            Toast.makeText(MainActivity.this, getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                            PreferencesHelper.logOut(MainActivity.this);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            MainActivity.this.finish();
                        }
                    }
                }, PreferencesHelper.getHeader(this));
            } catch (Exception e) {
                e.printStackTrace();
                setProgressDialog(false);
            }
        }
    }

    private void initDrawer() {
        // The drawer fragment is declared in the layout, so it exists right after setContentView.
        // The cast fails if that id holds another type.
        mDrawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The toolbar passed here is whatever mToolbar holds at this moment, because initScreen
        // calls initToolbar after initDrawer.
        mDrawerFragment.setUp(mDrawerFragment.getId(), ((DrawerLayout) findViewById(R.id.drawer_layout)), mToolbar);
        mDrawerFragment.setDrawerListener(this);
    }

    public void lockDrawer(boolean iLock) {
        // Delegates to the drawer, which decides whether it can be swiped open.
        mDrawerFragment.lockUnlockDrawer(iLock);
    }

    private void initToolbar() {
        // toggleMenu is found here as well as in setHeaderButton, so that setMenuButtonEnabled has
        // a view to work on before the first header update.
        mToolbar = findViewById(R.id.toolbar);
        toggleMenu = mToolbar.findViewById(R.id.img_toolbar_hamburger);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public void toggleToolbar(boolean isShown) {
        // GONE removes the toolbar from the layout, not just from view. The null check allows a
        // call before initToolbar.
        if (mToolbar != null)
            mToolbar.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs only for intents with "isFromGCM" set. An "inAppUrlClass" extra that is an Activity
     * subclass is started as a new activity, and an EWBaseFragment subclass is opened in this
     * activity with the "url" extra. Either way the push's "pushID" is then added to the read set
     * stored under "pushID", which lowers the count from calculateUnreadPush. Any exception, such
     * as a ClassCastException when the extra is not a Class, is printed and ignored.
     */
    private void handleScreenFromPushToLoad() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isFromGCM", false)) {
            try {
                Class inAppUrlClass = (Class) getIntent().getExtras().getSerializable("inAppUrlClass");
                if (inAppUrlClass != null) {
                    if (Activity.class.isAssignableFrom(inAppUrlClass)) {
                        startActivity(new Intent(MainActivity.this, inAppUrlClass));
                    } else if (EWBaseFragment.class.isAssignableFrom(inAppUrlClass)) {
                        tryStartFragmentWithUrl(inAppUrlClass, getIntent().getExtras().getString("url"));
                    }
                }

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sp.edit();
                // The stored set is copied into a new HashSet because Android requires that the
                // set returned by getStringSet is not modified.
                Set<String> messagesSet = new HashSet<>();
                Set<String> savedMessages = sp.getStringSet("pushID", null);
                if (savedMessages != null) {
                    messagesSet.addAll(savedMessages);
                }
                messagesSet.add(getIntent().getStringExtra("pushID"));

                // The key is removed and applied first, and then the merged set is put and
                // committed, so the commit always writes a fresh set object under the key.
                editor.remove("pushID");
                editor.apply();
                editor.putStringSet("pushID", messagesSet);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the fragment class to an eInAppUrl value, using the enum's default for unknown classes,
     * and fills the bundle for that kind. Numeric ids are parsed with a fallback of 0. For
     * example, IDCategory with "12" puts categoryInPosition=12, while "abc" puts 0. IDItem and
     * IDSurvey store the result of a lookup by id, which may be null. Any other kind opens the
     * fragment with an empty bundle.
     */
    public void tryStartFragmentWithUrl(Class iInAppUrlClass, String iUrl) {

        Bundle bundle = new Bundle();
        switch (PushObject.eInAppUrl.getInAppUrlByClassOrDefault(iInAppUrlClass)) {
            case Link:
                bundle.putString("webViewUrl", iUrl);
                break;
            case IDItem:
                bundle.putParcelable("item", Item.getItemByIdOrNull(AppUtils.tryParseStringToIntOrDefault(iUrl, 0)));
                break;
            case IDCategory:
                bundle.putInt("categoryInPosition", AppUtils.tryParseStringToIntOrDefault(iUrl, 0));
                break;
            case IDSurvey:
                bundle.putBoolean("isFromPush", true);
                bundle.putParcelable("surveyInPosition", Survey.getSurveyByIdOrNull(AppUtils.tryParseStringToIntOrDefault(iUrl, 0)));
                break;
        }

        swapToFragment(iInAppUrlClass, bundle);
    }

    /**
     * Created lazily on first use and then reused for the life of the activity, so every caller
     * shares one swapper.
     */
    public FragmentSwapper getFragmentSwapper() {
        if (mFragmentSwapper == null) {
            mFragmentSwapper = new FragmentSwapper(getSupportFragmentManager());
        }
        return mFragmentSwapper;
    }

    private void setHeaderTitle(String iTitle) {
        ((TextView) mToolbar.findViewById(R.id.tv_toolbar_title)).setText(iTitle == null ? "" : iTitle);
    }

    private void setHeaderBackground(String iHEX) {
        // Colors that cannot be parsed fall back to the default from AppUtils.
        mToolbar.setBackgroundColor(AppUtils.getColorByHEXorDefault(iHEX));
    }

    /**
     * A single pop: the screen that ends up on top is whatever was below the survey on the stack.
     */
    private void backFromSurveyToCategory() {

        getFragmentSwapper().popFragment();
    }

    /**
     * Switches the toolbar between menu mode (false) and back mode (true), and rebuilds its
     * listeners and the launcher badge. setFragmentHeader can call it twice during one back stack
     * change, and the second call wins. calculateUnreadPush is evaluated up to four times here,
     * and each call recounts and saves the count again.
     */
    private void setHeaderButton(boolean shouldShowBackButton) {

        mBackButtonIsVisible = shouldShowBackButton;

        FrameLayout frame = mToolbar.findViewById(R.id.fl_toolbar_push);
        // The push frame shows only in menu mode.
        if (shouldShowBackButton == false) {
            frame.setVisibility(View.VISIBLE);
        } else {
            frame.setVisibility(View.GONE);
        }

        // mIvShare is looked up, and the share icon hidden, on every header update except when
        // ItemFragment is on top. In that case the icon keeps the visibility set through
        // setShareButton.
        if (!(mTopFragment instanceof ItemFragment)) {
            mIvShare = mToolbar.findViewById(R.id.img_toolbar_share);
            mIvShare.setVisibility(View.GONE);
        }

        if (mTopFragment instanceof WebViewFragment) {
            mToolbar.findViewById(R.id.img_toolbar_phone_book);
            mIvShare.setVisibility(View.GONE);
        }

        ImageView btnPhoneBook = mToolbar.findViewById(R.id.img_toolbar_phone_book);

        // Replaces any earlier listener. A click shows the progress dialog and reloads the phone
        // book, unless the phone book is already on top.
        btnPhoneBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(mTopFragment instanceof PhoneBookFragment)) {
                    setProgressDialog(true);
                    getEmployeePhoneBook();
                }
            }
        });

        // The launcher badge follows the unread count: zero removes it, and any other value is
        // shown as the number.
        if (calculateUnreadPush() == 0) {
            ShortcutBadger.removeCount(this);
        } else {
            ShortcutBadger.applyCount(MainActivity.this, calculateUnreadPush());
        }

        toggleMenu = mToolbar.findViewById(R.id.img_toolbar_hamburger);
        // The icon is the back arrow in back mode and the plain menu icon in menu mode. In menu
        // mode the alert variant replaces it when unread pushes exist.
        toggleMenu.setImageDrawable(!shouldShowBackButton ? AppUtils.getDrawableByResourceId(R.drawable.menu_white) : AppUtils.getDrawableByResourceId(R.drawable.back_header));
        if (calculateUnreadPush() > 0 && shouldShowBackButton == false) {
            toggleMenu.setImageDrawable(calculateUnreadPush() > 0 ? AppUtils.getDrawableByResourceId(R.drawable.menu_alert) : AppUtils.getDrawableByResourceId(R.drawable.menu_white));
        }

        toggleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the main screen the toolbar button is re-enabled in case
                // setMenuButtonEnabled(false) disabled it.
                if (mTopFragment instanceof MainFragment) {
                    setMenuButtonEnabled(true);
                }
                AppUtils.hideSoftKeyboard(MainActivity.this, v);

                // shouldShowBackButton is the value captured when this listener was built.
                // openDrawerIfClosed toggles the drawer only when it is closed, so in menu mode
                // this opens the drawer.
                if (!shouldShowBackButton) {
                    openDrawerIfClosed();
                } else {
                    // The back mode behaves like onBackPressed, with one difference for
                    // ItemFragment. Here the web view gets the first chance to go back, and the
                    // from-push flag is checked only afterwards, whereas onBackPressed checks the
                    // flag first.
                    if (!(mTopFragment instanceof MainFragment)) {

                        if (mTopFragment instanceof ItemFragment) {
                            // Found by its simple class name, the same tag form that the restore
                            // switch matches. If the web view takes the back step, nothing else
                            // happens.
                            ItemFragment itemFragment = (ItemFragment) getSupportFragmentManager().findFragmentByTag(ItemFragment.class.getSimpleName());
                            if (!itemFragment.onWebViewBackPress()) {

                                toggleToolbar(true);

                                EWBaseFragment frag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(CategoriesFragment.class.getSimpleName());
                                // The from-push flag is cleared before leaving, so a later back
                                // step does not return to the push list again.
                                if (PreferencesHelper.getFromPushFrag(MainActivity.this)) //from push fragment
                                {
                                    PreferencesHelper.setFromPushFrag(MainActivity.this, false);
                                    getFragmentSwapper().popFragment();
                                    swapToFragment(PushListFragment.class, null);                                }
                                else if(frag != null) //from category
                                    {
                                        getFragmentSwapper().popFragment();
                                       // Re-swapping the categories fragment's class with its
                                       // saved arguments creates a fresh instance in the same
                                       // state, after the item screen has been popped.
                                       swapToFragment(frag.getClass(), frag.getArguments());
                                    }
                                    else{
                                loadMainFragment();
                                    }
                            }
                        } else if (mTopFragment instanceof SurveyFragment ||
                                mTopFragment instanceof TrainingFragment ||
                                mTopFragment instanceof GalleryFragment ||
                                mTopFragment instanceof FAQsFragment) {

                            toggleToolbar(true);
                            // For these screens the pop happens before the categories lookup. With
                            // the from-push flag set, the second pop also removes the screen that
                            // was below.
                            getFragmentSwapper().popFragment();
                            EWBaseFragment frag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(CategoriesFragment.class.getSimpleName());
                            if (PreferencesHelper.getFromPushFrag(MainActivity.this)) {
                                PreferencesHelper.setFromPushFrag(MainActivity.this, false);
                                getFragmentSwapper().popFragment();
                                swapToFragment(PushListFragment.class, null);                            }
                            else{
                            if (frag != null && frag.getClass() != null) {
                                swapToFragment(frag.getClass(), frag.getArguments());
                            } else {
                                loadMainFragment();
                            }
                        }}else if (mTopFragment instanceof WebViewFragment && PreferencesHelper.getIsFromSums(MainActivity.this)) {
                            getFragmentSwapper().popFragment();
                            swapToFragment(AttendanceSumsReportFragment.class, null);
                        }else if (mTopFragment instanceof AttendanceReportFragment){
                            // If a sums report is still on the stack, one pop reveals it.
                            // Otherwise a new sums report is created after the pop.
                            EWBaseFragment frag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(AttendanceSumsReportFragment.class.getSimpleName());
                            if (frag != null) {
                                getFragmentSwapper().popFragment();
                            }else{
                            getFragmentSwapper().popFragment();
                                swapToFragment(AttendanceSumsReportFragment.class, null);
                            }
                        }else if ((mTopFragment instanceof WebViewFragment ||
                                mTopFragment instanceof AttendanceSumsReportFragment ||
                                mTopFragment instanceof PhoneBookFragment ||
                                mTopFragment instanceof InquiriesBoxFragment ||
                                mTopFragment instanceof AttendanceSumsReportFragment ||
                                mTopFragment instanceof PushListFragment) && PreferencesHelper.isFromPersonal(MainActivity.this)) {
                            // Screens reached from the personal zone return to a new
                            // PersonalZoneFragment while the from-personal flag is set.
                            getFragmentSwapper().popFragment();
                            swapToFragment(PersonalZoneFragment.class, null);
                        } else {
                            // Every remaining screen goes to the push list when it was opened from
                            // a push, and to the main screen otherwise.
                            if (!(mTopFragment instanceof ItemFragment)) {
                                if (PreferencesHelper.getFromPushFrag(MainActivity.this)) {
                                    PreferencesHelper.setFromPushFrag(MainActivity.this, false);
                                    getFragmentSwapper().popFragment();
                                    swapToFragment(PushListFragment.class, null);
                                } else {
                                    loadMainFragment();
                                }
                            }
                        }
                        // Leaving the personal zone clears the from-personal flag, so the screens
                        // opened later no longer return to it.
                        if (mTopFragment instanceof PersonalZoneFragment) {
                            PreferencesHelper.setIsFromPersonal(MainActivity.this, false);
                        }
                    } else {
                        // On the main screen the flag is cleared as well, so no stale
                        // from-personal state survives a visit to the main screen.
                        PreferencesHelper.setIsFromPersonal(MainActivity.this, false);
                    }
                }
            }
        });
    }


    /**
     * toggleMenu is assigned in initToolbar, so this may run before the first header update.
     */
    public void setMenuButtonEnabled(boolean iEnable) {
        // Disabling stops the toolbar button's clicks from reaching the listener set in
        // setHeaderButton. Icon and mode are unchanged.
        if (iEnable) {
            toggleMenu.setEnabled(true);
        } else {
            toggleMenu.setEnabled(false);
        }
    }

    /**
     * Shows or hides the share icon. When mIvShare is still null, both requests do nothing. The
     * shared text is the link with "&shared=1" appended, so a link ending in "?id=5" is sent as
     * "?id=5&shared=1". The link is therefore expected to carry a query string already.
     */
    public void setShareButton(boolean iShouldShareButton, final String iShareLink) {
        if (iShouldShareButton) {

            if (mIvShare != null) {
                mIvShare = mToolbar.findViewById(R.id.img_toolbar_share);
                mIvShare.setVisibility(View.VISIBLE);
                mIvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, iShareLink + "&shared=1");
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share"));
                    }
                });
            }
        } else {
            if (mIvShare != null) {
                mIvShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the drawer only when it is closed, and only then refreshes its push count. If the
     * drawer is already open, the count is left unchanged.
     */
    public void notifyDrawerPushCount() {
        if (mDrawerFragment != null && !mDrawerFragment.isDrawerOpen()) {
            mDrawerFragment.toggleDrawer();
            mDrawerFragment.updatePushCount();
        }
    }

    /**
     * onSwipe to refresh data
     * setOnRefreshListener(this) to initiate callback onRefresh()
     */
    private void onSwipeToRefresh() {
        // Repeated calls simply register the same activity as the callback again.
        mSwipeLayout.setOnRefreshListener(this);
    }

    /**
     * Counts the current login's push messages whose text is not in the stored "pushID" set. That
     * set mixes ids added by handleScreenFromPushToLoad and texts stored here. When no set is
     * stored yet, every current text is saved and 0 is returned, so all existing messages count as
     * read. For example, texts A, B and C against a stored set {A, x} give 2. Every call also
     * saves the result through setPushNumberNotifications.
     */
    public int calculateUnreadPush() {

        ArrayList<PushMessage> messages = MaccabiApplication.getInstance().getLogin().getmPushMessages();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Set<String> savedPushes = sp.getStringSet("pushID", null);

        int pushCounter = 0;

        if (savedPushes != null) {

            for (PushMessage message : messages) {
                if (!savedPushes.contains(message.getmText())) {
                    pushCounter++;

                }
            }
        } else {
            Set<String> newPushes = new HashSet<>();
            for (PushMessage message : messages) {
                newPushes.add(message.getmText());
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putStringSet("pushID", newPushes);
            editor.commit();
        }

        PreferencesHelper.setPushNumberNotifications(MainActivity.this, pushCounter);

        return pushCounter;

    }

    public void swapToFragment(Class<? extends EWBaseFragment> iFragmentClass, Bundle iBundle) {

        if (mFragmentSwapper != null && iFragmentClass != null) {

            mFragmentSwapper.swapToFragment(iFragmentClass, iBundle, R.id.container_body, true);
        }
    }

    public void swapBackToCategories() {

        // A single pop, returning to whatever screen lies below.
        getFragmentSwapper().popFragment();
    }

    /**
     * Drawer selections are not acted on here.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {

    }

    public void openDrawerIfClosed() {

        // Toggles the drawer only when it is closed, so calling this on an open drawer leaves it
        // open.
        if (mDrawerFragment != null && !mDrawerFragment.isDrawerOpen()) {
            mDrawerFragment.toggleDrawer();
        }
    }

    public boolean isDrawerOpen() {

        // Returns false when the drawer fragment is missing.
        return mDrawerFragment != null && mDrawerFragment.isDrawerOpen();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call builds a new listener object. Every back stack change, whether a push or a pop,
     * ends up in setFragmentHeader.
     */
    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {

            public void onBackStackChanged() {
                setFragmentHeader();
            }
        };
    }

    /**
     * Reads the new top fragment and restyles the header from its type. A web view gets a text
     * title, the default dark color and back mode. MainFragment and untitled screens show the logo
     * image, titled screens show their text title, and all of these start in menu mode. The listed
     * content screens are then switched to back mode. Swipe refresh is enabled only for the main,
     * categories and push list screens. With no fragment on top, only the orientation is set.
     */
    private void setFragmentHeader() {

        mTopFragment = getFragmentSwapper().getTopFragmentExtendsClass(EWBaseFragment.class);
        if (mTopFragment != null) {
            if (mTopFragment instanceof WebViewFragment) {

                setHeaderTitle(TextUtils.isEmpty(mTopFragment.getFragmentTitle()) ? "" : mTopFragment.getFragmentTitle());

                setHeaderBackground(AppUtils.tryParseColorToHEXOrDefault(R.color.lite_black));

                setHeaderButton(true);
                // Title and logo visibility change only when the web view has a title. An untitled
                // web view keeps whatever visibility the previous screen left.
                if (!TextUtils.isEmpty(mTopFragment.getFragmentTitle())) {

                    mToolbar.findViewById(R.id.tv_toolbar_title).setVisibility(View.VISIBLE);
                    mToolbar.findViewById(R.id.img_toolbar_title).setVisibility(View.GONE);

                }

                mToolbar.findViewById(R.id.img_toolbar_phone_book).setVisibility(View.INVISIBLE);

            } else {

                // MainFragment always shows the logo, even when it has a title.
                if ((mTopFragment instanceof MainFragment) || (mTopFragment.getFragmentTitle() == null || mTopFragment.getFragmentTitle().isEmpty())) {

                    mToolbar.findViewById(R.id.img_toolbar_title).setVisibility(View.VISIBLE);
                    mToolbar.findViewById(R.id.tv_toolbar_title).setVisibility(View.GONE);

                    if (mTopFragment instanceof MainFragment) {
                        // The fragment's own header color is used only when the bold-colors
                        // preference is on and the fragment supplies a color. Otherwise the
                        // default dark color is used.
                        if (PreferencesHelper.getIsColorBoldCategories(this) == true) {
                            setHeaderBackground(TextUtils.isEmpty(mTopFragment.getHeaderColor()) ? AppUtils.tryParseColorToHEXOrDefault(R.color.lite_black) : mTopFragment.getHeaderColor());
                        } else {
                            setHeaderBackground(AppUtils.tryParseColorToHEXOrDefault(R.color.lite_black));
                        }
                    }

                    if (mTopFragment instanceof PhoneBookFragment || mTopFragment instanceof WebViewFragment) {
                        // The phone book icon is hidden on the phone book screen itself. Elsewhere
                        // in this branch, the app setting decides.
                        mToolbar.findViewById(R.id.img_toolbar_phone_book).setVisibility(View.INVISIBLE);
                    } else {
                        if (mAppSettings.isPhonebookEnabled()) {
                            mToolbar.findViewById(R.id.img_toolbar_phone_book).setVisibility(View.VISIBLE);
                        } else {
                            mToolbar.findViewById(R.id.img_toolbar_phone_book).setVisibility(View.INVISIBLE);
                        }
                    }

                } else {

                    mToolbar.findViewById(R.id.img_toolbar_title).setVisibility(View.GONE);
                    mToolbar.findViewById(R.id.tv_toolbar_title).setVisibility(View.VISIBLE);
                    mToolbar.findViewById(R.id.img_toolbar_phone_book).setVisibility(View.INVISIBLE);

                    setHeaderTitle(TextUtils.isEmpty(mTopFragment.getFragmentTitle()) ? "" : mTopFragment.getFragmentTitle());

                    if (PreferencesHelper.getIsColorBoldCategories(this) == true) {
                        setHeaderBackground(TextUtils.isEmpty(mTopFragment.getHeaderColor()) ? AppUtils.tryParseColorToHEXOrDefault(R.color.lite_black) : mTopFragment.getHeaderColor());
                    } else {
                        setHeaderBackground(AppUtils.tryParseColorToHEXOrDefault(R.color.lite_black));
                    }
                }

                setHeaderButton(false);
            }

            // Only these three screens accept a pull-to-refresh. onItemFragmentRefresh can later
            // enable it for ItemFragment as well.
            if (mTopFragment instanceof MainFragment || mTopFragment instanceof CategoriesFragment || mTopFragment instanceof PushListFragment) {
                mSwipeLayout.setEnabled(true);
                onSwipeToRefresh();

            } else {
                mSwipeLayout.setEnabled(false);
            }

        }

        // This second call overrides the menu mode set just above. As a result, only MainFragment
        // and screens outside this list stay in menu mode.
        if(mTopFragment instanceof ItemFragment ||
                mTopFragment instanceof SurveyFragment ||
                mTopFragment instanceof CategoriesFragment ||
                mTopFragment instanceof PushListFragment ||
                mTopFragment instanceof GalleryFragment ||
                mTopFragment instanceof TrainingFragment ||
                mTopFragment instanceof PhoneBookFragment ||
                mTopFragment instanceof FAQsFragment||
                mTopFragment instanceof InquiriesBoxFragment||
                mTopFragment instanceof PersonalZoneFragment||
                mTopFragment instanceof AttendanceSumsReportFragment||
                mTopFragment instanceof AttendanceReportFragment) {
            setHeaderButton(true);
        }

        if (mTopFragment instanceof ItemFragment) {
            // Only the item screen may rotate with the user's setting. Every other screen is
            // locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }


    /**
     * In case the app was sent to background and re-entered this method will refresh data and re-open the relevant screen
     */
    private void tryToLoginAndRefresh() {

        // Logs in again with the saved phone through MainController and applies the new login. It
        // needs a connected service; otherwise it only clears the touch block and the refresh
        // spinner. On success the touch block and spinner are cleared, and a content with
        // isSendSent set leads to a logout. Otherwise the stored login and the analytics id are
        // updated, and the screen is refreshed or restored. A failed status shows an error dialog,
        // and network errors are handled in the error listener.
        String phone = PreferencesHelper.getLoginPhone(this);

        if (getService() != null && isServiceConnected()) {
            try {
                getService().getController(MainController.class).login(new RequestLogin(phone, null), new Response.Listener<ResponseLogin>() {
                    @Override
                    public void onResponse(ResponseLogin response) {

                        if (response.getStatus()) {
                            // Every answer ends the refresh, so the logout and a missing content
                            // leave the screen usable as well.
                            mStopUserInteractions = false;
                            mSwipeLayout.setRefreshing(false);
                            if (response.getContent() != null && response.getContent().isSendSent()) {
                                logout();
                            } else if (response.getContent() != null) {
                                MaccabiApplication.getInstance().setLogin(response.getContent());
                                PreferencesHelper.setAnalytics(MainActivity.this, response.getContent().getAnalyticsId());

                                // Swipe refresh path: the current screen is refreshed in place
                                // rather than reopened.
                                if (!isFromRestart) {

                                    List<Fragment> frags = getSupportFragmentManager().getFragments();
                                    Fragment frag = null;
                                    for (int i = (frags.size() - 1); i >= 0; i--) {

                                        frag = frags.get(i);
                                        if (frag != null) {
                                            break;
                                        }
                                    }
                                    frag = mTopFragment;

                                    // The decision is made from mTopFragment, the cached top
                                    // fragment.
                                    if (frag instanceof MainFragment) {

                                        loadMainFragment();
                                    } else if (frag instanceof CategoriesFragment || frag instanceof PushListFragment) {

                                        // Detaching and attaching in one transaction destroys and
                                        // recreates the fragment's view without removing the
                                        // fragment, so its view setup runs again with the updated
                                        // login.
                                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                                        ft.detach(frag);

                                        ft.attach(frag);

                                        ft.commit();
                                    }

                                    setProgressDialog(false);
                                } else {
                                    // The flag is cleared before the switch, so the next refresh
                                    // takes the swipe path.
                                    isFromRestart = false;

                                    // Each case looks up the saved screen by its tag and swaps in
                                    // a new instance of its class with its saved arguments,
                                    // falling back to the main screen when the tag is not found. A
                                    // tag with no case, such as a web view's, leaves the screen as
                                    // it is.
                                    switch (mLastFragTagFromRestart) {
                                        case "MainFragment":
                                            loadMainFragment();
                                            setProgressDialog(false);
                                            break;

                                        case "CategoriesFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment frag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(CategoriesFragment.class.getSimpleName());
                                            if (frag != null && frag.getClass() != null) {
                                                swapToFragment(frag.getClass(), frag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;


                                        case "PushListFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment pushListFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(PushListFragment.class.getSimpleName());
                                            if (pushListFrag != null && pushListFrag.getClass() != null) {
                                                swapToFragment(pushListFrag.getClass(), pushListFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "PhoneBookFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment phoneBookFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(PhoneBookFragment.class.getSimpleName());
                                            if (phoneBookFrag != null && phoneBookFrag.getClass() != null) {
                                                // the phone book screen is kept as it is
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "GalleryFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment galleryFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getSimpleName());
                                            if (galleryFrag != null && galleryFrag.getClass() != null) {
                                                swapToFragment(galleryFrag.getClass(), galleryFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "ItemFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment itemFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(ItemFragment.class.getSimpleName());
                                            if (itemFrag != null && itemFrag.getClass() != null) {
                                                swapToFragment(itemFrag.getClass(), itemFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "SurveyFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment surveyFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(SurveyFragment.class.getSimpleName());
                                            if (surveyFrag != null && surveyFrag.getClass() != null) {
                                                swapToFragment(surveyFrag.getClass(), surveyFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "TrainingFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment trainingFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(TrainingFragment.class.getSimpleName());
                                            if (trainingFrag != null && trainingFrag.getClass() != null) {
                                                swapToFragment(trainingFrag.getClass(), trainingFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "FAQsFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment faqsFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(FAQsFragment.class.getSimpleName());
                                            if (faqsFrag != null && faqsFrag.getClass() != null) {
                                                swapToFragment(faqsFrag.getClass(), faqsFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "InquiriesBoxFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment inquiriesFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(InquiriesBoxFragment.class.getSimpleName());
                                            if (inquiriesFrag != null && inquiriesFrag.getClass() != null) {
                                                swapToFragment(inquiriesFrag.getClass(), inquiriesFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "PersonalZoneFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment personalZoneFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(PersonalZoneFragment.class.getSimpleName());
                                            if (personalZoneFrag != null && personalZoneFrag.getClass() != null) {
                                                swapToFragment(personalZoneFrag.getClass(), personalZoneFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "AttendanceSumsReportFragment":

                                            setProgressDialog(false);

                                            // The literal tag here equals the simple class name
                                            // used by the other lookups.
                                            EWBaseFragment attendanceSumsFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag("AttendanceSumsReportFragment");
                                            if (attendanceSumsFrag != null && attendanceSumsFrag.getClass() != null) {
                                                swapToFragment(attendanceSumsFrag.getClass(), attendanceSumsFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        case "AttendanceReportFragment":

                                            setProgressDialog(false);

                                            EWBaseFragment attendanceReportFrag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag("AttendanceReportFragment");
                                            if (attendanceReportFrag != null && attendanceReportFrag.getClass() != null) {
                                                swapToFragment(attendanceReportFrag.getClass(), attendanceReportFrag.getArguments());
                                            } else {
                                                loadMainFragment();
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }

                        } else {
                            mStopUserInteractions = false;

                            // 1001 and 1008 have their own message; other codes show the general
                            // error.
                            switch (response.getErrorCode()) {
                                case 1001:
                                    mErrorMessage = getString(R.string.no_user);
                                    break;
                                case 1008:
                                    mErrorMessage = getString(R.string.user_not_activated);
                                    break;
                                default:
                                    mErrorMessage = getString(R.string.general_error_try_again);
                                    break;
                            }
                            setProgressDialog(false);
                            // Shows a negative-only dialog with request code
                            // RC_LOGIN_SERVER_ERROR. onNegativeClick acts only on
                            // RC_LOGIN_PERMISSION, so dismissing this dialog just closes it.
                            createDialog(mErrorMessage, false, true, GlobalConsts.RC_LOGIN_SERVER_ERROR);
                            mSwipeLayout.setRefreshing(false);

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Same text match as in getEmployeePhoneBook: an authorization failure
                        // ends the session. Any other network error clears the refresh state and
                        // shows the internet error dialog.
                        if (error != null && error.toString().contains("AuthFailureError")) {
                            Toast.makeText(MainActivity.this, getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                            PreferencesHelper.logOut(MainActivity.this);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            MainActivity.this.finish();
                        } else {
                            mStopUserInteractions = false;
                            mSwipeLayout.setRefreshing(false);
                            setProgressDialog(false);
                            ArrayList<String> arrayList = new ArrayList<String>();
                            arrayList.add(getString(R.string.internet_error));
                            AppUtils.createErrorDialogWithTitle(MainActivity.this, getString(R.string.internet_error_title), arrayList).show();
                        }

                    }
                }, PreferencesHelper.getHeader(this));
            } catch (Exception e) {
                // A thrown exception clears the touch block as well, so the screen never stays
                // frozen after a failed call.
                mStopUserInteractions = false;
                mSwipeLayout.setRefreshing(false);
                setProgressDialog(false);
                e.printStackTrace();
            }
        } else {
            // Without a connected service no request is sent, so the block set by onRefresh is
            // released at once.
            mStopUserInteractions = false;
            mSwipeLayout.setRefreshing(false);
        }

    }

    /**
     * Builds the shared DialogFragment with this activity as the click receiver. The two booleans
     * are stored as "isOnlyPositive" and "isOnlyNegative", so each one asks for a dialog with only
     * that button. The request code is passed both to newInstance and in the arguments, and it
     * comes back in onPositiveClick or onNegativeClick.
     */
    private void createDialog(String iErrorMessage, boolean showPositiveButton, boolean showNegativeButton, int iRequestCode) {

        DialogFragment dialogFragment = new DialogFragment().newInstance(this, iRequestCode);

        Bundle bundle = new Bundle();
        bundle.putString("dialogMessage", iErrorMessage);
        bundle.putBoolean("isOnlyPositive", showPositiveButton);
        bundle.putBoolean("isOnlyNegative", showNegativeButton);
        bundle.putInt("requestCodeID", iRequestCode);
        dialogFragment.setArguments(bundle);

        dialogFragment.show(getSupportFragmentManager(), DialogFragment.DIALOG_FRAGMENT);
    }


    /**
     * Only RC_LOGIN_PERMISSION has a positive action, which asks the system for READ_PHONE_STATE
     * under PERMISSION_READ_PHONE_STATE. Other codes are ignored.
     */
    @Override
    public void onPositiveClick(DialogInterface iDialog, int iRequestCode) {

        switch (iRequestCode) {
            case GlobalConsts.RC_LOGIN_PERMISSION:
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        GlobalConsts.PERMISSION_READ_PHONE_STATE);
                break;
            default:
                break;
        }
    }

    /**
     * Declining the permission dialog closes the activity. Other codes are ignored.
     */
    @Override
    public void onNegativeClick(DialogInterface iDialog, int iRequestCode) {

        switch (iRequestCode) {
            case GlobalConsts.RC_LOGIN_PERMISSION:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the item screen switch pull-to-refresh on or off. The call is ignored unless
     * ItemFragment is on top.
     */
    public void onItemFragmentRefresh(boolean refreshMe) {
        if (mTopFragment instanceof ItemFragment) {
            if (refreshMe) {
                mSwipeLayout.setEnabled(true);
                onSwipeToRefresh();
            } else {
                mSwipeLayout.setEnabled(false);
            }

        }
    }

    /**
     * triggers when back button is pressed in the phone
     */
    @Override
    public void onBackPressed() {

        // Ignored entirely while a refresh has the screen blocked. An open drawer is closed first.
        // Away from the main screen, the next screen is chosen as for the toolbar back button. On
        // the main screen a double press exits: the first press shows a hint and arms
        // isReadyToExit for EXIT_TIME, and a second press within that window finishes the
        // activity.
        if (!mStopUserInteractions) {
            if (mDrawerFragment != null && mDrawerFragment.isDrawerOpen()) {
                mDrawerFragment.toggleDrawer();
            } else {

                if (!(mTopFragment instanceof MainFragment)) {

                    // Here the from-push flag is checked before the web view's own back step, so
                    // an item opened from a push returns to the push list even when its web view
                    // could go back.
                    if (mTopFragment instanceof ItemFragment) {
                        ItemFragment itemFragment = (ItemFragment) getSupportFragmentManager().findFragmentByTag(ItemFragment.class.getSimpleName());
                        if (PreferencesHelper.getFromPushFrag(this)) {
                            PreferencesHelper.setFromPushFrag(this, false);
                            getFragmentSwapper().popFragment();
                            swapToFragment(PushListFragment.class, null);
                        } else if (!itemFragment.onWebViewBackPress()) {

                            toggleToolbar(true);

                            EWBaseFragment frag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(CategoriesFragment.class.getSimpleName());
                            if (frag != null) {
                                getFragmentSwapper().popFragment();
                                swapToFragment(frag.getClass(), frag.getArguments());
                            } else {
                                loadMainFragment();
                            }
                        }
                    } else if (mTopFragment instanceof SurveyFragment ||
                            mTopFragment instanceof TrainingFragment ||
                            mTopFragment instanceof GalleryFragment ||
                            mTopFragment instanceof FAQsFragment) {

                        toggleToolbar(true);
                        // The survey-like screen is popped before the categories lookup, matching
                        // the toolbar back path.
                        getFragmentSwapper().popFragment();

                        EWBaseFragment frag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(CategoriesFragment.class.getSimpleName());
                        if (PreferencesHelper.getFromPushFrag(this)) {
                            PreferencesHelper.setFromPushFrag(this, false);
                            getFragmentSwapper().popFragment();
                            swapToFragment(PushListFragment.class, null);
                        } else if (frag != null) {
                            swapToFragment(frag.getClass(), frag.getArguments());
                        } else {
                            loadMainFragment();
                        }
                    }else if (mTopFragment instanceof WebViewFragment && PreferencesHelper.getIsFromSums(this)) {
                        getFragmentSwapper().popFragment();
                        swapToFragment(AttendanceSumsReportFragment.class, null);
                    }else if (mTopFragment instanceof AttendanceReportFragment){
                        // If a sums report is still on the stack, one pop reveals it. Otherwise a
                        // new one replaces the popped report.
                        EWBaseFragment frag = (EWBaseFragment) getSupportFragmentManager().findFragmentByTag(AttendanceSumsReportFragment.class.getSimpleName());
                        if (frag != null) {
                            getFragmentSwapper().popFragment();
                        }else{
                            getFragmentSwapper().popFragment();
                            swapToFragment(AttendanceSumsReportFragment.class, null);
                        }
                    }else if ((mTopFragment instanceof WebViewFragment ||
                            mTopFragment instanceof AttendanceSumsReportFragment ||
                            mTopFragment instanceof PhoneBookFragment ||
                            mTopFragment instanceof InquiriesBoxFragment ||
                            mTopFragment instanceof AttendanceSumsReportFragment ||
                            mTopFragment instanceof PushListFragment) && PreferencesHelper.isFromPersonal(this)) {
                        getFragmentSwapper().popFragment();
                        swapToFragment(PersonalZoneFragment.class, null);
                    } else {
                        if (!(mTopFragment instanceof ItemFragment)) {
                            if (PreferencesHelper.getFromPushFrag(this)) {
                                PreferencesHelper.setFromPushFrag(this, false);
                                getFragmentSwapper().popFragment();
                                swapToFragment(PushListFragment.class, null);
                            } else {
                                loadMainFragment();
                            }
                        }
                    }
                    if (mTopFragment instanceof PersonalZoneFragment) {
                        PreferencesHelper.setIsFromPersonal(this, false);
                    }
                } else {
                    PreferencesHelper.setIsFromPersonal(this, false);
                    // For example, a press at 0 s arms the flag, and a press at 1.5 s finishes the
                    // activity. A press at 2.5 s finds the flag already cleared and only re-arms
                    // it.
                    if (isReadyToExit) {
                        finish();
                    }

                    startExitTimer();
                }
            }
        }
    }

    /**
     * Shows the progress dialog and calls the logout service. On success it shows the expired
     * message, clears the stored login, turns "stayLogin" off and opens LoginWithCodeActivity in
     * place of this activity. An unsuccessful answer, a network error or a thrown exception only
     * dismisses the dialog and shows the general error. Without a service no request is sent.
     */
    private void logout() {

        setProgressDialog(true);

        if (getService() != null) {
            try {
                getService().getController(MainController.class).logout(new Response.Listener<LogoutResponse>() {
                    @Override
                    public void onResponse(LogoutResponse response) {

                        if (response.getSuccess()) {

                            Toast.makeText(MainActivity.this, getString(R.string.expired_t), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MainActivity.this, LoginWithCodeActivity.class);
                            PreferencesHelper.setLogOut(MainActivity.this);
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putBoolean("stayLogin", false);
                            edit.apply();
                            setProgressDialog(false);
                            startActivity(intent);
                            finish();

                        } else {
                            setProgressDialog(false);
                            Toast.makeText(MainActivity.this, getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setProgressDialog(false);
                        Toast.makeText(MainActivity.this, getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
                    }
                }, PreferencesHelper.getHeader(this), this);
            } catch (Exception e) {
                e.printStackTrace();
                setProgressDialog(false);
                Toast.makeText(this, getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A simpler back step that callers can trigger. On the item screen it only restores the
     * toolbar. On any other screen except the main one it pops and loads the main screen.
     */
    public void doOnBackPressed() {

        if (mTopFragment instanceof ItemFragment) {
            toggleToolbar(true);
        } else if (!(mTopFragment instanceof MainFragment)) {
            getFragmentSwapper().popFragment();
            loadMainFragment();
        }
    }

    private void startExitTimer() {

        if (findViewById(R.id.container_body) != null) {
            Snackbar.make(findViewById(R.id.container_body), R.string.tap_twice_for_exit, Snackbar.LENGTH_SHORT).show();
        }

        isReadyToExit = true;
        // The Handler is created on the main thread, so the reset runs there. Each press schedules
        // its own reset, two seconds after that press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isReadyToExit = false;

            }
        }, EXIT_TIME);

    }

    /**
     * called when app recovers from background
     */
    @Override
    protected void onRestart() {
        // Runs when the activity comes back from the stopped state. The flag makes the next login
        // refresh restore the screen recorded in onStop.
        super.onRestart();
        isFromRestart = true;
    }

    /**
     * define which fragment was active at the time the app was sent to background
     */
    @Override
    protected void onStop() {
        // Records the top screen's tag for the restore switch, falling back to MainFragment's
        // simple name when no EWBaseFragment is on top.
        super.onStop();

        if (getFragmentSwapper().getTopFragmentExtendsClass(EWBaseFragment.class) != null) {
            mLastFragTagFromRestart = getFragmentSwapper().getTopFragmentExtendsClass(EWBaseFragment.class).getTag();
        } else {
            mLastFragTagFromRestart = MainFragment.class.getSimpleName();
        }
    }

    /**
     * called on swipe to refresh
     */
    @Override
    public void onRefresh() {
        // An open drawer is closed and its push count refreshed before the reload. Touches are
        // then blocked until tryToLoginAndRefresh reports an outcome.
        if (mDrawerFragment != null && mDrawerFragment.isDrawerOpen()) {
            mDrawerFragment.toggleDrawer();
            mDrawerFragment.updatePushCount();
        }

        mStopUserInteractions = true;
        tryToLoginAndRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true reports the event as handled without passing it to any view, so the whole
        // screen ignores touches while a refresh is running.
        return mStopUserInteractions ? true : super.dispatchTouchEvent(ev);
    }


}
