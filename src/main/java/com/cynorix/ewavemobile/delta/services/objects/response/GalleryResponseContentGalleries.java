package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * The gallery entry of GalleryResponseContent, which is the same JSON entry as Galleries.
 */
public class GalleryResponseContentGalleries extends Galleries {
}
