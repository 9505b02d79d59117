/*
 * Version-check response envelope with public fields for error code, message, success flag and
 * content; the getters return the same values as the fields.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppVersion {

	@JsonProperty("ErrorCode")
	public int ErrorCode;

	@JsonProperty("ErrorMessage")
	public String ErrorMessage;

	@JsonProperty("Success")
	public boolean Success;

	/**
	 * The JSON key is Content, while the field is named Value.
	 */
	@JsonProperty("Content")
	public Content Value;

	public Content getValue() {
		return Value;
	}

	public boolean isSuccess() {
		return Success;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}
}
