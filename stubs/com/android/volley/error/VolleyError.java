// Stand-in for the VolleyPlus flavour of Volley's VolleyError: the base of every request failure,
// carrying the HTTP answer when there was one.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(Throwable iCause) {
        super(iCause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse iResponse) {
        networkResponse = iResponse;
    }
}
