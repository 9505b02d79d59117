package com.cynorix.ewavemobile.delta.services;

public interface INetworkProvider {
    public boolean isNetworkAvailable();

    public boolean isMobileNetworkAvailable();

    public boolean isWifiNetworkAvailable();
}
