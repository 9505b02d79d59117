/*
 * Carries an autocomplete reply: a map from integer keys to strings, plus an error code, an error
 * message and a success flag, all filled by Jackson from JSON. When parceled, it writes the error
 * code, the message, the success byte and then the map, and the Parcel constructor reads them back
 * in that same order.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class ISeniorFormAutoCompleteResponse implements Parcelable{

    @JsonProperty("Content")
    private Map<Integer, String> Content;
    @JsonProperty("ErrorCode")
    private int ErrorCode;
    @JsonProperty("ErrorMessage")
    private String ErrorMessage;
    @JsonProperty("Success")
    private boolean Success;

    public Map<Integer, String> getContent() {
        return Content;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean getSuccess() {
        return Success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ErrorCode);
        dest.writeString(ErrorMessage);
        dest.writeByte(Success ? (byte) 1 : 0);
        // writeMap stores each key and value with a type tag, so Integer keys and String values
        // come back as the same types.
        dest.writeMap(Content);
    }

    protected ISeniorFormAutoCompleteResponse(Parcel in) {
        ErrorCode = in.readInt();
        ErrorMessage = in.readString();
        Success = in.readByte() != 0;
        Content = in.readHashMap(Integer.class.getClassLoader());
    }

    public static final Creator<ISeniorFormAutoCompleteResponse> CREATOR = new Creator<ISeniorFormAutoCompleteResponse>() {
        @Override
        public ISeniorFormAutoCompleteResponse createFromParcel(Parcel in) {
            return new ISeniorFormAutoCompleteResponse(in);
        }

        @Override
        public ISeniorFormAutoCompleteResponse[] newArray(int size) {
            return new ISeniorFormAutoCompleteResponse[size];
        }
    };

    /**
     * Jackson uses this no-argument constructor before it sets the fields.
     */
    public ISeniorFormAutoCompleteResponse() {}
}
