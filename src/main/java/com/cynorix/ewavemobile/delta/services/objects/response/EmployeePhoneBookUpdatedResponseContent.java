/*
 * Holds the updated phone-book payload, which is a profile-image flag and an employee list, both
 * read by Jackson. It is Parcelable through a CREATOR that calls the Parcel constructor.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class EmployeePhoneBookUpdatedResponseContent implements Parcelable {

    @JsonProperty("ShowProfileImages")
    private boolean ShowProfileImages;

    @JsonProperty("Employees")
    private ArrayList<EmployeePhoneBookUpdatedResponseContentEmployees> Employees;

    public static final Creator<EmployeePhoneBookUpdatedResponseContent> CREATOR
            = new Creator<EmployeePhoneBookUpdatedResponseContent>() {
        @Override
        public EmployeePhoneBookUpdatedResponseContent createFromParcel(Parcel in) {
            return new EmployeePhoneBookUpdatedResponseContent(in);
        }

        @Override
        public EmployeePhoneBookUpdatedResponseContent[] newArray(int size) {
            return new EmployeePhoneBookUpdatedResponseContent[size];
        }
    };

    /**
     * getShowProfileImages and isShowProfileImages return the same field, so either accessor style
     * works.
     */
    public boolean getShowProfileImages() {
        return ShowProfileImages;
    }

    public boolean isShowProfileImages() {
        return ShowProfileImages;
    }

    public ArrayList<EmployeePhoneBookUpdatedResponseContentEmployees> getEmployees() {
        return Employees;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the flag as one byte, with true written as 1 and false as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (ShowProfileImages ? 1 : 0));
    }

    /**
     * Reads that same byte back, and any nonzero value counts as true, so 1 restores true and 0
     * restores false.
     */
    protected EmployeePhoneBookUpdatedResponseContent(Parcel in) {
        ShowProfileImages = in.readByte() != 0;
    }

    public EmployeePhoneBookUpdatedResponseContent() {
    }
}
