/*
 * Shows one survey's questions in a list, checks and posts the answers, and remembers in the
 * default shared preferences which surveys a phone number has already sent. When the view is
 * created, the arguments supply the survey and getPhone works out from the stored phone and ID
 * list whether it was sent. checkIfAnswered then reads that flag and may show a blocking dialog,
 * and the survey is marked seen and reported read to the server. The adapter hands answers back
 * through the send listener, which either shows the unanswered mandatory questions or flattens and
 * posts the answers. After the success dialog's positive button, the phone and survey ID are
 * stored so later openings are blocked, and the user is moved away from this screen.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.enums.eEntityType;
import com.cynorix.ewavemobile.delta.interfaces.IOnDialogClickListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnSendSurveyClickListener;
import com.cynorix.ewavemobile.delta.model.Answer;
import com.cynorix.ewavemobile.delta.services.ErrorHandler;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestReportRead;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.QuestionOption;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseReportRead;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseSaveSurveyQuestions;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.DynamicSurveyAdapter;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.DividerItemDecoration;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class SurveyFragment extends EWBaseFragment implements IOnDialogClickListener {

    /**
     * Null default for the stored ID list; getPhone compares against it so that a missing
     * "surveyId" entry makes it return early.
     */
    private static final String SURVEY_DEFAULT = null;

    /**
     * The answers the adapter handed over on the last send click, one per question, which are then
     * checked against the mandatory rules.
     */
    private ArrayList<Answer> mSavedAnswers;
    private DynamicSurveyAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Survey mSurvey;
    /**
     * Reassigned by several init methods during onViewCreated; onPositiveClick relies on it having
     * been set there.
     */
    private SharedPreferences sp;
    private String mPhone;
    /**
     * Holds the whole stored "|"-separated list of sent survey IDs, not only this survey's ID.
     */
    private String mSurveyID;
    private boolean mIsSent;
    /**
     * Chooses where the user goes after leaving: the main fragment when opened from a push,
     * otherwise back through the back stack or to the categories.
     */
    private boolean mIsFromPush = false;
    private IOnSendSurveyClickListener mSendSurveyListener;
    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public String setFragmentTitle() {
        return (mSurvey != null) ?
                mSurvey.getTitle() : "";
    }

    @Override
    public String setHeaderColor() {
        // The header colour is the RGB of the survey's category; it is null when there is no
        // survey or the category ID has no match.
        return (mSurvey != null && Category.getCategoryByIDorNull(mSurvey.getIDCategory()) != null) ?
                Category.getCategoryByIDorNull(mSurvey.getIDCategory()).getRGB() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_survey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initExtras sets mSurvey and mIsFromPush before anything reads them,
        // and initButton builds the listener before initRecycler gives it to the adapter.
        // initRecycler also calls getPhone, which writes the "sent" flag that checkIfAnswered then
        // reads, and initTracker must run before onResume uses mTracker.
        initExtras();
        initButton();
        initRecycler();
        saveItemToSP();
        checkIfAnswered();
        initTracker();
        ((MainActivity) getActivity()).lockDrawer(true);
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
        // getRequestReportRead reads the survey's ID, so the report is skipped when no survey was
        // passed.
        if (mSurvey != null) {
            reportRead();
        }
    }

    /**
     * The dialog cannot be closed with back or by touching outside it, so its button, which always
     * leaves this screen, is the only way out.
     */
    private void checkIfAnswered() {
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mIsSent = sp.getBoolean("sent", false);
        // getPhone stores this title together with the "sent" flag when it finds the survey in the
        // sent list.
        String surveyTitle = sp.getString("surveyTitle", "");
        if (mIsSent) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_survey_layout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_message);
            Button btnOk = (Button) dialog.findViewById(R.id.btn_dialog_ok);
            tvTitle.setText(surveyTitle);
            tvMessage.setText(getResources().getString(R.string.survey_dialog_when_sent));
            btnOk.setText(getResources().getString(R.string.understood));

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // From a push, the back stack is popped and the main fragment is then shown;
                    // otherwise popping alone returns to the previous screen.
                    if (mIsFromPush) {
                        getFragmentManager().popBackStack();
                        ((MainActivity) getActivity()).swapToFragment(MainFragment.class, null);
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }
            });

            dialog.show();
        }
    }

    private void initExtras() {
        if (getArguments() != null) {
            // With no arguments, or no "surveyInPosition" entry, mSurvey stays null, and the
            // title, colour, seen marking and read report all fall back or are skipped.
            mSurvey = getArguments().getParcelable("surveyInPosition");
            mIsFromPush = getArguments().getBoolean("isFromPush", false);
        }
    }

    private void initRecycler() {
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The list is looked up through the activity's view hierarchy rather than through the
        // fragment's view argument.
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_surveyFragment_questions);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        // getPhone reads through the preferences assigned just above, and it runs before
        // setAdapter.
        getPhone();
        setAdapter();
    }

    private void saveItemToSP() {
        // The logged-in employee's personal number is written again on every opening, whether or
        // not there is a survey.
        String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("personalNumber", personalNumber);
        // This is a per-survey key; for example, ID 12 gives "isSeenSurveyId_12". The in-memory
        // survey is marked as seen as well. A push for a survey that the login data no longer
        // holds opens with no survey, and nothing is marked.
        if (mSurvey != null) {
            edit.putBoolean("isSeenSurveyId_" + mSurvey.getID(), true);
            mSurvey.setIsSeen(true);
        }
        edit.apply();
    }

    private void getPhone() {
        mPhone = PreferencesHelper.getLoginPhone(getActivity());
        mSurveyID = sp.getString("surveyId", SURVEY_DEFAULT);
        String surveyCheckPhone = sp.getString("mNumberSurvey", null);
        SharedPreferences.Editor edit = sp.edit();
        // When any of these inputs is missing, the method returns without writing, so the "sent"
        // flag keeps whatever value was stored before.
        if (mPhone == null || mPhone.isEmpty() || surveyCheckPhone == null || mSurveyID == SURVEY_DEFAULT || mSurvey == null) {
            return;
        }

        // "sent" is true only when the logged-in phone matches the phone that last sent a survey
        // and this survey's ID is one of the IDs in the stored list, which are split on "|".
        if (mPhone.equals(surveyCheckPhone) && Arrays.asList(mSurveyID.split("\\|")).contains(String.valueOf(mSurvey.getID()))) {
            edit.putBoolean("sent", true);
            edit.putString("surveyTitle", mSurvey.getTitle());
        } else {
            edit.putBoolean("sent", false);
        }
        edit.apply();
    }

    private void initTracker() {
        // mTracker ends up as the new tracker built for the analytics ID that the application
        // instance provides; the Firebase instance is kept for onResume.
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    private void initButton() {
        // The adapter calls this with the answers for every question when the user taps send.
        mSendSurveyListener = new IOnSendSurveyClickListener() {
            @Override
            public void onClick(ArrayList<Answer> iAnswers) {
                mSavedAnswers = iAnswers;
                ArrayList<String> errorArray = checkMandatoryQuestionsAndBuildErrorArrayIfNeeded(mSavedAnswers);
                // An empty answer list goes to createErrorDialog with an empty error list, and
                // that method then shows nothing.
                if (mSavedAnswers.size() > 0 && errorArray.isEmpty()) {
                    doOnValid(iAnswers);
                } else {
                    createErrorDialog(errorArray);
                }
            }
        };
    }

    /**
     * Flattens the answers for the server. A non-empty answer is kept as it is. An empty answer
     * that has an option map gives one new Answer per selected option, built from that option's
     * question ID and text, and an empty answer with no map is dropped. For example, with options
     * A, B and C where A and C are selected, two Answers are sent.
     */
    private void doOnValid(ArrayList<Answer> iAnswers) {
        ArrayList<Answer> finalArray = new ArrayList<Answer>();
        for (int i = 0; i < iAnswers.size(); i++) {
            Answer currentObj = iAnswers.get(i);
            if (!currentObj.isEmpty()) {
                finalArray.add(currentObj);
            } else {
                if (currentObj.getAnswerHashMap() != null) {
                    for (QuestionOption option : currentObj.getAnswerHashMap().values()) {
                        if (option.isSelected()) {
                            finalArray.add(new Answer(option.getIDQuestion(), option.getQuestionText()));
                        }
                    }
                }
            }
        }
        postAnswerToService(finalArray);
    }

    /**
     * A question counts as an error only when it is mandatory, its answer is empty, and it either
     * has no option map or none of its options is selected; its question text is then added. A
     * mandatory multiple-choice question with one selected option passes.
     */
    private ArrayList<String> checkMandatoryQuestionsAndBuildErrorArrayIfNeeded(ArrayList<Answer> iSavedAnswers) {
        ArrayList<String> errorArray = new ArrayList<String>();
        for (int i = 0; i < iSavedAnswers.size(); i++) {
            if (iSavedAnswers.get(i).isMandatory() && iSavedAnswers.get(i).isEmpty()) {
                if (iSavedAnswers.get(i).getAnswerHashMap() == null || areAllFalse(iSavedAnswers.get(i).getAnswerHashMap()))
                    errorArray.add(iSavedAnswers.get(i).getQuestion());
            }
        }
        return errorArray;
    }

    private void createErrorDialog(ArrayList<String> iErrorArray) {
        if (iErrorArray != null && iErrorArray.size() > 0) {
            ArrayList<String> errorMessageList = new ArrayList<String>();
            for (String error : iErrorArray) {
                // Blank question texts are left out of the message list, yet the dialog still
                // appears when every error text was blank.
                if (!error.isEmpty())
                    errorMessageList.add(error);
            }
            AppUtils.createErrorDialogWithTitle(getActivity(), getString(R.string.survey_error_title), errorMessageList).show();
        }
    }

    /**
     * Returns true for an empty map too, so a mandatory empty answer with no options is reported
     * as an error.
     */
    private boolean areAllFalse(LinkedHashMap<String, QuestionOption> iAnswerHashMap) {
        boolean result = true;
        for (QuestionOption option : iAnswerHashMap.values()) {
            if (option.isSelected()) {
                result = false;
                break;
            }
        }
        return result;
    }


    private void postAnswerToService(ArrayList<Answer> iAnswers) {
        // When there is no service or it is not connected, nothing is posted and no message is
        // shown.
        if (getService() != null && isServiceConnected()) {
            try {
                // The progress dialog turned on here is turned off in both callbacks and in the
                // catch block.
                trySetProgressDialog(true);
                getService().getController(MainController.class).saveSurvey(iAnswers, new Response.Listener<ResponseSaveSurveyQuestions>() {
                    @Override
                    public void onResponse(ResponseSaveSurveyQuestions response) {
                        // A false status only hides the progress dialog, with no message to the
                        // user.
                        if (response.getStatus()) {
                            createSuccessDialog();
                        }
                        trySetProgressDialog(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An auth failure is detected by the error's string form containing
                        // "AuthFailureError"; the user is logged out, the login screen is started
                        // and this activity is finished.
                        if (error != null && error.toString().contains("AuthFailureError")) {
                            Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                            PreferencesHelper.logOut(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            // Any other error is reported to Firebase crash reporting before the
                            // default error message is shown.
                            FirebaseCrash.logcat(Log.ERROR, "survey error ", "Survey error NPE caught");
                            FirebaseCrash.report(error);
                            FirebaseCrash.log("Activity created");
                            ErrorHandler.tryShowDefaultVolleyErrorMessage(getActivity(), error);
                        }
                        trySetProgressDialog(false);
                    }
                }, PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
                trySetProgressDialog(false);
            }
        }
    }

    private void createSuccessDialog() {
        // This fragment is passed as the click listener with RC_SURVEY, so the dialog's button
        // calls back into onPositiveClick.
        final DialogFragment dialogFragment = new DialogFragment().newInstance(this, GlobalConsts.RC_SURVEY);
        Bundle bundle = new Bundle();
        bundle.putString("dialogMessage", getString(R.string.success_post_survey));
        // Only the positive button is shown, so onNegativeClick does nothing.
        bundle.putBoolean("isOnlyPositive", true);
        bundle.putBoolean("isOnlyNegative", false);
        bundle.putInt("requestCodeID", GlobalConsts.RC_SURVEY);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getActivity().getSupportFragmentManager(), DialogFragment.DIALOG_FRAGMENT);
    }

    @Override
    public void onPositiveClick(DialogInterface iDialog, int iRequestCode) {
        // Stores the sending phone and appends this survey's ID to the list that getPhone splits
        // on "|". For example, with "5" already stored, sending survey 7 gives "5|7|", which
        // splits into "5" and "7", so survey 7 is then seen as sent.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("mNumberSurvey", mPhone);
        String surveyIds = sp.getString("surveyId", null);
        if (surveyIds != null) {
            surveyIds += "|" + mSurvey.getID() + "|";
            edit.putString("surveyId", surveyIds);
        } else {
            edit.putString("surveyId", String.valueOf(mSurvey.getID()));
        }
        edit.apply();

        // Clears the answers the application instance keeps for this survey ID, so that a later
        // opening does not show the old input.
        MaccabiApplication.getInstance().getAnswers().get(mSurvey.getID()).clear();
        if (mIsFromPush) {
            ((MainActivity) getActivity()).swapToFragment(MainFragment.class, null);
        } else {
            ((MainActivity) getActivity()).swapBackToCategories();
        }
    }

    @Override
    public void onNegativeClick(DialogInterface iDialog, int iRequestCode) {
        //Not needed here
    }

    private void setAdapter() {
        // The existing adapter is reused only when it is still attached to this list; otherwise a
        // new one is built from the survey and the send listener.
        if (mAdapter != null && mRecyclerView.getAdapter() == mAdapter) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new DynamicSurveyAdapter(getActivity(), mSurvey, mSendSurveyListener);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private RequestReportRead getRequestReportRead() {
        // Identifies the item being read by the survey's ID and the Survey entity type.
        return new RequestReportRead(mSurvey.getID(), eEntityType.Survey.getType());
    }

    /**
     * Sends the read report and ignores a successful response. Only auth failures are acted on,
     * and other errors are dropped without a message. Unlike postAnswerToService, it does not
     * check the connection or show a progress dialog.
     */
    private void reportRead() {
        if (getService() != null) {
            try {
                getService().getController(MainController.class).reportRead(getRequestReportRead(), new Response.Listener<ResponseReportRead>() {
                    @Override
                    public void onResponse(ResponseReportRead response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.toString().contains("AuthFailureError")) {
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

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is the tracker prefix followed by the survey title (empty with no
        // survey), and the same string is sent to Firebase.
        mTracker.setScreenName(getString(R.string.tracker_survey) + setFragmentTitle());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The Firebase select-content event carries the same screen name as its item name.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.tracker_survey) + setFragmentTitle());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
