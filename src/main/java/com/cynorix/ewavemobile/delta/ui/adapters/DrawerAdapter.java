/*
 * Builds the side menu as a RecyclerView whose row kinds come from fixed positions. Position 0 is
 * the personal zone with up to three buttons, 1 is the home header and 2 is push notifications.
 * Categories come next, then an optional phone book row and a logout row last. getItemViewType
 * maps a position to a type, and onBindViewHolder fills one shared layout for that type by
 * switching its sections on or off and tagging the row view. A row click reports the bound
 * position and the tagged view to IOnSideMenuClickListener. setData replaces all of this state.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSideMenuClickListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnSideMenuPersonalZoneClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaButtons;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;

/**
 * Adapter of side menu.
 * 
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerAdapterListViewHolder> {

    /**
     * Type codes returned by getItemViewType and switched on in onBindViewHolder. They only need
     * to differ from one another.
     */
    private static final int PERSONAL_ZONE = 0;
    private static final int HEADER = 1;
    private static final int DATA = 2;
	private static final int PHONE_BOOK = 3;
	private static final int LOGOUT = 4;
	private static final int PUSH_NOTIFICATION = 5;
	private static final int INQUIRIES_BOX = 9;

	/**
	 * A push count equal to this string hides the count badge instead of showing it.
	 */
	private static final String ZERO = "0";

	// members
	private ArrayList<Category> mArrayList = new ArrayList<Category>();
	/**
	 * Indexes 0 to 2 of this list are read both when binding the personal zone and in the holder's
	 * click handler, so each button taps through to the item it displays.
	 */
	private ArrayList<PersonalAreaButtons> mPersonalArrayList = new ArrayList<>();
	private Context mContext;
	private IOnSideMenuClickListener mSideMenuClickListener;
    private IOnSideMenuPersonalZoneClickListener mIOnSideMenuPersonalZoneClickListener;
    /**
     * Kept as a string and shown as is in the push notification row.
     */
    private String mPushCount;
	/**
	 * Decides whether the icon is visible on every row except the personal zone.
	 */
	private boolean mShowIcons;
	/**
	 * When true, a phone book row is inserted before logout, which pushes logout down by one and
	 * adds one row to the count.
	 */
	private boolean mShowPhoneBook = false;
	/**
	 * Controls the "all actions" link inside the personal zone row.
	 */
	private boolean mShouldShowAllPersonalAreaButton;

	// inner class to hold a reference to each item of RecyclerView
	class DrawerAdapterListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		/**
		 * One holder type serves every row because a single layout is inflated. It therefore holds
		 * views for both the personal zone section and the plain category section.
		 */
		LinearLayout ll_main_drawer_personal, ll_personal_all_actions ,ll_drawer_categories, ll_personal_first,ll_personal_second,ll_personal_third;
		NetworkImageView ni_personal_first, ni_drawer_personal_second,ni_drawer_personal_third;
		CardView  cv_personal_first,cv_personal_second,cv_personal_third;
		ImageView mIvLine;
		TextView title,tv_drawer_personal_first,tv_drawer_personal_second,tv_drawer_personal_third;
		NetworkImageView icon;
		ImageView pushNotification;
		TextView pushCount;


		public DrawerAdapterListViewHolder(View itemView) {
			super(itemView);
            ll_main_drawer_personal = (LinearLayout) itemView.findViewById(R.id.ll_main_drawer_personal);
			ll_personal_all_actions = (LinearLayout) itemView.findViewById(R.id.ll_drawer_all_actions_personal_zone);
			ll_drawer_categories = (LinearLayout) itemView.findViewById(R.id.ll_drawer_categories);
			ll_personal_first = (LinearLayout) itemView.findViewById(R.id.ll_drawer_personal_first);
			cv_personal_first = (CardView) itemView.findViewById(R.id.cv_drawer_personal_first);
			cv_personal_second = (CardView) itemView.findViewById(R.id.cv_drawer_personal_second);
			cv_personal_third = (CardView) itemView.findViewById(R.id.cv_drawer_personal_third);
			ll_personal_second =(LinearLayout) itemView.findViewById(R.id.ll_drawer_personal_second);
			ll_personal_third =(LinearLayout) itemView.findViewById(R.id.ll_drawer_personal_third);

			// The three button layouts click through this holder's onClick rather than the
			// row-level listener set in onBindViewHolder.
			ll_personal_first.setOnClickListener(this);
			ll_personal_second.setOnClickListener(this);
			ll_personal_third.setOnClickListener(this);

			ni_personal_first = (NetworkImageView) itemView.findViewById(R.id.iv_drawer_personal_first);
			ni_drawer_personal_second = (NetworkImageView) itemView.findViewById(R.id.iv_drawer_personal_second);
			ni_drawer_personal_third = (NetworkImageView) itemView.findViewById(R.id.iv_drawer_personal_third);

			tv_drawer_personal_first = (TextView) itemView.findViewById(R.id.tv_drawer_personal_first);
			tv_drawer_personal_second = (TextView) itemView.findViewById(R.id.tv_drawer_personal_second);
			tv_drawer_personal_third = (TextView) itemView.findViewById(R.id.tv_drawer_personal_third);
			mIvLine = (ImageView) itemView.findViewById(R.id.iv_row_drawer_line);
			title = (TextView) itemView.findViewById(R.id.tv_rowSideMenu_title);
			icon = (NetworkImageView) itemView.findViewById(R.id.netImag_rowSideMenu_icon);
			pushNotification = (ImageView) itemView.findViewById(R.id.iv_drawer_push_notification);
			pushCount = (TextView) itemView.findViewById(R.id.tv_drawer_push_num);
		}

		@Override
		public void onClick(View v) {
			// Each button id maps to a fixed list index. The list is read at click time, so after
			// setData a click uses the new list.
			switch (v.getId()){
				case R.id.ll_drawer_personal_third:
                    mSideMenuClickListener.onSideMenuLinkTypeClick(mPersonalArrayList.get(2));
					break;
				case R.id.ll_drawer_personal_second:
                    mSideMenuClickListener.onSideMenuLinkTypeClick(mPersonalArrayList.get(1));
					break;
				case R.id.ll_drawer_personal_first:
                    mSideMenuClickListener.onSideMenuLinkTypeClick(mPersonalArrayList.get(0));
					break;
			}
		}
	}


        /**
         * Constructs the side menu adapter
         *
         * @param iData
         *            - List of categories
         * @param iSideMenuClickListener
         * @param iPushCount
         */
	public DrawerAdapter(Context context, ArrayList<Category> iData,
			IOnSideMenuClickListener iSideMenuClickListener, String iPushCount,boolean iShowIcons, boolean iShowPhoneBook, ArrayList<PersonalAreaButtons> iPersonalArrayList,
						 IOnSideMenuPersonalZoneClickListener iIOnSideMenuPersonalZoneClickListener, boolean iShouldShowAllPersonalAreaButton) {
		// The lists are kept by reference, so changes the caller makes to them appear on the next
		// bind.
		mContext = context;
		mArrayList = iData;
		mSideMenuClickListener = iSideMenuClickListener;
		mPushCount = iPushCount;
		mShowIcons = iShowIcons;
		mShowPhoneBook = iShowPhoneBook;
		mShouldShowAllPersonalAreaButton = iShouldShowAllPersonalAreaButton;
		mPersonalArrayList = iPersonalArrayList;
		mIOnSideMenuPersonalZoneClickListener = iIOnSideMenuPersonalZoneClickListener;
	}

	/**
	 * on inflate - creates the view holder of a side menu row
	 */
	@Override
	public DrawerAdapterListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // viewType is ignored and every row gets the same layout. Each bind case must therefore
        // set the visibility of every section, because a recycled holder may keep the state left
        // by another type.
        return new DrawerAdapterListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_side_menu, viewGroup, false));
	}

	/**
	 * on populating data - gets the view holder of the row and populate it
	 * according to its type
	 */
	@Override
	public void onBindViewHolder(DrawerAdapterListViewHolder holder, final int position) {
		// The type comes from getItemViewType for this position at bind time.
		switch (holder.getItemViewType()) {

			case PERSONAL_ZONE:

				// With a null list the three button layouts are hidden. With a non-null list the
				// zone is hidden only when the list is empty.
				if (mPersonalArrayList != null) {
					holder.mIvLine.setVisibility(View.GONE);
					// with no buttons, the row of buttons is hidden, so none is left to tap
					holder.ll_main_drawer_personal.setVisibility(mPersonalArrayList.isEmpty() ? View.GONE : View.VISIBLE);
					holder.ll_drawer_categories.setVisibility(View.GONE);

					// The "all actions" link reports through onSideMenuPersonalZoneClick on the
					// side menu listener.
					if (mShouldShowAllPersonalAreaButton) {
						holder.ll_personal_all_actions.setVisibility(View.VISIBLE);
						holder.ll_personal_all_actions.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mSideMenuClickListener.onSideMenuPersonalZoneClick();

							}
						});
					} else {
						holder.ll_personal_all_actions.setVisibility(View.GONE);
					}


					// only the first three personal area buttons are shown
					for (int i = 0; i < mPersonalArrayList.size(); i++) {
						if (mPersonalArrayList.get(i) != null && i < 3) {
							switch (i) {
								case 0:
									// Tagging the row lets the row-level click listener recognise
									// the personal zone from the view it is handed.
									holder.itemView.setTag(GlobalConsts.DRAWER_ALL_PERSONAL_ACTIONS);
									// Each index resets the slots after it. With two buttons, i=0
									// hides slots two and three, then i=1 reveals slot two. The
									// result is two visible buttons and an invisible third that
									// still takes up its space.
									holder.ll_personal_third.setVisibility(View.INVISIBLE);
									holder.ll_personal_second.setVisibility(View.INVISIBLE);
									holder.cv_personal_second.setVisibility(View.INVISIBLE);
									holder.cv_personal_third.setVisibility(View.INVISIBLE);
									holder.cv_personal_first.setVisibility(View.VISIBLE);
									holder.ll_personal_first.setVisibility(View.VISIBLE);
									// Background colour is parsed from the button's hex value with
									// a fallback. The icon loads through the application-wide
									// Volley image loader.
									holder.ll_personal_first.setBackgroundColor(AppUtils.getColorByHEXorDefault(mPersonalArrayList.get(i).getColor()));
									holder.ni_personal_first.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(mPersonalArrayList.get(i).getIcon()), MaccabiApplication.getInstance().getImageLoader());
									holder.tv_drawer_personal_first.setText(AppUtils.getStringOrEmptyIfNull(mPersonalArrayList.get(i).getTitle()));
									break;
								case 1:
									holder.itemView.setTag(GlobalConsts.DRAWER_ALL_PERSONAL_ACTIONS);
									holder.ll_personal_third.setVisibility(View.INVISIBLE);
									holder.cv_personal_third.setVisibility(View.INVISIBLE);
									holder.ll_personal_second.setVisibility(View.VISIBLE);
									holder.cv_personal_second.setVisibility(View.VISIBLE);
									holder.ll_personal_second.setBackgroundColor(AppUtils.getColorByHEXorDefault(mPersonalArrayList.get(i).getColor()));
									holder.ni_drawer_personal_second.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(mPersonalArrayList.get(i).getIcon()), MaccabiApplication.getInstance().getImageLoader());
									holder.tv_drawer_personal_second.setText(AppUtils.getStringOrEmptyIfNull(mPersonalArrayList.get(i).getTitle()));

									break;
								case 2:
									holder.itemView.setTag(GlobalConsts.DRAWER_ALL_PERSONAL_ACTIONS);
									holder.cv_personal_third.setVisibility(View.VISIBLE);
									holder.ll_personal_third.setVisibility(View.VISIBLE);
									holder.ll_personal_third.setBackgroundColor(AppUtils.getColorByHEXorDefault(mPersonalArrayList.get(i).getColor()));
									holder.ni_drawer_personal_third.setImageUrl(RequestStringBuilder.getImageUrlOrEmptyIfNull(mPersonalArrayList.get(i).getIcon()), MaccabiApplication.getInstance().getImageLoader());
									holder.tv_drawer_personal_third.setText(AppUtils.getStringOrEmptyIfNull(mPersonalArrayList.get(i).getTitle()));

									break;
							}
						}
					}
				} else {
					holder.ll_personal_first.setVisibility(View.GONE);
					holder.ll_personal_second.setVisibility(View.GONE);
					holder.ll_personal_third.setVisibility(View.GONE);
				}
				break;
			case HEADER:
				// The home row has a fixed title and the homepage tag, with no data lookup.
				holder.mIvLine.setVisibility(View.VISIBLE);
				holder.ll_drawer_categories.setVisibility(View.VISIBLE);
				holder.ll_personal_all_actions.setVisibility(View.GONE);
				holder.ll_main_drawer_personal.setVisibility(View.GONE);
				holder.title.setText(R.string.drawer_home);
				if (mShowIcons) {
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.GONE);
				}
				holder.itemView.setTag(GlobalConsts.DRAWER_HOMEPAGE);
				break;
			case DATA: {
				holder.mIvLine.setVisibility(View.VISIBLE);
				holder.ll_drawer_categories.setVisibility(View.VISIBLE);
				holder.ll_personal_all_actions.setVisibility(View.GONE);
				holder.ll_main_drawer_personal.setVisibility(View.GONE);


				// categories start after the personal zone, header and push notification rows
				if (position - 3 < mArrayList.size()) {
					Category current = mArrayList.get(position - 3);
					holder.title.setText(current.getTitle());
					if (mShowIcons) {
						holder.icon.setVisibility(View.VISIBLE);
					} else {
						holder.icon.setVisibility(View.GONE);
					}

					// The category ID becomes the tag, so the click listener can tell which
					// category was chosen from the view alone.
					holder.itemView.setTag(current.getID());

				}

			}
				break;

			case INQUIRIES_BOX:
				holder.mIvLine.setVisibility(View.VISIBLE);
				holder.ll_drawer_categories.setVisibility(View.VISIBLE);
				holder.ll_personal_all_actions.setVisibility(View.GONE);
				holder.ll_main_drawer_personal.setVisibility(View.GONE);
				holder.title.setText(R.string.the_most_open_there_is);
				if (mShowIcons) {
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.GONE);
				}
				holder.itemView.setTag(GlobalConsts.DRAWER_INQUIRIES_BOX);
				break;
			// getItemViewType returns this type only while mShowPhoneBook is true.
			case PHONE_BOOK:
				holder.mIvLine.setVisibility(View.VISIBLE);
				holder.ll_drawer_categories.setVisibility(View.VISIBLE);
				holder.ll_personal_all_actions.setVisibility(View.GONE);
				holder.ll_main_drawer_personal.setVisibility(View.GONE);
				holder.title.setText(R.string.phone_book);
				if (mShowIcons) {
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.GONE);
				}
				holder.itemView.setTag(GlobalConsts.DRAWER_PHONE_BOOK);
				break;

			// Logout is the last row, at list size plus 3, or plus 4 when the phone book is shown.
			case LOGOUT:
				holder.mIvLine.setVisibility(View.VISIBLE);
				holder.ll_drawer_categories.setVisibility(View.VISIBLE);
				holder.ll_personal_all_actions.setVisibility(View.GONE);
				holder.ll_main_drawer_personal.setVisibility(View.GONE);
				holder.title.setText(R.string.logout);
				if (mShowIcons) {
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.GONE);
				}
				holder.itemView.setTag(GlobalConsts.DRAWER_LOGOUT);
				break;
			case PUSH_NOTIFICATION:
				holder.mIvLine.setVisibility(View.VISIBLE);
				holder.ll_drawer_categories.setVisibility(View.VISIBLE);
				holder.ll_personal_all_actions.setVisibility(View.GONE);
				holder.ll_main_drawer_personal.setVisibility(View.GONE);
				holder.title.setText(R.string.push_notifications);
				if (mShowIcons) {
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.GONE);
				}

				// Example: a count of "3" shows the badge in dark blue and hides the push icon. A
				// null count or "0" hides the badge.
				if (mPushCount != null && !mPushCount.equals(ZERO)) {
					holder.pushCount.setText(mPushCount);
					holder.pushCount.setTextColor(ContextCompat.getColor(mContext,R.color.color_darkBlue));
					holder.pushCount.setVisibility(View.VISIBLE);
					holder.pushNotification.setVisibility(View.GONE);
				} else {
					holder.pushCount.setVisibility(View.GONE);
				}
				holder.itemView.setTag(GlobalConsts.DRAWER_PUSH_NOTIFICATIONS);
				break;

				// Any other type only resets the sections, so stale personal zone views from a
				// recycled holder do not show.
				default:
					holder.mIvLine.setVisibility(View.VISIBLE);
					holder.ll_drawer_categories.setVisibility(View.VISIBLE);
					holder.ll_main_drawer_personal.setVisibility(View.GONE);
					holder.ll_personal_all_actions.setVisibility(View.GONE);
					break;
		}

		// The click listener is replaced on every bind because holders are reused across
		// positions. It reports the position captured at bind time, and the view whose tag was set
		// above.
		holder.itemView.setOnClickListener(null);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSideMenuClickListener != null) {
					mSideMenuClickListener.onSideMenuClick(position,v);
				}
			}
		});
	}

	/**
	 * get the type of the view item according to its position.
	 * 
	 * @param iPosition
	 *            - the position in the recycler view
	 * @return the type
	 */
	@Override
	public int getItemViewType(int iPosition) {
		// The order of checks matters. Example with 5 categories and the phone book shown: 0 is
		// personal zone, 1 is header, 2 is push, 3 to 7 are data, 8 is phone book and 9 is logout.
		// Without the phone book, logout is 8.
		return isPersonalZone(iPosition)? PERSONAL_ZONE :
				isHeader(iPosition) ? HEADER : (isLogOut(iPosition) ? LOGOUT : (mShowPhoneBook && isPhoneBook(iPosition) ? PHONE_BOOK :
						(isPushNotification(iPosition)? PUSH_NOTIFICATION : DATA)));
	}


	// *** Helpers *** //

    private boolean isInquiriesBox(int iPosition){
        return iPosition == 3;
    }

	private boolean isInnerCenters(int iPosition){
		return iPosition == 5;
	}

	private boolean isJobs(int iPosition){
		return iPosition == 4;
	}

	private boolean isBringAFriend(int iPosition){
		return iPosition == 3;
	}
	
	private boolean isPushNotification(int iPosition) {
		return iPosition == 2;
	}

	private boolean isHeader(int iPosition) {
		return iPosition == 1;
	}

    private boolean isPersonalZone(int iPosition){
        return iPosition == 0;
    }

	/**
	 * Logout always sits at the final position that getItemCount allows.
	 */
	private boolean isLogOut(int iPosition) {
		if(mShowPhoneBook) {
			return iPosition == mArrayList.size() + 4;
		} else {
			return iPosition == (mArrayList.size() + 3);
		}
	}

	/**
	 * This gives the right row only when the phone book is shown. getItemViewType checks
	 * mShowPhoneBook before calling it.
	 */
	private boolean isPhoneBook(int iPosition) {
			return iPosition == (mArrayList.size() + 3);
	}

	/**
	 * get number of rows in the side menu
	 * 
	 * @return the size
	 */
	@Override
	public int getItemCount() {
		// The four fixed rows are personal zone, header, push notifications and logout.
		int systemRowCount = 4;
		if(mShowPhoneBook){
			systemRowCount++;
		}
		// A null category list gives zero rows. That also keeps getItemViewType, which calls
		// mArrayList.size(), from ever running against a null list.
		return mArrayList == null ? 0 : mArrayList.size() + systemRowCount;

	}

	/**
	 * Set the field data.
	 */
	public void setData(ArrayList<Category> iArrayCategories, String iPushCount, boolean iShowIcons, boolean iShowPhoneBook
			, ArrayList<PersonalAreaButtons> iPersonalAreaButtons, boolean iShouldShowAllPersonalAreaButton) {

		// This only assigns fields. The caller must still tell the adapter its data changed (for
		// example with notifyDataSetChanged) before the menu redraws with the new rows.
		mArrayList = iArrayCategories;
		mPushCount = iPushCount;
		mShowIcons = iShowIcons;
		mShowPhoneBook = iShowPhoneBook;
		mPersonalArrayList = iPersonalAreaButtons;
		mShouldShowAllPersonalAreaButton = iShouldShowAllPersonalAreaButton;


	}
}
