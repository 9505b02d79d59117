/*
 * Callback that hands over the collected survey answers to be sent.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import com.cynorix.ewavemobile.delta.model.Answer;

import java.util.ArrayList;

public interface IOnSendSurveyClickListener {
    void onClick(ArrayList<Answer> iAnswers);
}
