// Stand-in for the VolleyPlus flavour of Volley's NoConnectionError: the request could not reach
// the server (an I/O failure).
package com.android.volley.error;

public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable iCause) {
        super(iCause);
    }
}
