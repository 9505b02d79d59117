/*
 * A content category as parsed from JSON, with display fields, colors, and lists of items, FAQs,
 * galleries, trainings and surveys. Getters expose each value read-only, and the static lookup
 * searches the categories held by the current login.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Category {

	@JsonProperty("Title")
	private String mTitle;

	@JsonProperty("ID")
	private int mID;

	@JsonProperty("Icon")
	private String mIcon;

	@JsonProperty("RGB")
	private String mRGB;

	@JsonProperty("BoldedRGB")
	private String BoldedRGB;

	@JsonProperty("Shade")
	private String mShade;

	@JsonProperty("UpdateDate")
	private String mUpdateDate;

	@JsonProperty("Items")
	private ArrayList<Item> mItems;

	@JsonProperty("Active")
	private boolean mActive;

	@JsonProperty("FAQs")
	private ArrayList<FAQs> mFAQs;

	@JsonProperty("Galleries")
	private ArrayList<Galleries> mGalleries;

	@JsonProperty("Trainings")
	private ArrayList<TrainingsContent> mTrainings;

	@JsonProperty("Survey")
	private ArrayList<Survey> mSurvey;

	public ArrayList<Galleries> getGalleries() {
		return mGalleries;
	}

	public ArrayList<TrainingsContent> getTrainings() {
		return mTrainings;
	}

	public Category() {
	}

	/**
	 * Sets only the title; every list stays null.
	 */
	public Category(String title) {
		this.mTitle = title;
	}

	public ArrayList<Item> getItems() {
		return mItems;
	}

	public ArrayList<Survey> getSurvey() {
		return mSurvey;
	}

	public int getID() {
		return mID;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getIcon() {
		return mIcon;
	}

	public String getRGB() {
		return mRGB;
	}

	public String getShade() {
		return mShade;
	}

	public String getBoldedRGB() {
		return BoldedRGB;
	}

	public String getUpdateDate() {
		return mUpdateDate;
	}

	public boolean isActive() {
		return mActive;
	}

	public ArrayList<FAQs> getFAQs() {
		return mFAQs;
	}

	/**
	 * Scans every category of the login and returns the one whose ID matches, or null when none
	 * matches or the list is empty. The loop has no break, so with duplicate IDs the last match
	 * wins: searching IDs 3, 7, 3 for 3 returns the category at index 2.
	 */
	public static Category getCategoryByIDorNull(int iCategoryID) {
		Category result = null;
		ArrayList<Category> categories = MaccabiApplication.getInstance().getLogin().getCategories();
		for (int i = 0; i < categories.size(); i++) {
			if (iCategoryID == categories.get(i).getID())
				result = categories.get(i);
		}
		return result;
	}

}
