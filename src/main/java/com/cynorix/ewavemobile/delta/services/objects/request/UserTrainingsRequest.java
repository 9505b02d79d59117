/*
 * Requests trainings for the logged-in employee, whose personal number is read at construction;
 * the no-argument constructor leaves IDTraining null.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserTrainingsRequest {
	


	@JsonProperty("PersonalNumber")
	private String mPersonalNumber = MaccabiApplication.getInstance()
			.getLogin().getmEmployee().getPersonalNumber();

	@JsonProperty("IDTraining")
	private String mIDTraining;

	public UserTrainingsRequest() {
	}

	public UserTrainingsRequest(String IDTraining) {
		this.mIDTraining = IDTraining;
	}

}
