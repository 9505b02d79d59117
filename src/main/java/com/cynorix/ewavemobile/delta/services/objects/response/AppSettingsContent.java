/*
 * Holds the feature flags, version number, theme list and mandatory flag carried inside an
 * app-settings response. Jackson fills every annotated field, and callers read them through
 * getters, several of which come in both get- and is- forms that return the same field.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AppSettingsContent {

	@JsonProperty("IsBoldByCategoryEnabled")
	private boolean IsBoldByCategoryEnabled;

	@JsonProperty("IsPhonebookEnabled")
	private boolean IsPhonebookEnabled;
	@JsonProperty("IsCategoriesIconsEnabled")
	private boolean IsCategoriesIconsEnabled;
	@JsonProperty("Version")
	private double Version;
	@JsonProperty("Theme")
	private ArrayList<AppSettingsContentTheme> Theme;
	@JsonProperty("Mandatory")
	private boolean Mandatory;

	public boolean isBoldByCategoryEnabled() {
		return IsBoldByCategoryEnabled;
	}

	/**
	 * Returns the same field as isPhonebookEnabled below; either form can be used.
	 */
	public boolean getIsPhonebookEnabled() {
		return IsPhonebookEnabled;
	}

	public boolean getIsCategoriesIconsEnabled() {
		return IsCategoriesIconsEnabled;
	}

	/**
	 * Parsed as a double, so a value such as 2.1 can be compared numerically with another version.
	 */
	public double getVersion() {
		return Version;
	}

	public boolean getMandatory() {
		return Mandatory;
	}

	public boolean isPhonebookEnabled() {
		return IsPhonebookEnabled;
	}

	public boolean isCategoriesIconsEnabled() {
		return IsCategoriesIconsEnabled;
	}

	public ArrayList<AppSettingsContentTheme> getTheme() {
		return Theme;
	}

	public boolean isMandatory() {
		return Mandatory;
	}

	public AppSettingsContent() {
	}

	/**
	 * Sets every field except IsBoldByCategoryEnabled, which stays false for objects built this
	 * way.
	 */
	public AppSettingsContent(boolean isPhonebookEnabled, boolean isCategoriesIconsEnabled, double version, ArrayList<AppSettingsContentTheme> theme, boolean mandatory) {
		this.IsPhonebookEnabled = isPhonebookEnabled;
		this.IsCategoriesIconsEnabled = isCategoriesIconsEnabled;
		this.Version = version;
		this.Theme = theme;
		this.Mandatory = mandatory;
	}

}
