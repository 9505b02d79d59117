/*
 * Declares the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.cynorix.ewavemobile.delta;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cynorix.ewavemobile.delta.permission.C2D_MESSAGE";
    }
}
