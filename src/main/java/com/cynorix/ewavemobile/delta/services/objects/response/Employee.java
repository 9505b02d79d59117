/*
 * Carries one employee record read by Jackson. Each capitalized JSON key maps onto an m-prefixed
 * field, and each field is exposed through a read-only getter.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Employee {
    @JsonProperty("Active")
    String mActive;

    @JsonProperty("BirthDate")
    String mBirthDate;


    @JsonProperty("Branch")
    String mBranch;


    @JsonProperty("CellNumber")
    String mCellNumber;


    /**
     * CompanyCode is the only numeric field, so an absent key leaves it 0, while absent string
     * fields stay null.
     */
    @JsonProperty("CompanyCode")
    int mCompanyCode;

    @JsonProperty("Degree")
    String mDegree;

    @JsonProperty("FirstName")
    String mFirstName;

    @JsonProperty("Gender")
    String mGender;


    @JsonProperty("HireDate")
    String mHireDate;


    @JsonProperty("LastName")
    String mLastName;


    @JsonProperty("Mail")
    String mMail;


    @JsonProperty("PersonalNumber")
    String mPersonalNumber;


    public String getPersonalNumber() {
        return mPersonalNumber;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getDegree() {
        return mDegree;
    }

    public String getGender() {
        return mGender;
    }

    public String getCellNumber() {
        return mCellNumber;
    }

    public String getHireDate() {
        return mHireDate;
    }

    public String getBirthDate() {
        return mBirthDate;
    }

    public String getActive() {
        return mActive;
    }

    public int getCompanyCode() {
        return mCompanyCode;
    }

    public String getMail() {
        return mMail;
    }

    public String getBranch() {
        return mBranch;
    }
}
