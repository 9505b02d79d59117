/*
 * Holds one employee search result as nine strings read from JSON keys of the same names, exposed
 * only through getters.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmployeeSearchResponseContentEmployees {

    /**
     * Jackson writes these private fields through the annotations, and a key absent from the JSON
     * leaves its field null.
     */
    @JsonProperty("Branch")
    private String Branch;
    @JsonProperty("CellNumber")
    private String CellNumber;
    @JsonProperty("Degree")
    private String Degree;
    @JsonProperty("Department")
    private String Department;
    /**
     * With no setters, these values are set only during deserialization and stay fixed for
     * callers.
     */
    @JsonProperty("Domain")
    private String Domain;
    @JsonProperty("Mail")
    private String Mail;
    @JsonProperty("Name")
    private String Name;
    @JsonProperty("Office")
    private String Office;
    @JsonProperty("OfficeNumber")
    private String OfficeNumber;

    public String getOffice() {
        return Office;
    }

    public String getDepartment() {
        return Department;
    }

    public String getMail() {
        return Mail;
    }

    public String getDegree() {
        return Degree;
    }

    public String getOfficeNumber() {
        return OfficeNumber;
    }

    public String getDomain() {
        return Domain;
    }

    public String getCellNumber() {
        return CellNumber;
    }

    public String getName() {
        return Name;
    }

    public String getBranch() {
        return Branch;
    }

}
