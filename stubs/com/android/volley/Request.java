// Stand-in for the VolleyPlus flavour of Volley's Request: one HTTP call (method, url, headers,
// body) whose answer a subclass parses off the main thread and delivers on it.
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {

    /**
     * Only GET and POST are defined here; Volley's Request.Method also has PUT, DELETE, HEAD and
     * other methods.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private Map<String, String> mHeaders;

    public Request(int iMethod, String iUrl, Response.ErrorListener iErrorListener) {
        mMethod = iMethod;
        mUrl = iUrl;
        mErrorListener = iErrorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : new HashMap<String, String>();
    }

    public void setHeaders(Map<String, String> iHeaders) {
        mHeaders = iHeaders;
    }

    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse iResponse);

    protected abstract void deliverResponse(T iResponse);

    public void deliverError(VolleyError iError) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(iError);
        }
    }
}
