/*
 * Wraps the free search text sent to the server under the JSON key Text.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmployeeSearchRequest {

	@JsonProperty("Text")
	private String mText;

	public EmployeeSearchRequest(String iText) {
		this.mText = iText;
	}
}
