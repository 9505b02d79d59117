/*
 * Holds one title string, set through the one-argument constructor or the setter and read back by
 * the getter.
 */
package com.cynorix.ewavemobile.delta.ui.models;

public class DrawerItem {
    private String title;

    public DrawerItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String iTitle) {
        title = iTitle;
    }

    public DrawerItem(String iTitle) {
        this.title = iTitle;
    }
}
