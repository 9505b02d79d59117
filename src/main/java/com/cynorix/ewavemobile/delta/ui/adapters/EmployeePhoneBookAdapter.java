/*
 * Shows employee rows in one layout, filled either from the phone book or from a search result,
 * and turns taps into contact requests or a details dialog. Binding reads the active source at the
 * adapter position. Phone book rows toggle the picture box by the book's flag and load a profile
 * image, while search rows build a subtitle from domain and branch. Taps on a row's number or
 * email go to the listener, and a tap on a phone book row opens a full-screen dialog that lists
 * the employee's properties through EmployeeDetailsAdapter. updateSearch swaps both sources, so
 * binding, counting and clicks all follow the latest pair.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnCallNumberClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponseContent;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponseContentEmployees;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeeSearchResponseContent;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeeSearchResponseContentEmployees;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

/**
 * Rows come from either the phone book or a search result. When both are set, the search result
 * decides the rows.
 */
public class EmployeePhoneBookAdapter extends RecyclerView.Adapter<EmployeePhoneBookAdapter.EmployeePhoneBookAdapterViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Phone book source. It supplies rows only while mEmployeeSearchResponse is null.
     */
    private EmployeePhoneBookUpdatedResponseContent mEmployeePhoneBook;
    /**
     * Replaced by updateSearch. Used for drawables, label strings and the details dialog.
     */
    private Context mContext;

    /**
     * Receives either a number or an email from row clicks, with the other argument null.
     */
    private IOnCallNumberClickListener mIOnCallNumberClickListener;
    /**
     * Search source. Any non-null value, even one with no employees, hides the phone book.
     */
    private EmployeeSearchResponseContent mEmployeeSearchResponse;

    /**
     * The search result may be null here. Both sources can be replaced later through updateSearch.
     */
    public EmployeePhoneBookAdapter(Context iContext, EmployeePhoneBookUpdatedResponseContent iEmployeePhoneBook, IOnCallNumberClickListener iIOnCallNumberClickListener, EmployeeSearchResponseContent iEmployeeSearchResponse) {
        mInflater = LayoutInflater.from(iContext);
        mEmployeePhoneBook = iEmployeePhoneBook;
        mContext = iContext;
        mIOnCallNumberClickListener = iIOnCallNumberClickListener;
        mEmployeeSearchResponse = iEmployeeSearchResponse;
    }

    @Override
    public EmployeePhoneBookAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout whichever source fills them, which is why each bind sets every
        // visibility again for recycled holders.
        return new EmployeePhoneBookAdapterViewHolder(mInflater.inflate(R.layout.row_employee_phone_book, parent, false));
    }

    /**
     * The two blocks are plain ifs, not else-if. The null check on the search result in the first
     * condition is what keeps them exclusive.
     */
    @Override
    public void onBindViewHolder(final EmployeePhoneBookAdapterViewHolder holder, final int position) {

        // When both sources are set, positions index the search result, so only the search block
        // below binds.
        if (mEmployeeSearchResponse == null && mEmployeePhoneBook != null && mEmployeePhoneBook.getEmployees() != null) {
            // The picture box follows one flag on the whole phone book, not a setting on each
            // employee.
            if (mEmployeePhoneBook.isShowProfileImages()) {
                holder.mLlEmployeeImg.setVisibility(View.VISIBLE);
            } else {
                holder.mLlEmployeeImg.setVisibility(View.GONE);
            }
            // The number row shows only a non-empty number, and is hidden again on a recycled holder.
            if ((mEmployeePhoneBook.getEmployees().get(position) != null && mEmployeePhoneBook.getEmployees().get(position).getCellNumber() != null && !mEmployeePhoneBook.getEmployees().get(position).getCellNumber().isEmpty())) {
                // The label and the number are shown or hidden together.
                holder.mTvMobilePhone.setVisibility(View.VISIBLE);
                holder.mTvMobilePhoneNumber.setVisibility(View.VISIBLE);
            } else {
                holder.mTvMobilePhone.setVisibility(View.GONE);
                holder.mTvMobilePhoneNumber.setVisibility(View.GONE);
            }

            if (mEmployeePhoneBook.getEmployees().get(position) != null) {
                // From API 21 on, the placeholder drawable is set before the URL request, so a
                // loaded picture replaces it and not the other way round.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Context.getDrawable does not exist before API 21, so older devices skip the
                    // placeholder.
                    holder.mNivEmployeePic.setImageDrawable(mContext.getDrawable(R.drawable.user_photo));
                }
                if ((mEmployeePhoneBook.getEmployees().get(position).getProfileImageUrl() != null && !mEmployeePhoneBook.getEmployees().get(position).getProfileImageUrl().isEmpty())) {
                    // A non-empty URL is requested here through the application's shared image
                    // loader.
                    holder.mNivEmployeePic.setImageUrl(mEmployeePhoneBook.getEmployees().get(position).getProfileImageUrl(), MaccabiApplication.getInstance().getImageLoader());
                }
                holder.mNivEmployeePic.setImageUrl(mEmployeePhoneBook.getEmployees().get(position).getProfileImageUrl(), MaccabiApplication.getInstance().getImageLoader());
            }

            holder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(mEmployeePhoneBook.getEmployees().get(position).getName()));

            // Phone book rows have no subtitle. Setting empty text clears one left by a search row
            // on a recycled holder.
            String subTitle = "";
            holder.mTvSubTitle.setText(subTitle);
            // getStringOrEmptyIfNull keeps a null number away from setText; in that case the
            // number row was already hidden above.
            holder.mTvMobilePhoneNumber.setText(AppUtils.getStringOrEmptyIfNull(mEmployeePhoneBook.getEmployees().get(position).getCellNumber()));
            if ((mEmployeePhoneBook.getEmployees().get(position) != null && mEmployeePhoneBook.getEmployees().get(position).getMail() != null && !mEmployeePhoneBook.getEmployees().get(position).getMail().isEmpty())) {

                holder.mLlEmail.setVisibility(View.VISIBLE);
                holder.mTvMail.setText(AppUtils.getStringOrEmptyIfNull(mEmployeePhoneBook.getEmployees().get(position).getMail()));
            } else {
                holder.mLlEmail.setVisibility(View.INVISIBLE);
            }
        }
        // Search rows leave the picture box and the image alone, so those keep whatever the holder
        // last showed.
        if (mEmployeeSearchResponse != null && mEmployeeSearchResponse.getEmployees() != null) {
            if ((mEmployeeSearchResponse.getEmployees().get(position) != null && mEmployeeSearchResponse.getEmployees().get(position).getCellNumber() != null && !mEmployeeSearchResponse.getEmployees().get(position).getCellNumber().isEmpty())) {
                holder.mTvMobilePhone.setVisibility(View.VISIBLE);
                holder.mTvMobilePhoneNumber.setVisibility(View.VISIBLE);
            } else {
                holder.mTvMobilePhone.setVisibility(View.GONE);
                holder.mTvMobilePhoneNumber.setVisibility(View.GONE);
            }
            holder.mTvTitle.setText(AppUtils.getStringOrEmptyIfNull(mEmployeeSearchResponse.getEmployees().get(position).getName()));

            // Built from domain and branch, each after its label and a space. Example: domain "A"
            // and branch "B" give R.string.degree + " A, " + R.string.store + " B". Branch "B"
            // alone gives R.string.store + " B". With neither, the subtitle stays empty, which
            // also clears old text on a recycled holder.
            String subTitle = "";

            if (!AppUtils.getStringOrEmptyIfNull(mEmployeeSearchResponse.getEmployees().get(position).getDomain()).isEmpty()) {
                subTitle += mContext.getString(R.string.degree) + " " + mEmployeeSearchResponse.getEmployees().get(position).getDomain();
            }

            if (!AppUtils.getStringOrEmptyIfNull(mEmployeeSearchResponse.getEmployees().get(position).getBranch()).isEmpty()) {

                // The comma goes in only when a domain part is already there, so the text never
                // starts with a separator.
                if (!subTitle.isEmpty()) {
                    subTitle += ", " + mContext.getString(R.string.store) + " " + mEmployeeSearchResponse.getEmployees().get(position).getBranch();
                } else {
                    subTitle += mContext.getString(R.string.store) + " " + mEmployeeSearchResponse.getEmployees().get(position).getBranch();
                }
            }

            holder.mTvSubTitle.setText(subTitle);
            // A null number shows as empty text, and its row is already hidden.
            holder.mTvMobilePhoneNumber.setText(AppUtils.getStringOrEmptyIfNull(mEmployeeSearchResponse.getEmployees().get(position).getCellNumber()));
            // As for the phone book, a missing email keeps the row's space but hides it.
            holder.mLlEmail.setVisibility(AppUtils.getStringOrEmptyIfNull(mEmployeeSearchResponse.getEmployees().get(position).getMail()).isEmpty() ? View.INVISIBLE : View.VISIBLE);
            // The email text is set even when empty, so a hidden row carries no stale address.
            holder.mTvMail.setText(AppUtils.getStringOrEmptyIfNull(mEmployeeSearchResponse.getEmployees().get(position).getMail()));
        }

    }

    @Override
    public int getItemCount() {
        // A non-null search response takes precedence, and one without employees has no rows. If it
        // is null, the phone book must be non-null, or this throws.
        return mEmployeeSearchResponse != null ? (mEmployeeSearchResponse.getEmployees() != null ? mEmployeeSearchResponse.getEmployees().size() : 0) : mEmployeePhoneBook.getEmployees().size();
    }

    /**
     * Replaces the context and both sources together without notifying observers, so the caller
     * must notify the adapter afterwards for the rows and count to change. Passing a null search
     * result switches back to the phone book.
     */
    public void updateSearch(Context iContext, EmployeeSearchResponseContent iEmployeeSearchResponse, EmployeePhoneBookUpdatedResponseContent iEmployeePhoneBook) {
        mContext = iContext;
        mEmployeeSearchResponse = iEmployeeSearchResponse;
        mEmployeePhoneBook = iEmployeePhoneBook;
    }

    /**
     * One listener serves the number, the email and the whole row, told apart by view ID in
     * onClick. Each click reads whichever source is current at that moment.
     */
    class EmployeePhoneBookAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvTitle, mTvSubTitle, mTvMobilePhoneNumber, mTvMobilePhone, mTvMail;
        NetworkImageView mNivEmployeePic;
        LinearLayout mLlEmail, mLlEmployeeImg;

        public EmployeePhoneBookAdapterViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_subTitle);
            mTvMobilePhoneNumber = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_mobilePhone_number);
            mTvMobilePhone = (TextView) itemView.findViewById(R.id.tv_row_phoneBook_mobilePhone);
            mTvMail = (TextView) itemView.findViewById(R.id.tv_row_PhoneBook_email);
            mNivEmployeePic = (NetworkImageView) itemView.findViewById(R.id.nIv_row_employee_img);
            mLlEmail = (LinearLayout) itemView.findViewById(R.id.ll_rowEmployeePhoneBook_email);
            mLlEmployeeImg = (LinearLayout) itemView.findViewById(R.id.ll_rowEmployee_image);

            // Only the number and email text views respond to taps, not the mobile phone label.
            mTvMobilePhoneNumber.setOnClickListener(this);
            mTvMail.setOnClickListener(this);
            // The row container is looked up only to attach the listener and is not kept in a
            // field.
            itemView.findViewById(R.id.ll_rowEmployee).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each case looks up the employee at getAdapterPosition, the holder's current place in
            // the adapter, rather than a position captured at bind time.
            switch (v.getId()) {
                case R.id.tv_row_PhoneBook_email:
                    // Clicks read from the search result whenever it is set, as the rows do, and
                    // from the phone book otherwise.
                    if (mEmployeeSearchResponse == null) {
                        if (mEmployeePhoneBook.getEmployees() != null && mEmployeePhoneBook.getEmployees().get(getAdapterPosition()) != null && mEmployeePhoneBook.getEmployees().get(getAdapterPosition()).getMail() != null) {
                            // An email tap passes null as the number and the address as the second
                            // argument.
                            mIOnCallNumberClickListener.onContactClick(null, mEmployeePhoneBook.getEmployees().get(getAdapterPosition()).getMail());
                        }
                    } else {
                        if (mEmployeeSearchResponse.getEmployees() != null && mEmployeeSearchResponse.getEmployees().get(getAdapterPosition()) != null && mEmployeeSearchResponse.getEmployees().get(getAdapterPosition()).getMail() != null) {
                            mIOnCallNumberClickListener.onContactClick(null, mEmployeeSearchResponse.getEmployees().get(getAdapterPosition()).getMail());
                        }
                    }
                    break;
                case R.id.tv_row_phoneBook_mobilePhone_number:
                    if (mEmployeeSearchResponse == null) {
                        if (mEmployeePhoneBook.getEmployees() != null && mEmployeePhoneBook.getEmployees().get(getAdapterPosition()) != null && mEmployeePhoneBook.getEmployees().get(getAdapterPosition()).getCellNumber() != null) {
                            // A number tap is the mirror case: the number first, and null as the
                            // email.
                            mIOnCallNumberClickListener.onContactClick(mEmployeePhoneBook.getEmployees().get(getAdapterPosition()).getCellNumber(), null);
                        }
                    } else {
                        if (mEmployeeSearchResponse.getEmployees() != null && mEmployeeSearchResponse.getEmployees().get(getAdapterPosition()) != null && mEmployeeSearchResponse.getEmployees().get(getAdapterPosition()).getCellNumber() != null) {
                            mIOnCallNumberClickListener.onContactClick(mEmployeeSearchResponse.getEmployees().get(getAdapterPosition()).getCellNumber(), null);
                        }
                    }
                    break;
                case R.id.ll_rowEmployee:
                    // The details dialog opens only for phone book entries that have properties,
                    // never for search rows.
                    if (mEmployeeSearchResponse == null && mEmployeePhoneBook != null && mEmployeePhoneBook.getEmployees() != null && mEmployeePhoneBook.getEmployees().get(getAdapterPosition()) != null && mEmployeePhoneBook.getEmployees().get(getAdapterPosition()).getProperites() != null) {
                        // The dialog uses the adapter's current context, as last set by the
                        // constructor or updateSearch.
                        final Dialog dialog = new Dialog(mContext);
                        dialog.setContentView(R.layout.dialog_employee_info);
                        // Set after setContentView so the dialog window fills the screen in both
                        // directions.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        NetworkImageView niv = (NetworkImageView) dialog.findViewById(R.id.niv_row_employee_dialog_img);
                        RecyclerView rvEmployeeDetails = (RecyclerView) dialog.findViewById(R.id.rv_employee_details);
                        // The property rows are laid out in a vertical linear list.
                        rvEmployeeDetails.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                        // The nested list gets the employee's property list directly, one row per
                        // property.
                        rvEmployeeDetails.setAdapter(new EmployeeDetailsAdapter(mContext, mEmployeePhoneBook.getEmployees().get(getAdapterPosition()).getProperites()));
                        dialog.show();
                    }
                    break;
            }
        }
    }
}
