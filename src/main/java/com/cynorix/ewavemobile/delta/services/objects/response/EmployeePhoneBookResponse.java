/*
 * Fixes Response's type parameter so the content deserializes as phone-book data.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class EmployeePhoneBookResponse extends Response<EmployeePhoneBookResponseContent> { }
