/*
 * Binds employee search results as an expandable list: each employee is a parent row with name,
 * store subtitle, phone and email, and each of its properties is a child row with a caption and a
 * value. Unlike the phone-book adapter, binding uses the parent object the library passes in
 * rather than indexing a kept list, and it sets no expand or collapse listener, arrow, divider or
 * photo. Phone taps are forwarded to the call listener with a null email. Other taps fall to the
 * holder's own click handling.
 */
package com.cynorix.ewavemobile.delta.ui.adapters.viewholders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageView;
import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnCallNumberClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponseContent;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeeSearchExtendedResponseContentContent;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeeSearchExtendedResponseContentContentEmployees;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeeSearchExtendedResponseContentContentEmployeesProperites;
import com.cynorix.ewavemobile.delta.utils.AppUtils;

import java.util.ArrayList;

public class EmployeeSearchPhoneBookExpandableAdapter extends ExpandableRecyclerAdapter<EmployeeSearchExtendedResponseContentContentEmployees, EmployeeSearchExtendedResponseContentContentEmployeesProperites, EmployeeSearchPhoneBookExpandableAdapter.SupportParentViewHolder, EmployeeSearchPhoneBookExpandableAdapter.SupportChildViewHolder> {

  /**
   * Stored from the constructor but not read while binding; rows come from the objects the library
   * passes to the bind methods.
   */
  private final ArrayList<EmployeeSearchExtendedResponseContentContentEmployees> mParentList;
  /**
   * Used only to look up the store string; updateSearch replaces it.
   */
  private Context mContext;
  private final IOnCallNumberClickListener mIOnCallNumberClickListener;

