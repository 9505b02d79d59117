/*
 * Callbacks from a gallery view for leaving it and for saving the image at an index.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import java.util.ArrayList;

public interface IGalleryViewListener {
    void onExitGallery();

    void onSaveImageFromGallery(int iGalleryImageIndex, ArrayList<String> iGalleryList);
}
