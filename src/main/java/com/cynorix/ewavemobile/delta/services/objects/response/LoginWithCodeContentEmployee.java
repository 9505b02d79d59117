/*
 * Read-only employee profile filled from JSON by Jackson: mail, personal number, company code,
 * names, birth date, branch and cell number. Values reach the fields only through the annotated
 * properties, and the getters return them unchanged.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginWithCodeContentEmployee {

    @JsonProperty("Mail")private String Mail;
    @JsonProperty("PersonalNumber")private int PersonalNumber;
    @JsonProperty("CompanyCode")private int CompanyCode;
    @JsonProperty("FirstName")private String FirstName;
    @JsonProperty("BirthDate")private String BirthDate;
    @JsonProperty("LastName")private String LastName;
    @JsonProperty("Branch")private String Branch;
    @JsonProperty("CellNumber")private String CellNumber;

    /**
     * Jackson builds the object through this no-argument constructor before it fills the fields.
     */
    public LoginWithCodeContentEmployee() {
    }

    public int getPersonalNumber() {
        return PersonalNumber;
    }

    public String getMail() {
        return Mail;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getBranch() {
        return Branch;
    }

    public String getLastName() {
        return LastName;
    }

    public String getCellNumber() {
        return CellNumber;
    }

    public int getCompanyCode() {
        return CompanyCode;
    }

    public String getBirthDate() {
        return BirthDate;
    }
}
