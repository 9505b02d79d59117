package com.cynorix.ewavemobile.delta.services.objects.response;

import java.util.ArrayList;

/**
 * Binds the generic Response content to the image paths of one gallery.
 */
public class ImageGalleryResponse extends Response<ArrayList<String>> {

    /**
     * Same value as getStatus(): the Success flag.
     */
    public boolean getSuccess() {
        return getStatus();
    }
}
