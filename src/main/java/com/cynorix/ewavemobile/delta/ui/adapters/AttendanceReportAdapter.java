/*
 * Shows a day-by-day attendance report as an expandable list: each parent row is a day, tinted
 * with the day's color id, and each child row is one entrance/exit pair of that day. The adapter
 * keeps the same day list it hands to the expandable-list base class, and it reads that list by
 * parent and child position while binding. Parent binding also registers the expand/collapse
 * listener. Its callbacks flip the divider line and the arrow, then rebind every row, so the final
 * arrow and line state comes from the checks at the end of parent binding. The last child of a day
 * adds the day's total and its extra or missing hours.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnAttendanceReportClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponseContentDays;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponseContentDaysEnteranceExit;
import com.cynorix.ewavemobile.delta.utils.AppUtils;

import java.util.ArrayList;

/**
 * Parents are days and children are entrance/exit pairs; the base class flattens both into one
 * list of rows.
 */
public class AttendanceReportAdapter extends ExpandableRecyclerAdapter<AttendanceReportResponseContentDays, AttendanceReportResponseContentDaysEnteranceExit, AttendanceReportAdapter.AttendanceReportParentAdapterViewHolder, AttendanceReportAdapter.AttendanceReportChildAdapterViewHolder>
{

  /**
   * The same list passed to the base class; binding indexes it by parentPosition, so its order
   * must match the base class's parent order.
   */
  private ArrayList<AttendanceReportResponseContentDays> mAttendanceReportDays;
  private IOnAttendanceReportClickListener               mIOnAttendanceReportClickListener;
  /**
   * Used to load the arrow drawables and the extra/shortage title strings.
   */
  private Context                                        mContext;

  public AttendanceReportAdapter(Context iContext, ArrayList<AttendanceReportResponseContentDays> iAttendanceReport, IOnAttendanceReportClickListener iIOnAttendanceReportClickListener)
  {
    // The base class takes its parents and their child lists from this list; the field below
    // points at the same list.
    super(iAttendanceReport);
    mContext = iContext;
    mAttendanceReportDays = iAttendanceReport;
    mIOnAttendanceReportClickListener = iIOnAttendanceReportClickListener;
  }

