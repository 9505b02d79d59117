/*
 * Fixes Response's type parameter to Badges, giving one concrete named class.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class ResponseGetBadges extends Response<Badges> {
}
