/*
 * Plain holder for one personal-area menu entry: its title, color, icon, link type and URL, all as
 * strings. Each value is stored and returned exactly as given, with no parsing or checks. A value
 * that was never set reads as null.
 */
package com.cynorix.ewavemobile.delta.model;

public class PersonalMargeArray {

    private String mTitle;
    private String mColor;
    private String mIcon;
    private String LinkType;
    private String Url;

    public void setTitle(String iTitle) {
        this.mTitle = iTitle;
    }

    public void setColor(String iColor) {
        this.mColor = iColor;
    }

    public void setIcon(String iIcon) {
        this.mIcon = iIcon;
    }

    public void setLinkType(String iLinkType) {
        LinkType = iLinkType;
    }

    public void setUrl(String iUrl) {
        Url = iUrl;
    }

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
