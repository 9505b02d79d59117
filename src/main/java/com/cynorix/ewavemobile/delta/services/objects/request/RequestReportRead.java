/*
 * Reports that an entity was read: the current employee's personal number comes from the login at
 * construction, and the caller supplies the entity ID and its type code.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestReportRead {

	@JsonProperty("PersonalNumber")
	private String mPersonalNumber = MaccabiApplication.getInstance()
			.getLogin().getmEmployee().getPersonalNumber();

	@JsonProperty("EntityID")
	private int mEntityID;

	@JsonProperty("Type")
	private int mType;

	public RequestReportRead(int iEntityID, int iType) {
		this.mEntityID = iEntityID;
		this.mType = iType;
	}
}
