/*
 * Describes this device for registration: field initializers capture the logged-in employee's
 * personal number, the OS identifier, the device model, the SDK level and the app version when the
 * object is created. The caller supplies only the push token and UDID.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import android.os.Build;

import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestRegisterDevice {

	/**
	 * Read during construction, so if any link in this chain returns null, building the object
	 * throws a NullPointerException.
	 */
	@JsonProperty("PersonalNumber")
	private String mPersonalNumber = MaccabiApplication.getInstance()
			.getLogin().getmEmployee().getPersonalNumber();

	@JsonProperty("OSID")
	private int mOSID = GlobalConsts.OSID;

	/**
	 * The constant ANDROID_ followed by the device model from Build.MODEL.
	 */
	@JsonProperty("DeviceName")
	private String mDeviceName = GlobalConsts.ANDROID_ + Build.MODEL;

	@JsonProperty("OSVersion")
	private String mOSVersion = AppUtils.tryParseIntToStringOrDefault(Build.VERSION.SDK_INT);

	@JsonProperty("AppVersion")
	private String mAppVersion = AppUtils.getAppVersion();

	/**
	 * Always true, since no constructor or setter changes it.
	 */
	@JsonProperty("PushEnabled")
	private boolean mPushEnabled = true;


	@JsonProperty("Token")
	private String mToken;

	@JsonProperty("UDID")
	private String mUDID;

	public RequestRegisterDevice(String iToken, String iUDID) {
		this.mToken = iToken;
		this.mUDID = iUDID;
	}

	/**
	 * Leaves Token and UDID null while still filling every device field.
	 */
	public RequestRegisterDevice() {
	}
}
