/*
 * Declares an empty concrete class that has no fields or methods.
 */
package com.cynorix.ewavemobile.delta.receivers;

public class GcmBroadcastReceiver {
}
