/*
 * Month summary of an attendance report: balances, missed, extra and total hours, an approval flag
 * and an info page URL, all set by Jackson and read through getters.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AttendanceReportResponseContentSum {

	@JsonProperty("ObligBalance")
	private float ObligBalance;

	@JsonProperty("TotalMissHours")
	private float TotalMissHours;

	/**
	 * Held as an int while the other balances are float, so it carries no fractional hours.
	 */
	@JsonProperty("OptionalBalance")
	private int OptionalBalance;

	@JsonProperty("TotalExtraHours")
	private float TotalExtraHours;

	@JsonProperty("TotalHours")
	private float TotalHours;

	@JsonProperty("IsApproved")
	private boolean IsApproved;

	@JsonProperty("InfoPageUrl")
	private String InfoPageUrl;

	@JsonProperty("VacationBalance")
	private float VacationBalance;

	@JsonProperty("IIllnessBalance")
	private float IIllnessBalance;

	public boolean isApproved() {
		return IsApproved;
	}

	public String getInfoPageUrl() {
		return InfoPageUrl;
	}

	public float getTotalMissHours() {
		return TotalMissHours;
	}

	public int getOptionalBalance() {
		return OptionalBalance;
	}

	public float getObligBalance() {
		return ObligBalance;
	}

	public float getTotalExtraHours() {
		return TotalExtraHours;
	}

	public float getVacationBalance() {
		return VacationBalance;
	}

	public float getIIllnessBalance() {
		return IIllnessBalance;
	}

	public float getTotalHours() {
		return TotalHours;
	}

	/**
	 * Returns the same field as isApproved above.
	 */
	public boolean getIsApproved() {
		return IsApproved;
	}
}
