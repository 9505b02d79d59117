/*
 * Binds one row of a category's mixed content list to its views. The caller passes the category,
 * the row position and a map from sort order to content type, and configureViewHolderBySortOrder
 * picks the item, survey, training, gallery or FAQ entry whose sort order equals the key at that
 * position. For that entry it colours the row background from its bolded flag, shows or hides the
 * icon frame, fills title, subtitle and date, and routes a click to the matching listener
 * callback. It sets the seen badges from stored flags only when the personal number kept in the
 * default shared preferences equals the logged-in employee's, and wipes those preferences on a
 * mismatch.
 */
package com.cynorix.ewavemobile.delta.ui.adapters.viewholders;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSubCategoryClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.FAQs;
import com.cynorix.ewavemobile.delta.services.objects.response.Galleries;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.services.objects.response.TrainingsContent;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.DateTimeUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.cynorix.ewavemobile.delta.utils.VolleyImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps direct references to the row's views, found once in the constructor so that each bind only
 * sets properties. It keeps no record of which entry it showed last, so any view a bind does not
 * set keeps its state from the previous row this recycled holder displayed.
 */
public class VHSubCategory extends RecyclerView.ViewHolder {

    /**
     * Network image for the entry's icon, loaded through the application's image loader; its
     * response observer is replaced on every bind so an error hides the frame of the current row.
     */
    VolleyImageView mImageView;
    /**
     * Frame around the icon; its visibility after the URL check is what the seen logic reads to
     * choose between the two seen badges.
     */
    FrameLayout mFlImage;
    /**
     * Two seen badges exist: mTvSeen is shown whenever the entry is seen, mTvSeenNoImage only when
     * the icon frame is gone, so a row without an icon still shows a badge in the no-image
     * position.
     */
    TextView mTitle, mTvSeenNoImage, mTvSeen, mSubTitle, mDate;
    /**
     * Default shared preferences of the row's context; they hold the seen flags for items and
     * surveys under a prefix plus the entry id, and the "personalNumber" that is compared with the
     * current login on every bind.
     */
    private SharedPreferences sp;

    /**
     * The inflated layout must contain all seven ids with matching view types; a missing id leaves
     * its field null and the first bind that touches it throws.
     */
    public VHSubCategory(View itemView) {
        super(itemView);

        mImageView = (VolleyImageView) itemView.findViewById(R.id.netImg_rowCategory_icon);
        mFlImage = (FrameLayout) itemView.findViewById(R.id.fl_row_category_image);
        mTitle = (TextView) itemView.findViewById(R.id.tv_rowCategory_title);
        mTvSeenNoImage = (TextView) itemView.findViewById(R.id.tv_rowCategory_seen_no_image);
        mTvSeen = (TextView) itemView.findViewById(R.id.tv_rowCategory_seen);
        mSubTitle = (TextView) itemView.findViewById(R.id.tv_rowCategory_subtitle);
        mDate = (TextView) itemView.findViewById(R.id.tv_rowCategory_date);
        // Fetched once per holder rather than per bind; every holder built from the same context
        // reads and clears the same default preferences file.
        sp = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
    }

