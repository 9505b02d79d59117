/*
 * Carries one gallery identifier, serialized under the JSON key ID.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GalleryImagesRequest {

	@JsonProperty("ID")
	public String ID;

	public GalleryImagesRequest(String id) {
		this.ID = id;
	}
}
