/*
 * Shows one category's content as a vertical list, and opens the screen for whichever entry the
 * user taps. onViewCreated first finds the category in the login data by the "categoryInPosition"
 * argument, then builds the list, whose adapter gets the category, the click listener and a map
 * from sort order to content type. Taps on items, surveys and FAQs open their fragment at once.
 * Taps on trainings and galleries first make a server call through MainController, and only its
 * answer opens the next fragment. Every fragment is opened through MainActivity.swapToFragment, so
 * the host activity must be a MainActivity.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSubCategoryClickListener;
import com.cynorix.ewavemobile.delta.services.ErrorHandler;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.GalleryImagesRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.UserTrainingsRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.FAQs;
import com.cynorix.ewavemobile.delta.services.objects.response.Galleries;
import com.cynorix.ewavemobile.delta.services.objects.response.ImageGalleryResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.services.objects.response.TrainingsContent;
import com.cynorix.ewavemobile.delta.services.objects.response.UserTrainingsResponse;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.CategoriesRecyclerViewAdapter;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.DateTimeUtils;
import com.cynorix.ewavemobile.delta.utils.DividerItemDecoration;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CategoriesFragment extends EWBaseFragment
{

    /**
     * Stays null when there are no arguments or no login category has the requested ID; in that
     * case no adapter is built and onResume sends nothing.
     */
    private Category mCategory;

    private RecyclerView mRecyclerView;

    private CategoriesRecyclerViewAdapter mAdapter;

    private Tracker mTracker;

    /**
     * Filled only by a successful gallery answer and passed on to GalleryFragment under "gallery".
     */
    private ArrayList<String> mImageArray;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Handed to the adapter. Each callback either checks its content and opens the matching
     * fragment with the tapped object in a Bundle, or shows R.string.empty_survey in a snackbar.
     */
    private IOnSubCategoryClickListener mListener = new IOnSubCategoryClickListener()
    {
        @Override
        public void onItemClick(Item iItem)
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", iItem);
            ((MainActivity) getActivity()).swapToFragment(ItemFragment.class, bundle);
        }

        @Override
        public void onSurveyClick(Survey iSurvey)
        {
            // A survey with an empty question list is never opened; the user sees the snackbar
            // instead.
            if(iSurvey.getQuestions().size() > 0)
            {
                Bundle bundle = new Bundle();
                bundle.putParcelable("surveyInPosition", iSurvey);
                ((MainActivity) getActivity()).swapToFragment(SurveyFragment.class, bundle);
            }
            else
            {
                ErrorHandler.showErrorSnackbar(getView(), R.string.empty_survey);

            }
        }

        @Override
        public void onTrainingClick(TrainingsContent iTrainings)
        {
            if(iTrainings != null)
            {
                // A training is not opened straight away, because the next screen needs to know
                // whether the user is registered, which getUserTrainings asks the server.
                getUserTrainings(iTrainings);
            }
            else
            {
                ErrorHandler.showErrorSnackbar(getView(), R.string.empty_survey);

            }
        }

        @Override
        public void onGalleryClick(Galleries iGalleries)
        {
            if(iGalleries != null)
            {
                // The date is converted from the database format, and the date and description go
                // through AppUtils.getStringOrEmptyIfNull before they become bundle strings for
                // GalleryFragment.
                getImageGallery(String.valueOf(iGalleries.getID()), iGalleries.getTitle(), AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(iGalleries.getCreateDate())), AppUtils.getStringOrEmptyIfNull(iGalleries.getDescription()), iGalleries);
            }
            else
            {
                ErrorHandler.showErrorSnackbar(getView(), R.string.empty_survey);

            }
        }

        @Override
        public void onFAQsClick(FAQs iFAQs)
        {
            // The null test comes first so that, thanks to short-circuiting, getAQs is never
            // called on a null object; an empty question list also shows the snackbar.
            if(iFAQs != null && iFAQs.getAQs().size() > 0)
            {
                Bundle bundle = new Bundle();
                bundle.putParcelable("faqs", iFAQs);
                ((MainActivity) getActivity()).swapToFragment(FAQsFragment.class, bundle);

            }
            else
            {
                ErrorHandler.showErrorSnackbar(getView(), R.string.empty_survey);
            }
        }
    };

    @Override
    public String setFragmentTitle()
    {
        // An empty title is returned when no category was found.
        return mCategory != null ? mCategory.getTitle() : "";
    }

    @Override
    public String setHeaderColor()
    {
        return mCategory.getRGB();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_categories);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initExtras must run before initReference, because setAdapter and sortCategories read
        // mCategory.
        initExtras();
        initReference();
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
        ((MainActivity) getActivity()).lockDrawer(true);

    }

    private void initExtras()
    {
        if(getArguments() != null)
        {
            // getInt returns 0 when the key is missing, so the search then looks for a category
            // with ID 0.
            int categoryID = getArguments().getInt("categoryInPosition");
            ArrayList<Category> categories = MaccabiApplication.getInstance().getLogin().getCategories();
            // A linear scan that stops at the first match; later categories with the same ID are
            // ignored.
            for(int i = 0; i < categories.size(); i++)
            {
                if(categories.get(i).getID() == categoryID)
                {
                    mCategory = MaccabiApplication.getInstance().getLogin().getCategories().get(i);
                    break;
                }
            }
        }

    }

    private void initReference()
    {
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        // The RecyclerView is looked up through the activity, not this fragment's view.
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_categories);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        setAdapter();

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        // Replaces the tracker read from the application a few lines above, so onResume reports to
        // this new tracker.
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

    }

    /**
     * An adapter that already exists is refilled and attached only when the RecyclerView has none
     * attached. Otherwise a new adapter is made, but only when a category was found.
     */
    private void setAdapter()
    {
        if(mAdapter != null && mRecyclerView.getAdapter() == null)
        {
            mAdapter.setData(mCategory, sortCategories());
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(mAdapter);
        }
        else
        {
            if(mCategory != null)
            {
                mAdapter = new CategoriesRecyclerViewAdapter(mCategory, mListener, sortCategories());
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    // Maps each sort order to a content type; taken sort orders get a random key instead
    private Map sortCategories()
    {
        // Raw map: the key is a sort order and the value is a GlobalConsts type ID. A HashMap
        // keeps no key order of its own.
        Map sortedArraysWithID = new HashMap();
        // Lists are read in a fixed order (items, surveys, trainings, galleries, FAQs), and a null
        // or empty list adds nothing. On a clash the earlier type keeps the real sort order. For
        // example, if an item and a survey both have sort order 3, key 3 maps to ITEM_TYPE_ID and
        // the survey goes under a random key.
        if(mCategory.getItems() != null && mCategory.getItems().size() > 0)
        {
            for(int i = 0; i < mCategory.getItems().size(); i++)
            {
                if(!isKeyExists(sortedArraysWithID, mCategory.getItems().get(i).getSortOrder()))
                {
                    sortedArraysWithID.put(mCategory.getItems().get(i).getSortOrder(), GlobalConsts.ITEM_TYPE_ID);

                }
                else
                {
                    Random r = new Random();
                    // nextInt(935) gives 0 to 934, so after adding 65 the key is between 65 and
                    // 999. Nothing checks whether that key is already taken.
                    int substituteKey = r.nextInt(1000 - 65) + 65;
                    sortedArraysWithID.put(substituteKey, GlobalConsts.ITEM_TYPE_ID);
                }
            }
        }
        // Surveys follow the same rule as items: a free sort order is used as it is, and a taken
        // one is swapped for a random key from 65 to 999.
        if(mCategory.getSurvey() != null && mCategory.getSurvey().size() > 0)
        {
            for(int i = 0; i < mCategory.getSurvey().size(); i++)
            {
                if(!isKeyExists(sortedArraysWithID, mCategory.getSurvey().get(i).getSortOrder()))
                {
                    sortedArraysWithID.put(mCategory.getSurvey().get(i).getSortOrder(), GlobalConsts.SURVEY_TYPE_ID);

                }
                else
                {
                    Random r = new Random();
                    int substituteKey = r.nextInt(1000 - 65) + 65;
                    sortedArraysWithID.put(substituteKey, GlobalConsts.SURVEY_TYPE_ID);
                }
            }
        }
        // Trainings use the same rule, and any sort order already used by items or surveys is
        // taken.
        if(mCategory.getTrainings() != null && mCategory.getTrainings().size() > 0)
        {
            for(int i = 0; i < mCategory.getTrainings().size(); i++)
            {
                if(!isKeyExists(sortedArraysWithID, mCategory.getTrainings().get(i).getSortOrder()))
                {
                    sortedArraysWithID.put(mCategory.getTrainings().get(i).getSortOrder(), GlobalConsts.TRAININGS_TYPE_ID);

                }
                else
                {
                    Random r = new Random();
                    int substituteKey = r.nextInt(1000 - 65) + 65;
                    sortedArraysWithID.put(substituteKey, GlobalConsts.TRAININGS_TYPE_ID);
                }
            }
        }
        // Galleries use the same rule, checked against every key added so far.
        if(mCategory.getGalleries() != null && mCategory.getGalleries().size() > 0)
        {
            for(int i = 0; i < mCategory.getGalleries().size(); i++)
            {
                if(!isKeyExists(sortedArraysWithID, mCategory.getGalleries().get(i).getSortOrder()))
                {
                    sortedArraysWithID.put(mCategory.getGalleries().get(i).getSortOrder(), GlobalConsts.GALLERIES_TYPE_ID);

                }
                else
                {
                    Random r = new Random();
                    int substituteKey = r.nextInt(1000 - 65) + 65;
                    sortedArraysWithID.put(substituteKey, GlobalConsts.GALLERIES_TYPE_ID);
                }
            }
        }
        // FAQs come last, so a FAQ whose sort order clashes with any earlier entry always gets a
        // random key.
        if(mCategory.getFAQs() != null && mCategory.getFAQs().size() > 0)
        {
            for(int i = 0; i < mCategory.getFAQs().size(); i++)
            {
                if(!isKeyExists(sortedArraysWithID, mCategory.getFAQs().get(i).getSortOrder()))
                {
                    sortedArraysWithID.put(mCategory.getFAQs().get(i).getSortOrder(), GlobalConsts.FAQ_TYPE_ID);

                }
                else
                {
                    Random r = new Random();
                    int substituteKey = r.nextInt(1000 - 65) + 65;
                    sortedArraysWithID.put(substituteKey, GlobalConsts.FAQ_TYPE_ID);
                }
            }
        }

        return sortedArraysWithID;
    }

    /**
     * The loop runs once per key but asks the same question each time, so the result equals a
     * single set.contains(iSortOrder). On an empty map the body never runs and false is returned.
     */
    private boolean isKeyExists(Map iSortedArraysWithID, int iSortOrder)
    {
        boolean isKey = false;
        Set set = iSortedArraysWithID.keySet();
        for(int i = 0; i < set.size(); i++)
        {
            if(set.contains(iSortOrder))
            {
                isKey = true;
            }
        }
        return isKey;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Screen views are sent only for a found category with a non-empty title. The same text,
        // R.string.tracker_category followed by the title, is both the tracker screen name and the
        // Firebase SELECT_CONTENT item name.
        if(mCategory != null && !mCategory.getTitle().isEmpty())
        {
            mTracker.setScreenName(getString(R.string.tracker_category) + mCategory.getTitle());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.tracker_category) + mCategory.getTitle());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        }
    }

    private void getImageGallery(String id, final String title, final String date, final String subtitle, final Galleries iGalleries)
    {
        // With no service, nothing happens and the user gets no feedback.
        if(getService() != null)
        {
            try
            {
                getService().getController(MainController.class).getImageGallery(new Response.Listener<ImageGalleryResponse>()
                {
                    @Override
                    public void onResponse(ImageGalleryResponse response)
                    {
                        // An answer that arrives after the screen was left is dropped.
                        if(getActivity() == null)
                        {
                            return;
                        }
                        // When getSuccess is false, nothing is shown and the user stays on this
                        // list.
                        if(response.getSuccess())
                        {
                            // The bundle keys below, including "galariess", are written exactly as
                            // they appear here.
                            mImageArray = response.getContent();

                                Bundle bundle = new Bundle();
                                bundle.putString("galleryTitle", title);
                                bundle.putString("gallerySubTitle", subtitle);
                                bundle.putString("galleryDate", date);
                                bundle.putStringArrayList("gallery", mImageArray);
                                bundle.putParcelable("galariess", iGalleries);
                                ((MainActivity) getActivity()).swapToFragment(GalleryFragment.class, bundle);

                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if(getActivity() == null)
                        {
                            return;
                        }
                        // Errors whose text contains "AuthFailureError" clear the login, open
                        // LoginActivity and finish this activity. Any other error shows the
                        // internet error.
                        if(error != null && error.toString().contains("AuthFailureError"))
                        {
                            Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                            PreferencesHelper.logOut(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new GalleryImagesRequest(id), PreferencesHelper.getHeader(getActivity()));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks for the user's trainings, and in every non-error answer opens TrainingFragment with
     * "isRegistered" and the tapped training.
     */
    private void getUserTrainings(final TrainingsContent iTrainings)
    {
        if(getService() != null)
        {
            try
            {
                getService().getController(MainController.class).getAllUserTrainings(new Response.Listener<UserTrainingsResponse>()
                {
                    @Override
                    public void onResponse(UserTrainingsResponse response)
                    {
                        if(getActivity() == null)
                        {
                            return;
                        }
                        // A true status means the list is searched. For example, with user
                        // trainings [4, 7] and a tapped ID of 7, the loop matches at index 1 and
                        // sends true. An empty list sends false.
                        if(response.getStatus())
                        {
                            boolean isRegister = false;
                            for(int i = 0; i < response.getContent().getTrainings().size(); i++)
                            {
                                if(response.getContent().getTrainings().get(i).equals(iTrainings.getID()))
                                {
                                    isRegister = true;
                                    break;
                                }
                                else
                                {
                                    isRegister = false;
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isRegistered", isRegister);
                            bundle.putParcelable("training", iTrainings);
                            ((MainActivity) getActivity()).swapToFragment(TrainingFragment.class, bundle);
                        }
                        else
                        {
                            // A false status still opens the training, marked as not registered.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isRegistered", false);
                            bundle.putParcelable("training", iTrainings);
                            ((MainActivity) getActivity()).swapToFragment(TrainingFragment.class, bundle);
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if(getActivity() == null)
                        {
                            return;
                        }
                        // Errors are handled the same way as in getImageGallery: an auth failure
                        // logs the user out and returns to LoginActivity, and anything else shows
                        // the internet error toast.
                        if(error != null && error.toString().contains("AuthFailureError"))
                        {
                            Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                            PreferencesHelper.logOut(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new UserTrainingsRequest("" + iTrainings.getID()), PreferencesHelper.getHeader(getActivity()));
            }
            catch(Exception e)
            {
                // As in getImageGallery, a failure to send is only printed.
                e.printStackTrace();
            }
        }
    }
}
