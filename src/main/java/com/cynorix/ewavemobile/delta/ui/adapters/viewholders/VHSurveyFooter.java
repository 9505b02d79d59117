/*
 * Binds the survey's last row, a send button that hands the current answers list for the survey
 * ID, taken from the application-wide map, to the supplied listener. The list is read when the
 * button is clicked, not at bind time, so it includes every Answer the question rows have filled
 * in or appended by then.
 */
package com.cynorix.ewavemobile.delta.ui.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSendSurveyClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.Question;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

public class VHSurveyFooter extends BaseSurveyViewHolder {

    private Button mBtnSendSurvey;
    private IOnSendSurveyClickListener mOnClickListener;

    public VHSurveyFooter(View iItemView) {
        super(iItemView);
        mBtnSendSurvey=(Button)iItemView.findViewById(R.id.btn_rowQuestionFooter_sendSurvey);
    }

    @Override
    public void configureViewHolder(Context iContext, Survey iSurvey, Question iQuestion, IOnSendSurveyClickListener iOnClickListener, final int iIDSurvey) {
        mOnClickListener=iOnClickListener;
        // With no listener or no button found, no click handler is attached and tapping the button
        // does nothing.
        if(mOnClickListener!=null && mBtnSendSurvey!=null)
        {
            mBtnSendSurvey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View iView)
                {
                    mOnClickListener.onClick(MaccabiApplication.getInstance().getAnswers().get(iIDSurvey));
                }
            });
        }
    }
}
