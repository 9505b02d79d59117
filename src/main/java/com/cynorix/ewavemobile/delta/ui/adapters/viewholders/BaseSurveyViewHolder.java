package com.cynorix.ewavemobile.delta.ui.adapters.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynorix.ewavemobile.delta.interfaces.IOnSendSurveyClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.Question;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;

/**
 * Base for survey rows. Each subclass fills its row from the survey and one question. The caller
 * passes the survey ID separately.
 */
public abstract class BaseSurveyViewHolder extends RecyclerView.ViewHolder {

  public BaseSurveyViewHolder(View itemView) {
    super(itemView);
  }

  public abstract void configureViewHolder(Context iContext, Survey iSurvey,
                                           Question iQuestion,
                                           IOnSendSurveyClickListener
                                                   iOnSendSurveyClickListener, int
                                                   iIDSurvey);
}
