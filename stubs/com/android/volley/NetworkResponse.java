// Stand-in for the VolleyPlus flavour of Volley's NetworkResponse: status, body bytes and
// headers of one HTTP answer.
package com.android.volley;

import java.util.Map;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int iStatusCode, byte[] iData, Map<String, String> iHeaders) {
        statusCode = iStatusCode;
        data = iData;
        headers = iHeaders;
    }
}
