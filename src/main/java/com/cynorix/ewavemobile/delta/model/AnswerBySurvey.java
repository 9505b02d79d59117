/*
 * Holds a survey ID together with that survey's list of Answer objects. The list is stored and
 * returned as the same reference, not copied.
 */
package com.cynorix.ewavemobile.delta.model;

import java.util.ArrayList;

public class AnswerBySurvey {

    private int mSurveyID;
    private ArrayList<Answer> mAnswers;

    public int getSurveyID() {
        return mSurveyID;
    }

    public void setSurveyID(int iSurveyID) {
        this.mSurveyID = iSurveyID;
    }

    public ArrayList<Answer> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(ArrayList<Answer> iAnswers) {
        this.mAnswers = iAnswers;
    }


}
