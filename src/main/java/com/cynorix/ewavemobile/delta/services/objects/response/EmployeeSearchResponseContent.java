/*
 * Wraps the employee search list from the JSON key "Employees" and declares it Parcelable, with a
 * CREATOR that builds instances through the Parcel constructor.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class EmployeeSearchResponseContent implements Parcelable {

    @JsonProperty("Employees")
    private ArrayList<EmployeeSearchResponseContentEmployees> Employees;

    /**
     * Android finds this static CREATOR by name when it restores instances or allocates typed
     * arrays of them.
     */
    public static final Parcelable.Creator<EmployeeSearchResponseContent> CREATOR
            = new Parcelable.Creator<EmployeeSearchResponseContent>() {
        @Override
        public EmployeeSearchResponseContent createFromParcel(Parcel in) {
            return new EmployeeSearchResponseContent(in);
        }

        @Override
        public EmployeeSearchResponseContent[] newArray(int size) {
            return new EmployeeSearchResponseContent[size];
        }
    };

    public ArrayList<EmployeeSearchResponseContentEmployees> getEmployees() {
        return Employees;
    }

    /**
     * Replaces the list reference with the one given and makes no copy, so later changes to the
     * caller's list show here.
     */
    public void setEmployees(ArrayList<EmployeeSearchResponseContentEmployees> Employees) {
        this.Employees = Employees;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected EmployeeSearchResponseContent(Parcel in) {
    }

    public EmployeeSearchResponseContent() {
    }
}
