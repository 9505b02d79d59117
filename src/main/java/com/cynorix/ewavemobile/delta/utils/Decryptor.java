package com.cynorix.ewavemobile.delta.utils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Holds the loaded Android key store. The constructor throws when the platform has no
 * "AndroidKeyStore" provider or the store cannot be loaded; MaccabiApplication then keeps a null
 * decryptor.
 */
public class Decryptor {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private KeyStore mKeyStore;

    public Decryptor() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        mKeyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        mKeyStore.load(null);
    }
}
