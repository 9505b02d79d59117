/*
 * Fixes Response's type parameter to Login, giving one concrete named class.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class ResponseLogin extends Response<Login> {
}
