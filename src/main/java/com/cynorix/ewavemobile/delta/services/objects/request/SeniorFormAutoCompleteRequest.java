/*
 * Sends a personal ID together with a text prefix for an auto-complete lookup.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SeniorFormAutoCompleteRequest {

	@JsonProperty("PersonalID")
	private int PersonalID;

	@JsonProperty("Prefix")
	private String Prefix;

	/**
	 * Presets PersonalID to the literal 86 and Prefix to an empty string rather than null.
	 */
	public SeniorFormAutoCompleteRequest() {
		PersonalID = 86;
		Prefix = "";
	}

	public SeniorFormAutoCompleteRequest(int iPersonalID, String iPrefix) {
		this.PersonalID = iPersonalID;
		this.Prefix = iPrefix;
	}
}
