/*
 * Shows an employee phone book that starts from a list passed in the fragment arguments and is
 * replaced by server search results as the user types. onViewCreated reads the argument, binds the
 * views, and then calls init, which installs the first adapter and the search listeners. Each edit
 * that leaves two or more characters sends a search request, and a successful reply rebuilds the
 * list through setAdapter. Clearing the field restores the argument's list. Tapping a contact
 * calls onContactClick, which opens the dialer or an email chooser, and every resume reports a
 * screen view to Google Analytics.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnCallNumberClickListener;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.EmployeeSearchRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponseContent;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.viewholders.EmployeePhoneBookExpandableAdapter;
import com.cynorix.ewavemobile.delta.ui.adapters.viewholders.EmployeeSearchPhoneBookExpandableAdapter;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * This Class represents a {@link EWBaseFragment} implementation associated with
 * the EmployeePhoneBook screen.
 */
public class PhoneBookFragment extends EWBaseFragment implements IOnCallNumberClickListener{
    /**
     * Adapter currently attached to the list; setAdapter swaps in a new instance on every search
     * result or reset.
     */
    private EmployeePhoneBookExpandableAdapter mEmployeePhoneBookAdapter;
    private RecyclerView mRvPhoneBook;
    /**
     * Phone book from the "employeePhoneBook" argument, or null when there are no arguments; kept
     * so that emptying the search field can bring the first list back.
     */
    private EmployeePhoneBookUpdatedResponseContent mEmployeePhoneBook;
    private EditText mAcSearchContacts;
    private EmployeeSearchPhoneBookExpandableAdapter  mEmployeePhoneBookSearchAdapter;
    private int mPageCounter = 0 ;
    private int mItemsCount= 40 ;
    private Tracker mTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_book_fragment);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initExtras must fill mEmployeePhoneBook and initReference must bind
        // the views before init reads both.
        trySetProgressDialog(true);
        initExtras();
        initReference(view);
        init();
        trySetProgressDialog(false);
        // mTracker must be set before onResume sends the screen view, which runs after view
        // creation.
        initTracker();
        ((MainActivity)getActivity()).lockDrawer(true);
        ((MainActivity)getActivity()).setMenuButtonEnabled(true);
    }

    /**
     * Leaves mTracker pointing at a tracker created from the application's analytics id for this
     * activity.
     */
    private void initTracker() {
        // Obtain the shared Tracker instance.
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so each return to this screen counts as a new screen view.
        mTracker.setScreenName(getString(R.string.phone_book));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initExtras( ){
        if(getArguments() != null){
            mEmployeePhoneBook = getArguments().getParcelable("employeePhoneBook");
        }
    }

    private void initReference(View v){
            mRvPhoneBook= (RecyclerView )v.findViewById(R.id.rv_phone_book_list);
            mAcSearchContacts = (EditText )v.findViewById(R.id.ed_autoComplete_Search_PhoneBook);
            mAcSearchContacts.setInputType(InputType.TYPE_CLASS_TEXT );
    }
    private void init(){
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvPhoneBook.setLayoutManager(linearLayoutManager);
        // Passes a null employee list when either the phone book or its employee list is missing,
        // and turns profile images off when there is no phone book.
        mEmployeePhoneBookAdapter = new EmployeePhoneBookExpandableAdapter(getActivity(), ((mEmployeePhoneBook != null && mEmployeePhoneBook.getEmployees() != null) ? mEmployeePhoneBook.getEmployees() : null),this, (mEmployeePhoneBook != null) ?mEmployeePhoneBook.getShowProfileImages() : false);
        mRvPhoneBook.setAdapter(mEmployeePhoneBookAdapter);

        // Consumes only Enter key-down by returning true, so it never reaches the field's default
        // handling; every other key returns false and is handled normally.
        mAcSearchContacts.setOnKeyListener(new View.OnKeyListener() {
            @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER));
        }
        });

        mAcSearchContacts.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable iEditable){
                // Threshold example: typing "a" does nothing and "ab" sends a search, and each
                // later keystroke sends another one. Emptying the field restores the first list
                // only when one was passed in, and a single character leaves the current list as
                // it is.
                if(iEditable.length() > 1){
                    getEmployeePhoneBook(iEditable.toString());
                }else if(iEditable.length() == 0 && mEmployeePhoneBook != null)
                    setAdapter(mEmployeePhoneBook);
            }
            // not necessary at this case
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}

        });

    }

    @Override
    public String setFragmentTitle() {
        return getResources().getString(R.string.phone_book);
    }

    @Override
    public String setHeaderColor() {
        return null;
    }


    @Override
    public void onContactClick(String iPhoneNumber,String iMail) {
    // The phone number wins: dialing is used whenever it is non-null, and ACTION_DIAL only opens
    // the dialer with the number filled in. Otherwise the email branch runs, even when iMail is
    // null.
    if(iPhoneNumber!= null) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + iPhoneNumber));
        getActivity().startActivity(intent);
    }
    else
    {
        // Builds the mailto URI from its parts so the address is encoded, then also puts the same
        // address in EXTRA_EMAIL as a single String.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",iMail, null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, iMail);
        // Wrapping the intent in a chooser lets the user pick the mail app each time.
        startActivity(Intent.createChooser(emailIntent, "Send email..."));

    }


    }

    private void getEmployeePhoneBook(String txt){

        // With no service available the search is skipped without any message, and the list stays
        // unchanged.
        if(getService() != null) {
            try {
                getService().getController(MainController.class).getEmployeeFromSearch(new Response.Listener<EmployeePhoneBookUpdatedResponse>() {
                                                                                           @Override
                                                                                           public void onResponse(EmployeePhoneBookUpdatedResponse response) {
                                                                                               // Only a reply with a true status and non-null
                                                                                               // content replaces the list; any other reply keeps
                                                                                               // what is shown.
                                                                                               if (response != null && response.getStatus() && response.getContent() != null){
                                                                                                   setAdapter(response.getContent());
                                                                                               }
                                                                                           }
                                                                                       }, new Response.ErrorListener() {
                                                                                           @Override
                                                                                           public void onErrorResponse(VolleyError error) {
                                                                                               // Authentication failure is detected by the error's
                                                                                               // string form. The user is logged out, sent to
                                                                                               // LoginActivity, and this activity is finished,
                                                                                               // while other errors are ignored.
                                                                                               if (error != null && error.toString().contains("AuthFailureError")) {
                                                                                                   Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                                                                                                   PreferencesHelper.logOut(getActivity());
                                                                                                   startActivity(new Intent(getActivity(), LoginActivity.class));
                                                                                                   getActivity().finish();
                                                                                               }
                                                                                           }
                                                                                       }, new EmployeeSearchRequest(txt),
                        PreferencesHelper.getHeader(getActivity())
                );
            } catch (Exception e) {
                // An exception while building or sending the request is only printed, and the list
                // stays unchanged.
                e.printStackTrace();
            }
        }
}

    /**
     * Rebuilds the list from scratch with a new layout manager and adapter. iContent must be
     * non-null, which both callers check first, and the old adapter is detached before the new one
     * is attached.
     */
    private void setAdapter(EmployeePhoneBookUpdatedResponseContent iContent){
        mRvPhoneBook.setAdapter(null);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvPhoneBook.setLayoutManager(linearLayoutManager);
        mEmployeePhoneBookAdapter = new EmployeePhoneBookExpandableAdapter(getActivity(), iContent.getEmployees(),this, iContent.getShowProfileImages());
        mRvPhoneBook.setAdapter(mEmployeePhoneBookAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
