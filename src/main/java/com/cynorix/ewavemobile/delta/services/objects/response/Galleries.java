/*
 * Describes one gallery entry received as JSON: category and ID numbers, texts, an icon, a type, a
 * sort position, a creation time and a bold flag. It also has a seen flag that lives only on the
 * device and is set through setSeen. Parceling moves all ten fields, the seen flag included, in
 * one fixed order.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Galleries implements Parcelable {

    @JsonProperty("IDCategory")
    private int IDCategory;
    @JsonProperty("Description")
    private String Description;
    @JsonProperty("Type")
    private int mType;
    @JsonProperty("SortOrder")
    private int mSortOrder;
    @JsonProperty("Title")
    private String Title;
    @JsonProperty("ID")
    private int ID;
    @JsonProperty("Icon")
    private String Icon;
    /**
     * CreateDate arrives as a string in this pattern, with time to the second and no zone or
     * fraction part.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    @JsonProperty("CreateDate")
    private Date CreateDate;
    @JsonProperty("Bolded")
    private boolean Bolded;
    /**
     * Excluded from JSON, so the flag stays false after deserialization until setSeen changes it.
     */
    @JsonIgnore
    private boolean mIsSeen;

    public boolean isSeen() {
        return mIsSeen;
    }

    public void setSeen(boolean iSeen) {
        mIsSeen = iSeen;
    }

    public int getIDCategory() {
        return IDCategory;
    }

    public String getDescription() {
        return Description;
    }

    public int getType() {
        return mType;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public String getTitle() {
        return Title;
    }

    public int getID() {
        return ID;
    }

    public String getIcon() {
        return Icon;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public boolean isBolded() {
        return Bolded;
    }

    public Galleries() { }

    //Parcel creation...
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(IDCategory);
        dest.writeString(Description);
        dest.writeString(Title);
        dest.writeInt(ID);
        dest.writeString(Icon);
        dest.writeInt(mType);
        dest.writeInt(mSortOrder);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(Bolded ? (byte) 1 : 0);
        dest.writeByte(mIsSeen ? (byte) 1 : 0);
        // A null date is written as -1 because a long cannot hold null; the reader turns -1 back
        // into null.
        dest.writeLong(CreateDate != null ? CreateDate.getTime() : -1);
    }

    /**
     * Reads in the same order writeToParcel writes; a field added there must be read here at the
     * same position.
     */
    protected Galleries(Parcel in) {
        IDCategory = in.readInt();
        Description = in.readString();
        Title = in.readString();
        ID = in.readInt();
        Icon = in.readString();
        mType = in.readInt();
        mSortOrder = in.readInt();
        Bolded = in.readByte() != 0;
        mIsSeen = in.readByte() != 0;
        long createDate = in.readLong();
        CreateDate = createDate == -1 ? null : new Date(createDate);
    }

    public static final Creator<Galleries> CREATOR = new Creator<Galleries>() {
        @Override
        public Galleries createFromParcel(Parcel in) {
            return new Galleries(in);
        }

        @Override
        public Galleries[] newArray(int size) {
            return new Galleries[size];
        }
    };
}
