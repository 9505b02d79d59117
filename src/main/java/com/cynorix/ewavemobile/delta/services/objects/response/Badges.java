/*
 * Wraps a badge list that Jackson fills and that Android can pass between components as a
 * Parcelable. writeToParcel and the protected constructor write and read the list as a typed list,
 * so the two must stay in step.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Badges implements Parcelable {

	@JsonProperty("Badges")
	private ArrayList<Badge> mBadges;

	public static final Creator<Badges> CREATOR = new Creator<Badges>() {
		@Override
		public Badges createFromParcel(Parcel source) {
			return new Badges(source);
		}

		@Override
		public Badges[] newArray(int size) {
			return new Badges[size];
		}
	};

	public Badges() {
	}

	public ArrayList<Badge> getBadges() {
		return mBadges;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list is written as a marker and is read back as null.
		dest.writeTypedList(mBadges);
	}

	protected Badges(Parcel in) {
		this.mBadges = in.createTypedArrayList(Badge.CREATOR);
	}
}
