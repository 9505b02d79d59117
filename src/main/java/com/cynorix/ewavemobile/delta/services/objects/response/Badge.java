package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Read count of one category; the category badge shows its items and surveys minus this count.
 * Parcelable, so Badges can carry its list through a Parcel.
 */
public class Badge implements Parcelable {

	@JsonProperty("IDCategory")
	private int mIDCategory;

	@JsonProperty("Count")
	private int mCount;

	public static final Creator<Badge> CREATOR = new Creator<Badge>() {
		@Override
		public Badge createFromParcel(Parcel source) {
			return new Badge(source);
		}

		@Override
		public Badge[] newArray(int size) {
			return new Badge[size];
		}
	};

	public Badge() {
	}

	public int getIDCategory() {
		return mIDCategory;
	}

	public int getCount() {
		return mCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mIDCategory);
		dest.writeInt(this.mCount);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	protected Badge(Parcel in) {
		this.mIDCategory = in.readInt();
		this.mCount = in.readInt();
	}
}
