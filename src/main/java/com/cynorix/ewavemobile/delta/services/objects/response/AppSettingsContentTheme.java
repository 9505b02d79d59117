/*
 * One named theme color entry from the settings list; Jackson sets Color and Name, and no
 * constructor or setter changes them.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppSettingsContentTheme {

	@JsonProperty("Color")
	private String Color;
	@JsonProperty("Name")
	private String Name;

	public String getColor() {
		return Color;
	}

	public String getName() {
		return Name;
	}

}