  public EmployeeSearchPhoneBookExpandableAdapter(Context iContext,
                                                  @NonNull ArrayList<EmployeeSearchExtendedResponseContentContentEmployees> iParentList,
                                                  IOnCallNumberClickListener iIOnCallNumberClickListener) {
    super(iParentList);
    mContext = iContext;
    mParentList = iParentList;
    mIOnCallNumberClickListener = iIOnCallNumberClickListener;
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
  public void onBindParentViewHolder(@NonNull SupportParentViewHolder parentViewHolder, int parentPosition, @NonNull final EmployeeSearchExtendedResponseContentContentEmployees parent) {


    // Both the phone icon and the number text are hidden together for a null or empty number, so
    // the number row never shows an icon without digits.
    if (parent != null) {

      // The icon and number show only a non-empty number, and are hidden again on a recycled
      // holder.
      if (parent.getCellNumber() != null && !parent.getCellNumber().isEmpty()) {
        parentViewHolder.mIvMobilePhone.setVisibility(View.VISIBLE);
        parentViewHolder.mTvMobilePhoneNumber.setVisibility(View.VISIBLE);
      } else {
        parentViewHolder.mIvMobilePhone.setVisibility(View.GONE);
        parentViewHolder.mTvMobilePhoneNumber.setVisibility(View.GONE);
      }

      parentViewHolder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(parent.getName()));

      // The subtitle is the store string, a space and the branch, or empty when the branch is null
      // or empty. For example, branch "12" gives the store label followed by " 12", and subTitle
      // starts empty, so the first assignment branch is the one taken.
      String subTitle = "";
      if (!AppUtils.getStringOrEmptyIfNull(parent.getBranch()).isEmpty()) {
        if (!subTitle.isEmpty()) {
          subTitle += ", " + mContext.getString(R.string.store) + " " + parent.getBranch();
        } else {
          subTitle = mContext.getString(R.string.store) + " " + parent.getBranch();
        }
      }

      parentViewHolder.mTvSubTitle.setText(subTitle);
      // Null phone and email become empty strings, so the views are cleared on a recycled holder
      // instead of keeping old text.
      parentViewHolder.mTvMobilePhoneNumber.setText(AppUtils.getStringOrEmptyIfNull(parent.getCellNumber()));
      parentViewHolder.mTvMail.setText(AppUtils.getStringOrEmptyIfNull(parent.getMail()));

    }

    // A missing or empty email makes the container INVISIBLE rather than GONE, so it keeps its
    // space in the row; this check also runs when parent is null.
    if (parent != null && parent.getMail() != null && !parent.getMail().isEmpty()) {
      parentViewHolder.mLlEmail.setVisibility(View.VISIBLE);
      parentViewHolder.mTvMail.setText(AppUtils.getStringOrEmptyIfNull(parent.getMail()));
    } else {
      parentViewHolder.mLlEmail.setVisibility(View.INVISIBLE);
    }

    // Set on every bind, this replaces the holder's own listener on the number. It captures this
    // bind's parent, so a tap forwards that employee's number, and nothing is sent when the number
    // is null.
    parentViewHolder.mTvMobilePhoneNumber.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (parent != null && parent.getCellNumber() != null) {
          mIOnCallNumberClickListener.onContactClick(parent.getCellNumber(), null);
        }
      }
    });


  }

  @Override
  public void onBindChildViewHolder(@NonNull SupportChildViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull EmployeeSearchExtendedResponseContentContentEmployeesProperites child) {
    if (child != null) {

      // The caption goes to the view with the right-hand id and the value to the left-hand one,
      // matching the phone-book adapter's child layout.
      childViewHolder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(child.getCaption()));
      childViewHolder.mTvSubTitle.setText(AppUtils.getStringOrEmptyIfNull(child.getValue()));


    }
  }

  public void onClick(View v) {
    switch (v.getId()) {

      default:

    }
  }


  // region SupportChildViewHolder class
  class SupportChildViewHolder extends ChildViewHolder {

    TextView mTvTitle;
    TextView mTvSubTitle;

    public SupportChildViewHolder(View itemView) {
      super(itemView);
      mTvTitle = (TextView) itemView.findViewById(R.id.tv_row_employee_details_right);
      mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_row_employee_details_left);

    }
  }

  // endregion

  // region SupportParentViewHolder class

  class SupportParentViewHolder extends ParentViewHolder {

    TextView mTvTitle;
    TextView mTvSubTitle;
    TextView mTvMobilePhoneNumber;
    ImageView mIvMobilePhone;
    TextView mTvMail;
    NetworkImageView mNivEmployeePic;
    LinearLayout mLlEmail;
    LinearLayout mLlEmployeeImg;


    /**
     * The photo view is looked up as a NetworkImageView, but binding never loads an image into it.
     */
    public SupportParentViewHolder(View itemView) {
      super(itemView);

      mTvTitle = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_title);
      mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_subTitle);
      mTvMobilePhoneNumber = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_mobilePhone_number);
      mIvMobilePhone = (ImageView) itemView.findViewById(R.id.iv_row_phoneBook_mobilePhone);
      mTvMail = (TextView) itemView.findViewById(R.id.tv_row_PhoneBook_email);
      mNivEmployeePic = (NetworkImageView) itemView.findViewById(R.id.nIv_row_employee_img);
      mLlEmail = (LinearLayout) itemView.findViewById(R.id.ll_rowEmployeePhoneBook_email);
      mLlEmployeeImg = (LinearLayout) itemView.findViewById(R.id.ll_rowEmployee_image);

      // the view holder itself handles these clicks (expand / collapse)
      mTvMobilePhoneNumber.setOnClickListener(this);

      mTvMail.setOnClickListener(this);

      // The row container and the email text keep the holder's own click handling, because no bind
      // replaces their listeners; only the phone number's listener is swapped.
      itemView.findViewById(R.id.ll_rowEmployee).setOnClickListener(this);

    }
  }

  // endregion

  public void updateSearch(Context iContext, EmployeeSearchExtendedResponseContentContent iEmployeeSearchResponse, EmployeePhoneBookUpdatedResponseContent iEmployeePhoneBook) {

    // Only the context used for string lookups changes; the rows shown still come from the list
    // given to the constructor.
    mContext = iContext;

  }
}
