/*
 * Maps each entity kind to a fixed integer code: Item is 1 and Survey is 2.
 */
package com.cynorix.ewavemobile.delta.enums;

public enum eEntityType {
    Item(1),
    Survey(2);


    private int mType;

    eEntityType(int iType) {
        mType = iType;
    }

    public int getType() {
        return mType;
    }

}
