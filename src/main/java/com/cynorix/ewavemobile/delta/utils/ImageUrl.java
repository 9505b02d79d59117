/*
 * Wraps one package-visible imageUrl string and declares no methods.
 */
package com.cynorix.ewavemobile.delta.utils;

public class ImageUrl {

        @SuppressWarnings("unused")
        String imageUrl;


}
