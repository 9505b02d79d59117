/*
 * A form where the user picks a name-and-title from a suggestion list, writes a description and
 * sends both through the MainController's saveSeniorForm call. The fragment arguments supply the
 * suggestion strings and a map whose values are those same strings. On send, the field's exact
 * text is looked up among the map's values, and the matching key is parsed as the senior number. A
 * text watcher sets a flag only when the text came from a dropdown completion, and validation
 * refuses to send without that flag. After a successful save, the send button becomes an OK button
 * that pops the fragment, until the user touches the name field again.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.SeniorFormSaveRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.ISeniorFormAutoCompleteResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.SeniorFormSaveResponse;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.AutoCompSearchAdapter;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class InquiriesBoxFragment extends EWBaseFragment implements View.OnClickListener {


    //Widgets    
    private EditText                mEtDescription;
    private FrameLayout             mIvSend;
    private AutoCompleteTextView    mEtNameAndTitle;
    private Button                  mBtnSend;

    //Data
    private ArrayList<String>       mNamesAndTitlesArray;
    private Tracker mTracker;
    /**
     * Raw map taken from the parcelable response in the arguments. Its values are compared with
     * the name field's text, and its keys are parsed as integers when sending.
     */
    private Map     mSeniorAutoComplete;
    /**
     * True only after the watcher sees a dropdown completion. Any later edit to the name field
     * sets it back to false.
     */
    private boolean isAutoCompleteChosen = false;

    //#################*LIFE-CYCLE*###################//

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_inquiries);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. initExtras must load the suggestion list before the listeners from
        // init can query it, and initReference must find the views before init attaches listeners
        // to them. initTracker must run before onResume reads mTracker.
        initExtras();
        initReference(view);
        init();
        initTracker();

        ((MainActivity) getActivity()).
                lockDrawer(true);
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName(getString(R.string.the_most_open_there_is));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initExtras() {
        if (getArguments() != null) {
            // Both arguments are required in practice: the list feeds autoCompleteConnection and
            // the map feeds the send lookup. If there are no arguments, both fields stay null.
            mNamesAndTitlesArray = getArguments().getStringArrayList("namesAndTitles");
            ISeniorFormAutoCompleteResponse autoCompleteResponse = getArguments().getParcelable("namesTitlesMaps");
            mSeniorAutoComplete = autoCompleteResponse.getContent();
        }
    }

    private void initReference(View v) {

        mEtNameAndTitle = (AutoCompleteTextView) v.findViewById(R.id.et_name_and_title);
        mEtDescription = (EditText) v.findViewById(R.id.et_unquiries_description);

        mIvSend = (FrameLayout) v.findViewById(R.id.iv_inquiries_data_sent);
        mBtnSend = (Button) v.findViewById(R.id.btn_inquiries_send);
        mBtnSend.setOnClickListener(this);
    }

    private void init() {

        mEtNameAndTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reset first, so that typing after a choice invalidates it. Only the completion
                // branch below sets the flag back to true.
                isAutoCompleteChosen = false;
                // isPerformingCompletion is true while the view replaces its text with the
                // selected dropdown item. That is how a picked entry is told apart from typed
                // text.
                if (mEtNameAndTitle.isPerformingCompletion()) {
                    AppUtils.hideKeyboard(getActivity());
                    mEtNameAndTitle.setBackgroundResource(R.drawable.shape_edit_text_form);
                    isAutoCompleteChosen = true;
                } else {
                    // Deleting down to an empty field does not trigger a search. The touch
                    // listener below shows the full list for an empty field instead.
                    if (editable.length() > 0) {
                        autoCompleteConnection(mEtNameAndTitle, editable.toString());
                    }
                }
            }
        });

        mEtDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtDescription.setBackgroundResource(R.drawable.shape_edit_text_form);
                return false;
            }
        });

        mEtNameAndTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtNameAndTitle.setBackgroundResource(R.drawable.shape_edit_text_form);
                // Passing null to autoCompleteConnection means no filter, so touching an empty
                // field offers every suggestion.
                if (mEtNameAndTitle.getText() != null && TextUtils.isEmpty(mEtNameAndTitle.getText().toString())) {
                    autoCompleteConnection(mEtNameAndTitle, null);
                }
                // Touching the name field after a successful send reverts the button from OK back
                // to send and hides the sent indicator. This lets the user start another inquiry
                // instead of leaving.
                if (mBtnSend.getText().equals(getString(R.string.ok))) {
                    mBtnSend.setText(getString(R.string.send_to_us));
                    mIvSend.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * Filters the suggestions by case-sensitive substring match. For the list ["Dr A", "Dr B", "Ms
     * C"], input "Dr" yields two matches and the dropdown is refreshed. Input "Ms" yields one
     * match, so the adapter is left unchanged. With null input, the whole list is always shown.
     */
    private void autoCompleteConnection(AutoCompleteTextView iNameAndTitleView, String input) {

        final String[] tmpArray = new String[mNamesAndTitlesArray.size()];
        final ArrayList<String> tmpList = new ArrayList<>();

        if (input != null) {
            for (int i = 0; i < mNamesAndTitlesArray.size(); i++) {
                String temp = mNamesAndTitlesArray.get(i);
                if (temp.contains(input)) {
                    tmpList.add(mNamesAndTitlesArray.get(i));
                    tmpArray[i] = mNamesAndTitlesArray.get(i);
                }
            }
            if (tmpList.size() > 1) {
                updateAutoCompleteView(tmpList, iNameAndTitleView);
            }
        } else {
            for (int i = 0; i < mNamesAndTitlesArray.size(); i++) {
                tmpList.add(mNamesAndTitlesArray.get(i));
                tmpArray[i] = mNamesAndTitlesArray.get(i);
            }
            updateAutoCompleteView(tmpList, iNameAndTitleView);
        }
    }

    @SuppressLint("NewApi")
    public static <T, E> Set<T> getKeysByValue(Map<T, E> map, E value) {
        final Set<T> keys = new HashSet<>();
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    private void updateAutoCompleteView(final ArrayList data, final AutoCompleteTextView view) {
        // The adapter and dropdown are always updated on the UI thread, because the text watcher
        // and touch listeners call this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data != null) {

                    AutoCompSearchAdapter searchAdapter = new AutoCompSearchAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, data);
                    view.setAdapter(searchAdapter);
                    // The dropdown width is taken from the name field, found again in the activity
                    // by its id, so the list lines up with the field.
                    AutoCompleteTextView container = (AutoCompleteTextView) getActivity().findViewById(R.id.et_name_and_title);
                    view.setDropDownWidth(container.getWidth());

                    view.showDropDown();
                }
            }
        });
    }

    //#################*OVER-RIDE*###################//

    @Override
    public String setFragmentTitle() {
        return getString(R.string.the_most_open_there_is);
    }

    @Override
    public String setHeaderColor() {
        return null;
    }

    //#################*LISTENERS*###################//

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_inquiries_send:
                AppUtils.hideKeyboard(getActivity());
                // After a successful send, the same button reads OK, and pressing it closes this
                // fragment instead of sending again.
                if (mBtnSend.getText().equals(getString(R.string.ok))) {
                    ((MainActivity) getActivity()).getFragmentSwapper().popFragment();
                } else {
                    if (isValidForm()) {

                        // Maps the chosen text back to its key. For example, with the map {"12" ->
                        // "Dr A"} and the text "Dr A", the set is {"12"} and the senior number is
                        // 12. When several keys share a value, the first one the iterator returns
                        // is used.
                        Set<String> set = getKeysByValue(mSeniorAutoComplete, mEtNameAndTitle.getText().toString());
                        Iterator<String> iter = set.iterator();
                        int seniorNumber = Integer.parseInt(String.valueOf(iter.next()));

                        // The request carries the description, the senior number, and the
                        // logged-in employee's personal number parsed as an int.
                        final SeniorFormSaveRequest seniorFormSaveRequest = new SeniorFormSaveRequest(
                                mEtDescription.getText().toString(),
                                seniorNumber,
                                Integer.parseInt(MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber()));



                        // The progress dialog is shown before the request. Every outcome in
                        // sendInfo hides it again.
                        trySetProgressDialog(true);

                        sendInfo(seniorFormSaveRequest);
                    }
                }
                break;
        }
    }

    /**
     * Marks each empty field with a red background and restores the normal one for filled fields.
     * An empty name field adds no message of its own, but the missing-choice message below
     * normally covers it.
     */
    private boolean isValidForm() {

        boolean isValid = true;
        ArrayList<String> errorList = new ArrayList<>();

        // Description
        if (mEtDescription.getText() != null && !TextUtils.isEmpty(mEtDescription.getText().toString())) {
            mEtDescription.setBackgroundResource(R.drawable.shape_edit_text_form);
        } else {
            mEtDescription.setBackgroundResource(R.drawable.edit_text_regular_red);
            errorList.add(getString(R.string.info_error));
            isValid = false;
        }

        //Name and Title
        if (mEtNameAndTitle.getText() != null && !TextUtils.isEmpty(mEtNameAndTitle.getText().toString())) {
            mEtNameAndTitle.setBackgroundResource(R.drawable.shape_edit_text_form);
        } else {
            mEtNameAndTitle.setBackgroundResource(R.drawable.edit_text_regular_red);
            isValid = false;
        }

        // Text typed to match an entry exactly still fails here. Only a selection from the
        // dropdown counts as a valid choice.
        if(!isAutoCompleteChosen) {
            errorList.add(getString(R.string.choose_from_autocomplete));
            isValid =false;
        }

        // All collected messages are shown together in one dialog, and only when validation
        // failed.
        if (!isValid && errorList.size() > 0) {
            AppUtils.createErrorDialogWithTitle(getActivity(), null, errorList).show();
        }
        return isValid;
    }

    private void sendInfo(SeniorFormSaveRequest iSeniorFormSaveRequest) {
        // With no service available, the progress dialog is hidden and an internet error is shown,
        // without attempting the request.
        if (getService() != null) {

            try {
                getService().
                        getController(MainController.class).
                        saveSeniorForm(new Response.Listener<SeniorFormSaveResponse>() {
                            @Override
                            public void onResponse(SeniorFormSaveResponse response) {
                                // On success, the sent indicator appears and the button switches
                                // to OK. Both fields are then cleared for the next inquiry.
                                if (response.getSuccess()) {
                                    trySetProgressDialog(false);
                                    mIvSend.setVisibility(View.VISIBLE);
                                    mBtnSend.setText(getString(R.string.ok));

                                    // Clearing both fields fires the name watcher, which resets
                                    // isAutoCompleteChosen to false. The next send therefore needs a
                                    // fresh dropdown choice.
                                    mEtDescription.setText("");
                                    mEtNameAndTitle.setText("");


                                } else {
                                    // A failed save shows the server's message only when one is
                                    // present. Otherwise it just hides the progress dialog.
                                    if (response.getErrorMessage() != null) {
                                        Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    trySetProgressDialog(false);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // The progress dialog is hidden before the error is inspected, so
                                // it closes even when the error is null.
                                trySetProgressDialog(false);
                                if (volleyError != null) {
                                    // An auth failure is detected by matching the error's text.
                                    // The user is then logged out and sent back to the login
                                    // screen. Any other error shows the general error message.
                                    if (volleyError.toString().contains("AuthFailureError")) {
                                        Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                                        PreferencesHelper.logOut(getActivity());
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, iSeniorFormSaveRequest, PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                // An exception thrown while starting the request hides the progress dialog and
                // prints the stack trace. No message is shown to the user.
                trySetProgressDialog(false);
                e.printStackTrace();
            }
        } else {
            trySetProgressDialog(false);
            Toast.makeText(getActivity(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        }
    }

    //#################GOOGLE ANALYTICS#################//
    private void initTracker() {
        // A tracker is first taken from the application and then replaced by a new one built from
        // the app's analytics id. The second tracker is the one onResume uses.
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
    }
}
