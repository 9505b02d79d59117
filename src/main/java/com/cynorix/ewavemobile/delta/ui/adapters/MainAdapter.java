/*
 * Shows each string of a list as a network image in a row. Every bind loads the URL at that
 * position through the application's shared image loader.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainAdapterViewHolder> {
    /**
     * Image URLs, one per row. The list is held rather than copied, so the caller's changes show
     * up on later binds.
     */
    private ArrayList<String> mArrayList;
    private LayoutInflater mInflater;
    private Context mContext;

    public MainAdapter(Context iContext, ArrayList<String> iData) {
        mInflater = LayoutInflater.from(iContext);
        mArrayList = iData;
        mContext = iContext;
    }

    @Override
    public MainAdapterViewHolder onCreateViewHolder(final ViewGroup p_viewGroup, final int p_viewTypeInt) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MainAdapterViewHolder(mInflater.inflate(R.layout.main_row, p_viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MainAdapterViewHolder holder, final int position) {
        final String currentObj = mArrayList.get(position);
        // An empty URL loads nothing and clears the image, so a reused holder keeps no earlier image.
        /***** set the url of the item *****/
        holder.mIvHeader.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(currentObj), MaccabiApplication.getInstance().getImageLoader());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is the row count.
        return mArrayList.size();
    }

    /**
     * Keeps a reference to the row's header image so each bind can set it directly.
     */
    class MainAdapterViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView mIvHeader;

        public MainAdapterViewHolder(final View itemView) {
            super(itemView);

            mIvHeader = (NetworkImageView) itemView.findViewById(R.id.ivHeader);
        }
    }
}
