/*
 * Holds paging parameters for a phone book request; Jackson writes the private fields under the
 * annotated names PageNumber and PageSize.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmployeePhoneBookRequest {

	@JsonProperty("PageNumber")
	private String mPageNumber;
	@JsonProperty("PageSize")
	private String mPageSize;

	/**
	 * Page number and size are kept as strings, so they serialize as JSON strings rather than
	 * numbers.
	 */
	public EmployeePhoneBookRequest(String iPageNumber, String iPageSize) {
		this.mPageNumber = iPageNumber;
		this.mPageSize = iPageSize;
	}

	public EmployeePhoneBookRequest() {
	}
}
