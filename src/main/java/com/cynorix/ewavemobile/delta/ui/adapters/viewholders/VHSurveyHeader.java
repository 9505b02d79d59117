/*
 * Binds the survey's top row: description text, a creation date converted from the database
 * format, and an optional network image. The image view is hidden when the survey has no image
 * path; otherwise a URL is built from the path and loaded through the application's shared image
 * loader. A null survey leaves every view as it was from any earlier binding.
 */
package com.cynorix.ewavemobile.delta.ui.adapters.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageView;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSendSurveyClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.Question;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.DateTimeUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

public class VHSurveyHeader extends BaseSurveyViewHolder {

    private NetworkImageView mImgNetwork;
    private TextView mTvSurveyDescription,mTvDate;

    public VHSurveyHeader(View iItemView)
    {
        super(iItemView);
        mImgNetwork =(NetworkImageView)iItemView.findViewById(R.id.imgNet_rowQuestionHeader_image);
        mTvSurveyDescription =(TextView)iItemView.findViewById(R.id.tv_rowQuestionHeader_surveyDescription);
        mTvDate =(TextView)iItemView.findViewById(R.id.tv_rowQuestionHeader_createdDate);
    }

    @Override
    public void configureViewHolder(Context iContext, Survey iSurvey, Question iQuestion,IOnSendSurveyClickListener iOnClickListener,int iIDSurvey)
    {
        if(iSurvey!=null)
        {
            mTvSurveyDescription.setText(AppUtils.getStringOrEmptyIfNull(iSurvey.getDescription()));
            // Converts the stored database-format date to display text; the output format is
            // decided by DateTimeUtils.
            mTvDate.setText(DateTimeUtils.convertDateInDbFormatToString(iSurvey.getCreateDate()));

            // Visibility and loading use the same emptiness check, so a recycled row whose new
            // survey has no image hides the view instead of starting a load.
            mImgNetwork.setVisibility(TextUtils.isEmpty(iSurvey.getImage()) ?  View.GONE : View.VISIBLE);
            if(!TextUtils.isEmpty(iSurvey.getImage()))
                mImgNetwork.setImageUrl(AppUtils.getStringOrEmptyIfNull(RequestStringBuilder.getImageUrlOrEmptyIfNull(iSurvey.getImage())),MaccabiApplication.getInstance().getImageLoader());
        }
    }
}
