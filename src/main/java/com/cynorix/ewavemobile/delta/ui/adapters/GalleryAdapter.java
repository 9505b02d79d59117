/*
 * Shows a list of image URLs as network images loaded through the application's shared image
 * loader. Tapping an image hands the tapped position and the whole URL list to the listener passed
 * at construction.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IGalleryImageClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryAdapterViewHolder> {

    private LayoutInflater mInflater;
    /**
     * One row per entry. The list object is held, not copied, so the caller's later changes show
     * up on the next bind.
     */
    private ArrayList<String> mImageUrlArray;
    private Context mContext;
    /**
     * Called on every tap without a null check, so it must be non-null.
     */
    private IGalleryImageClickListener mIGalleryImageClickListener;

    public GalleryAdapter(Context iContext, ArrayList<String> iImageUrl, IGalleryImageClickListener iIGalleryImageClickListener) {
        mInflater = LayoutInflater.from(iContext);
        mImageUrlArray = iImageUrl;
        mContext = iContext;
        mIGalleryImageClickListener = iIGalleryImageClickListener;
    }

    @Override
    public GalleryAdapterViewHolder onCreateViewHolder(ViewGroup p_viewGroup, int p_viewTypeInt) {
        return new GalleryAdapterViewHolder(mInflater.inflate(R.layout.row_gallery, p_viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final GalleryAdapterViewHolder holder, final int position) {
        if (mImageUrlArray != null) {

            // Each entry is dereferenced by isEmpty(), so the list must hold no null strings.
            final String currentUrl = mImageUrlArray.get(position);

            // No load is requested for an empty URL, so the image view is left as it is.
            if (!currentUrl.isEmpty()) {
                holder.mIvGallery.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(currentUrl), MaccabiApplication.getInstance().getImageLoader());
            }
        }

        // Set for every row, even when the list is null. The listener receives the position
        // captured at bind time.
        holder.mIvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIGalleryImageClickListener.onImageClick(position, mImageUrlArray);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, because its size gives the row count.
        return mImageUrlArray.size();
    }


    class GalleryAdapterViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView mIvGallery;

        public GalleryAdapterViewHolder(final View itemView) {
            super(itemView);

            mIvGallery = (NetworkImageView) itemView.findViewById(R.id.nIv_gallery);

        }
    }
}
