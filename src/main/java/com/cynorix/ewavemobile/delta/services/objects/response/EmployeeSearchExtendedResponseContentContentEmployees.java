/*
 * Represents one extended search result read from JSON and serves as a parent row in an expandable
 * list, with its caption-value properties as the children.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSearchExtendedResponseContentContentEmployees implements Parent<EmployeeSearchExtendedResponseContentContentEmployeesProperites> {

    /**
     * PersonalNumber and CompanyCode are ints, so a missing key leaves them 0, while missing
     * strings stay null.
     */
    @JsonProperty("PersonalNumber")
    private int PersonalNumber;
    @JsonProperty("Mail")
    private String Mail;
    @JsonProperty("Degree")
    private String Degree;
    /**
     * The JSON key here is lowercase "level", unlike its neighbours, and it must stay that way for
     * the mapping to match.
     */
    @JsonProperty("level")
    private String level;
    @JsonProperty("Branch")
    private String Branch;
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
    @JsonProperty("Properites")
    private ArrayList<EmployeeSearchExtendedResponseContentContentEmployeesProperites> Properites;

    public int getPersonalNumber() {
        return PersonalNumber;
    }

    public String getMail() {
        return Mail;
    }

    public String getDegree() {
        return Degree;
    }

    public String getLevel() {

        return level;
    }

    public String getBranch() {
        return Branch;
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

    public ArrayList<EmployeeSearchExtendedResponseContentContentEmployeesProperites> getProperites() {
        return Properites;
    }

    /**
     * Hands the Properites list to the expandable adapter as this row's children. It is the same
     * reference getProperites returns, so changes made through one are seen through the other.
     */
    @Override
    public List<EmployeeSearchExtendedResponseContentContentEmployeesProperites> getChildList() {
        return this.getProperites();
    }

    /**
     * Returns false, so each result begins collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
