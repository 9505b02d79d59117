package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Training registration result. It has the same shape as LogoutResponse: a boolean Content with
 * ErrorCode, ErrorMessage and Success.
 */
public class RegisterTrainingResponse extends LogoutResponse {
}
