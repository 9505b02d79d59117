/*
 * Binds an expandable phone-book list in which each employee is a parent row and each of that
 * employee's properties is a child row, on top of the bignerdranch expandable RecyclerView
 * adapter. The library hands each bind a parent position, and the bind code reads the employee
 * from mParentList at that position, so mParentList and the library's parent list must stay the
 * same list. Parent binding fills the photo, name, subtitle, phone and email. It installs click
 * listeners that forward the phone or email to the call listener, and it sets the arrow and
 * divider from the holder's expansion state. updateSearch swaps in a new list for both the adapter
 * and the library.
 */
package com.cynorix.ewavemobile.delta.ui.adapters.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.cynorix.ewavemobile.delta.interfaces.IOnCallNumberClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponseContentEmployees;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponseContentEmployeesProperites;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeeSearchResponseContent;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.CircleTransform;
import com.cynorix.ewavemobile.delta.utils.GeneralMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EmployeePhoneBookExpandableAdapter extends ExpandableRecyclerAdapter<EmployeePhoneBookUpdatedResponseContentEmployees, EmployeePhoneBookUpdatedResponseContentEmployeesProperites, EmployeePhoneBookExpandableAdapter.SupportParentViewHolder, EmployeePhoneBookExpandableAdapter.SupportChildViewHolder> {

  /**
   * The same list given to the library; the parent and child binds index it by the positions the
   * library passes in.
   */
  private ArrayList<EmployeePhoneBookUpdatedResponseContentEmployees> mParentList;
  /**
   * Used for Picasso loads and drawable lookups; updateSearch can replace it.
   */
  private Context mContext;
  /**
   * Receives phone or email taps as onContactClick, with the value not tapped passed as null.
   */
  private final IOnCallNumberClickListener mIOnCallNumberClickListener;
  /**
   * Fixed at construction; decides on every parent bind whether the photo container is shown or
   * removed from layout.
   */
  private final boolean mShouldShowImage;

  public EmployeePhoneBookExpandableAdapter(Context iContext,
                                            @NonNull ArrayList<EmployeePhoneBookUpdatedResponseContentEmployees> iParentList,
                                            IOnCallNumberClickListener iIOnCallNumberClickListener,
                                            final boolean iShouldShowImage) {
    // The same list reference goes to the library and to mParentList, so positions from the
    // library line up with mParentList indexes.
    super(iParentList);
    mContext = iContext;
    mParentList = iParentList;
    mIOnCallNumberClickListener = iIOnCallNumberClickListener;
    mShouldShowImage = iShouldShowImage;
  }

  @NonNull
  @Override
  public SupportParentViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
    return new SupportParentViewHolder(LayoutInflater.from(parentViewGroup.getContext())
            .inflate(R.layout.employee_phonebook_parent_row, parentViewGroup, false));
  }

  @NonNull
  @Override
  public SupportChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
    return new SupportChildViewHolder(LayoutInflater.from(childViewGroup.getContext())
            .inflate(R.layout.employee_phonebook_child_row, childViewGroup, false));
  }


  @Override
  public long getItemId(int position) {
    // Item ids follow the adapter position rather than the employee, so an id changes when rows
    // shift after an expand or collapse.
    return position;
  }

  @Override
  public void onBindParentViewHolder(@NonNull final SupportParentViewHolder parentViewHolder, final int parentPosition, @NonNull EmployeePhoneBookUpdatedResponseContentEmployees parent) {
    if (mParentList != null) {
      // Replaces, on every bind, the phone and email click listeners set in the holder's
      // constructor, so taps go to the call listener for this position.
      initListeners(parentPosition, parentViewHolder);


      if (mShouldShowImage) {
        parentViewHolder.mLlEmployeeImg.setVisibility(View.VISIBLE);
      } else {
        parentViewHolder.mLlEmployeeImg.setVisibility(View.GONE);
      }

      // A null or empty profile URL falls to the else branch and shows the bundled user_photo, so
      // a recycled holder never keeps the previous employee's picture.
      if (mParentList.get(parentPosition).getProfileImageUrl() != null && !mParentList.get(parentPosition).getProfileImageUrl().isEmpty()) {
        Picasso.with(mContext).load(RequestStringBuilder.getImageUrlOrEmptyIfNull(mParentList.get(parentPosition).getProfileImageUrl()))
                .placeholder(mContext.getResources().getDrawable(R.drawable.user_photo))
                .error(mContext.getResources().getDrawable(R.drawable.user_photo))
                .transform(new CircleTransform())
                .into(parentViewHolder.mNivEmployeePic);
        Picasso.with(mContext).load(RequestStringBuilder.getImageUrlOrEmptyIfNull(mParentList.get(parentPosition).getProfileImageUrl()))
                .transform(new CircleTransform())
                .into(parentViewHolder.mNivEmployeePic);
      } else {
        Picasso.with(mContext).load(R.drawable.user_photo)
                .transform(new CircleTransform())
                .into(parentViewHolder.mNivEmployeePic);
      }

      parentViewHolder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(mParentList.get(parentPosition).getName()));


      String subTitle = "";
      // The subtitle stays an empty string unless the employee has a non-empty subtitle, and it
      // then goes through GeneralMethods.nullCheck and forceRtlDirectionalFormat before display.
      if (!AppUtils.getStringOrEmptyIfNull(mParentList.get(parentPosition).getSubTitle()).isEmpty()) {
        subTitle = mParentList.get(parentPosition).getSubTitle();


      }

      parentViewHolder.mTvSubTitle.setText(GeneralMethods.forceRtlDirectionalFormat(GeneralMethods.nullCheck(subTitle)));


      // The phone container is shown only for a non-null, non-empty cell number and is otherwise
      // set to GONE, which also clears what a recycled holder showed.
      if (mParentList.get(parentPosition) != null && mParentList.get(parentPosition).getCellNumber() != null && !mParentList.get(parentPosition).getCellNumber().isEmpty()) {
        parentViewHolder.mLlPhone.setVisibility(View.VISIBLE);
        parentViewHolder.mTvMobilePhoneNumber.setText(AppUtils.getStringOrEmptyIfNull(mParentList.get(parentPosition).getCellNumber()));
      } else {
        parentViewHolder.mLlPhone.setVisibility(View.GONE);
      }

      // Same rule for email: a null or empty address hides the whole email container.
      if (mParentList.get(parentPosition) != null && mParentList.get(parentPosition).getMail() != null && !mParentList.get(parentPosition).getMail().isEmpty()) {
        parentViewHolder.mLlEmail.setVisibility(View.VISIBLE);
        parentViewHolder.mTvMail.setText(AppUtils.getStringOrEmptyIfNull(mParentList.get(parentPosition).getMail()));
      } else {
        parentViewHolder.mLlEmail.setVisibility(View.GONE);
      }

    }


    // The listener is adapter-wide, so each parent bind replaces it, and its callbacks act on the
    // parentViewHolder captured by the most recent bind, not on the row whose position is passed
    // in.
    setExpandCollapseListener(new ExpandCollapseListener() {
      @Override
      public void onParentExpanded(int parentPosition) {

        if (parentViewHolder.isExpanded()) {
          parentViewHolder.mLine.setVisibility(View.GONE);
        } else {
          parentViewHolder.mLine.setVisibility(View.VISIBLE);
        }
        // Rebinds every row, so the arrow and divider block at the end of onBindParentViewHolder
        // is reapplied from each holder's current expansion state.
        notifyDataSetChanged();
      }

      @Override
      public void onParentCollapsed(int parentPosition) {

        // Reacts only when the collapsed employee has at least one property; otherwise nothing is
        // updated or rebound.
        if (mParentList != null &&
                mParentList.get(parentPosition) != null &&
                mParentList.get(parentPosition).getProperites() != null &&
                mParentList.get(parentPosition).getProperites().size() > 0) {
          parentViewHolder.mIvDetailsArrow.setVisibility(View.VISIBLE);
          if (!parentViewHolder.isExpanded()) {
            parentViewHolder.mLine.setVisibility(View.VISIBLE);
            parentViewHolder.mIvDetailsArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_closed));
          } else {
            parentViewHolder.mLine.setVisibility(View.GONE);
            parentViewHolder.mIvDetailsArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_down_));
          }

          notifyDataSetChanged();

        }
      }
    });

    // Employees with properties get the arrow: expanded hides the divider and shows arrow_down_,
    // and collapsed shows the divider and arrow_closed. Employees with no properties, or a null
    // list, show the divider and hide the arrow.
    if (mParentList != null && mParentList.get(parentPosition) != null && mParentList.get(parentPosition).getProperites() != null && mParentList.get(parentPosition).getProperites().size() > 0) {
      parentViewHolder.mIvDetailsArrow.setVisibility(View.VISIBLE);
      if (parentViewHolder.isExpanded()) {
        parentViewHolder.mLine.setVisibility(View.GONE);
        parentViewHolder.mIvDetailsArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_down_));
      } else {
        parentViewHolder.mLine.setVisibility(View.VISIBLE);
        parentViewHolder.mIvDetailsArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_closed));
      }

    } else {
      parentViewHolder.mLine.setVisibility(View.VISIBLE);
      parentViewHolder.mIvDetailsArrow.setVisibility(View.GONE);
    }
  }


  /**
   * The listeners capture the position from this bind and look the employee up again when tapped,
   * so they read whatever mParentList holds at that index by then.
   */
  private void initListeners(final int iParentPosition, SupportParentViewHolder iParentViewHolder) {
    if (mParentList != null) {
      iParentViewHolder.mTvMail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mParentList.get(iParentPosition) != null && mParentList.get(iParentPosition).getMail() != null) {
            // An email tap passes null as the number, and a phone tap below passes null as the
            // email, so the receiver can tell which one was tapped.
            mIOnCallNumberClickListener.onContactClick(null, mParentList.get(iParentPosition).getMail());
          }
        }
      });

      iParentViewHolder.mTvMobilePhoneNumber.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mParentList.get(iParentPosition) != null && mParentList.get(iParentPosition).getCellNumber() != null) {
            mIOnCallNumberClickListener.onContactClick(mParentList.get(iParentPosition).getCellNumber(), null);
          }
        }
      });
    }

  }

  @Override
  public void onBindChildViewHolder(@NonNull SupportChildViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull EmployeePhoneBookUpdatedResponseContentEmployeesProperites child) {
    if (child != null) {

      // The WhatsApp container is always hidden on child rows.
      childViewHolder.mLlWhatsApp.setVisibility(View.GONE);

      childViewHolder.mTvChildTitle.setText(AppUtils.getStringOrEmptyIfNull(child.getCaption()));

      childViewHolder.mTvChildSubTitle.setText(AppUtils.getStringOrEmptyIfNull(child.getValue()));

      // Only the last property of an employee shows the child divider. For example, with 3
      // properties, childPosition 2 equals 3 - 1 and shows it, while positions 0 and 1 hide it.
      if (childPosition == mParentList.get(parentPosition).getProperites().size() - 1) childViewHolder.mLineChild.setVisibility(View.VISIBLE);
      else childViewHolder.mLineChild.setVisibility(View.GONE);

    }
  }

  public void onClick(View v) {
    switch (v.getId()) {

      default:

    }
  }


  // region SupportChildViewHolder class
  class SupportChildViewHolder extends ChildViewHolder {

    TextView mTvChildTitle;
    TextView mTvChildSubTitle;
    LinearLayout mLlWhatsApp;
    View mLineChild;

    public SupportChildViewHolder(View itemView) {
      super(itemView);
      mTvChildTitle = (TextView) itemView.findViewById(R.id.tv_row_employee_details_right);
      mTvChildSubTitle = (TextView) itemView.findViewById(R.id.tv_row_employee_details_left);
      mLlWhatsApp = (LinearLayout) itemView.findViewById(R.id.ll_whatsApp);
      mLineChild = itemView.findViewById(R.id.line_child);

    }
  }

  // endregion

  // region SupportParentViewHolder class
  class SupportParentViewHolder extends ParentViewHolder {

    ImageView mIvDetailsArrow;
    TextView mTvTitle;
    TextView mTvSubTitle;
    TextView mTvMobilePhoneNumber;
    TextView mTvMail;
    ImageView mNivEmployeePic;
    LinearLayout mLlEmail;
    LinearLayout mLlPhone;
    LinearLayout mLlRowParent;
    LinearLayout mLlEmployeeImg;
    View mLine;


    public SupportParentViewHolder(View itemView) {
      super(itemView);
      mIvDetailsArrow = (ImageView) itemView.findViewById(R.id.iv_row_phoneBook_more_details);
      mTvTitle = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_title);
      mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_subTitle);
      mTvMobilePhoneNumber = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_mobilePhone_number);
      mTvMail = (TextView) itemView.findViewById(R.id.tv_row_PhoneBook_email);
      mNivEmployeePic = (ImageView) itemView.findViewById(R.id.nIv_row_employee_img);
      mLlEmail = (LinearLayout) itemView.findViewById(R.id.ll_rowEmployeePhoneBook_email);
      mLlPhone = (LinearLayout) itemView.findViewById(R.id.ll_rowEmployeePhoneBook_phone);
      mLlEmployeeImg = (LinearLayout) itemView.findViewById(R.id.ll_rowEmployee_image);
      // The click listeners set below are replaced by initListeners on each bind while mParentList
      // is not null.
      mLine = itemView.findViewById(R.id.line_parent);

      // the view holder itself handles these clicks (expand / collapse)
      mTvMobilePhoneNumber.setOnClickListener(this);

      mTvMail.setOnClickListener(this);

      mLlRowParent = (LinearLayout) itemView.findViewById(R.id.ll_rowEmployee);


    }
  }

  // endregion

  // region Open WhatsApp to send a message
  private void openWhatsApp(String number) {
    // The given string is parsed as a URI for an ACTION_SENDTO intent restricted to the named
    // package and started through a chooser, so the string must already be in a form Uri.parse
    // turns into a send target.
    Uri uri = Uri.parse(number);

    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
    i.setPackage("com.whatsapp");
    mContext.startActivity(Intent.createChooser(i, ""));

  }

  /**
   * This swaps the context and the list used for binding, and gives the library the same list, so
   * it rebinds with the new parent count.
   */
  public void updateSearch(Context iContext, EmployeeSearchResponseContent iEmployeeSearchResponse, ArrayList<EmployeePhoneBookUpdatedResponseContentEmployees> iEmployees) {

    // mParentList is replaced before the library gets the same list, keeping the invariant that
    // binding reads the list the library counts from; passing false does not carry over the old
    // expansion state.
    mContext = iContext;
    mParentList = iEmployees;
    setParentList(iEmployees, false);

  }
  // endregion
}
