/*
 * Declares an empty type with no fields and no methods of its own.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class ISeniorFormAutoCompleteResponseContent {

}
