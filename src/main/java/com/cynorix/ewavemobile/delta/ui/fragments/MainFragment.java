/*
 * Dashboard screen with an auto-scrolling banner pager above a list of main categories that carry
 * badges. onViewCreated builds the category list adapter and then the banner adapter. After the
 * banner pager is laid out, the list adapter is dropped and getBadges fetches badges, after which
 * setAdapter rebuilds the list with the pager's height. A banner click opens a web page, an item
 * or a survey; a category click saves the category id and opens the categories screen. Navigation
 * goes through MainActivity, and the back stack is popped before each swap.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnBannerClickListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnMainCategoryClickListener;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.response.Badges;
import com.cynorix.ewavemobile.delta.services.objects.response.Banner;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.Login;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseGetBadges;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.BannerAdapter;
import com.cynorix.ewavemobile.delta.ui.adapters.MainAdapterList;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/*BaseFragment - Dashboard*/
public class MainFragment extends EWBaseFragment {
    /**
     * Tells setAdapter which adapter to create or refresh.
     */
    private enum eRecyclerType {
        Banners,
        MainCategories
    }
    /*Vars*/
    private static final int AUTO_SCROLL_DELAY = 3500 + 500;
    /*Pojos*/
    private ArrayList<Category> mArrayCategories;
    /**
     * The application's login, which supplies the categories, the banners and the employee's first
     * name for the title.
     */
    private Login mLogin;
    /**
     * Null until getBadges receives an answer, so the first list adapter is built without badges.
     */
    private Badges mBadges;
    /*Adapters*/
    private BannerAdapter mBannerAdapter;
    private MainAdapterList mMainListAdapter;
    /*Views*/
    private AutoScrollViewPager mBannerViewPager;
    private RecyclerView mMainListRecycler;
    private TabLayout mTlDots;
    /*Listener*/
    private IOnBannerClickListener mOnBannerClickListener = new IOnBannerClickListener() {
        @Override
        public void onBannerClick(int iPosition, Banner iBanner) {
            doOnBannerClick(iBanner);
        }
    };
    private IOnMainCategoryClickListener mOnMainCategoryClickListener = new IOnMainCategoryClickListener() {
        @Override
        public void onMainCategoryClick(View iView, int iPosition) {

            // The clicked view's tag carries the category id and must be an Integer, or the cast
            // throws. The id is saved as mCategoryId and also passed to the categories screen as
            // categoryInPosition.
            if (iView.getTag() != null) {

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("mCategoryId", (int) iView.getTag());
                editor.apply();

                Bundle bundle = new Bundle();
                bundle.putInt("categoryInPosition", (int) iView.getTag());
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).swapToFragment(CategoriesFragment.class, bundle);
            }
        }
    };
    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public String setFragmentTitle() {
        // "Welcome" plus the employee's first name, or empty while the login or its employee is
        // missing.
        return mLogin != null && mLogin.getmEmployee() != null ? getString(R.string.welcome) + " " + mLogin.getmEmployee().getFirstName() : "";
    }

    @Override
    public String setHeaderColor() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initReference(view);
        // Initially the list adapter is created with no badges. It is built again once the layout
        // gives the banner height, and getBadges later pushes the badges through setData.
        setAdapter(eRecyclerType.MainCategories);
        setBannersRecyclerView();
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
        ((MainActivity) getActivity()).lockDrawer(false);
    }

    private void initReference(View iView) {
        // old analytics
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        // new analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mLogin = MaccabiApplication.getInstance().getLogin();
        // mLogin must be non-null here. The categories are read once and are not refreshed later.
        mArrayCategories = mLogin.getCategories();
        mBannerViewPager = (AutoScrollViewPager) iView.findViewById(R.id.vp_mainFragment_banners);
        mMainListRecycler = (RecyclerView) iView.findViewById(R.id.rv_mainFragment_bars);
        mTlDots = (TabLayout) iView.findViewById(R.id.tabDots);
    }

    private void setBannersRecyclerView() {
        if (mBannerViewPager != null) {
            setAdapter(eRecyclerType.Banners);

            // auto scroll the banners only when there is more than one
            if (mBannerAdapter.getCount() > 1) {
                mBannerViewPager.startAutoScroll(AUTO_SCROLL_DELAY);
                // Cycle mode with border animation wraps the pager from the last banner back to
                // the first.
                mBannerViewPager.setCycle(true);
                mBannerViewPager.setInterval(AUTO_SCROLL_DELAY);
                // trick for moving to first element
                mBannerViewPager.setBorderAnimation(true);
                mBannerViewPager.setSlideBorderMode(mBannerAdapter.getCount());
                if (mBannerViewPager.getCurrentItem() == mBannerAdapter.getCount()) {
                }
            } else {
                mBannerViewPager.stopAutoScroll();
            }

            // wait for the layout so the banner height is known before building the main list
            final ViewTreeObserver vto = mBannerViewPager.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once: the listener removes itself after the first layout, so the badges
                    // request is made only once. Before API 16 only the older removal method
                    // exists.
                    setMainRecyclerView();
                    final ViewTreeObserver obs = mBannerViewPager.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                }
            });

        }
    }

    /**
     * Without the recycler, the progress dialog is dismissed and no badges are requested.
     */
    private void setMainRecyclerView() {
        if (mMainListRecycler != null) {
            // and setting the recycler
            mMainListRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // The banner height is known now, so the list adapter is built again with it by the
            // setAdapter call that getBadges makes on an answer, an error or an exception.
            mMainListAdapter = null;

            getBadges();
        } else {
            trySetProgressDialog(false);
        }
    }

    private void setAdapter(eRecyclerType iRecyclerType) {
        // Each adapter is created when its field is null. Later calls only refresh it.
        if (iRecyclerType.equals(eRecyclerType.Banners)) {
            if (mBannerAdapter == null) {
                mBannerAdapter = new BannerAdapter(getActivity(), mLogin.getBanners(), mOnBannerClickListener);
                mBannerViewPager.setAdapter(mBannerAdapter);
                mTlDots.setupWithViewPager(mBannerViewPager);
            } else {
                mBannerAdapter.notifyDataSetChanged();
            }
        } else {
            if (mMainListAdapter == null) {
                // The list receives the banner pager's height at the time this adapter is
                // created.
                mMainListAdapter = new MainAdapterList(getActivity(), mArrayCategories, mBadges, mBannerViewPager.getHeight(), mOnMainCategoryClickListener);
                mMainListRecycler.setAdapter(mMainListAdapter);
            } else {
                mMainListAdapter.setData(mBadges);
                mMainListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Chooses a target in order. A non-empty link opens WebViewFragment, otherwise an item id
     * opens ItemFragment, otherwise a survey id opens SurveyFragment. If the item or survey is not
     * found locally, or the banner has none of these, the screen stays as it is.
     */
    private void doOnBannerClick(Banner iBanner) {
        Bundle bundle;
        if (iBanner.getLink() != null && !iBanner.getLink().isEmpty()) {

            bundle = new Bundle();
            bundle.putString("webViewUrl", iBanner.getLink());
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }

            ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);

        } else if (iBanner.getIDItem() != null) {

            /*------------Item-----------*/
            Item item = Item.getItemByIdOrNull(iBanner.getIDItem());
            bundle = new Bundle();
            bundle.putParcelable("item", item);

            if (item != null) {
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).swapToFragment(ItemFragment.class, bundle);
            }

            /*---------Survey------------*/
        } else if (iBanner.getIDSurvey() != null) {
            Survey survey = Survey.getSurveyByIdOrNull(iBanner.getIDSurvey());
            bundle = new Bundle();
            bundle.putParcelable("surveyInPosition", survey);

            if (survey != null) {
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).swapToFragment(SurveyFragment.class, bundle);
            }
        }
    }

    /**
     * On each resume, logs tracker_home_page both as a screen view and as a Firebase
     * SELECT_CONTENT event.
     */
    @Override
    public void onResume() {
        super.onResume();
        /* send an event when user opened this fragment*/
        //old
        mTracker.setScreenName(getString(R.string.tracker_home_page));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //new
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.tracker_home_page));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * On an answer, a non-auth error or a thrown exception, setAdapter runs so the list gets an
     * adapter. An auth failure instead logs out and opens the login screen, and other errors also
     * show a connection error dialog.
     */
    private void getBadges() {
        if (getService() != null) {
            try {
                getService().getController(MainController.class).
                        getBadges(new Response.Listener<ResponseGetBadges>() {
                                      @Override
                                      public void onResponse(ResponseGetBadges response) {
                                          // The new badges replace the old value. Because
                                          // setMainRecyclerView reset mMainListAdapter to null,
                                          // setAdapter then creates a new adapter with the banner
                                          // height.
                                          mBadges = response.getContent();
                                          setAdapter(eRecyclerType.MainCategories);
                                      }
                                  }, new Response.ErrorListener() {
                                      @Override
                                      public void onErrorResponse(VolleyError error) {
                                          if (error != null && error.toString().contains("AuthFailureError")) {
                                              Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                                              PreferencesHelper.logOut(getActivity());
                                              startActivity(new Intent(getActivity(), LoginActivity.class));
                                              getActivity().finish();
                                          } else {

                                              ArrayList<String> arrayList = new ArrayList<>();
                                              arrayList.add(getString(R.string.internet_error));
                                              //noinspection all
                                              AppUtils.createErrorDialogWithTitle(getActivity(), getString(R.string.internet_error_title), arrayList).show();
                                              setAdapter(eRecyclerType.MainCategories);
                                          }
                                      }
                                  },
                                PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
                setAdapter(eRecyclerType.MainCategories);
            }
        } else {
            ((MainActivity) getActivity()).swapToFragment(MainFragment.class, null);
        }
    }

}
