/*
 * Declares an empty class with no fields or methods.
 */
package com.cynorix.ewavemobile.delta.utils;

public class Cache {
}
