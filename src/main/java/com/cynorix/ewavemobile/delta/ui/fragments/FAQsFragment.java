/*
 * Shows one FAQ set, passed in the fragment arguments, as a list with a search box that filters
 * the list again after each edit. onViewCreated reads the arguments, binds the views, builds the
 * adapter only when the set has questions, hooks up the search watcher and sets up analytics. It
 * then marks the set as seen, both in preferences and on the object. reOrderQA turns the questions
 * into a key-sorted map, which the first adapter build and every search pass to the adapter. The
 * hosting activity must be a MainActivity, whose drawer stays locked while this screen shows.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.FAQs;
import com.cynorix.ewavemobile.delta.services.objects.response.FAnswersQuestions;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.FAQsAdapter;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FAQsFragment extends EWBaseFragment {

    private RecyclerView mRvFAQs;
    /**
     * Parcelable from the "faqs" argument; null when there are no arguments, and every use below
     * checks for that.
     */
    private FAQs mFAQs;
    private EditText mEtSearchByWord;
    /**
     * Stays null when the set has no questions; the search watcher uses that null to do nothing.
     */
    private FAQsAdapter mFAQsAdapter;
    /**
     * Kept so initSearchByWord can remove the previous watcher before adding a new one.
     */
    private TextWatcher mSearchWatcher;

    //-------
    //Analytics
    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;
    //-------


    public FAQsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_faqs);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: init needs mFAQs from initExtras, and both init and initSearchByWord need
        // the views found by initReference.
        initExtras();
        initReference(view);
        init();
        initSearchByWord();
        initTracker();

        //-- Adding this FAQ to shared preference as id - saves
        if (mFAQs != null) {
            // The set is marked as seen only after the screen is built, and only when an FAQ set
            // was passed in.
            PreferencesHelper.setIsSeenFAQId(getActivity(), mFAQs.getID(), true);
            mFAQs.setSeen(true);
        }

        //--close menu
        ((MainActivity) getActivity()).lockDrawer(true);
        //-- User clicl the back icon image to back home
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);

    }

    private void initSearchByWord() {
        // The base class reuses the root view, and so the search box, when the view is created
        // again; the watcher added last time is removed so only one filters the list.
        mEtSearchByWord.removeTextChangedListener(mSearchWatcher);
        mEtSearchByWord.addTextChangedListener(mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                //-- No adapter when there are no FAQs to search
                if (mFAQsAdapter == null) {
                    return;
                }

                // Three or more characters pass false to the adapter; shorter text, including an
                // emptied box, passes true. For example, "ab" gives true and "abc" gives false.
                if (s.length() > 2) {
                    //Only search over 2 chars
                    mFAQsAdapter.setFAQsBySearch(String.valueOf(s), reOrderQA(), false);
                } else {
                    mFAQsAdapter.setFAQsBySearch(String.valueOf(s), reOrderQA(), true);
                }

                mFAQsAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initReference(View iView) {
        mRvFAQs = (RecyclerView) iView.findViewById(R.id.rv_faqs);
        mEtSearchByWord = (EditText) iView.findViewById(R.id.et_faqs_search);
    }

    private void init() {
        //-- If empty response or null when populated

        if (mFAQs != null && mFAQs.getAQs() != null
                && mFAQs.getAQs().size() > 0) {

            // The adapter already exists when the view is created again, so the first branch only
            // refreshes it and does not set up the RecyclerView a second time.
            if (mFAQsAdapter != null) {
                mFAQsAdapter.notifyDataSetChanged();
            } else {
                mRvFAQs.setLayoutManager(new LinearLayoutManager(getActivity()));
                mFAQsAdapter = new FAQsAdapter(getActivity(), reOrderQA());
                mRvFAQs.setAdapter(mFAQsAdapter);
            }
        } else {
            //--throwing alert to the user , there is no survey
            Toast.makeText(getActivity(), getString(R.string.empty_survey), Toast.LENGTH_SHORT).show();
        }
    }


    private void initTracker() {

        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        // This replaces the default tracker taken just above; screen views go to a tracker built
        // for the app's analytics ID.
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));

        //-- Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated in the fragment lifecycle, so mTracker is already set. The
        // screen name is the FAQs prefix string followed by the set's title.
        mTracker.setScreenName((mFAQs != null) ? getString(R.string.tracker_faqs) + mFAQs.getTitle() : getString(R.string.tracker_faqs));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds a map from integer sort key to question and returns it as a TreeMap, so entries come
     * out in ascending key order. A question whose sort order collides with an existing key, and
     * whose text is new, is stored under its sort order plus the current map size. For example,
     * A(1,"a") then B(1,"b") gives {1:A, 2:B}. A repeated text with the same sort order is put
     * under its own sort order again.
     */
    private Map<String, ArrayList<FAnswersQuestions>> reOrderQA() {
        HashMap<Integer, FAnswersQuestions> tempHashMap = new HashMap<>();
        ArrayList<String> tempArrayListFAQ = new ArrayList<>();

        //-- order the hash map will sortID
        for (int i = 0; i < mFAQs.getAQs().size(); i++) {
            //If isUnique
            int sortOrder = -1;
            boolean isExists = false;
            for (int j = 0; j < tempHashMap.size(); j++) {
                // The key list is rebuilt on each pass because the map can grow inside this loop,
                // and the loop bound rereads the size.
                ArrayList<Integer> mapKeysSortOrder = new ArrayList(tempHashMap.keySet());
                //--Check if UNIQ and Exists
                if (mFAQs.getAQs().get(i).getSortOrder() == mapKeysSortOrder.get(j)) {
                    //--Check IF Question is also UNIQ
                    for (int z = 0; z < tempArrayListFAQ.size(); z++) {
                        if (tempArrayListFAQ.get(z).equals(mFAQs.getAQs().get(i).getQ())) {
                            isExists = true;
                        }
                    }
                    //-- In case the sortID are identical - re-order them
                    if (!isExists) {
                        sortOrder = mFAQs.getAQs().get(i).getSortOrder() + tempHashMap.size();
                        tempHashMap.put(sortOrder, mFAQs.getAQs().get(i));
                        tempArrayListFAQ.add(mFAQs.getAQs().get(i).getQ());
                    }
                }
            }
            //-- Unique sortID + Question
            if (sortOrder == -1) {
                tempHashMap.put(mFAQs.getAQs().get(i).getSortOrder(), mFAQs.getAQs().get(i));
                tempArrayListFAQ.add(mFAQs.getAQs().get(i).getQ());
            }
        }

        //--use map to keep sortOrder [SortOrdered map]
        return new TreeMap(tempHashMap);
    }

    private void initExtras() {

        if (getArguments() != null) {
            mFAQs = getArguments().getParcelable("faqs");
        }
    }

    @Override
    public String setFragmentTitle() {
        return (mFAQs != null) ? mFAQs.getTitle() : "";
    }

    @Override
    public String setHeaderColor() {
        // Null when no set was passed in or its category ID is unknown.
        return ((mFAQs != null) && Category.getCategoryByIDorNull(mFAQs.getIDCategory()) != null) ? Category.getCategoryByIDorNull(mFAQs.getIDCategory()).getRGB() : null;
    }
}
