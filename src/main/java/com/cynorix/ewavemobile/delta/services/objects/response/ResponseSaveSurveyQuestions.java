/*
 * Extends Response without a type argument and adds no members.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class ResponseSaveSurveyQuestions extends Response {
}
