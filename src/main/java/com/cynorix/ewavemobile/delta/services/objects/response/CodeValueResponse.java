/*
 * A numeric code paired with a text value, filled by Jackson and made Parcelable so it can be
 * passed between Android components.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CodeValueResponse implements Parcelable {

	@JsonProperty("code")
	public int code;

	@JsonProperty("value")
	public String value;

	public static final Creator<CodeValueResponse> CREATOR = new Creator<CodeValueResponse>() {
		@Override
		public CodeValueResponse createFromParcel(Parcel source) {
			return new CodeValueResponse(source);
		}

		@Override
		public CodeValueResponse[] newArray(int size) {
			return new CodeValueResponse[size];
		}
	};

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the int before the string; the Parcel constructor reads them back in this order, and
	 * swapping either side would corrupt both values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.code);
		dest.writeString(this.value);
	}

	public CodeValueResponse() {
	}

	protected CodeValueResponse(Parcel in) {
		this.code = in.readInt();
		this.value = in.readString();
	}

	public int getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public static Creator<CodeValueResponse> getCREATOR() {
		return CREATOR;
	}
}
