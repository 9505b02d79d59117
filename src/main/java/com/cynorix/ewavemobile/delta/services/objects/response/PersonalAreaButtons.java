/*
 * One button entry with the same five string fields as PersonalAreaAllActions: icon, title, link
 * type, URL and colour. Jackson binds them from JSON, and getters return them unchanged.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PersonalAreaButtons {
    @JsonProperty("Icon")
    private String mIcon;

    @JsonProperty("Title")
    private String mTitle;

    @JsonProperty("LinkType")
    private String LinkType;

    @JsonProperty("Url")
    private String Url;

    @JsonProperty("Color")
    private String mColor;

    public String getTitle() {
        return mTitle;
    }

    public String getColor() {
        return mColor;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getLinkType() {
        return LinkType;
    }

    public String getUrl() {
        return Url;
    }
}
