package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Unannotated item shape bound through its accessors by Jackson's default naming. Unlike Item, it
 * is not parcelable and keeps dates as text.
 */
public class LoginWithCodeContentCategoriesItems {

    /**
     * Type, SortOrder, ID and IDCategory are primitives, so a missing key reads as 0 and cannot be
     * told apart from a real 0.
     */
    private int Type;
    /**
     * Description is a String here, while the FAQ shape types it as Object, so a JSON object in
     * this key fails to bind.
     */
    private String Description;
    private String Title;
    private int SortOrder;
    private boolean Bolded;
    private String Icon;
    private int ID;
    /**
     * Share and Bolded default to false when absent. Their getters use the get prefix, which
     * Jackson also accepts for booleans.
     */
    private boolean Share;
    /**
     * CreateDate and UpdateDate are raw strings. No pattern or zone is applied here, unlike Item's
     * parsed Date.
     */
    private String CreateDate;
    private String SubTitle;
    private String UpdateDate;
    private int IDCategory;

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
     * The Description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param Description
     * The Description
     */
    public void setDescription(String Description) {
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
