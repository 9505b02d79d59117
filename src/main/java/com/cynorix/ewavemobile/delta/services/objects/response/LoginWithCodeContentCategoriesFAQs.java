package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Uses the same default accessor binding as the other unannotated classes. Renaming a getter or
 * setter changes the JSON key it maps to.
 */
public class LoginWithCodeContentCategoriesFAQs {

    /**
     * Null when the key is absent. Entries arrive in JSON order, and nothing here sorts them by
     * SortOrder.
     */
    private LoginWithCodeContentCategoriesFAQsAQs[] AQs;
    /**
     * Typed as Object, so Jackson fills it with whatever the JSON holds: a String, a Map, a List,
     * a number, a Boolean or null. Callers must check the type before use.
     */
    private Object Description;
    private String Title;
    /**
     * Primitive fields default to 0 or false when their keys are missing, so a missing value
     * cannot be told apart from a real zero.
     */
    private int SortOrder;
    private boolean Bolded;
    /**
     * Dates stay as the server's text. Nothing here parses them, so no zone or format is applied.
     */
    private String CreateDate;
    private String UpdateDate;
    private int Type;
    private String Icon;
    private int ID;
    private boolean Share;
    private String SubTitle;
    private int IDCategory;

    /**
     * @return
     * The IDCategory
     */
    public int getIDCategory() {
        return IDCategory;
    }

    /**
     * @param IDCategory
     * The IDCategory
     */
    public void setIDCategory(int IDCategory) {
        this.IDCategory = IDCategory;
    }

    /**
     * @return
     * The AQs
     */
    public LoginWithCodeContentCategoriesFAQsAQs[] getAQs() {
        return AQs;
    }

    /**
     * @param AQs
     * The AQs
     */
    public void setAQs(LoginWithCodeContentCategoriesFAQsAQs[] AQs) {
        this.AQs = AQs;
    }

    /**
     * @return
     * The Description
     */
    public Object getDescription() {
        return Description;
    }

    /**
     * @param Description
     * The Description
     */
    public void setDescription(Object Description) {
        this.Description = Description;
    }

    /**
     * @return
     * The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @param Title
     * The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * @return
     * The SortOrder
     */
    public int getSortOrder() {
        return SortOrder;
    }

    /**
     * @param SortOrder
     * The SortOrder
     */
    public void setSortOrder(int SortOrder) {
        this.SortOrder = SortOrder;
    }

    /**
     * @return
     * The Bolded
     */
    public boolean getBolded() {
        return Bolded;
    }

    /**
     * @param Bolded
     * The Bolded
     */
    public void setBolded(boolean Bolded) {
        this.Bolded = Bolded;
    }

    /**
     * @return
     * The CreateDate
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * @param CreateDate
     * The CreateDate
     */
    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * @return
     * The UpdateDate
     */
    public String getUpdateDate() {
        return UpdateDate;
    }

    /**
     * @param UpdateDate
     * The UpdateDate
     */
    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    /**
     * @return
     * The Type
     */
    public int getType() {
        return Type;
    }

    /**
     * @param Type
     * The Type
     */
    public void setType(int Type) {
        this.Type = Type;
    }

    /**
     * @return
     * The Icon
     */
    public String getIcon() {
        return Icon;
    }

    /**
     * @param Icon
     * The Icon
     */
    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    /**
     * @return
     * The ID
     */
    public int getID() {
        return ID;
    }

    /**
     * @param ID
     * The ID
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * @return
     * The Share
     */
    public boolean getShare() {
        return Share;
    }

    /**
     * @param Share
     * The Share
     */
    public void setShare(boolean Share) {
        this.Share = Share;
    }

    /**
     * @return
     * The SubTitle
     */
    public String getSubTitle() {
        return SubTitle;
    }

    /**
     * @param SubTitle
     * The SubTitle
     */
    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

}
