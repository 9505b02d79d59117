/*
 * Holds the cell number and SMS code the login call sends; both are fixed at construction because
 * no setters exist.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestLogin {

	@JsonProperty("CellNumber")
	private String mCellNumber;

	@JsonProperty("SmsCode")
	private String mSmsCode;

	public RequestLogin(String iCellNumber, String iSmsCode) {
		this.mCellNumber = iCellNumber;
		this.mSmsCode = iSmsCode;
	}
}
