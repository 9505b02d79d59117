/*
 * Models one FAQ category with its list of answers and questions, read from JSON by Jackson and
 * writable to a Parcel. A local seen flag travels with the object but is kept out of JSON.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel stores values by position, not by name.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;

public class FAQs implements Parcelable {

    @JsonProperty("IDCategory")
    private int IDCategory;
    /**
     * Each element is a FAnswersQuestions, which must be Parcelable because the list is written
     * with writeTypedList and rebuilt through its CREATOR.
     */
    @JsonProperty("AQs")
    private ArrayList<FAnswersQuestions> AQs;
    @JsonProperty("Description")
    private String Description;
    @JsonProperty("Title")
    private String Title;
    @JsonProperty("SortOrder")
    private int SortOrder;
    @JsonProperty("Bolded")
    private boolean Bolded;
    /**
     * Jackson reads and writes these dates as strings in the form year-month-day, a literal T,
     * then hours, minutes and seconds, with no zone or fraction in the pattern.
     */
    @JsonFormat(
            pattern = "yyyy-MM-dd'T'HH:mm:ss",
            shape = JsonFormat.Shape.STRING)
    @JsonProperty("CreateDate")
    private Date CreateDate;
    @JsonFormat(
            pattern = "yyyy-MM-dd'T'HH:mm:ss",
            shape = JsonFormat.Shape.STRING)
    @JsonProperty("UpdateDate")
    private Date UpdateDate;
    @JsonProperty("Type")
    private int Type;
    @JsonProperty("Icon")
    private String Icon;
    @JsonProperty("ID")
    private int ID;
    @JsonProperty("Share")
    private boolean Share;
    @JsonProperty("SubTitle")
    private String SubTitle;

    @JsonIgnore
    private boolean mIsSeen;

    /**
     * Copies each argument into its field, including the seen flag, and assigns the list and dates
     * by reference.
     */
    public FAQs(int iIDCategory, ArrayList<FAnswersQuestions> iAQs, String iDescription, String iTitle, int iSortOrder
            , boolean iBolded, Date iCreateDate, Date iUpdateDate, int iType, String iIcon, int iID, boolean iShare
            , String iSubTitle, boolean iIsSeen) {
        IDCategory = iIDCategory;
        AQs = iAQs;
        Description = iDescription;
        Title = iTitle;
        SortOrder = iSortOrder;
        Bolded = iBolded;
        CreateDate = iCreateDate;
        UpdateDate = iUpdateDate;
        Type = iType;
        Icon = iIcon;
        ID = iID;
        Share = iShare;
        SubTitle = iSubTitle;
        mIsSeen = iIsSeen;
    }

    /**
     * The no-argument constructor gives Jackson an instance to fill.
     */
    public FAQs() {
    }

    public boolean isSeen() {
        return mIsSeen;
    }

    public void setSeen(boolean iSeen) {
        this.mIsSeen = iSeen;
    }

    public int getIDCategory() {
        return IDCategory;
    }

    public void setIDCategory(int IDCategory) {
        this.IDCategory = IDCategory;
    }

    public ArrayList<FAnswersQuestions> getAQs() {
        return AQs;
    }

    public void setAQs(ArrayList<FAnswersQuestions> AQs) {
        this.AQs = AQs;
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

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date CreateDate) {
        this.CreateDate = CreateDate;
    }

    public Date getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(Date UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean getShare() {
        return Share;
    }

    public void setShare(boolean Share) {
        this.Share = Share;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    /**
     * CREATOR is the static factory Android uses to rebuild FAQs from a Parcel and to make arrays
     * of them.
     */
    public static final Creator<FAQs> CREATOR
            = new Creator<FAQs>() {
        @Override
        public FAQs createFromParcel(Parcel in) {
            return new FAQs(in);
        }

        @Override
        public FAQs[] newArray(int size) {
            return new FAQs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order, with each boolean as one byte (1 for true, 0 for false)
     * and the list through its element type's parcel form.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(IDCategory);
        dest.writeTypedList(AQs);
        dest.writeString(Description);
        dest.writeString(Title);
        dest.writeInt(SortOrder);
        dest.writeByte((byte) (Bolded ? 1 : 0));
        dest.writeInt(Type);
        dest.writeString(Icon);
        dest.writeInt(ID);
        dest.writeByte((byte) (Share ? 1 : 0));
        dest.writeString(SubTitle);
        // The seen flag is written last, so it must also be read last.
        dest.writeByte((byte) (mIsSeen ? 1 : 0));
    }

    /**
     * Reads in exactly the write order. For example, with IDCategory 4 and a two-item list, the
     * reader takes int 4, then a list count of 2 and two items, and then the Description string.
     */
    protected FAQs(Parcel in) {
        IDCategory = in.readInt();
        // createTypedArrayList rebuilds each element with FAnswersQuestions.CREATOR, and a null
        // list written by writeTypedList comes back null.
        AQs = in.createTypedArrayList(FAnswersQuestions.CREATOR);
        Description = in.readString();
        Title = in.readString();
        SortOrder = in.readInt();
        Bolded = in.readByte() != 0;
        Type = in.readInt();
        Icon = in.readString();
        ID = in.readInt();
        Share = in.readByte() != 0;
        SubTitle = in.readString();
        mIsSeen = in.readByte() != 0;
    }
}// end class FAQs
