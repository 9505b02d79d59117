/*
 * Carries the month and year that Jackson serializes under the keys Month and Year as the body of
 * an attendance report request.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AttendanceReportRequest {

	@JsonProperty("Month")
	private int Month;

	@JsonProperty("Year")
	private int Year;

	public AttendanceReportRequest() {
	}

	public AttendanceReportRequest(int iMonth, int iYear) {
		this.Month = iMonth;
		this.Year = iYear;
	}
}
