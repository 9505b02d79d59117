/*
 * Holds one question-and-answer entry, filled by Jackson from the JSON keys "A", "Q" and
 * "SortOrder" or built directly, and passed between Android components as a Parcelable. The parcel
 * holds A, then Q, then SortOrder; writeToParcel and the Parcel constructor must keep that same
 * order, since a Parcel carries no field names.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FAnswersQuestions implements Parcelable{

    @JsonProperty("A")
    private String A;
    @JsonProperty("Q")
    private String Q;
    @JsonProperty("SortOrder")
    private int SortOrder;

    /**
     * @return
     * The A
     */
    public String getA() {
        return A;
    }

    /**
     * @param A
     * The A
     */
    public void setA(String A) {
        this.A = A;
    }

    /**
     * @return
     * The Q
     */
    public String getQ() {
        return Q;
    }

    /**
     * @param Q
     * The Q
     */
    public void setQ(String Q) {
        this.Q = Q;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(A);
        dest.writeString(Q);
        dest.writeInt(SortOrder);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them; swapping the first two
     * reads would silently exchange question and answer.
     */
    protected FAnswersQuestions(Parcel in) {
        A = in.readString();
        Q = in.readString();
        SortOrder = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a parcel.
     */
    public static final Creator<FAnswersQuestions> CREATOR = new Creator<FAnswersQuestions>() {
        @Override
        public FAnswersQuestions createFromParcel(Parcel in) {
            return new FAnswersQuestions(in);
        }

        @Override
        public FAnswersQuestions[] newArray(int size) {
            return new FAnswersQuestions[size];
        }
    };

    /**
     * This no-argument constructor lets Jackson create the object before it sets the annotated
     * fields.
     */
    public FAnswersQuestions() {}

    public FAnswersQuestions(String iA, String iQ, int iSortOrder) {
        A = iA;
        Q = iQ;
        SortOrder = iSortOrder;
    }

}
