/*
 * Callback for a connection that ends with raw response bytes or an exception.
 */
package com.cynorix.ewavemobile.delta.interfaces;

public interface IConnectionListener {

    void onSuccess(byte[] iResponse);

    void onFail(Exception iError);
}
