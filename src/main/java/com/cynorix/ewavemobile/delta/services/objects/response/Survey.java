/*
 * Survey read from JSON and carried between Android components as a Parcelable, holding its
 * questions, category, type, sort order, texts, flags, icon, image and creation date.
 * getSurveyByIdOrNull finds a survey by ID in the category lists of the application's current
 * login. The nested enum maps integer question types to input kinds. writeToParcel and the Parcel
 * constructor must keep the same field order, and a local "seen" flag is kept out of both JSON and
 * the Parcel.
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

public class Survey implements Parcelable {

    @JsonProperty("Question")
    private ArrayList<Question> mQuestions;

    @JsonProperty("ID")
    private int mID;

    @JsonProperty("IDCategory")
    private int mIDCategory;

    @JsonProperty("Type")
    private int mType;

    @JsonProperty("SortOrder")
    private int mSortOrder;

    @JsonProperty("Title")
    private String mTitle;

    @JsonProperty("Description")
    private String mDescription;

    @JsonProperty("Bolded")
    private boolean mBolded;

    @JsonProperty("Active")
    private boolean mActive;

    @JsonProperty("Icon")
    private String mIcon;

    /**
     * Jackson parses CreateDate from a string in the year-month-day 'T' hour:minute:second
     * pattern, so a string in any other layout will not parse.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @JsonProperty("CreateDate")
    private Date mCreateDate;

    @JsonProperty("Image")
    private String mImage;

    /**
     * This flag is set locally through setIsSeen only. It is not read from JSON and not written to
     * the Parcel, so a Survey rebuilt from a Parcel starts with false.
     */
    @JsonIgnore
    private boolean mIsSeen;

    public Survey() {
    }

    public ArrayList<Question> getQuestions() {
        return mQuestions;
    }

    public int getID() {
        return mID;
    }

    public int getIDCategory() {
        return mIDCategory;
    }

    public int getType() {
        return mType;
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

    public boolean isBolded() {
        return mBolded;
    }

    public boolean isActive() {
        return mActive;
    }

    public String getIcon() {
        return mIcon;
    }

    public Date getCreateDate() {
        return mCreateDate;
    }

    public String getImage() {
        return mImage;
    }

    public boolean isSeen() {
        return mIsSeen;
    }

    public void setIsSeen(boolean isSeen) {
        this.mIsSeen = isSeen;
    }

    /**
     * Scans each category of the current login and returns the survey whose ID matches, or null if
     * none matches. The break leaves only the inner loop, so later categories are still scanned,
     * and a later match with the same ID replaces an earlier one.
     */
    public static Survey getSurveyByIdOrNull(int iSurveyID) {
        Survey rSurveyResult = null;
        ArrayList<Category> categories = null;
        ArrayList<Survey> surveys = null;
        // Depends on the application instance already holding a login with its categories.
        categories = MaccabiApplication.getInstance().getLogin().getCategories();

            for (int i = 0; i < categories.size(); i++) {
                surveys = categories.get(i).getSurvey();
                for (int j = 0; j < surveys.size(); j++) {
                    if (surveys.get(j).getID() == iSurveyID) {
                        rSurveyResult = surveys.get(j);
                        break;
                    }
                }
            }

        return rSurveyResult;
    }

    /**
     * Maps the integer question type from the server to an input kind, from 0 for EditText up to 5
     * for CheckBox.
     */
    public enum eSurveyQuestionType{

        EditText(0),HourPicker(1),DatePicker(2),RadioGroup(3),RangeBar(4),CheckBox(5);

        private int mType;

        private static final eSurveyQuestionType DEFAULT = EditText;

        eSurveyQuestionType(int iType) {
            this.mType = iType;
        }

        /**
         * Walks every constant and keeps the one whose code equals iType, falling back to
         * EditText. For example, 4 returns RangeBar, while 9 or -1 matches nothing and returns
         * EditText.
         */
        public static eSurveyQuestionType getSurveyByTypeOrDefault(int iType) {
            eSurveyQuestionType rTypeResult = DEFAULT;
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getType() == iType) {
                    rTypeResult = values()[i];
                }
            }
            return rTypeResult;
        }

        public int getType() {
            return mType;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mQuestions);
        dest.writeInt(this.mID);
        dest.writeInt(this.mIDCategory);
        dest.writeInt(this.mType);
        dest.writeInt(this.mSortOrder);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDescription);
        dest.writeByte(this.mBolded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.mIcon);
        // The date is written as epoch milliseconds, and -1 marks a null date.
        dest.writeLong(this.mCreateDate != null ? this.mCreateDate.getTime() : -1);
        dest.writeString(this.mImage);
    }

    /**
     * Reads back in the order writeToParcel used. createTypedArrayList rebuilds each question
     * through Question.CREATOR.
     */
    protected Survey(Parcel in) {
        this.mQuestions = in.createTypedArrayList(Question.CREATOR);
        this.mID = in.readInt();
        this.mIDCategory = in.readInt();
        this.mType = in.readInt();
        this.mSortOrder = in.readInt();
        this.mTitle = in.readString();
        this.mDescription = in.readString();
        this.mBolded = in.readByte() != 0;
        this.mActive = in.readByte() != 0;
        this.mIcon = in.readString();
        long tmpMCreateDate = in.readLong();
        // A value of -1 is turned back into a null date, and any other value becomes a Date at
        // that many milliseconds.
        this.mCreateDate = tmpMCreateDate == -1 ? null : new Date(tmpMCreateDate);
        this.mImage = in.readString();
    }

    public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel source) {
            return new Survey(source);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };
}
