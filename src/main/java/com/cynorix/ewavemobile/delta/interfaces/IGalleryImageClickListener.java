/*
 * Callback for a tap on a gallery image, with its index in the list.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import java.util.ArrayList;

public interface IGalleryImageClickListener {
    void onImageClick(int iGalleryImageIndex, ArrayList<String> iGalleryList);
}
