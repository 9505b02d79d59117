/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.cynorix.ewavemobile.delta.receivers;

public abstract class BaseGcmBroadcastReceiver {
}
