/*
 * Holds one survey entry as a plain mutable object: category ID, type, title, description, sort
 * order, a bold flag, ID, icon, image, creation date and an array of question objects. Each field
 * has a matching getter and setter and no other logic. The questions are kept in an array of
 * LoginWithCodeContentCategoriesSurveyQuestion, which gives a two-level survey-and-question tree.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class LoginWithCodeContentCategoriesSurvey {

    private int IDCategory;
    private int Type;
    private String Description;
    private String Title;
    private int SortOrder;
    private boolean Bolded;
    /**
     * Stays null until setQuestion is called; callers that iterate over it must check for null
     * first.
     */
    private LoginWithCodeContentCategoriesSurveyQuestion[] Question;
    /**
     * Icon and Image are typed Object, so whatever value is assigned is stored and returned
     * unchanged and must be cast by the caller.
     */
    private Object Icon;
    private int ID;
    private Object Image;
    /**
     * The creation date is kept as the raw string it was given; nothing here parses or validates
     * it.
     */
    private String CreateDate;

    public int getIDCategory() {
        return IDCategory;
    }

    public void setIDCategory(int IDCategory) {
        this.IDCategory = IDCategory;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int SortOrder) {
        this.SortOrder = SortOrder;
    }

    public boolean getBolded() {
        return Bolded;
    }

    public void setBolded(boolean Bolded) {
        this.Bolded = Bolded;
    }

    public LoginWithCodeContentCategoriesSurveyQuestion[] getQuestion() {
        return Question;
    }

    public void setQuestion(LoginWithCodeContentCategoriesSurveyQuestion[] Question) {
        this.Question = Question;
    }

    public Object getIcon() {
        return Icon;
    }

    public void setIcon(Object Icon) {
        this.Icon = Icon;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Object getImage() {
        return Image;
    }

    public void setImage(Object Image) {
        this.Image = Image;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }
}
