package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSideMenuPersonalZoneClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaButtons;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;

/**
 * Adapter of the personal zone in the side menu.
 * 
 */
public class DrawerPersonalZoneAdapter extends RecyclerView.Adapter<DrawerPersonalZoneAdapter.DrawerAdapterListViewHolder> {

    // members
    private ArrayList<PersonalAreaButtons> mPersonalArrayList = new ArrayList<>();
    private Context mContext;
    private IOnSideMenuPersonalZoneClickListener mIOnSideMenuPersonalZoneClickListener;


    // inner class to hold a reference to each item of RecyclerView
    class DrawerAdapterListViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        NetworkImageView icon;


        public DrawerAdapterListViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_drawer_personal);
            icon = (NetworkImageView) itemView.findViewById(R.id.iv_drawer_personal);
        }

    }


    /**
     * Constructs the personal zone adapter
     *
     * @param iData
     *            - List of personal area buttons
     * @param iOnSideMenuPersonalZoneClickListener
     */
    public DrawerPersonalZoneAdapter(Context context, ArrayList<PersonalAreaButtons> iData,
                                     IOnSideMenuPersonalZoneClickListener iOnSideMenuPersonalZoneClickListener) {
        mContext = context;
        mPersonalArrayList = iData;
        mIOnSideMenuPersonalZoneClickListener = iOnSideMenuPersonalZoneClickListener;
    }

    /**
     * on inflate - creates the view holder of a personal zone row
     */
    @Override
    public DrawerAdapterListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new DrawerAdapterListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_side_menu_personal_zone, viewGroup, false));
    }

    /**
     * on populating data - gets the view holder of the row and populate it
     * with data of the personal area button
     */
    @Override
    public void onBindViewHolder(DrawerAdapterListViewHolder holder, final int position) {

        if (mPersonalArrayList != null) {
            if(mPersonalArrayList.get(position).getIcon() != null) {
                holder.icon.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(mPersonalArrayList.get(position).getIcon()), MaccabiApplication.getInstance().getImageLoader());
            }
            if(mPersonalArrayList.get(position).getTitle() != null) {
                holder.title.setText(mPersonalArrayList.get(position).getTitle());

            }
        }

        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIOnSideMenuPersonalZoneClickListener != null) {
                    mIOnSideMenuPersonalZoneClickListener.onSideMenuPersonalZoneClick();
                }
            }
        });
    }

    /**
     * get the type of the view item - its position.
     *
     * @param iPosition
     *            - the position in the recycler view
     * @return the type
     */
    @Override
    public int getItemViewType(int iPosition) {
        return iPosition;
    }


    /**
     * get number of shown personal area buttons, at most three
     *
     * @return the size
     */
    @Override
    public int getItemCount() {

        int arrayListSize = 0;
        if (mPersonalArrayList != null && mPersonalArrayList.size() > 3) {
            arrayListSize = 3;
        } else {
            arrayListSize = mPersonalArrayList == null ? 0 : mPersonalArrayList.size();
        }
        return arrayListSize;

    }

    /**
     * Set the data.
     */
    public void setData(ArrayList<PersonalAreaButtons> iPersonalAreaButtons) {

        mPersonalArrayList = iPersonalAreaButtons;
    }
}
