/*
 * One push notification with an integer ID and push type, plus text, parameter and date strings,
 * all bound from JSON keys. The setters allow a message to be built or edited in code, and the
 * getters and setters keep the m prefix in their names.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PushMessage {
    @JsonProperty("ID")
    private int mID;
    @JsonProperty("Text")
    private String mText;
    @JsonProperty("PushType")
    private int mPushType;
    @JsonProperty("Param")
    private String mParam;
    /**
     * The date is kept as a string, so any parsing or comparison is left to the caller.
     */
    @JsonProperty("Date")
    private String mDate;

    public int getmID() {
        return mID;
    }

    public void setmID(int iID) {
        this.mID = iID;
    }

    public String getmText() {
        return mText;
    }

    public void setmText(String iText) {
        this.mText = iText;
    }

    public int getmPushType() {
        return mPushType;
    }

    public void setmPushType(int iPushType) {
        this.mPushType = iPushType;
    }

    public String getmParam() {
        return mParam;
    }

    public void setmParam(String iParam) {
        this.mParam = iParam;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String iDate) {
        this.mDate = iDate;
    }
}
