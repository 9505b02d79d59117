/*
 * Holds the login reply that Jackson parses from JSON: personal-area buttons and actions, a send
 * flag, a login code, a token, an analytics ID, banners, employee data, categories and messages.
 * The class has no setters, so its values come only from deserialization. Item.getItemByIdOrNull
 * reads getCategories from the login held by MaccabiApplication, which makes that list the source
 * for looking up items by ID.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Login {

    @JsonProperty("PersonalAreaButtons")
    private ArrayList<PersonalAreaButtons> mPersonalAreaButtons;
    @JsonProperty("PersonalAreaAllActions")
    private ArrayList<PersonalAreaAllActions> mPersonalAreaAllActions;
    @JsonProperty("IsSendSent")
    private boolean mIsSendSent;
    @JsonProperty("LoginCode")
    private int mLoginCode;
    @JsonProperty("Token")
    private Token Token;
    @JsonProperty("AnalyticsId")
    private String mAnalyticsId;
    @JsonProperty("Banners")
    private ArrayList<Banner> mBanners;
    @JsonProperty("Employee")
    private Employee mEmployee;
    @JsonProperty("Categories")
    private ArrayList<Category> mCategories;
    @JsonProperty("Messages")
    private ArrayList<PushMessage> mPushMessages;

    public ArrayList<PersonalAreaButtons> getPersonalAreaButtons() {
        return mPersonalAreaButtons;
    }

    public ArrayList<PersonalAreaAllActions> getPersonalAreaAllActions() {
        return mPersonalAreaAllActions;
    }

    public boolean isSendSent() {
        return mIsSendSent;
    }

    public Token getToken() {
        return Token;
    }

    public String getAnalyticsId() {
        return mAnalyticsId;
    }

    public ArrayList<Banner> getBanners() {
        return mBanners;
    }

    public int getLoginCode() {
        return mLoginCode;
    }

    public Employee getmEmployee() {
        return mEmployee;
    }

    /**
     * Returns the live list, so changes callers make to it are seen by later lookups.
     */
    public ArrayList<Category> getCategories() {
        return mCategories;
    }

    public ArrayList<PushMessage> getmPushMessages() {
        return mPushMessages;
    }
}
