/*
 * Callback with no arguments for a click on the attendance report.
 */
package com.cynorix.ewavemobile.delta.interfaces;

public interface IOnAttendanceReportClickListener {

    void onAttendanceClick();
}
