/*
 * Fixes Response's type parameter to the employee search content class.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class EmployeeSearchResponse extends Response<EmployeeSearchResponseContent> { }
