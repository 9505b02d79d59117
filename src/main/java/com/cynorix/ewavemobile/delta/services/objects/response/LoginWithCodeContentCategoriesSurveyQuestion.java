/*
 * Holds one survey question as a plain mutable object: type, owning survey ID, title, ID, a
 * mandatory flag, optional bounds and an array of answer options. Getters and setters only pass
 * values through and add no checks.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class LoginWithCodeContentCategoriesSurveyQuestion {

    private int Type;
    /**
     * Stays null until set; each element is one selectable answer for this question.
     */
    private LoginWithCodeContentCategoriesSurveyQuestionQuestionOption[] QuestionOption;
    /**
     * Should match the ID of the survey entry whose Question array holds this object, but no code
     * here enforces that.
     */
    private int IDSurvey;
    /**
     * Min and Max are typed Object, so the bounds can be a number, a string or null, and any cast
     * is left to the caller.
     */
    private Object Min;
    private Object Max;
    private String Title;
    private int ID;
    private boolean Mandatory;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public LoginWithCodeContentCategoriesSurveyQuestionQuestionOption[] getQuestionOption() {
        return QuestionOption;
    }

    public void setQuestionOption(LoginWithCodeContentCategoriesSurveyQuestionQuestionOption[] QuestionOption) {
        this.QuestionOption = QuestionOption;
    }

    public int getIDSurvey() {
        return IDSurvey;
    }

    public void setIDSurvey(int IDSurvey) {
        this.IDSurvey = IDSurvey;
    }

    public Object getMin() {
        return Min;
    }

    public void setMin(Object Min) {
        this.Min = Min;
    }

    public Object getMax() {
        return Max;
    }

    public void setMax(Object Max) {
        this.Max = Max;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean getMandatory() {
        return Mandatory;
    }

    public void setMandatory(boolean Mandatory) {
        this.Mandatory = Mandatory;
    }
}
