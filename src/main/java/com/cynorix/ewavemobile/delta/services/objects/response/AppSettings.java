/*
 * Envelope for the app-settings response: Jackson fills the content, error code, error message and
 * success flag, and callers read them through getters.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppSettings {

	@JsonProperty("Content")
	private AppSettingsContent Content;
	@JsonProperty("ErrorCode")
	private int ErrorCode;
	@JsonProperty("ErrorMessage")
	private String ErrorMessage;
	@JsonProperty("Success")
	private boolean Success;

	public AppSettingsContent getContent() {
		return Content;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public boolean isSuccess() {
		return Success;
	}

	/**
	 * Jackson uses this constructor and then sets the annotated private fields directly.
	 */
	public AppSettings() {
	}

	/**
	 * Builds a settings result in code without parsing JSON.
	 */
	public AppSettings(AppSettingsContent content, int errorCode, String errorMessage, boolean success) {
		this.Content = content;
		this.ErrorCode = errorCode;
		this.ErrorMessage = errorMessage;
		this.Success = success;
	}

}
