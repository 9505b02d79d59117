/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.cynorix.ewavemobile.delta.services;

public abstract class BaseGcmIntentService {
}
