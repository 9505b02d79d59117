/*
 * Holds an attendance report's per-day rows and its summary totals; Jackson fills both from the
 * Days and Sum keys, and they are exposed read-only.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AttendanceReportResponseContent {

    @JsonProperty("Days")
    private ArrayList<AttendanceReportResponseContentDays> Days;

    @JsonProperty("Sum")
    private AttendanceReportResponseContentSum Sum;

    public ArrayList<AttendanceReportResponseContentDays> getDays() {
        return Days;
    }

    public AttendanceReportResponseContentSum getSum() {
        return Sum;
    }
}
