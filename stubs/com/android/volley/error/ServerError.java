// Stand-in for the VolleyPlus flavour of Volley's ServerError: the server answered with a
// non-2xx status other than 401/403.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class ServerError extends VolleyError {

    public ServerError(NetworkResponse iResponse) {
        super(iResponse);
    }
}
