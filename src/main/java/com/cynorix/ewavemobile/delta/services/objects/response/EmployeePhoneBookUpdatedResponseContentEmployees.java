/*
 * Represents one employee row of the updated phone book, read from JSON. It also acts as a parent
 * item in an expandable list whose children are its caption-value property entries.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Parent lets the expandable adapter ask each employee for its child rows and for its
 * initial expansion state.
 */
public class EmployeePhoneBookUpdatedResponseContentEmployees implements Parent<EmployeePhoneBookUpdatedResponseContentEmployeesProperites> {

    /**
     * PersonalNumber and CompanyCode are ints, so missing keys leave them 0, while the string
     * fields stay null.
     */
    @JsonProperty("PersonalNumber")
    private int PersonalNumber;
    @JsonProperty("Properites")
    private ArrayList<EmployeePhoneBookUpdatedResponseContentEmployeesProperites> Properites;
    @JsonProperty("Mail")
    private String Mail;
    @JsonProperty("OfficeNumber")
    private String OfficeNumber;
    @JsonProperty("CellNumber")
    private String CellNumber;
    @JsonProperty("ProfileImageUrl")
    private String ProfileImageUrl;
    @JsonProperty("CompanyCode")
    private int CompanyCode;
    @JsonProperty("Name")
    private String Name;
    /**
     * The JSON key is lowercase "level", unlike the capitalized keys around it, so changing its
     * case would break the mapping.
     */
    @JsonProperty("level")
    private String level;
    @JsonProperty("SubTitle")
    private String SubTitle;

    public int getPersonalNumber() {
        return PersonalNumber;
    }

    public ArrayList<EmployeePhoneBookUpdatedResponseContentEmployeesProperites> getProperites() {
        return Properites;
    }

    public String getMail() {
        return Mail;
    }

    public String getLevel() {
        return level;
    }

    public String getOfficeNumber() {
        return OfficeNumber;
    }

    public String getCellNumber() {
        return CellNumber;
    }

    public String getProfileImageUrl() {
        return ProfileImageUrl;
    }

    public int getCompanyCode() {
        return CompanyCode;
    }

    public String getName() {
        return Name;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    /**
     * Returns the Properites list itself as the child rows, and that list is null if the JSON
     * lacked the key.
     */
    @Override
    public List<EmployeePhoneBookUpdatedResponseContentEmployeesProperites> getChildList() {
        return this.getProperites();
    }

    /**
     * Always returns false, so each employee starts collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
