/*
 * Survey question read from JSON that can also travel inside an Android Parcel. Jackson fills the
 * option list, IDs, title, mandatory flag, type and integer bounds through the annotated fields.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, and
 * CREATOR links the two so Survey can rebuild its question list.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Question implements Parcelable {

    @JsonProperty("QuestionOption")
    private ArrayList<QuestionOption> mQuestionOption;

    @JsonProperty("ID")
    private int mID;

    @JsonProperty("IDSurvey")
    private int IDSurvey;

    @JsonProperty("Title")
    private String mTitle;

    @JsonProperty("Mandatory")
    private boolean mMandatory;

    @JsonProperty("Type")
    private int mType;

    /**
     * Min and Max are ints here, so a missing JSON value leaves them at 0.
     */
    @JsonProperty("Min")
    private int mMin;

    @JsonProperty("Max")
    private int mMax;

    public Question() {
    }

    public ArrayList<QuestionOption> getQuestionOption() {
        return mQuestionOption;
    }

    public int getID() {
        return mID;
    }

    public int getIDSurvey() {
        return IDSurvey;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isMandatory() {
        return mMandatory;
    }

    public int getType() {
        return mType;
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.mQuestionOption);
        dest.writeInt(this.mID);
        dest.writeInt(this.IDSurvey);
        dest.writeString(this.mTitle);
        dest.writeByte(this.mMandatory ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mType);
        dest.writeInt(this.mMin);
        dest.writeInt(this.mMax);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. The list is created first because
     * readList appends into an existing list, and the QuestionOption class loader lets readList
     * rebuild option objects.
     */
    protected Question(Parcel in) {
        this.mQuestionOption = new ArrayList<>();
        in.readList(this.mQuestionOption, QuestionOption.class.getClassLoader());
        this.mID = in.readInt();
        this.IDSurvey = in.readInt();
        this.mTitle = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 written for mMandatory.
        this.mMandatory = in.readByte() != 0;
        this.mType = in.readInt();
        this.mMin = in.readInt();
        this.mMax = in.readInt();
    }

    /**
     * Used by Parcel.createTypedArrayList in Survey, and by the platform to rebuild Question
     * objects and arrays.
     */
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
