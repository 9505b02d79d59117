/*
 * Holds one training entry of a category, read by Jackson from server JSON and passed between
 * Android components as a Parcelable. Jackson builds it through the no-argument constructor and
 * fills the annotated fields directly. Only setSeen changes state after that. writeToParcel and
 * the Parcel constructor must list the fields in the same order, because a parcel is read back by
 * position, not by name.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Training entry of a category, bound from the server JSON. mIsSeen is client-side state: it is
 * kept out of JSON but carried in the parcel.
 */
public class TrainingsContent implements Parcelable {

    @JsonProperty("ID")
    private int mID;
    @JsonProperty("IDCategory")
    private int mIDCategory;
    @JsonProperty("SortOrder")
    private int mSortOrder;
    @JsonProperty("Title")
    private String mTitle;
    @JsonProperty("Description")
    private String mDescription;
    @JsonProperty("Icon")
    private String mIcon;
    @JsonProperty("Bolded")
    private boolean mBolded;
    /**
     * Both dates are read as strings in this pattern; a value in any other shape makes the whole
     * response fail to parse.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    @JsonProperty("FromDate")
    private Date mFromDate;
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    @JsonProperty("ToDate")
    private Date mToDate;
    @JsonIgnore
    private boolean mIsSeen;

    public TrainingsContent() {}

    public int getID() {
        return mID;
    }

    public int getIDCategory() {
        return mIDCategory;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIcon() {
        return mIcon;
    }

    public boolean isBolded() {
        return mBolded;
    }

    public Date getFromDate() {
        return mFromDate;
    }

    public Date getToDate() {
        return mToDate;
    }

    public boolean isSeen() {
        return mIsSeen;
    }

    public void setSeen(boolean iSeen) {
        mIsSeen = iSeen;
    }

    //Parcel creation...
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mID);
        dest.writeInt(mIDCategory);
        dest.writeInt(mSortOrder);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mIcon);
        // Booleans travel as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(mBolded ? (byte) 1 : 0);
        // A missing date is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(mFromDate != null ? mFromDate.getTime() : -1);
        dest.writeLong(mToDate != null ? mToDate.getTime() : -1);
        dest.writeByte(mIsSeen ? (byte) 1 : 0);
    }

    public static final Parcelable.Creator<TrainingsContent> CREATOR = new Parcelable.Creator<TrainingsContent>() {

        @Override
        public TrainingsContent createFromParcel(Parcel source) {
            return new TrainingsContent(source);
        }

        @Override
        public TrainingsContent[] newArray(int size) {
            return new TrainingsContent[size];
        }

    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to only one
     * side shifts every later read, so titles and dates would come back wrong.
     */
    protected TrainingsContent(Parcel in) {
        mID = in.readInt();
        mIDCategory = in.readInt();
        mSortOrder = in.readInt();
        mTitle = in.readString();
        mDescription = in.readString();
        mIcon = in.readString();
        mBolded = in.readByte() != 0;
        long tmpMFromDate = in.readLong();
        // Dates are rebuilt from epoch milliseconds, so the time zone a Date was parsed in does
        // not matter here.
        mFromDate = tmpMFromDate == -1 ? null : new Date(tmpMFromDate);
        long tmpMToDate = in.readLong();
        mToDate = tmpMToDate == -1 ? null : new Date(tmpMToDate);
        mIsSeen = in.readByte() != 0;
    }

}
