/*
 * Lists one employee's properties as caption and value pairs, one row per entry. It backs the
 * details dialog that the phone book adapter opens for an employee. The list is read as given on
 * every bind, and a null list shows no rows.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponseContentEmployeesProperites;
import com.cynorix.ewavemobile.delta.utils.AppUtils;

import java.util.ArrayList;

class EmployeeDetailsAdapter extends RecyclerView.Adapter<EmployeeDetailsAdapter.EmployeeDetailsAdapterViewHolder> {
    /**
     * Taken once from the construction context and reused for every row.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<EmployeePhoneBookUpdatedResponseContentEmployeesProperites> mEmployeesProperties;
    public EmployeeDetailsAdapter(Context iContext, ArrayList<EmployeePhoneBookUpdatedResponseContentEmployeesProperites> iEmployeesProperties) {
        mInflater = LayoutInflater.from(iContext);
        mContext = iContext;
        mEmployeesProperties = iEmployeesProperties;
    }

    @Override
    public EmployeeDetailsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new EmployeeDetailsAdapterViewHolder(mInflater.inflate(R.layout.row_employee_details, parent, false));
    }

    @Override
    public void onBindViewHolder(EmployeeDetailsAdapterViewHolder holder, int position) {

        // Null rows leave the recycled view's previous text in place. A null caption or value shows
        // as empty text.
        if (mEmployeesProperties.get(position) != null) {
            holder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(mEmployeesProperties.get(position).getCaption()));
            holder.mTvSubTitle.setText(AppUtils.getStringOrEmptyIfNull(mEmployeesProperties.get(position).getValue()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return mEmployeesProperties != null ? mEmployeesProperties.size() : 0;
    }

    class EmployeeDetailsAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle, mTvSubTitle;

        public EmployeeDetailsAdapterViewHolder(View itemView) {
            super(itemView);
            // The caption goes into the view with ID tv_row_details_right, and the value into
            // tv_row_details_left.
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_row_details_right);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_row_details_left);
        }
    }
}
