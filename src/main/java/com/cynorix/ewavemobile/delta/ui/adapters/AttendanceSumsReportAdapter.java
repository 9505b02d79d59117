/*
 * Lists the attendance report's sum entries in a flat RecyclerView, one row per entry, showing an
 * approval value as the title and the total hours as the amount. The list can be swapped through
 * updateSumsReport. That method does not notify the adapter, so a caller must call a notify method
 * afterwards for the rows to change. A null list gives zero rows.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnAttendanceReportClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponseContentSum;
import com.cynorix.ewavemobile.delta.utils.AppUtils;

import java.util.ArrayList;

public class AttendanceSumsReportAdapter extends RecyclerView.Adapter<AttendanceSumsReportAdapter.AttendanceReportSumsAdapterViewHolder>
{
  private ArrayList<AttendanceReportResponseContentSum> mAttendanceReportSums;
  private IOnAttendanceReportClickListener               mIOnAttendanceReportClickListener;
  private Context                                        mContext;

  public AttendanceSumsReportAdapter(Context iContext, ArrayList<AttendanceReportResponseContentSum> iAttendanceReportSums, IOnAttendanceReportClickListener iIOnAttendanceReportClickListener)
  {
    mContext = iContext;
    mAttendanceReportSums = iAttendanceReportSums;

    mIOnAttendanceReportClickListener = iIOnAttendanceReportClickListener;

  }

  @Override
  public AttendanceReportSumsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Inflates with the stored context, not the parent's, with attachToRoot false.
    return new AttendanceSumsReportAdapter.AttendanceReportSumsAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_report_sums, parent, false));
  }

  @Override
  public void onBindViewHolder(AttendanceReportSumsAdapterViewHolder holder, int position)
  {
    // A null entry leaves the recycled row with whatever text it last showed.
    if (mAttendanceReportSums != null && mAttendanceReportSums.get(position) != null)
    {
      // String.valueOf turns the approval value into text before the empty-if-null helper sees it.
      holder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(String.valueOf(mAttendanceReportSums.get(position).getIsApproved())));
      holder.mTvSum.setText(AppUtils.getStringOrEmptyIfNull(String.valueOf(mAttendanceReportSums.get(position).getTotalHours())));
    }

  }


  @Override
  public int getItemCount()
  {
    // A null list counts as empty, so onBindViewHolder is never reached with one.
    return mAttendanceReportSums != null ? mAttendanceReportSums.size() : 0;
  }

  public void updateSumsReport(ArrayList<AttendanceReportResponseContentSum> iAttendanceReportSums)
  {
    // Only the reference is replaced; nothing is refreshed until the caller notifies the adapter.
    mAttendanceReportSums = iAttendanceReportSums;
  }

  public class AttendanceReportSumsAdapterViewHolder extends RecyclerView.ViewHolder
  {

    private TextView mTvSum;
    private TextView mTvTitle;

    public AttendanceReportSumsAdapterViewHolder(View itemView)
    {
      super(itemView);
      mTvSum = (TextView) itemView.findViewById(R.id.tv_row_sums);
      mTvTitle = (TextView) itemView.findViewById(R.id.tv_row_sums_txt);
    }
  }

}
