/*
 * One entrance and exit pair for a day, with a report code; the times stay raw strings and are not
 * parsed into dates.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AttendanceReportResponseContentDaysEnteranceExit {

	
	@JsonProperty("ExitTime")
	private String ExitTime;

	@JsonProperty("EnteranceTime")
	private String EnteranceTime;

	@JsonProperty("ReportCode")
	private String ReportCode;

	public String getEnteranceTime() {
		return EnteranceTime;
	}

	public String getReportCode() {
		return ReportCode;
	}

	public String getExitTime() {
		return ExitTime;
	}
}
