/*
 * One answer to a survey question, which Jackson serializes as a JSON object with PersonalNumber,
 * IDQuestion and Answer. Every other field and every accessor carries JsonIgnore, so the mandatory
 * flag, survey ID, question text and option map never reach the JSON. These fields only support
 * validation and display on the client. The short constructor fills just the two sent values. The
 * long constructor also records the question's metadata.
 */
package com.cynorix.ewavemobile.delta.model;

import android.text.TextUtils;

import com.cynorix.ewavemobile.delta.services.objects.response.QuestionOption;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;

public class Answer {
    /**
     * Filled in each time an Answer is constructed, from the employee in the application
     * singleton's login. The number therefore reflects whoever is logged in at that moment.
     */
    @JsonProperty("PersonalNumber")
    private String mPersonalNumber = MaccabiApplication.getInstance().getLogin().getmEmployee().getPersonalNumber();
    @JsonProperty("IDQuestion")
    private int mIDQuestion;
    @JsonProperty("Answer")
    private String mAnswer;
    @JsonIgnore
    private boolean mIsMandatory;
    @JsonIgnore
    private int mSurveyID;
    @JsonIgnore
    private String mQuestion;
    @JsonIgnore
    private LinkedHashMap<String, QuestionOption> mAnswerHashMap;


    public Answer(int iIDQuestion, String iAnswer) {
        this.mIDQuestion = iIDQuestion;
        this.mAnswer = iAnswer;
    }

    /**
     * The answer text goes through setAnswer; the other values are plain field assignments.
     */
    public Answer(int iIDQuestion, String iAnswered, boolean isMandatory, int iSurveyID, String iQuestion) {
        mIDQuestion = iIDQuestion;
        this.mIsMandatory = isMandatory;
        this.mSurveyID = iSurveyID;
        this.mQuestion = iQuestion;
        setAnswer(iAnswered);

    }

    @JsonIgnore
    public int getIDQuestion() {
        return mIDQuestion;
    }

    @JsonIgnore
    public String getAnswer() {
        return mAnswer;
    }

    @JsonIgnore
    public void setAnswer(String iAnswer) {
        this.mAnswer = iAnswer;
    }

    /**
     * True for a null or "" answer. A mandatory question can then be checked with isMandatory() &&
     * isEmpty().
     */
    @JsonIgnore
    public boolean isEmpty() {
        return TextUtils.isEmpty(mAnswer);
    }

    @JsonIgnore
    public LinkedHashMap<String, QuestionOption> getAnswerHashMap() {
        return mAnswerHashMap;
    }

    @JsonIgnore
    public void setAnswerHashMap(LinkedHashMap<String, QuestionOption> iAnswerHashMap) {
        this.mAnswerHashMap = iAnswerHashMap;
    }

    @JsonIgnore
    public boolean isMandatory() {
        return mIsMandatory;
    }

    @JsonIgnore
    public String getQuestion() {
        return mQuestion;
    }
}
