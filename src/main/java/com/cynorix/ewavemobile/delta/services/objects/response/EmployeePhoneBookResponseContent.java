/*
 * Wraps the phone-book employee list read from the JSON key "Employees" and declares it
 * Parcelable, with a CREATOR that rebuilds instances through the Parcel constructor.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class EmployeePhoneBookResponseContent implements Parcelable {

    @JsonProperty("Employees")
    private ArrayList<EmployeePhoneBookResponseContentEmployees> Employees;

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel and to size
     * typed arrays.
     */
    public static final Parcelable.Creator<EmployeePhoneBookResponseContent> CREATOR
            = new Parcelable.Creator<EmployeePhoneBookResponseContent>() {
        @Override
        public EmployeePhoneBookResponseContent createFromParcel(Parcel in) {
            return new EmployeePhoneBookResponseContent(in);
        }

        @Override
        public EmployeePhoneBookResponseContent[] newArray(int size) {
            return new EmployeePhoneBookResponseContent[size];
        }
    };

    public ArrayList<EmployeePhoneBookResponseContentEmployees> getEmployees() {
        return Employees;
    }

    /**
     * Stores the given list reference without copying it, so a null argument makes getEmployees
     * return null.
     */
    public void setEmployees(ArrayList<EmployeePhoneBookResponseContentEmployees> Employees) {
        this.Employees = Employees;
    }

    /**
     * Zero means the parcel contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected EmployeePhoneBookResponseContent(Parcel in) {
    }

    public EmployeePhoneBookResponseContent() {
    }
}
