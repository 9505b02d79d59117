/*
 * Lets a caller supply the Volley RequestQueue that a controller sends its requests through.
 */
package com.cynorix.ewavemobile.delta.services.controller;

import com.android.volley.RequestQueue;

public interface IController
{
    void setVolleyRequestQueue(RequestQueue iRequestQueue);
}
