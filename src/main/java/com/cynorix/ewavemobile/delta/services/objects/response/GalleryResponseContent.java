/*
 * Maps the JSON "Galleries" array to a list of GalleryResponseContentGalleries. The getter returns
 * the stored list itself, so callers share it with this object.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GalleryResponseContent {

    @JsonProperty("Galleries")
    private ArrayList<GalleryResponseContentGalleries> Galleries;

    /**
     * @return The Galleries
     */
    public ArrayList<GalleryResponseContentGalleries> getGalleries() {
        return Galleries;
    }

    /**
     * @param Galleries The Galleries
     */
    public void setGalleries(ArrayList<GalleryResponseContentGalleries> Galleries) {
        this.Galleries = Galleries;
    }

}
