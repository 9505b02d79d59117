package com.cynorix.ewavemobile.delta.utils;

/**
 * Encrypting counterpart of Decryptor. MaccabiApplication builds it outside any try block, so the
 * constructor throws no checked exception and does no key-store work.
 */
public class EnCryptor {

    public EnCryptor() {
    }
}
