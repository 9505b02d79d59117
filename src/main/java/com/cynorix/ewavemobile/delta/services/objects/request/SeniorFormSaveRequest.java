/*
 * Carries a description plus recipient and sender employee IDs for saving a form.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SeniorFormSaveRequest {

	@JsonProperty("Description")
	private String Description;

	@JsonProperty("RecipientEmployeeId")
	private int RecipientEmployeeId;

	@JsonProperty("FromEmployeeId")
	private int FromEmployeeId;

	/**
	 * Presets all three fields to fixed literals, so an instance made this way serializes those
	 * values instead of null and zero.
	 */
	public SeniorFormSaveRequest() {
		Description = "DescriptionDescriptionDescriptionDescriptionDescription";
		RecipientEmployeeId = 113;
		FromEmployeeId = 31;
	}

	public SeniorFormSaveRequest(String iDescription, int iRecipientEmployeeId, int iFromEmployeeId) {
		this.Description = iDescription;
		this.RecipientEmployeeId = iRecipientEmployeeId;
		this.FromEmployeeId = iFromEmployeeId;
	}
}
