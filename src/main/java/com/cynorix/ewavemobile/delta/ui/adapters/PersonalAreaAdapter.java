/*
 * Shows two lists as one sequence: the button actions first, then the full actions after them. A
 * row's position picks the list. Positions past the buttons are shifted down by the button count
 * to index the second list. A tap reports the chosen item to the listener with the argument for
 * the other list set to null. getItemCount adds the sizes of whichever lists are non-null and
 * non-empty.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnPersonalZoneClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaAllActions;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaButtons;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;

public class PersonalAreaAdapter extends RecyclerView.Adapter<PersonalAreaAdapter.PersonalAreaAdapterViewHolder> {

    Context mContext;
    ArrayList<PersonalAreaAllActions> mPersonalAreaAllActions;
    /**
     * Button actions, shown in rows 0 to size − 1. It may be null.
     */
    private final ArrayList<PersonalAreaButtons> mPersonalAreaActions;
    /**
     * Called on every tap without a null check, so it must be non-null.
     */
    IOnPersonalZoneClickListener mIOnPersonalZoneClickListener;

    public PersonalAreaAdapter(Context iContext, ArrayList<PersonalAreaAllActions> iPersonalAreaAllActions, ArrayList<PersonalAreaButtons> iPersonalAreaActions, IOnPersonalZoneClickListener iIOnPersonalZoneClickListener) {
        mContext = iContext;
        mPersonalAreaAllActions = iPersonalAreaAllActions;
        mPersonalAreaActions = iPersonalAreaActions;
        mIOnPersonalZoneClickListener = iIOnPersonalZoneClickListener;
    }

    @Override
    public PersonalAreaAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int p_viewTypeInt) {
        return new PersonalAreaAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_personal_zone, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(final PersonalAreaAdapterViewHolder holder, final int position) {

        /***** we always go first to the actions above till we are done with them *****/
        if (null != mPersonalAreaActions && mPersonalAreaActions.size() > position) {
            // Null titles show as empty text, so a reused row keeps no earlier title.
            holder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(mPersonalAreaActions.get(position).getTitle()));

            holder.mNivIcon.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(mPersonalAreaActions.get(position).getIcon()), MaccabiApplication.getInstance().getImageLoader());
            // Falls back to the helper's default color when the value is not valid hex.
            holder.mLlPersonal.setBackgroundColor(AppUtils.getColorByHEXorDefault(mPersonalAreaActions.get(position).getColor()));

            holder.mLlPersonal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A button action goes in the second argument. The first argument is null,
                    // which marks the source for the receiver.
                    mIOnPersonalZoneClickListener.onPersonalZoneClick(null, mPersonalAreaActions.get(position));
                }
            });
        } else if (null != mPersonalAreaAllActions) {

            // Shifts the position past the buttons. For example, with 3 buttons, position 5 maps
            // to index 2 of the full-action list.
            final int currentPosition = position - (null != mPersonalAreaActions ? mPersonalAreaActions.size() : 0);

            holder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(mPersonalAreaAllActions.get(currentPosition).getTitle()));

            holder.mNivIcon.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(mPersonalAreaAllActions.get(currentPosition).getIcon()), MaccabiApplication.getInstance().getImageLoader());
            holder.mLlPersonal.setBackgroundColor(AppUtils.getColorByHEXorDefault(mPersonalAreaAllActions.get(currentPosition).getColor()));

            holder.mLlPersonal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full action goes first and the button slot is null, the reverse of the
                    // button branch.
                    mIOnPersonalZoneClickListener.onPersonalZoneClick(mPersonalAreaAllActions.get(currentPosition), null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // With 4 full actions and 3 buttons, the count is 7. A null or empty list adds nothing,
        // and both absent gives 0 rows.
        if (null != mPersonalAreaAllActions && mPersonalAreaAllActions.size() > 0) {
            if (null != mPersonalAreaActions && mPersonalAreaActions.size() > 0)
                return mPersonalAreaAllActions.size() + mPersonalAreaActions.size();
            else
                return mPersonalAreaAllActions.size();
        } else if (null != mPersonalAreaActions && mPersonalAreaActions.size() > 0)
            return mPersonalAreaActions.size();
        else return 0;
    }

    /**
     * Holds the title, icon and clickable container that both branches of onBindViewHolder fill.
     */
    public class PersonalAreaAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        NetworkImageView mNivIcon;
        LinearLayout mLlPersonal;

        public PersonalAreaAdapterViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.tv_personal_zone);
            mNivIcon = (NetworkImageView) itemView.findViewById(R.id.iv_personal_zone);
            mLlPersonal = (LinearLayout) itemView.findViewById(R.id.ll_personalZone);
        }
    }
}
