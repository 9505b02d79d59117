package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Training unregistration result. It has the same shape as LogoutResponse: a boolean Content with
 * ErrorCode, ErrorMessage and Success.
 */
public class UnregisterEmployeeResponse extends LogoutResponse {
}
