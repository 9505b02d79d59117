/*
 * One day of an attendance report, parsed from JSON and shown as a collapsible parent row whose
 * children are that day's entrance and exit records. Jackson fills the date, weekday text, color,
 * records, and the missing, total and extra hour sums. The expandable list library then calls
 * getChildList and isInitiallyExpanded to lay out the rows.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceReportResponseContentDays implements Parent<AttendanceReportResponseContentDaysEnteranceExit> {


    /**
     * Accepts only a string that matches this pattern: date and time to the second, with no time
     * zone or milliseconds part.
     */
    @JsonProperty("Date")
    @JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd'T'HH:mm:ss"
    )
    private Date Date;

    @JsonProperty("DayInWeek")
    private String DayInWeek;

    /**
     * The JSON key Color maps onto the field ColorId.
     */
    @JsonProperty("Color")
    private String ColorId;
    @JsonProperty("EnteranceExit")
    private ArrayList<AttendanceReportResponseContentDaysEnteranceExit> EnteranceExit;

    @JsonProperty("MissingSum")
    private float MissingSum;

    @JsonProperty("TotalSum")
    private float TotalSum;

    @JsonProperty("ExtraSum")
    private float ExtraSum;

    public ArrayList<AttendanceReportResponseContentDaysEnteranceExit> getEnteranceExit() {
        return EnteranceExit;
    }

    public float getMissingSum() {
        return MissingSum;
    }

    public float getTotalSum() {
        return TotalSum;
    }

    public float getExtraSum() {
        return ExtraSum;
    }

    public Date getDate() {
        return Date;
    }

    public String getDayInWeek() {
        return DayInWeek;
    }

    public String getColorId() {
        return ColorId;
    }

    /**
     * Hands the library the same list the getter returns, so a change made through one shows in
     * the other.
     */
    @Override
    public List<AttendanceReportResponseContentDaysEnteranceExit> getChildList() {
        return getEnteranceExit();
    }

    /**
     * Returning false makes every day start collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
