/*
 * Holds one caption and value pair read from JSON and makes it Parcelable, so employee property
 * rows can be written to a Parcel.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmployeePhoneBookUpdatedResponseContentEmployeesProperites implements Parcelable {

    @JsonProperty("Value")
    private String Value;
    @JsonProperty("Caption")
    private String Caption;

    public String getValue() {
        return Value;
    }

    public String getCaption() {
        return Caption;
    }

    /**
     * CREATOR rebuilds a pair from a Parcel by calling the protected constructor.
     */
    public static final Creator<EmployeePhoneBookUpdatedResponseContentEmployeesProperites> CREATOR
            = new Creator<EmployeePhoneBookUpdatedResponseContentEmployeesProperites>() {
        @Override
        public EmployeePhoneBookUpdatedResponseContentEmployeesProperites createFromParcel(Parcel in) {
            return new EmployeePhoneBookUpdatedResponseContentEmployeesProperites(in);
        }

        @Override
        public EmployeePhoneBookUpdatedResponseContentEmployeesProperites[] newArray(int size) {
            return new EmployeePhoneBookUpdatedResponseContentEmployeesProperites[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes Value first and Caption second, and the Parcel constructor must read them in that
     * order because a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Value);
        dest.writeString(Caption);
    }

    /**
     * Reads Value and then Caption to match writeToParcel, so swapping these lines would put each
     * string into the wrong field.
     */
    protected EmployeePhoneBookUpdatedResponseContentEmployeesProperites(Parcel in) {
        Value = in.readString();
        Caption = in.readString();
    }

    public EmployeePhoneBookUpdatedResponseContentEmployeesProperites() {
    }
}
