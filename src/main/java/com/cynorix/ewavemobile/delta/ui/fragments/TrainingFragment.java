/*
 * Shows one training passed in the fragment arguments and lets the logged-in employee register for
 * it or cancel, through MainController network calls. onViewCreated reads the arguments first,
 * then binds the views, fills them and builds the tracker, so init relies on mTraining and the
 * view fields already being set. The first registered look comes from the "isRegistered" argument.
 * After that, the button's own label is the state: its click handler reads it and the server
 * responses rewrite it. A "no thanks" link returns to the categories screen, and an authentication
 * failure from either call logs the user out to the login screen.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.RegisterTrainingRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.UnregisterEmployeeRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.RegisterTrainingResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.TrainingsContent;
import com.cynorix.ewavemobile.delta.services.objects.response.UnregisterEmployeeResponse;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.DateTimeUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * this class presents a training's details and lets the employee register to it or unregister from it
 */
public class TrainingFragment extends EWBaseFragment {

    /**
     * member variables
     */
    private TrainingsContent mTraining;
    private TextView mTvTitle;
    private TextView mTvDate;
    private TextView mTvTime;
    private TextView mTvDetails;
    private TextView mTv_dontRegisterMe;
    private LinearLayout mLlRegistered;
    private Button mBtnRegister;
    private RecyclerView mRvGallery;
    private Tracker mTracker;
    /**
     * Read once from the arguments and used only by init to pick the first look of the button and
     * panels; later state changes go through the button label, not through this field.
     */
    private boolean mIsRegistered;
    /**
     * Server error message that the register call treats as "already registered", showing the same
     * state as a successful registration.
     */
    private static final String ALREADY_EXISTS = "ALREADY_EXISTS";
    private String mTitle;
    private String mDate;
    private Dialog dialog;



