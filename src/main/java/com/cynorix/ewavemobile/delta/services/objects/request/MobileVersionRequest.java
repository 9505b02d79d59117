/*
 * Sends only OSID, which stays 0 unless the caller assigns the public field.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MobileVersionRequest {

	@JsonProperty("OSID")
	public int OSID;

}
