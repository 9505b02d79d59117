/*
 * One banner from the server with a title, an image, a link, its own ID, and optional item and
 * survey IDs.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Banner {


	@JsonProperty("Title")
	private String mTitle;


	@JsonProperty("Image")
	private String mImage;

	@JsonProperty("Link")
	private String mLink;


	@JsonProperty("ID")
	private int mID;

	/**
	 * A boxed Integer, so a missing or null JSON value stays null instead of becoming 0.
	 */
	@JsonProperty("IDItem")
	private Integer mIDItem;

	@JsonProperty("IDSurvey")
	private Integer mIDSurvey;


	public String getImage() {
		return mImage;
	}

	public String getLink() {
		return mLink;
	}

	public Integer getIDItem() {
		return mIDItem;
	}

	public Integer getIDSurvey() {
		return mIDSurvey;
	}

}
