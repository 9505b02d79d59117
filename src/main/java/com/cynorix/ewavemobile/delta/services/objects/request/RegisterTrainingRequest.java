/*
 * Pairs an employee's personal number with a training ID for a registration call; the no-argument
 * constructor leaves both fields null.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterTrainingRequest {

	@JsonProperty("PersonalNumber")
	private String mPersonalNumber;

	@JsonProperty("IDTraining")
	private String IDTraining;

	public RegisterTrainingRequest(String iPersonalNumber, String iIDTraining) {
		this.mPersonalNumber = iPersonalNumber;
		this.IDTraining = iIDTraining;
	}

	public RegisterTrainingRequest() {
	}
}
