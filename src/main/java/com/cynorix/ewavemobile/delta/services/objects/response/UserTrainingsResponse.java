/*
 * Fixes Response's type parameter to UserTrainingsResponseContent, giving one concrete named
 * class.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class UserTrainingsResponse extends Response<UserTrainingsResponseContent> {
}
