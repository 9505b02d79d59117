package com.cynorix.ewavemobile.delta.interfaces;

public interface IGcmRegistrationListener {

    /**
     * Invoked before registration begins. It pairs with onPostRegistration.
     */
    void onPreRegistration();

    /**
     * Occurs after registration.
     *
     * @param iRegId The new GCM registration ID
     */
    void onPostRegistration(String iRegId);
}
