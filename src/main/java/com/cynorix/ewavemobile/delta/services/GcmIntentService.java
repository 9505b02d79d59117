package com.cynorix.ewavemobile.delta.services;

public class GcmIntentService {
}
