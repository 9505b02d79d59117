/*
 * Models one content item in a category: IDs, type, sort position, titles, a creation date, media
 * links and flags, read from JSON by Jackson and moved between Android components as a Parcelable.
 * The seen flag is kept only in memory, because JSON ignores it and the parcel leaves it out.
 * getItemByIdOrNull searches the categories of the current login held by MaccabiApplication for
 * the item with a given ID.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;

public class Item implements Parcelable {

    @JsonProperty("Share")
    private boolean mShare;
    @JsonProperty("SortOrder")
    private int mSortOrder;
    @JsonProperty("Type")
    private int mType;
    @JsonProperty("ID")
    private int mID;
    @JsonProperty("IDCategory")
    private int mIDCategory;
    @JsonProperty("Title")
    private String mTitle;
    @JsonProperty("SubTitle")
    private String mSubTitle;
    /**
     * Parses CreateDate from a string with a date, a T separator and a time to the second, with no
     * zone part.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss",
            shape = JsonFormat.Shape.STRING)
    @JsonProperty("CreateDate")
    private Date mCreatedDate;
    @JsonProperty("Icon")
    private String mIcon;
    @JsonProperty("Description")
    private String mDescription;
    @JsonProperty("Video")
    private String mVideo;
    @JsonProperty("Image")
    private String mImage;
    @JsonProperty("Bolded")
    private boolean mBolded;
    @JsonProperty("Active")
    private boolean mActive;
    @JsonIgnore
    private boolean mIsSeen;

    /**
     * Jackson needs this no-argument constructor to create an Item before it fills the fields.
     */
    public Item() {}

    public int getID() {
        return mID;
    }

    public int getIDCategory() {
        return mIDCategory;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getVideo() {
        return mVideo;
    }

    public String getImage() {
        return mImage;
    }

    public boolean isBolded() {
        return mBolded;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isSeen() {
        return mIsSeen;
    }

    public boolean isShare() {
        return mShare;
    }

    public int getType() {
        return mType;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public void setIsSeen(boolean iIsSeen) {
        this.mIsSeen = iIsSeen;
    }

    /**
     * Scans every category's item list in order. The break leaves only the inner loop, so the
     * search goes on through later categories, and a later match replaces an earlier one; if ID 7
     * is in categories 0 and 2, the item from category 2 is returned. The method returns null when
     * no item matches. The login, its category list and each item list must be non-null, or size()
     * throws.
     */
    public static Item getItemByIdOrNull(int iItemID) {
        Item result = null;
        ArrayList<Category> categories
                = MaccabiApplication.getInstance().getLogin().getCategories();
        for (int i = 0; i < categories.size(); i++) {
            ArrayList<Item> items = categories.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j).getID() == iItemID) {
                    result = items.get(j);
                    break;
                }
            }
        }
        return result;
    }

    //Parcel creation...
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSortOrder);
        dest.writeInt(mType);
        dest.writeInt(mID);
        dest.writeInt(mIDCategory);
        dest.writeString(mTitle);
        dest.writeString(mSubTitle);
        // A null creation date is written as -1, because a long cannot hold null.
        dest.writeLong(mCreatedDate != null ? mCreatedDate.getTime() : -1);
        dest.writeString(mIcon);
        dest.writeString(mDescription);
        dest.writeString(mVideo);
        dest.writeString(mImage);
        dest.writeByte(mBolded ? (byte) 1 : 0);
        dest.writeByte(mActive ? (byte) 1 : 0);
        // mIsSeen is not written, so an Item rebuilt from a parcel starts with it false.
        dest.writeByte(mShare ? (byte) 1 : 0);
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {

        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }

    };

    /**
     * Reads each value in the exact order writeToParcel wrote it, and the -1 date marker becomes
     * null again.
     */
    protected Item(Parcel in) {
        mSortOrder = in.readInt();
        mType = in.readInt();
        mID = in.readInt();
        mIDCategory = in.readInt();
        mTitle = in.readString();
        mSubTitle = in.readString();
        long tmpMCreatedDate = in.readLong();
        mCreatedDate = tmpMCreatedDate == -1 ? null : new Date(tmpMCreatedDate);
        mIcon = in.readString();
        mDescription = in.readString();
        mVideo = in.readString();
        mImage = in.readString();
        mBolded = in.readByte() != 0;
        mActive = in.readByte() != 0;
        mShare = in.readByte() != 0;
    }

}