        @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_trainings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initExtras sets mTraining and mIsRegistered, initReference finds the
        // views, and only then can init read both; initTracker must also run before onResume sends
        // its screen view.
        initExtras();
        initReference(view);
        init(view);
        initTracker();
        // Marks the training as seen both in stored preferences and on this parcel object, so the
        // stored flag and the in-memory object agree.
        if(mTraining != null) {
            PreferencesHelper.setIsSeenTrainingId(getActivity(), mTraining.getID(),true);
            mTraining.setSeen(true);
        }
        ((MainActivity)getActivity()).lockDrawer(true);
        ((MainActivity)getActivity()).setMenuButtonEnabled(true);

    }

    private void initTracker() {
        // Obtain the shared Tracker instance.
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        // The default tracker fetched above is replaced here by a new tracker for the id from
        // getAnalyticsId, and that is the tracker onResume reports through.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        mTracker = analytics.newTracker(
                MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
    }

    private void initExtras() {
        if(getArguments()!= null) {
            // getParcelable yields null when no "training" key was given; init reads mTraining
            // directly, so callers must pass it.
            mTraining = getArguments().getParcelable("training");
            // A missing flag defaults to false, so the screen opens in the unregistered look.
            mIsRegistered = getArguments().getBoolean("isRegistered", false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName(getString(R.string.training_details));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Init all views members after inflating the view with layout
     * @param v
     */
    private void initReference(View v) {
        this.mLlRegistered = (LinearLayout) v.findViewById(R.id.ll_trainings_registered);
        this.mTvTitle = (TextView) v.findViewById(R.id.tv_training_title);
        this.mTvDate = (TextView) v.findViewById(R.id.tv_training_date);
        this.mTvTime = (TextView) v.findViewById(R.id.tv_training_time);
        this.mTvDetails = (TextView) v.findViewById(R.id.tv_training_details);
        this.mBtnRegister = (Button) v.findViewById(R.id.btn_register);
        this.mTv_dontRegisterMe = (TextView) v.findViewById(R.id.tv_no_tnx);
    }

    /**
     * init at onViewCreated and call from there to all other methods to initialize the view
     * @param v
     */
    private void init(View v) {
        // Registered shows the grey "cancel registration" button and the registered panel, and
        // hides the "no thanks" link with INVISIBLE so it keeps its space; unregistered shows the
        // green "register me" button, removes the panel with GONE and shows the link.
        if (mIsRegistered) {
            mBtnRegister.setText(getString(R.string.cancel_registration));
            mBtnRegister.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_super_dark_grey));
            mBtnRegister.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_white));
            mLlRegistered.setVisibility(View.VISIBLE);
            mTv_dontRegisterMe.setVisibility(View.INVISIBLE);
        } else {
            mBtnRegister.setText(getString(R.string.register_me));
            mBtnRegister.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_green_fritz));
            mBtnRegister.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_white));
            mLlRegistered.setVisibility(View.GONE);
            mTv_dontRegisterMe.setVisibility(View.VISIBLE);
        }


        mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(mTraining.getTitle()));

        // Both dates are converted to display strings here only to compare them; a null conversion
        // result becomes "" through getStringOrEmptyIfNull.
        String fromDate = AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(mTraining.getFromDate()));
        String toDate = AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(mTraining.getToDate()));
        if(toDate.equals("")){
            mTvDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbWithDayFormatToString(mTraining.getFromDate()))+" - "+AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbWithDayFormatToString(mTraining.getToDate())));
            mTvTime.setText(getTime(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.getTimeFromDateToString(mTraining.getFromDate()))));

        }else if(fromDate.equals(toDate)){
            // is same date. show from + time
            mTvDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbWithDayFormatToString(mTraining.getFromDate())));
            // Same-day trainings show one date and a time range built from the two times, each
            // passed through getTime's three-hour shift.
            mTvTime.setText(getTime(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.getTimeFromDateToString(mTraining.getToDate()))) +" - "+getTime(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.getTimeFromDateToString(mTraining.getFromDate()))));
        }else{
            // Trainings spanning different days show a date range and hide the time view entirely.
            mTvDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbWithDayFormatToString(mTraining.getFromDate()))+" - "+AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbWithDayFormatToString(mTraining.getToDate())));
            mTvTime.setVisibility(View.GONE);
        }
        mTvDetails.setText(AppUtils.getStringOrEmptyIfNull(mTraining.getDescription()));

        // set regitser button and observer
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the action: "register me" means register, anything
                // else means cancel. The colours switch at once on click, while the label and
                // panels change only when the server answers.
                if (mBtnRegister.getText().toString().equals(getString(R.string.register_me))) {
                    mBtnRegister.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_super_dark_grey));
                    mBtnRegister.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_white));
                    //register user to server
                    registerToTrainings("" + mTraining.getID());
                } else {
                    mBtnRegister.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_green_fritz));
                    mBtnRegister.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_white));
                    //Unregister user to server
                    unRegisterTrainings("" + mTraining.getID());
                }
            }
        });

        mTv_dontRegisterMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The category to return to is read from default shared preferences under
                // "mCategoryId"; when it is absent, -102 is passed on unchanged as
                // "categoryInPosition".
                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                Bundle catBundle = new Bundle();
                int currentCatId = sp.getInt("mCategoryId", -102);
                catBundle.putInt("categoryInPosition", currentCatId);
                // The top back stack entry is popped before CategoriesFragment is swapped in.
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity)getActivity()).swapToFragment(CategoriesFragment.class,catBundle);
            }
        });
    }


    @Override
    public String setFragmentTitle() {
        // Falls back to the signing string when the training has no title.
        return mTraining.getTitle() != null ? mTraining.getTitle() : getString(R.string.signing);
    }

    @Override
    public String setHeaderColor() {
        // Null when there is no training or when its category id matches no known Category;
        // otherwise that category's RGB value. The lookup runs twice, once to test and once to
        // read.
        return mTraining == null ? null : Category.getCategoryByIDorNull(mTraining.getIDCategory()) == null ? null : Category.getCategoryByIDorNull(mTraining.getIDCategory()).getRGB();
    }


    /**
     * API
     * network call to register to training
     * @param iIdTraining
     */
    private void registerToTrainings(String iIdTraining) {
        // With no service available the call is skipped silently and the screen stays unchanged.
        if (getService() != null) {
            try {
                // The request object and header are built as arguments inside the try, so a
                // missing login or employee ends in the general error toast rather than escaping
                // this method.
                getService().getController(MainController.class).registerUserToTraining(
                        new Response.Listener<RegisterTrainingResponse>() {
                            @Override
                            public void onResponse(RegisterTrainingResponse response) {
                                if (response.getSuccess()) {
                                    // The screen switches to the registered state only when both
                                    // the call succeeded and the content flag is true. The label
                                    // is set by its resource id, through the button, so an answer
                                    // that comes after the user left the screen needs no attached
                                    // fragment.
                                    if (response.getContent()) {
                                        mBtnRegister.setText(R.string.cancel_registration);
                                        mLlRegistered.setVisibility(View.VISIBLE);
                                        mTv_dontRegisterMe.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (response.getErrorMessage() != null) {
                                        // A failed call whose message equals ALREADY_EXISTS still
                                        // switches to the registered state, matching the server's
                                        // record; any other failure, or a null message, changes
                                        // nothing.
                                        if (response.getErrorMessage().equals(ALREADY_EXISTS)) {
                                            mBtnRegister.setText(R.string.cancel_registration);
                                            mLlRegistered.setVisibility(View.VISIBLE);
                                            mTv_dontRegisterMe.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (error != null) {
                                    // Auth failures are recognised only by the error's string form
                                    // containing "AuthFailureError"; the user is then told, logged
                                    // out, sent to LoginActivity, and this activity is finished.
                                    // Other network errors are ignored, leaving the colours set by
                                    // the click.
                                    if (error.toString().contains("AuthFailureError")) {
                                        Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                                        PreferencesHelper.logOut(getActivity());
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                    }
                                }
                            }
                        },
                        new RegisterTrainingRequest(MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber(), iIdTraining),
                        PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                // Any exception while building or sending the request is printed and reported to
                // the user, leaving the screen as it was.
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * API
     * network call to unregister from training
     * @param iIdTraining
     */
    private void unRegisterTrainings(String iIdTraining) {
        if (getService() != null) {
            try {
                getService().getController(MainController.class).unregisterUserFromTraining(
                        new Response.Listener<UnregisterEmployeeResponse>() {
                            @Override
                            public void onResponse(UnregisterEmployeeResponse response) {
                                // Only a successful call with a true content flag restores the
                                // "register me" label, hides the registered panel and shows the
                                // link again; unlike registration, no error message is examined on
                                // failure.
                                if (response.getSuccess()) {
                                    if (response.getContent()) {
                                        mBtnRegister.setText(R.string.register_me);
                                        mLlRegistered.setVisibility(View.GONE);
                                        mTv_dontRegisterMe.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (error != null) {
                                    // Same auth-failure handling as registration: toast, log out,
                                    // open LoginActivity and finish the activity.
                                    if (error.toString().contains("AuthFailureError")) {
                                        Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                                        PreferencesHelper.logOut(getActivity());
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                    }
                                }
                            }
                        },
                        new UnregisterEmployeeRequest(MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber(),iIdTraining),
                        PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.general_error_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Local calculation for formatting a "hours:minutes" time, shifting the hours back by three.
     * Returns an empty string if the input holds no ':'
     * @param iTime
     * @return
     */
    private String getTime(String iTime)
    {
        String s = "";
        if (iTime != null && !iTime.isEmpty()) {
            if (iTime.contains(":")) {
                // Only the first two parts are used, so "14:30:00" yields "11:30" and the seconds
                // are dropped.
                String[] separated = iTime.split(":");

                String hours = separated[0];
                // Shifts the hour back by three, wrapping around the day. For example, "14:30"
                // becomes "11:30" and "01:30" becomes "22:30". The hour part must parse as an int,
                // or parseInt throws.
                hours = String.valueOf((Integer.parseInt(hours) + 21) % 24);
                String minutes = separated[1];

                // The hour is written without zero padding, so "12:05" gives "9:05", while the
                // minutes keep their original text.
                s = hours + ":" + minutes;
            }
        }

        // Null, empty or colon-free input returns "", so callers can concatenate the result
        // directly.
        return s;
    }

}
