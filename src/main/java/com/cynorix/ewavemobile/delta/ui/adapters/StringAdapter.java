/*
 * Shows each string of a list in its own text row. A null list gives zero rows.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;

import java.util.ArrayList;

public class StringAdapter extends RecyclerView.Adapter<StringAdapter.VHString> {
    /**
     * Held rather than copied. A null list is allowed and counts as empty.
     */
    private ArrayList<String> mArrayList;
    private Context mContext;

    public StringAdapter(Context iContext, ArrayList<String> iArrayList) {
        mContext = iContext;
        mArrayList = iArrayList;
    }

    @Override
    public VHString onCreateViewHolder(ViewGroup p_viewGroup, int p_viewTypeInt) {
        // Inflates the error-dialog row layout for every string.
        return new VHString(LayoutInflater.from(mContext).inflate(R.layout.row_error_dialog, p_viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final VHString holder, int position) {
        // The guard skips binding for a null or empty list, though getItemCount already yields
        // zero rows in those cases.
        if (mArrayList != null && mArrayList.size() > 0) {
            holder.mText.setText(mArrayList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    /**
     * Keeps the row's single text view for binding.
     */
    class VHString extends RecyclerView.ViewHolder{
        private TextView mText;

        public VHString(View itemView) {
            super(itemView);
            mText = (TextView)itemView.findViewById(R.id.tv_rowErrorDialog_error);
        }

    }
}
