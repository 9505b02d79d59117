/*
 * Lists the push messages held in the login data and opens the target of a tapped message.
 * onCreateView builds the list and adapter, registers a click listener, and caches the employee's
 * personal number for building item URLs later. Each click sets the row's body to a normal
 * typeface, records the message text as read in the default shared preferences, and then
 * dispatches by push type through MainActivity.swapToFragment to a web view, item, category or
 * survey screen. Every resume sends a screen view to Google Analytics.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.PushMessage;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.PushRecyclerViewAdapter;
import com.cynorix.ewavemobile.delta.utils.DividerItemDecoration;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This Class represents a fragment for all push message in the application.
 */
public class PushListFragment extends EWBaseFragment{

    private Tracker mTracker;

    private RecyclerView  mRecyclerView;
    private ArrayList<PushMessage> mPushMessages;
    private PushRecyclerViewAdapter mAdapter;
    /**
     * Starts empty so it is never null before onCreateView reads it from the login data.
     */
    private String mPersonalNumber= "";

    /**
     * Takes no arguments; all the data comes from the application's login data when the view is
     * created.
     */
    public static PushListFragment newInstance() {
        
        return new PushListFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_push_list, container, false);
        
        // Must run before onResume, which uses mTracker.
        initTracker();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_push_messages);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The adapter receives this list from the login data directly.
        mPushMessages = MaccabiApplication.getInstance().getLogin().getmPushMessages();

        mAdapter = new PushRecyclerViewAdapter(mPushMessages);
        mRecyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new PushRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Looks up the clicked row's holder so its body text can be shown in a normal
                // typeface at once, before navigating away.
                PushRecyclerViewAdapter.MyViewHolder holder = (PushRecyclerViewAdapter.MyViewHolder)mRecyclerView.getChildViewHolder(itemView);
                holder.body.setTypeface(null, Typeface.NORMAL);
                onPushSelected(mAdapter.getItem(position));
            }
        });


       // Cached here because the type 2 fallback needs it to build the item URL.
       mPersonalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
        ((MainActivity) getActivity()).lockDrawer(true);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName(getString(R.string.push_notifications));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initTracker() {
        // Obtain the shared Tracker instance.
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
    }
    
    private void onPushSelected(PushMessage pushMessage) {



        SharedPreferences sp  = PreferenceManager.getDefaultSharedPreferences(getActivity());
     SharedPreferences.Editor editor = sp.edit();

        // Remember the message as read; the set is removed and re-stored so the change is persisted
        Set<String> pushSet = sp.getStringSet("pushID",new HashSet<String>());
        // Read state is keyed by message text, so two messages with identical text share it. A
        // text that is already stored skips the write.
        if(pushSet != null && !pushSet.contains(pushMessage.getmText())) {
            pushSet.add(pushMessage.getmText());
            editor.remove("pushID");
            editor.apply();
            editor.putStringSet("pushID",pushSet);
    editor.commit();
            }

        // Types 1 to 4 map to a web URL, an item id, a category id and a survey id. Any other
        // type, or a null param, does nothing. Types 2 to 4 need param to be a decimal integer for
        // Integer.parseInt.
        int type = pushMessage.getmPushType();
        String param = pushMessage.getmParam();

        Bundle bundle = new Bundle();
            switch (type) {
                // param is used as the web view URL as it is. setFromPushFrag records that the
                // navigation came from this screen.
                case 1:
                    if (param != null) {
                        PreferencesHelper.setFromPushFrag(getActivity(), true);
                        bundle.putString("webViewUrl", param);
                        ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class,  bundle);
            }
                break;

                case 2:
                    if (param != null) {

                        // A known item opens ItemFragment. An unknown id falls back to a web page
                        // whose URL comes from RequestStringBuilder.getItemUrl, using the id, the
                        // stored login phone ("" when missing) and the cached personal number.
                        final Item item = Item.getItemByIdOrNull(Integer.parseInt(param));
                        bundle.putParcelable("item", item);
                        if(item !=null) {
                            PreferencesHelper.setFromPushFrag(getActivity(), true);
                            ((MainActivity) getActivity()).swapToFragment(ItemFragment.class, bundle);
                        }
                        else
                        {
                            PreferencesHelper.setFromPushFrag(getActivity(),true);
                            String phoneNumber = PreferencesHelper.getLoginPhone(getActivity());
                            int itemId = Integer.parseInt(param);
                            if(phoneNumber==null ||phoneNumber.isEmpty())
                                phoneNumber = "";
                            param = RequestStringBuilder.getItemUrl(itemId, phoneNumber, mPersonalNumber );
                            bundle.putString("webViewUrl", param);
                            ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class,  bundle);
                        }
                    }
                    break;
                case 3:
                    if (param != null) {
                        PreferencesHelper.setFromPushFrag(getActivity(),true);

                        SharedPreferences sps  = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor edit = sps.edit();
                        // The category id is both saved under "mCategoryId" in the default
                        // preferences and passed as the "categoryInPosition" argument.
                        edit.putInt("mCategoryId",Integer.parseInt(param));
                        edit.apply();

                        bundle.putInt("categoryInPosition", Integer.parseInt(param));
                        ((MainActivity) getActivity()).swapToFragment(CategoriesFragment.class, bundle);
                    }
                    break;
                case 4:
                    if (param != null) {
                        // A survey not found locally leads nowhere, and in that case the from-push
                        // flag is not set. A found survey also gets the "isFromPush" argument.
                        final Survey survey = Survey.getSurveyByIdOrNull(Integer.parseInt(param));
                        bundle.putParcelable("surveyInPosition", survey);
                        if(survey != null) {
                            PreferencesHelper.setFromPushFrag(getActivity(),true);
                            bundle.putBoolean("isFromPush", true);
                            ((MainActivity) getActivity()).swapToFragment(SurveyFragment.class, bundle);
                        }
                    }
                    break;
        }
    }



    @Override
    public String setFragmentTitle() {
        return getResources().getString(R.string.push_notifications);
    }

    @Override
    public String setHeaderColor() {
        return null;
    }
}