  @NonNull
  @Override
  public AttendanceReportParentAdapterViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType)
  {
    // Inflated with attachToRoot false because RecyclerView attaches the row itself.
    return new AttendanceReportParentAdapterViewHolder(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.row_attendace_report_layout, parentViewGroup, false));
  }

  @NonNull
  @Override
  public AttendanceReportChildAdapterViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType)
  {
    return new AttendanceReportChildAdapterViewHolder(LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.row_attendace_report_child_layout, childViewGroup, false));
  }

  @Override
  public void onBindParentViewHolder(@NonNull AttendanceReportParentAdapterViewHolder parentViewHolder, int parentPosition, @NonNull AttendanceReportResponseContentDays parent)
  {
    // The bound day is read from the list by parentPosition, not from the parent argument.
    if (mAttendanceReportDays != null)
    {
      // All five header texts share one color taken from the day's color id, which AppUtils
      // converts from hex or replaces with a default.
      parentViewHolder.mTvDate.setTextColor(AppUtils.getColorByHEXorDefault(mAttendanceReportDays.get(parentPosition).getColorId()));
      parentViewHolder.mTvDay.setTextColor(AppUtils.getColorByHEXorDefault(mAttendanceReportDays.get(parentPosition).getColorId()));
      parentViewHolder.mTvReportSum.setTextColor(AppUtils.getColorByHEXorDefault(mAttendanceReportDays.get(parentPosition).getColorId()));
      parentViewHolder.mTvExitHour.setTextColor(AppUtils.getColorByHEXorDefault(mAttendanceReportDays.get(parentPosition).getColorId()));
      parentViewHolder.mTvEntranceHour.setTextColor(AppUtils.getColorByHEXorDefault(mAttendanceReportDays.get(parentPosition).getColorId()));

      parentViewHolder.mTvDate.setText(AppUtils.DateToString(mAttendanceReportDays.get(parentPosition).getDate()));
      parentViewHolder.mTvDay.setText(mAttendanceReportDays.get(parentPosition).getDayInWeek());

      // The header summarizes only the first entrance/exit pair. A missing time is made INVISIBLE
      // rather than GONE, so it keeps its space. Example: a first pair of (08:00, null) shows
      // "08:00" and hides the exit column.
      if (mAttendanceReportDays.get(parentPosition) != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit() != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit().size() > 0 && mAttendanceReportDays.get(parentPosition).getEnteranceExit().get(0) != null)
      {
        if (mAttendanceReportDays.get(parentPosition).getEnteranceExit().get(0).getEnteranceTime() != null)
        {
          parentViewHolder.mTvEntranceHour.setVisibility(View.VISIBLE);
          parentViewHolder.mTvEntranceHour.setText(AppUtils.getStringOrEmptyIfNull(mAttendanceReportDays.get(parentPosition).getEnteranceExit().get(0).getEnteranceTime()));
        }
        else
        {
          parentViewHolder.mTvEntranceHour.setVisibility(View.INVISIBLE);
        }
        if (mAttendanceReportDays.get(parentPosition).getEnteranceExit().get(0).getExitTime() != null)
        {
          parentViewHolder.mTvExitHour.setVisibility(View.VISIBLE);
          parentViewHolder.mTvExitHour.setText(AppUtils.getStringOrEmptyIfNull(mAttendanceReportDays.get(parentPosition).getEnteranceExit().get(0).getExitTime()));
        }
        else
        {
          parentViewHolder.mTvExitHour.setVisibility(View.INVISIBLE);
        }
      }
      else
      {
        // A day with no pairs hides both hour columns, which also clears any values left from a
        // recycled row.
        parentViewHolder.mTvEntranceHour.setVisibility(View.INVISIBLE);
        parentViewHolder.mTvExitHour.setVisibility(View.INVISIBLE);
      }

      // The report code also comes from the first pair only. Without one, the sum column is hidden
      // but still takes up space.
      if (mAttendanceReportDays.get(parentPosition) != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit() != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit().size() > 0 && mAttendanceReportDays.get(parentPosition).getEnteranceExit().get(0).getReportCode() != null)
      {
        parentViewHolder.mTvReportSum.setVisibility(View.VISIBLE);
        parentViewHolder.mTvReportSum.setText(AppUtils.getStringOrEmptyIfNull(mAttendanceReportDays.get(parentPosition).getEnteranceExit().get(0).getReportCode()));
      }
      else
      {
        parentViewHolder.mTvReportSum.setVisibility(View.INVISIBLE);
      }

    }
    // Runs on every parent bind and replaces the adapter-wide listener, so the callbacks act on
    // the holder captured by the most recent bind.
    setExpandCollapseListener(new ExpandCollapseListener()
    {
      @Override
      public void onParentExpanded(int parentPosition)
      {
        // notifyDataSetChanged below rebinds all rows, so the block at the end of this method then
        // sets the arrow and line again for every visible day.
        if (parentViewHolder.isExpanded())
        {
          parentViewHolder.mLine.setVisibility(View.GONE);
        }
        else
        {
          parentViewHolder.mLine.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
      }

      @Override
      public void onParentCollapsed(int parentPosition)
      {
        // The arrow and line are only changed for days that have pairs; childless days are skipped
        // and are not refreshed here.
        if (mAttendanceReportDays != null)
        {
          if (mAttendanceReportDays.get(parentPosition) != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit() != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit().size() > 0)
          {
            parentViewHolder.mIvArrow.setVisibility(View.VISIBLE);
            // The holder is expanded: the line is hidden and the arrow points down. Collapsed: the
            // line shows and the arrow is closed.
            if (!parentViewHolder.isExpanded())
            {
              parentViewHolder.mLine.setVisibility(View.VISIBLE);
              parentViewHolder.mIvArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_closed));
            }
            else
            {
              parentViewHolder.mLine.setVisibility(View.GONE);
              parentViewHolder.mIvArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_down_));
            }
            notifyDataSetChanged();

          }
        }
      }
    });
    // Only days with at least one pair get an arrow, since only they can expand. Days without
    // pairs show the divider line and no arrow.
    if (mAttendanceReportDays != null && mAttendanceReportDays.get(parentPosition) != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit() != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit().size() > 0)
    {
      parentViewHolder.mIvArrow.setVisibility(View.VISIBLE);
      if (parentViewHolder.isExpanded())
      {
        parentViewHolder.mLine.setVisibility(View.GONE);
        parentViewHolder.mIvArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_down_));
      }
      else
      {
        parentViewHolder.mLine.setVisibility(View.VISIBLE);
        parentViewHolder.mIvArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_closed));
      }
    }
    else
    {
      parentViewHolder.mLine.setVisibility(View.VISIBLE);
      parentViewHolder.mIvArrow.setVisibility(View.GONE);
    }
  }

  @Override
  public void onBindChildViewHolder(@NonNull AttendanceReportChildAdapterViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull AttendanceReportResponseContentDaysEnteranceExit child)
  {
    // Pairs are read by childPosition from the day's own list rather than from the child argument,
    // so both must stay in the same order.
    if (mAttendanceReportDays != null && mAttendanceReportDays.get(parentPosition) != null && mAttendanceReportDays.get(parentPosition).getEnteranceExit() != null)
    {
      ArrayList<AttendanceReportResponseContentDaysEnteranceExit> entranceExitHours = mAttendanceReportDays.get(parentPosition).getEnteranceExit();
      childViewHolder.mTvEntranceHour.setText(entranceExitHours.get(childPosition).getEnteranceTime());
      childViewHolder.mTvExitHour.setText(entranceExitHours.get(childPosition).getExitTime());
      // The child divider line is hidden in both branches; only the report-code row depends on
      // whether the pair has a code.
      if (entranceExitHours.get(childPosition).getReportCode() != null)
      {
        childViewHolder.mIvChildLine.setVisibility(View.GONE);
        childViewHolder.mLlDailyShortage.setVisibility(View.VISIBLE);
        childViewHolder.mTvExitCode.setText(entranceExitHours.get(childPosition).getReportCode());
      }
      else
      {
        childViewHolder.mIvChildLine.setVisibility(View.GONE);
        childViewHolder.mLlDailyShortage.setVisibility(View.GONE);
      }
      String missingOrExtra = null;
      // Daily totals are shown only under the last entrance/exit row of the day
      if ((childPosition + 1) == entranceExitHours.size())
      {
        childViewHolder.mLlDailySum.setVisibility(View.VISIBLE);
        childViewHolder.mLlExtraMissingHours.setVisibility(View.VISIBLE);
        // Extra hours take precedence over missing hours. Example: extraSum 2 and missingSum 1
        // shows the extra-hours title and "2". When neither is above zero, both summary rows are
        // hidden and the value text is cleared with null.
        if (mAttendanceReportDays.get(parentPosition).getExtraSum() > 0)
        {
          childViewHolder.mTvExtraMissingHoursTitle.setText(mContext.getString(R.string.extra_hours_daily));
          missingOrExtra = String.valueOf(mAttendanceReportDays.get(parentPosition).getExtraSum());
        }
        else if (mAttendanceReportDays.get(parentPosition).getMissingSum() > 0)
        {
          childViewHolder.mTvExtraMissingHoursTitle.setText(mContext.getString(R.string.daily_shortage));
          missingOrExtra = String.valueOf(mAttendanceReportDays.get(parentPosition).getMissingSum());
        }
        else
        {
          childViewHolder.mLlExtraMissingHours.setVisibility(View.GONE);
          childViewHolder.mLlDailySum.setVisibility(View.GONE);
        }
        childViewHolder.mTvExtraMissingHours.setText(missingOrExtra);
        if (mAttendanceReportDays.get(parentPosition) != null)
        {
          // The total is written even when the surrounding row was hidden above, so it is ready if
          // a rebind shows the row again.
          childViewHolder.mTvDailySum.setText(AppUtils.getFloatOrInt(mAttendanceReportDays.get(parentPosition).getTotalSum()));
        }
      }
      else
      {
        // Rows other than the day's last must hide the summary rows, because a recycled holder may
        // still show them from an earlier last row.
        childViewHolder.mLlExtraMissingHours.setVisibility(View.GONE);
        childViewHolder.mLlDailySum.setVisibility(View.GONE);
      }


    }

  }

  /**
   * The flat adapter position serves as the ID, so an ID follows the row's place in the list and
   * not a particular day.
   */
  @Override
  public long getItemId(int position)
  {
    return position;
  }

  /**
   * The fields are package-visible so the adapter can set them directly during child binding.
   */
  class AttendanceReportChildAdapterViewHolder extends ChildViewHolder
  {
    TextView     mTvEntranceHour;
    TextView     mTvExitHour;
    TextView     mTvExitCode;
    TextView     mTvDailySum;
    TextView     mTvExtraMissingHours;
    TextView     mTvExtraMissingHoursTitle;
    LinearLayout mLlDailyShortage;
    LinearLayout mLlExtraMissingHours;
    LinearLayout mLlDailySum;
    ImageView    mIvChildLine;

    public AttendanceReportChildAdapterViewHolder(@NonNull View itemView)
    {
      super(itemView);
      mTvEntranceHour = (TextView) itemView.findViewById(R.id.tv_childRow_report_entrance);
      mTvExitHour = (TextView) itemView.findViewById(R.id.tv_childRow_report_exit);
      mTvExitCode = (TextView) itemView.findViewById(R.id.tv_childRow_report_code);
      mTvDailySum = (TextView) itemView.findViewById(R.id.tv_childRow_day_sum);
      mTvExtraMissingHours = (TextView) itemView.findViewById(R.id.tv_childRow_extra_missing_hours);
      mTvExtraMissingHoursTitle = (TextView) itemView.findViewById(R.id.tv_childRow_extra_missing_hours_title);
      mLlDailyShortage = (LinearLayout) itemView.findViewById(R.id.ll_row_childReport_dailyShortage);
      mLlExtraMissingHours = (LinearLayout) itemView.findViewById(R.id.ll_childRow_extra_missing_hours);
      mLlDailySum = (LinearLayout) itemView.findViewById(R.id.ll_childRow_day_sum);
      mIvChildLine = (ImageView) itemView.findViewById(R.id.mChild_line);
    }
  }

  /**
   * The arrow and line fields are changed both by parent binding and by the expand/collapse
   * callbacks.
   */
  public class AttendanceReportParentAdapterViewHolder extends ParentViewHolder
  {

    private TextView     mTvDate;
    private TextView     mTvDay;
    private TextView     mTvEntranceHour;
    TextView             mTvExitHour;
    private TextView     mTvReportSum;
    LinearLayout         mLlDailySum;
    private ImageView    mIvArrow;
    private ImageView    mLine;

    public AttendanceReportParentAdapterViewHolder(View itemView)
    {
      super(itemView);
      mTvDate = (TextView) itemView.findViewById(R.id.rv_report_date);
      mTvDay = (TextView) itemView.findViewById(R.id.rv_report_day);
      mTvEntranceHour = (TextView) itemView.findViewById(R.id.rv_report_entrance_hour);
      mTvExitHour = (TextView) itemView.findViewById(R.id.rv_report_exit_hour);
      mTvReportSum = (TextView) itemView.findViewById(R.id.rv_report_sum);
      mLlDailySum = (LinearLayout) itemView.findViewById(R.id.ll_report_sum);
      mIvArrow = (ImageView) itemView.findViewById(R.id.iv_report_arrow);
      mLine = (ImageView) itemView.findViewById(R.id.iv_line);
    }
  }

}
