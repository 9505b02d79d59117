/*
 * Fixes Response's type parameter to GalleryResponseContent, giving deserialization a concrete
 * class.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class GalleryResponse extends Response<GalleryResponseContent> {
}
