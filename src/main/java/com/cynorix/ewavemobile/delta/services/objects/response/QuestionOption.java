/*
 * Reads one answer option of a question from the server JSON by its keys, and can be written to
 * and rebuilt from a Parcel along with whether the user selected it.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One choice of a checkbox question. mIsSelected is client-side state: it is kept out of JSON but
 * carried in the parcel.
 */
public class QuestionOption implements Parcelable {

    @JsonProperty("ID")
    private int mID;

    @JsonProperty("IDQuestion")
    private int mIDQuestion;

    @JsonProperty("QuestionText")
    private String mQuestionText;

    /**
     * Jackson never sets this, so an option read from JSON always starts unselected.
     */
    @JsonIgnore
    private boolean mIsSelected;

    /**
     * Jackson needs this no-argument constructor to create the object before filling the annotated
     * fields.
     */
    public QuestionOption() {
    }

    public int getID() {
        return mID;
    }

    public int getIDQuestion() {
        return mIDQuestion;
    }

    public String getQuestionText() {
        return mQuestionText;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean iIsSelected) {
        this.mIsSelected = iIsSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mID);
        dest.writeInt(this.mIDQuestion);
        // A null QuestionText is written as null and read back as null.
        dest.writeString(this.mQuestionText);
        // The flag goes as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.mIsSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected QuestionOption(Parcel in) {
        this.mID = in.readInt();
        this.mIDQuestion = in.readInt();
        this.mQuestionText = in.readString();
        this.mIsSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this field by name to rebuild options, and lists of them, from a parcel.
     */
    public static final Parcelable.Creator<QuestionOption> CREATOR = new Parcelable.Creator<QuestionOption>() {
        @Override
        public QuestionOption createFromParcel(Parcel source) {
            return new QuestionOption(source);
        }

        @Override
        public QuestionOption[] newArray(int size) {
            return new QuestionOption[size];
        }
    };
}
