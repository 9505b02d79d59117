/*
 * Fixes Response's type parameter to the updated phone-book content class.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class EmployeePhoneBookUpdatedResponse extends Response<EmployeePhoneBookUpdatedResponseContent> { }
