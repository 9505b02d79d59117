/*
 * Builds a badge request whose personal number is read from the logged-in employee when the object
 * is constructed, so login data must already exist.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestGetBadges {
	@JsonProperty("PersonalNumber")
	private String mPersonalNumber = MaccabiApplication.getInstance()
			.getLogin().getmEmployee().getPersonalNumber();
}
