/*
 * Shows a vertical list of the days in the attendance report that the application object caches;
 * the sums screen stores that report after each successful load. onViewCreated hides the progress
 * dialog, finds the list, reads the cached days and binds them through the adapter. It then builds
 * the analytics tracker and locks the host's drawer. onResume reports the screen view with that
 * tracker, so it relies on onViewCreated having run first, which the fragment lifecycle ensures.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnAttendanceReportClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponseContentDays;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.AttendanceReportAdapter;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class AttendanceReportFragment extends EWBaseFragment {
    private RecyclerView mRvAttendanceReport;
    private ArrayList<AttendanceReportResponseContentDays> mDays;
    private AttendanceReportAdapter mAttendanceReportAdapter;
    /**
     * Handles clicks from list rows by showing a short toast; init hands it to the adapter.
     */
    private IOnAttendanceReportClickListener mIOnAttendanceReportClickListener = new IOnAttendanceReportClickListener() {

        @Override
        public void onAttendanceClick() {
            Toast.makeText(getActivity(), "yey", Toast.LENGTH_SHORT).show();
        }
    };
    private Tracker mTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_report_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No request is made here, because the data is already cached, so any progress dialog left
        // open is closed.
        trySetProgressDialog(false);
        initReference(view);
        // Days from the last report stored by the sums screen. They may be null, and then init
        // leaves the list without an adapter.
        mDays = MaccabiApplication.getInstance().getAttendanceReport().getDays();
        init();
        initTracker();
        ((MainActivity) getActivity()).lockDrawer(true);
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);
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
        // mTracker is set in onViewCreated, which runs before onResume, so it is non-null here.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initReference(View v) {
        mRvAttendanceReport = (RecyclerView) v.findViewById(R.id.rv_report);
    }

    private void init() {
        // Clearing the adapter first means that when mDays is null the list shows nothing, rather
        // than rows from an earlier binding.
        mRvAttendanceReport.setAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvAttendanceReport.setLayoutManager(manager);
        if (mDays != null) {
            mAttendanceReportAdapter = new AttendanceReportAdapter(getActivity(), mDays, mIOnAttendanceReportClickListener);
            mRvAttendanceReport.setAdapter(mAttendanceReportAdapter);
        }

    }

    @Override
    public String setFragmentTitle() {
        return getString(R.string.days_sums);
    }

    @Override
    public String setHeaderColor() {
        return null;
    }
}
