// Stand-in for the VolleyPlus flavour of Volley's NetworkResponse: status and body bytes of one
// HTTP answer.
package com.android.volley;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int iStatusCode, byte[] iData) {
        statusCode = iStatusCode;
        data = iData;
    }
}
