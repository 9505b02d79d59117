/*
 * Pairs a personal number with a training ID for unregistering; it has the same shape as the
 * registration request, and both values are passed in explicitly.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnregisterEmployeeRequest {

	@JsonProperty("PersonalNumber")
	private String mPersonalNumber;

	@JsonProperty("IDTraining")
	private String mIDTraining;

	public UnregisterEmployeeRequest(String iPersonalNumber, String iIDTraining) {
		this.mPersonalNumber = iPersonalNumber;
		this.mIDTraining = iIDTraining;
	}

	public UnregisterEmployeeRequest() {
	}
}
