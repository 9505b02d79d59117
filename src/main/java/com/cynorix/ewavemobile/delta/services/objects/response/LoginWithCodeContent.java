/*
 * Holds the content of a login-with-code reply as Jackson parses it: messages, categories,
 * banners, employee data, an analytics ID and a send flag. Its values can only be read, because
 * the class has no setters.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class LoginWithCodeContent {

    @JsonProperty("Messages")
    private ArrayList<LoginWithCodeContentMessages> Messages;
    @JsonProperty("Categories")
    private ArrayList<LoginWithCodeContentCategories> Categories;
    @JsonProperty("Banners")
    private ArrayList<LoginWithCodeContentBanners> Banners;
    /**
     * Filled from the JSON key "IsSendSent" and stays false when that key is absent.
     */
    @JsonProperty("IsSendSent")
    private boolean IsSendSent;
    @JsonProperty("Employee")
    private LoginWithCodeContentEmployee Employee;
    @JsonProperty("AnalyticsId")
    private String AnalyticsId;

    public ArrayList<LoginWithCodeContentMessages> getMessages() {
        return Messages;
    }

    public ArrayList<LoginWithCodeContentCategories> getCategories() {
        return Categories;
    }

    public ArrayList<LoginWithCodeContentBanners> getBanners() {
        return Banners;
    }

    public boolean isSendSent() {
        return IsSendSent;
    }

    public LoginWithCodeContentEmployee getEmployee() {
        return Employee;
    }

    public String getAnalyticsId() {
        return AnalyticsId;
    }

    /**
     * Returns the same field as isSendSent, so both names give one value.
     */
    public boolean getIsSendSent() {
        return IsSendSent;
    }
}
