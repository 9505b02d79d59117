/*
 * Shows the attendance totals for one month, picked from a spinner that lists the current month
 * and the two before it. Picking a month parses its "month/year" text, shows the progress dialog
 * and requests that month's report. The response callbacks cache the whole report in the
 * application object, fill or clear the totals views through initSums, and keep the sums in mSums.
 * Clicks then read mSums: the days link opens the detail list, which reads the cached report, and
 * the optional-days row opens a web page after saving the spinner position and a flag in
 * preferences. When the view is recreated with that flag set, the saved month is loaded again and
 * the flag cleared.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnAttendanceReportClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.AttendanceReportRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponseContent;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponseContentSum;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.AttendanceReportAdapter;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AttendanceSumsReportFragment extends EWBaseFragment implements View.OnClickListener {
    private RecyclerView mRvAttendanceReport;
    private AttendanceReportAdapter mAttendanceReportAdapter;
    private AttendanceReportResponseContent mAttendanceReport;
    /**
     * Month (1 to 12) and year of the report last requested. initCalendarArray seeds them with the
     * current month, and loadSelectedMonth overwrites them.
     */
    private int mMonth;
    private int mYear;
    private Tracker mTracker;
    private TextView mTvWorkingHours;
    /**
     * Sums from the last answer that carried them. They are reset to null on every failed or empty
     * answer, and onClick opens nothing while they are null.
     */
    private AttendanceReportResponseContentSum mSums;
    private TextView mTvExtraHours;
    private TextView mTvMissingHours;
    private TextView mTvVacationDays;
    private TextView mTvSicknessDays;
    private TextView mTvChooseDays;
    private TextView mTvObligationToExploit;
    private TextView mTvInfo;
    /**
     * Rows that initSums hides when their total is zero.
     */
    private LinearLayout mLlExtraHours;
    private LinearLayout mLlMissingHours;
    private TextView mTvMissingHoursTakeDown;
    private TextView mTvExtraHoursTakeDown;
    private Spinner mSpnrDates;

    private IOnAttendanceReportClickListener mIOnAttendanceReportClickListener = new IOnAttendanceReportClickListener() {

        @Override
        public void onAttendanceClick() {
            Toast.makeText(getActivity(), "yey", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_sum_report_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays on screen until one of getReport's callbacks closes it.
        trySetProgressDialog(true);
        initSumsReference(view);
        // spinnerCheck, called from initSumsReference, already reads and clears this same flag.
        if (PreferencesHelper.getIsFromSums(getActivity())) {
            loadSelectedMonth(String.valueOf(mSpnrDates.getItemAtPosition(PreferencesHelper.getSelectedMonth(getActivity()))));
            mSpnrDates.setSelection(PreferencesHelper.getSelectedMonth(getActivity()));
            PreferencesHelper.setIsFromSums(getActivity(), false);
        }
        // Built after the view is set up, because onResume uses mTracker and onResume always
        // follows onViewCreated.
        initTracker();
        ((MainActivity) getActivity()).lockDrawer(true);
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
    }

    private void initSumsReference(View iView) {
        mTvWorkingHours = (TextView) iView.findViewById(R.id.tv_row_sumsReport_work_hours_int);
        mTvExtraHours = (TextView) iView.findViewById(R.id.tv_row_sumsReport_extra_hours_int);
        mTvExtraHoursTakeDown = (TextView) iView.findViewById(R.id.tv_row_sumsReport_extra_hours_after_takeDowns);
        mTvMissingHours = (TextView) iView.findViewById(R.id.tv_row_sumsReport_missing_hours_int);
        mTvMissingHoursTakeDown = (TextView) iView.findViewById(R.id.tv_row_sumsReport_missing_hours_after_takeDowns);
        mTvVacationDays = (TextView) iView.findViewById(R.id.tv_row_sumsReport_vacations_int);
        mTvSicknessDays = (TextView) iView.findViewById(R.id.tv_row_sumsReport_sickness_int);
        mTvChooseDays = (TextView) iView.findViewById(R.id.tv_row_sumsReport_choose_days_int);
        mTvObligationToExploit = (TextView) iView.findViewById(R.id.tv_row_sumsReport_ObligationToExploit_int);
        mTvInfo = (TextView) iView.findViewById(R.id.tv_row_sumsReport_info);
        mSpnrDates = (Spinner) iView.findViewById(R.id.sp_row_sumsReport_dates);
        mLlMissingHours = (LinearLayout) iView.findViewById(R.id.ll_row_sumsReport_missing_hours);
        mLlExtraHours = (LinearLayout) iView.findViewById(R.id.ll_row_sumsReport_extra_hours);
        // Both clickable areas route to onClick, which tells them apart by view id.
        iView.findViewById(R.id.tv_row_sumsReport_total_days_details).setOnClickListener(this);
        iView.findViewById(R.id.ll_row_sumsReport_chooseDays).setOnClickListener(this);
        // The spinner is filled before spinnerCheck, which looks up a saved position among these
        // three entries.
        setSpinner(initCalendarArray());
        spinnerCheck();
    }

    /**
     * Restores the month chosen before leaving for the optional-days page. When the flag is set,
     * the saved spinner position (0 to 2) is loaded and selected, and then the flag is cleared.
     * Either way the saved position is reset to 0, so a later plain visit starts from the newest
     * month.
     */
    private void spinnerCheck() {
        if (PreferencesHelper.getIsFromSums(getActivity())) {
            //initialize details:
            loadSelectedMonth(String.valueOf(mSpnrDates.getItemAtPosition(PreferencesHelper.getSelectedMonth(getActivity()))));
            mSpnrDates.setSelection(PreferencesHelper.getSelectedMonth(getActivity()));
            PreferencesHelper.setIsFromSums(getActivity(), false);
            PreferencesHelper.setSelectedMonth(getActivity(), 0);
        } else {
            PreferencesHelper.setSelectedMonth(getActivity(), 0);
        }
    }

    /**
     * Builds the three newest months, newest first, as unpadded "month/year" strings. Moving one
     * month back, then adding 2 to the zero-based month, gives the current month. For example, any
     * day in month 5 gives 5, 4, 3.
     */
    private ArrayList initCalendarArray() {
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.MONTH, -1);
        mMonth = c.get(Calendar.MONTH) + 2;
        mYear = c.get(Calendar.YEAR);
        // December shifted forward wraps to January of the next year
        if (mMonth > 12) {
            // For example, in January the step back gives month index 11 of the previous year, so
            // mMonth is 13. That becomes 1, with the year moved forward to the current year.
            mMonth -= 12;
            mYear += 1;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(mMonth + "/" + mYear);
        // Wraps to month 12 of the previous year, so mMonth 1 yields 12 as the second entry.
        arrayList.add((mMonth - 1 != 0 ? mMonth - 1 : 12) + "/" + (mMonth - 1 != 0 ? mYear : mYear - 1));
        // mMonth + 10 covers the two wrapped cases: mMonth 2 gives 12 and mMonth 1 gives 11, both
        // in the previous year.
        arrayList.add((mMonth - 2 > 0 ? mMonth - 2 : mMonth + 10) + "/" + (mMonth - 2 > 0 ? mYear : mYear - 1));
        return arrayList;
    }


    /**
     * Requests the report for one month and year, sending the saved header, and does nothing when
     * getService() returns null. Each path that runs while the activity is attached closes the
     * progress dialog. It then either fills the totals or clears them with initSums(null) and sets
     * mSums to null, so the click handlers never act on sums from a failed load.
     */
    private void getReport(int month, int year) {
        if (getService() != null) {
            try {
                getService().getController(MainController.class).getReport(new Response.Listener<AttendanceReportResponse>() {
                    @Override
                    public void onResponse(AttendanceReportResponse response) {
                        // An answer that arrives after the screen was left is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // A false status is handled like a missing answer: the totals are cleared
                        // and an error toast is shown.
                        if (response.getStatus()) {
                            trySetProgressDialog(false);
                            if (response.getContent() != null) {
                                // Cached even when the sums inside are missing; the detail list
                                // screen reads its days from here.
                                MaccabiApplication.getInstance().setAttendanceReport(response.getContent());
                                if (response.getContent().getSum() != null) {
                                    initSums(response.getContent().getSum());
                                    mSums = response.getContent().getSum();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.error_report), Toast.LENGTH_LONG).show();
                                    mSums = null;
                                    initSums(null);
                                }
                            } else {
                                initSums(null);
                                mSums = null;
                                Toast.makeText(getActivity(), getString(R.string.error_report), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            trySetProgressDialog(false);
                            initSums(null);
                            mSums = null;
                            Toast.makeText(getActivity(), getString(R.string.error_report), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        trySetProgressDialog(false);
                        initSums(null);
                        mSums = null;
                        // An authentication failure is recognised only by the error's text
                        // containing "AuthFailureError". In that case the user is logged out, the
                        // login screen opens and the host activity finishes. Any other error,
                        // including a null one, gets the connection toast.
                        if (error != null && error.toString().contains("AuthFailureError")) {
                            Toast.makeText(getActivity(), getString(R.string.login_auth_failure), Toast.LENGTH_SHORT).show();
                            PreferencesHelper.logOut(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new AttendanceReportRequest(month, year), PreferencesHelper.getHeader(getActivity()));
            } catch (Exception e) {
                // Reached when the request cannot be built or sent; the screen is reset just as
                // for a failed answer.
                e.printStackTrace();
                trySetProgressDialog(false);
                initSums(null);
                mSums = null;
                Toast.makeText(getActivity(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes one month's sums into the views. Given null, it clears the texts and hides the extra
     * hours, missing hours and info views.
     */
    private void initSums(AttendanceReportResponseContentSum iSum) {
        if (iSum != null) {
            mTvWorkingHours.setText(AppUtils.getStringOrEmptyIfNull(AppUtils.getFloatOrInt(iSum.getTotalHours())));
            // Zero hides the whole row: a month with 0 extra hours shows no extra-hours row at
            // all, while any non-zero value, including a negative one, shows it.
            if (iSum.getTotalExtraHours() != 0) {
                mLlExtraHours.setVisibility(View.VISIBLE);
                mTvExtraHours.setText(AppUtils.getStringOrEmptyIfNull(AppUtils.getFloatOrInt(iSum.getTotalExtraHours())));
            } else {
                mLlExtraHours.setVisibility(View.GONE);
            }
            if (iSum.getTotalMissHours() != 0) {
                mLlMissingHours.setVisibility(View.VISIBLE);
                mTvMissingHours.setText(AppUtils.getStringOrEmptyIfNull(AppUtils.getFloatOrInt(iSum.getTotalMissHours())));
            } else {
                mLlMissingHours.setVisibility(View.GONE);
            }
            // The info text appears only for a month whose sums are not approved.
            if (!iSum.getIsApproved()) {
                mTvInfo.setVisibility(View.VISIBLE);
            } else {
                mTvInfo.setVisibility(View.GONE);
            }
            mTvVacationDays.setText(AppUtils.getStringOrEmptyIfNull(AppUtils.getFloatOrInt(iSum.getVacationBalance())));
            mTvSicknessDays.setText(AppUtils.getStringOrEmptyIfNull(AppUtils.getFloatOrInt(iSum.getIIllnessBalance())));
            // Unlike the other balances, this one is shown through String.valueOf instead of
            // AppUtils.getFloatOrInt.
            mTvChooseDays.setText(AppUtils.getStringOrEmptyIfNull(String.valueOf(iSum.getOptionalBalance())));
            mTvObligationToExploit.setText(AppUtils.getStringOrEmptyIfNull(AppUtils.getFloatOrInt(iSum.getObligBalance())));
        } else {
            mTvWorkingHours.setText("");
            mLlExtraHours.setVisibility(View.GONE);
            mLlMissingHours.setVisibility(View.GONE);
            mTvInfo.setVisibility(View.GONE);
            mTvVacationDays.setText("");
            mTvSicknessDays.setText("");
            mTvChooseDays.setText("");
            mTvObligationToExploit.setText("");
        }
    }

    private void initTracker() {
        // Obtain the shared Tracker instance.
        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // send screen name to analytics.
        mTracker.setScreenName(getString(R.string.attendance_report));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initExtras() {
        if (getArguments() != null) {
            mMonth = getArguments().getInt("reportMonth", 0);
            mYear = getArguments().getInt("reportYear", 0);
        }
    }

    private void initReference(View v) {
        mRvAttendanceReport = (RecyclerView) v.findViewById(R.id.rv_sum_report);
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvAttendanceReport.setLayoutManager(manager);
        if (mAttendanceReport != null && mAttendanceReport.getDays() != null) {
            mAttendanceReportAdapter = new AttendanceReportAdapter(getActivity(), mAttendanceReport.getDays(), mIOnAttendanceReportClickListener);
            mRvAttendanceReport.setAdapter(mAttendanceReportAdapter);
        }

    }

    /**
     * Binds the month strings to the spinner and loads a month each time one is selected. Android
     * reports the spinner's initial selection once it is laid out, so the newest month is normally
     * requested without user action. Nothing is bound when the layout has no spinner.
     */
    private void setSpinner(ArrayList iArrayList) {
        if (mSpnrDates != null) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(), R.layout.custom_spinner,
                    android.R.id.text1, iArrayList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return super.getView(position, convertView, parent);
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // The drop-down layout set below is a single text view, so the cast holds and
                    // each entry is centred.
                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setGravity(Gravity.CENTER);
                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnrDates.setAdapter(adapter);
            mSpnrDates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The item text is in the "month/year" form built by initCalendarArray, which
                    // loadSelectedMonth parses.
                    if (parent != null && parent.getSelectedItem() != null) {
                        String selectedDate = String.valueOf(parent.getSelectedItem());
                        loadSelectedMonth(selectedDate);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
        }
    }

    /**
     * Expects the "month/year" form built by initCalendarArray. Text without "/" throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    private void loadSelectedMonth(String iSelectedDate) {

        // Splitting on "/" gives two parts, for example "11" and the year, which become month 11
        // and that year as ints.
        String[] separated = iSelectedDate.split("/");
        int month = Integer.valueOf(String.valueOf((separated[0] != null) ? separated[0] : mMonth));
        int year = Integer.valueOf(String.valueOf((separated[1] != null) ? separated[1] : mYear));
        // Stored so that mMonth and mYear always name the most recently requested month.
        mMonth = month;
        mYear = year;
        trySetProgressDialog(true);
        getReport(month, year);
    }

    @Override
    public String setFragmentTitle() {
        return getString(R.string.attendance_sum);
    }

    @Override
    public String setHeaderColor() {
        return null;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Opens the detail list only after a load has filled mSums. The list takes its days
            // from the report cached by getReport, not from arguments.
            case R.id.tv_row_sumsReport_total_days_details:
                if (mSums != null) {
                    bundle.putInt("month", mMonth);
                    bundle.putInt("year", mYear);
                    ((MainActivity) getActivity()).swapToFragment(AttendanceReportFragment.class, null);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_report), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_row_sumsReport_chooseDays:
                // Acts only when sums are loaded and the optional balance is non-zero; otherwise
                // the click is ignored with no message.
                if (mSums != null && mSums.getOptionalBalance() != 0) {
                    // Saving the flag and the current spinner position lets spinnerCheck reload
                    // this month when the user comes back from the web page.
                    PreferencesHelper.setIsFromSums(getActivity(), true);
                    PreferencesHelper.setSelectedMonth(getActivity(), mSpnrDates.getSelectedItemPosition());
                    // The page address is the service base joined with the relative path from the
                    // sums. With a null or empty path, no address is put in the bundle.
                    if (mSums.getInfoPageUrl() != null && !mSums.getInfoPageUrl().isEmpty()) {
                        bundle.putString("webViewUrl", RequestStringBuilder.getBase() + (mSums.getInfoPageUrl()));
                    }

                    bundle.putString("webviewTItle", "\u05d8\u05d1\u05dc\u05ea \u05d9\u05de\u05d9 \u05d1\u05d7\u05d9\u05e8\u05d4");
                    getActivity().getSupportFragmentManager().popBackStack();
                    ((MainActivity) getActivity()).swapToFragment(WebViewFragment.class, bundle);
                }
                break;
            default:
                break;
        }

    }
}
