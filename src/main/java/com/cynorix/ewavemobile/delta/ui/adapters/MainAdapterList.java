/*
 * Shows category tiles, each with a title, an icon, a shade image, and a background color from the
 * category's hex color value. A tile shows a badge for the category's unread items when badge data
 * is present. Each tile's view is tagged with its category ID. A tap passes the tile view and its
 * position to the click listener. setData swaps in new badge data for later binds.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnMainCategoryClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.Badge;
import com.cynorix.ewavemobile.delta.services.objects.response.Badges;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;

public class MainAdapterList extends RecyclerView.Adapter<MainAdapterList.MainAdapterListViewHolder> {

    private static final int SCREEN_HEIGHT = 218;

    private ArrayList<Category> mCategories;
    private Context mContext;
    /**
     * Per-category counts of items already seen. While it is null, no badge is shown.
     */
    private Badges mBadges;
    private IOnMainCategoryClickListener mCategoryClickListener;
    private int mBannersHeight;

    public MainAdapterList(Context iContext, ArrayList<Category> iData, Badges iBadgeArray, int iHeight, IOnMainCategoryClickListener iOnMainCategoryClickListener) {
        mContext = iContext;
        mCategories = iData;
        mBadges = iBadgeArray;
        mBannersHeight = iHeight;
        mCategoryClickListener = iOnMainCategoryClickListener;
    }

    @Override
    public MainAdapterListViewHolder onCreateViewHolder(ViewGroup p_viewGroup, int p_viewTypeInt) {
        return new MainAdapterListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_fragment_main, p_viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MainAdapterListViewHolder holder, final int position) {
        final Category current = mCategories.get(position);

        if (current != null) {
            // Clears the previous bind's listener before the tile is refilled. A fresh one is set
            // at the end of this block.
            holder.itemView.setOnClickListener(null);
            holder.title.setText(current.getTitle());
            holder.icon.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(current.getIcon()), MaccabiApplication.getInstance().getImageLoader());
            holder.shade.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(current.getShade()), MaccabiApplication.getInstance().getImageLoader());
            // The helper falls back to a default color when the value cannot be parsed as hex.
            holder.itemView.setBackgroundColor(AppUtils.getColorByHEXorDefault(current.getRGB()));
            // Stores the category ID on the view, so a click receiver can read it back from the
            // view it gets.
            holder.itemView.setTag(Integer.valueOf(current.getID()));
            /***** For showing badge on category page *****/
            holder.badge.setVisibility(View.GONE);
            if (mBadges != null) {
                // badge = items + surveys − the seen counts of every badge entry for this
                // category. For example, 5 items, 2 surveys and one entry with count 4 give 3, so
                // "3" shows. A result of zero or less hides the badge with empty text.
                int calculateBadge = 0;
                ArrayList<Badge> badges = mBadges.getBadges();

                if (current.getItems() != null)
                    calculateBadge = current.getItems().size();

                if (null != current.getSurvey())
                    calculateBadge += current.getSurvey().size();

                // Every entry with a matching category ID is subtracted, so duplicate entries add
                // up. getBadges() must not return null.
                for (int i = 0; i < badges.size(); i++) {
                    if (badges.get(i).getIDCategory() == current.getID())
                        calculateBadge -= badges.get(i).getCount();
                }

                /***** set the badge text & visibality *****/
                holder.badge.setText(calculateBadge > 0 ? AppUtils.tryParseIntToStringOrDefault(calculateBadge) : "");
                holder.badge.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_fritz));
                holder.badge.setVisibility(calculateBadge > 0 ? View.VISIBLE : View.GONE);
            } else {
                // Without badge data the badge stays hidden.
                holder.badge.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCategoryClickListener != null) {
                        // Passes the position captured at bind time along with the tapped tile
                        // view.
                        mCategoryClickListener.onMainCategoryClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null category list counts as empty.
        return null == mCategories ? 0 : mCategories.size();
    }

    /**
     * Replaces only the badge data. Counts change on the next bind of each tile, since this method
     * does not notify the RecyclerView.
     */
    public void setData(Badges iBadges) {

        mBadges = iBadges;

    }

    /**
     * Caches the tile's four views once per holder.
     */
    class MainAdapterListViewHolder extends RecyclerView.ViewHolder {
        private NetworkImageView icon;
        private TextView title;
        private NetworkImageView shade;
        private TextView badge;

        public MainAdapterListViewHolder(View itemView) {
            super(itemView);
            icon = (NetworkImageView) itemView.findViewById(R.id.netImg_rowMainFragment_icon);
            title = (TextView) itemView.findViewById(R.id.tv_rowMainFragment_title);
            shade = (NetworkImageView) itemView.findViewById(R.id.netImg_rowMainFragment_bottomShade);
            badge = (TextView) itemView.findViewById(R.id.tv_rowMainFragment_pushBadge);
        }
    }
}
