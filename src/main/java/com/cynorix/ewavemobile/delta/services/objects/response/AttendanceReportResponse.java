/*
 * Binds the generic Response wrapper to the attendance report content type.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class AttendanceReportResponse extends Response<AttendanceReportResponseContent> {

}