    /**
     * iSortedMap is raw: its keys are read as Integer sort orders and its values as Integer
     * content type ids. iPosition must be below the map's size, or the list lookups throw
     * IndexOutOfBoundsException. The item view's background must be a GradientDrawable, because
     * every branch casts it before setting stroke and colour.
     */
    public void configureViewHolderBySortOrder(Category iCurrentCategory, int iPosition, final IOnSubCategoryClickListener iCategoryClickListener, Map iSortedMap) {
        // A null category binds nothing, so the holder keeps whatever it showed before.
        if (iCurrentCategory != null) {
            // Both lists come from the same map, so index p pairs the key and value of the p-th
            // entry in the map's iteration order. With entries {3: item, 5: survey, 8: item},
            // position 1 gives sort order 5 and the survey branch.
            final ArrayList<Integer> mapKeysSortOrder = new ArrayList(iSortedMap.keySet());
            ArrayList<Integer> mapValuesType = new ArrayList(iSortedMap.values());

            // The branches form an else-if chain keyed by the content type at this position; if
            // that type's list is null or empty, no branch runs and nothing is bound.
            if (iCurrentCategory.getItems() != null
                    && iCurrentCategory.getItems().size() > 0 && mapValuesType.get(iPosition) == GlobalConsts.ITEM_TYPE_ID) {
                // Linear search for the first item whose sort order equals the key; with duplicate
                // sort orders the lowest index wins, and if none matches the row is left
                // unchanged.
                for (int j = 0; j < iCurrentCategory.getItems().size(); j++) {
                    if (mapKeysSortOrder.get(iPosition) == iCurrentCategory.getItems().get(j).getSortOrder()) {
                        // Final so the click listener below can capture the item bound in this
                        // call.
                        final Item currentItem = iCurrentCategory.getItems().get(j);

                        ((GradientDrawable) itemView.getBackground()).setStroke(0, 0);

                        // When the preference is on, a bolded entry uses the category's bolded
                        // RGB, falling back to #80B539. When it is off, bolded entries always use
                        // #80B539. Non-bolded entries pass null, which leaves the colour to
                        // getColorByHEXorWhite.
                        if (PreferencesHelper.getIsColorBoldCategories(MaccabiApplication.getInstance().getApplicationContext())) {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? (iCurrentCategory.getBoldedRGB() != null ? iCurrentCategory.getBoldedRGB() : "#80B539") : null));
                        } else {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? "#80B539" : null));
                        }
                        // Registered before setImageUrl so a failed load hides both the frame and
                        // the image; onSuccess leaves the visibility set just below.
                        mImageView.setResponseObserver(new VolleyImageView.ResponseObserver() {
                            @Override
                            public void onError() {
                                mFlImage.setVisibility(View.GONE);
                                mImageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                        // An empty URL means no icon: both views are hidden and no image request
                        // is made.
                        final String imageUrl = RequestStringBuilder.getImageUrlOrEmptyIfNull(currentItem.getIcon());
                        if (!imageUrl.isEmpty()) {
                            mFlImage.setVisibility(View.VISIBLE);
                            mImageView.setVisibility(View.VISIBLE);
                            // The image loader comes from the application singleton, so the
                            // request goes through the shared loader.
                            mImageView.setImageUrl(imageUrl, MaccabiApplication.getInstance().getImageLoader());
                        } else {
                            mImageView.setVisibility(View.GONE);
                            mFlImage.setVisibility(View.GONE);
                        }
                        // Any exception while reading the seen state or the login is printed, and
                        // binding continues with the texts below.
                        try {
                            // The flag defaults to false, so an item never marked seen shows no
                            // badge; for an item with id 42 the key is "isSeenItemId_42".
                            currentItem.setIsSeen(sp.getBoolean("isSeenItemId_" + currentItem.getID(), false));
                            // The personal number saved under "personalNumber" marks whose seen
                            // flags the preferences currently hold.
                            String savedPersonalNumber = sp.getString("personalNumber", null);
                            String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
                            // When no personal number is stored, the badges are not touched and
                            // keep their visibility from the previous bind.
                            if (savedPersonalNumber != null) {
                                if (savedPersonalNumber.equals(personalNumber)) {
                                    mTvSeen.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    // At this point the frame's visibility reflects only whether
                                    // an icon URL exists; a later load error hides the frame
                                    // through the observer without revisiting the no-image badge.
                                    if (mFlImage.getVisibility() == View.GONE) {
                                        mTvSeenNoImage.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    } else {
                                        mTvSeenNoImage.setVisibility(View.GONE);
                                    }
                                    mTvSeen.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                } else {
                                    // A different employee is logged in, so the whole default
                                    // preferences file is cleared, including every seen flag and
                                    // the stored personal number; the badges are left as they were
                                    // for this bind.
                                    sp.edit().clear().apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Missing titles and subtitles become empty strings, so a recycled row
                        // never shows the previous entry's text.
                        mTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getTitle()));
                        mSubTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getSubTitle()));
                        // The created date goes through the database-format converter, and a null
                        // result is shown as an empty string.
                        mDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(currentItem.getCreatedDate())));
                        // The listener is replaced on every bind so a click reports the entry
                        // bound last, not one from an earlier row.
                        itemView.setOnClickListener(null);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iCategoryClickListener != null) {
                                    iCategoryClickListener.onItemClick(currentItem);
                                }
                            }
                        });
                        // Stops the search after the first match so one row binds exactly one
                        // item.
                        break;
                    }
                }
            } else if (iCurrentCategory.getSurvey() != null && iCurrentCategory.getSurvey().size() > 0 && mapValuesType.get(iPosition) == GlobalConsts.SURVEY_TYPE_ID) {
                // Same first-match search as for items, but with a fallback on the last index when
                // nothing matched.
                for (int j = 0; j < iCurrentCategory.getSurvey().size(); j++) {
                    if (mapKeysSortOrder.get(iPosition) == iCurrentCategory.getSurvey().get(j).getSortOrder()) {
                        // Final so the click listener can capture it.
                        final Survey currentItem = iCurrentCategory.getSurvey().get(j);

                        ((GradientDrawable) itemView.getBackground()).setStroke(0, 0);

                        if (PreferencesHelper.getIsColorBoldCategories(MaccabiApplication.getInstance().getApplicationContext())) {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? (iCurrentCategory.getBoldedRGB() != null ? iCurrentCategory.getBoldedRGB() : "#80B539") : null));
                        } else {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? "#80B539" : null));
                        }
                        mImageView.setResponseObserver(new VolleyImageView.ResponseObserver() {
                            @Override
                            public void onError() {
                                mImageView.setVisibility(View.GONE);
                                mFlImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                        // An empty URL hides both the frame and the image, just as for items.
                        final String imageUrl = RequestStringBuilder.getImageUrlOrEmptyIfNull(currentItem.getIcon());
                        if (!imageUrl.isEmpty()) {
                            mFlImage.setVisibility(View.VISIBLE);
                            mImageView.setVisibility(View.VISIBLE);
                            mImageView.setImageUrl(imageUrl, MaccabiApplication.getInstance().getImageLoader());
                        } else {
                            mImageView.setVisibility(View.GONE);
                            mFlImage.setVisibility(View.GONE);
                        }
                        mTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getTitle()));
                        // Surveys carry a description rather than a subtitle, so it fills the
                        // subtitle line.
                        mSubTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getDescription()));
                        mDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(currentItem.getCreateDate())));
                        itemView.setOnClickListener(null);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both the listener and the captured survey are checked before the
                                // callback fires.
                                if (iCategoryClickListener != null && currentItem != null) {
                                    iCategoryClickListener.onSurveyClick(currentItem);
                                }
                            }
                        });
                        // Here the seen logic runs after the texts and click listener, so an
                        // exception in it leaves the rest of the row already bound.
                        try {
                            // Surveys use their own key prefix, so a survey and an item with the
                            // same id keep separate flags.
                            currentItem.setIsSeen(sp.getBoolean("isSeenSurveyId_" + currentItem.getID(), false));
                            String savedPersonalNumber = sp.getString("personalNumber", null);
                            String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
                            if (savedPersonalNumber != null) {
                                if (savedPersonalNumber.equals(personalNumber)) {
                                    mTvSeen.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    if (mFlImage.getVisibility() == View.GONE) {
                                        mTvSeenNoImage.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    } else {
                                        mTvSeenNoImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Clearing on a mismatch wipes the flags of every content type
                                    // stored in this file, not only surveys.
                                    sp.edit().clear().apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Ends the search; the fallback branch below is never reached once a
                        // survey matches.
                        break;
                    } else if (j + 1 == iCurrentCategory.getSurvey().size()) {
                        // No sort order matched: show the previous entry (the only one, when there
                        // is one) for sort orders below 1000
                        for (int i = 0; i < 1000; i++) {
                            // Only keys from 0 to 999 qualify. For example, with surveys at sort
                            // orders 5, 6 and 7 and a key of 12, nothing matches, so at j = 2 the
                            // survey at index 1 is bound; a key of 1500 or a negative key leaves
                            // the row unchanged.
                            if (mapKeysSortOrder.get(iPosition) == i) {
                                // Math.max keeps the index valid when the list holds a single
                                // survey: j is then 0 and index 0 is used instead of -1.
                                final Survey currentItem = iCurrentCategory.getSurvey().get(Math.max(j - 1, 0));

                                // Only this fallback draws a 2-pixel "#80B539" border for a bolded
                                // survey; a matched survey above always has its stroke cleared.
                                if (currentItem.isBolded()) {
                                    ((GradientDrawable) itemView.getBackground()).setStroke(2, Color.parseColor("#80B539"));
                                } else {
                                    ((GradientDrawable) itemView.getBackground()).setStroke(0, 0);
                                }
                                if (PreferencesHelper.getIsColorBoldCategories(MaccabiApplication.getInstance().getApplicationContext())) {
                                    ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? (iCurrentCategory.getBoldedRGB() != null ? iCurrentCategory.getBoldedRGB() : "#80B539") : null));
                                } else {
                                    ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? "#80B539" : null));
                                }
                                // Same error observer as in the matched case, so a failed icon
                                // load hides the frame for the fallback survey too.
                                mImageView.setResponseObserver(new VolleyImageView.ResponseObserver() {
                                    @Override
                                    public void onError() {
                                        mImageView.setVisibility(View.GONE);
                                        mFlImage.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                                // The fallback survey's icon follows the same empty-URL rule as a
                                // matched one.
                                final String imageUrl = RequestStringBuilder.getImageUrlOrEmptyIfNull(currentItem.getIcon());
                                if (!imageUrl.isEmpty()) {
                                    mFlImage.setVisibility(View.VISIBLE);
                                    mImageView.setVisibility(View.VISIBLE);
                                    mImageView.setImageUrl(imageUrl, MaccabiApplication.getInstance().getImageLoader());
                                } else {
                                    mImageView.setVisibility(View.GONE);
                                    mFlImage.setVisibility(View.GONE);
                                }
                                // Texts and date come from the fallback survey exactly as in the
                                // matched case.
                                mTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getTitle()));
                                mSubTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getDescription()));
                                mDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(currentItem.getCreateDate())));
                                itemView.setOnClickListener(null);
                                // The click reports the fallback survey, which may carry a
                                // different sort order than this row's key.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (iCategoryClickListener != null && currentItem != null) {
                                            iCategoryClickListener.onSurveyClick(currentItem);
                                        }
                                    }
                                });
                                // Seen state is keyed by the fallback survey's own id.
                                try {
                                    currentItem.setIsSeen(sp.getBoolean("isSeenSurveyId_" + currentItem.getID(), false));
                                    String savedPersonalNumber = sp.getString("personalNumber", null);
                                    String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
                                    if (savedPersonalNumber != null) {
                                        if (savedPersonalNumber.equals(personalNumber)) {
                                            mTvSeen.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                            if (mFlImage.getVisibility() == View.GONE) {
                                                mTvSeenNoImage.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                            } else {
                                                mTvSeenNoImage.setVisibility(View.GONE);
                                            }
                                        } else {
                                            sp.edit().clear().apply();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Leaves the 0 to 999 scan; the outer loop then ends because j was
                                // already its last index.
                                break;
                            }
                        }
                    }
                }
            } else if (iCurrentCategory.getTrainings() != null && iCurrentCategory.getTrainings().size() > 0 && mapValuesType.get(iPosition) == GlobalConsts.TRAININGS_TYPE_ID) {
                // Training branch: uses the training's from-date for the date line and reads its
                // seen flag through PreferencesHelper instead of sp.
                for (int j = 0; j < iCurrentCategory.getTrainings().size(); j++) {
                    if (mapKeysSortOrder.get(iPosition) == iCurrentCategory.getTrainings().get(j).getSortOrder()) {
                        // Final so the click listener can capture it.
                        final TrainingsContent currentItem = iCurrentCategory.getTrainings().get(j);

                        ((GradientDrawable) itemView.getBackground()).setStroke(0, 0);

                        if (PreferencesHelper.getIsColorBoldCategories(MaccabiApplication.getInstance().getApplicationContext())) {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? (iCurrentCategory.getBoldedRGB() != null ? iCurrentCategory.getBoldedRGB() : "#80B539") : null));
                        } else {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? "#80B539" : null));
                        }
                        mImageView.setResponseObserver(new VolleyImageView.ResponseObserver() {
                            @Override
                            public void onError() {
                                mImageView.setVisibility(View.GONE);
                                mFlImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                        // An empty URL hides the icon frame, which later decides which seen badge
                        // is used.
                        final String imageUrl = RequestStringBuilder.getImageUrlOrEmptyIfNull(currentItem.getIcon());
                        if (!imageUrl.isEmpty()) {
                            mFlImage.setVisibility(View.VISIBLE);
                            mImageView.setVisibility(View.VISIBLE);
                            mImageView.setImageUrl(imageUrl, MaccabiApplication.getInstance().getImageLoader());
                        } else {
                            mImageView.setVisibility(View.GONE);
                            mFlImage.setVisibility(View.GONE);
                        }
                        mTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getTitle()));
                        mSubTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getDescription()));
                        // Trainings show their from-date rather than a creation date.
                        mDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(currentItem.getFromDate())));
                        // Replaced on every bind so a click reports this training.
                        itemView.setOnClickListener(null);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iCategoryClickListener != null) {
                                    iCategoryClickListener.onTrainingClick(currentItem);
                                }
                            }
                        });
                        try {
                            // For a training with id 7 the lookup key is "isSeenTrainingId_7".
                            currentItem.setSeen(PreferencesHelper.getSeenTrainings(itemView.getContext(), "isSeenTrainingId_" + currentItem.getID()));
                            String savedPersonalNumber = sp.getString("personalNumber", null);
                            String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
                            if (savedPersonalNumber != null) {
                                if (savedPersonalNumber.equals(personalNumber)) {
                                    mTvSeen.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    if (mFlImage.getVisibility() == View.GONE) {
                                        mTvSeenNoImage.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    } else {
                                        mTvSeenNoImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A mismatch clears the default preferences file; only the
                                    // personal number and flags kept in that file are affected
                                    // through sp.
                                    sp.edit().clear().apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stops after the first training whose sort order matches.
                        break;
                    } else if (j + 1 == iCurrentCategory.getTrainings().size()) {
                        // Training fallback with the same rule as for surveys: it runs only at the
                        // last index after no match and applies to keys 0 to 999; unlike the
                        // survey fallback, it clears the stroke instead of outlining bolded
                        // entries.
                        for (int i = 0; i < 1000; i++) {
                            if (mapKeysSortOrder.get(iPosition) == i) {
                                // With a single training this is index 0; with four trainings it
                                // is index 2, the one before the last.
                                final TrainingsContent currentItem = iCurrentCategory.getTrainings().get(Math.max(j - 1, 0));

                                ((GradientDrawable) itemView.getBackground()).setStroke(0, 0);

                                if (PreferencesHelper.getIsColorBoldCategories(MaccabiApplication.getInstance().getApplicationContext())) {
                                    ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? (iCurrentCategory.getBoldedRGB() != null ? iCurrentCategory.getBoldedRGB() : "#80B539") : null));
                                } else {
                                    ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? "#80B539" : null));
                                }
                                // The error observer hides the frame if the fallback training's
                                // icon fails to load.
                                mImageView.setResponseObserver(new VolleyImageView.ResponseObserver() {
                                    @Override
                                    public void onError() {
                                        mImageView.setVisibility(View.GONE);
                                        mFlImage.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                                // The empty-URL rule applies to the fallback training as well.
                                final String imageUrl = RequestStringBuilder.getImageUrlOrEmptyIfNull(currentItem.getIcon());
                                if (!imageUrl.isEmpty()) {
                                    mFlImage.setVisibility(View.VISIBLE);
                                    mImageView.setVisibility(View.VISIBLE);
                                    mImageView.setImageUrl(imageUrl, MaccabiApplication.getInstance().getImageLoader());
                                } else {
                                    mImageView.setVisibility(View.GONE);
                                    mFlImage.setVisibility(View.GONE);
                                }
                                mTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getTitle()));
                                mSubTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getDescription()));
                                // The date line uses the fallback training's from-date.
                                mDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(currentItem.getFromDate())));
                                itemView.setOnClickListener(null);
                                // The click hands the fallback training to onTrainingClick.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (iCategoryClickListener != null) {
                                            iCategoryClickListener.onTrainingClick(currentItem);
                                        }
                                    }
                                });
                                try {
                                    // Seen state comes from the fallback training's own id.
                                    currentItem.setSeen(PreferencesHelper.getSeenTrainings(itemView.getContext(), "isSeenTrainingId_" + currentItem.getID()));
                                    String savedPersonalNumber = sp.getString("personalNumber", null);
                                    String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
                                    if (savedPersonalNumber != null) {
                                        if (savedPersonalNumber.equals(personalNumber)) {
                                            mTvSeen.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                            if (mFlImage.getVisibility() == View.GONE) {
                                                mTvSeenNoImage.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                            } else {
                                                mTvSeenNoImage.setVisibility(View.GONE);
                                            }
                                        } else {
                                            sp.edit().clear().apply();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Leaves the 0 to 999 scan; no other training is considered.
                                break;
                            }
                        }
                    }
                }
            } else if (iCurrentCategory.getGalleries() != null && iCurrentCategory.getGalleries().size() > 0 && mapValuesType.get(iPosition) == GlobalConsts.GALLERIES_TYPE_ID) {
                // Gallery branch: only an exact sort-order match binds, and there is no fallback,
                // so an unmatched key leaves the row unchanged.
                for (int j = 0; j < iCurrentCategory.getGalleries().size(); j++) {
                    if (mapKeysSortOrder.get(iPosition) == iCurrentCategory.getGalleries().get(j).getSortOrder()) {
                        // Final so the click listener can capture it.
                        final Galleries currentItem = iCurrentCategory.getGalleries().get(j);

                        ((GradientDrawable) itemView.getBackground()).setStroke(0, 0);

                        if (PreferencesHelper.getIsColorBoldCategories(MaccabiApplication.getInstance().getApplicationContext())) {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? (iCurrentCategory.getBoldedRGB() != null ? iCurrentCategory.getBoldedRGB() : "#80B539") : null));
                        } else {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.isBolded() ? "#80B539" : null));
                        }
                        mImageView.setResponseObserver(new VolleyImageView.ResponseObserver() {
                            @Override
                            public void onError() {
                                mImageView.setVisibility(View.GONE);
                                mFlImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                        // A gallery without an icon hides the frame and so shows the no-image seen
                        // badge.
                        final String imageUrl = RequestStringBuilder.getImageUrlOrEmptyIfNull(currentItem.getIcon());
                        if (!imageUrl.isEmpty()) {
                            mFlImage.setVisibility(View.VISIBLE);
                            mImageView.setVisibility(View.VISIBLE);
                            mImageView.setImageUrl(imageUrl, MaccabiApplication.getInstance().getImageLoader());
                        } else {
                            mImageView.setVisibility(View.GONE);
                            mFlImage.setVisibility(View.GONE);
                        }
                        mTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getTitle()));
                        mSubTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getDescription()));
                        // Galleries show their create date on the date line.
                        mDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(currentItem.getCreateDate())));
                        itemView.setOnClickListener(null);
                        // Routes the click to onGalleryClick with the gallery bound here.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iCategoryClickListener != null) {
                                    iCategoryClickListener.onGalleryClick(currentItem);
                                }
                            }
                        });
                        try {
                            // Seen state is read through PreferencesHelper under a key like
                            // "isSeenGalleryId_3" for a gallery with id 3.
                            currentItem.setSeen(PreferencesHelper.getSeenGalleriesId(itemView.getContext(), "isSeenGalleryId_" + currentItem.getID()));
                            String savedPersonalNumber = sp.getString("personalNumber", null);
                            String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
                            if (savedPersonalNumber != null) {
                                if (savedPersonalNumber.equals(personalNumber)) {
                                    mTvSeen.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    if (mFlImage.getVisibility() == View.GONE) {
                                        mTvSeenNoImage.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    } else {
                                        mTvSeenNoImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A mismatch clears the default preferences file, as in the
                                    // other branches.
                                    sp.edit().clear().apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stops after the first gallery with a matching sort order.
                        break;
                    }
                }
            } else if (iCurrentCategory.getFAQs() != null && iCurrentCategory.getFAQs().size() > 0 && mapValuesType.get(iPosition) == GlobalConsts.FAQ_TYPE_ID) {
                // FAQ branch: exact match only, with no fallback; FAQs expose their bolded flag
                // through getBolded rather than isBolded.
                for (int j = 0; j < iCurrentCategory.getFAQs().size(); j++) {
                    if (mapKeysSortOrder.get(iPosition) == iCurrentCategory.getFAQs().get(j).getSortOrder()) {
                        // Final so the click listener can capture it.
                        final FAQs currentItem = iCurrentCategory.getFAQs().get(j);

                        ((GradientDrawable) itemView.getBackground()).setStroke(0, 0);

                        if (PreferencesHelper.getIsColorBoldCategories(MaccabiApplication.getInstance().getApplicationContext())) {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.getBolded() ? (iCurrentCategory.getBoldedRGB() != null ? iCurrentCategory.getBoldedRGB() : "#80B539") : null));
                        } else {
                            ((GradientDrawable) itemView.getBackground()).setColor(AppUtils.getColorByHEXorWhite(currentItem.getBolded() ? "#80B539" : null));
                        }
                        mImageView.setResponseObserver(new VolleyImageView.ResponseObserver() {
                            @Override
                            public void onError() {
                                mImageView.setVisibility(View.GONE);
                                mFlImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                        // The FAQ's icon URL decides the frame's visibility, just as for the other
                        // types.
                        final String imageUrl = RequestStringBuilder.getImageUrlOrEmptyIfNull(currentItem.getIcon());
                        if (!imageUrl.isEmpty()) {
                            mFlImage.setVisibility(View.VISIBLE);
                            mImageView.setVisibility(View.VISIBLE);
                            mImageView.setImageUrl(imageUrl, MaccabiApplication.getInstance().getImageLoader());
                        } else {
                            mImageView.setVisibility(View.GONE);
                            mFlImage.setVisibility(View.GONE);
                        }
                        mTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getTitle()));
                        // FAQs have a subtitle of their own, used instead of a description.
                        mSubTitle.setText(AppUtils.getStringOrEmptyIfNull(currentItem.getSubTitle()));
                        mDate.setText(AppUtils.getStringOrEmptyIfNull(DateTimeUtils.convertDateInDbFormatToString(currentItem.getCreateDate())));
                        itemView.setOnClickListener(null);
                        // Routes the click to onFAQsClick with the FAQ bound here.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iCategoryClickListener != null) {
                                    iCategoryClickListener.onFAQsClick(currentItem);
                                }
                            }
                        });
                        try {
                            // Seen state is read through PreferencesHelper under a key like
                            // "isSeenFAQsId_9" for an FAQ with id 9.
                            currentItem.setSeen(PreferencesHelper.getSeenFAQId(itemView.getContext(), "isSeenFAQsId_" + currentItem.getID()));
                            String savedPersonalNumber = sp.getString("personalNumber", null);
                            String personalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
                            if (savedPersonalNumber != null) {
                                if (savedPersonalNumber.equals(personalNumber)) {
                                    mTvSeen.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    if (mFlImage.getVisibility() == View.GONE) {
                                        mTvSeenNoImage.setVisibility(currentItem.isSeen() ? View.VISIBLE : View.GONE);
                                    } else {
                                        mTvSeenNoImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A mismatch clears the default preferences file; the badges
                                    // keep their previous visibility for this bind.
                                    sp.edit().clear().apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stops after the first FAQ with a matching sort order.
                        break;
                    }
                }
            }
        }
    }
}
