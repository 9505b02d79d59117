// Stand-in for the VolleyPlus flavour of Volley's Response: the parsed result of a request, or
// its error, plus the listener interfaces the app implements.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final VolleyError error;

    private Response(T iResult, VolleyError iError) {
        result = iResult;
        error = iError;
    }

    public static <T> Response<T> success(T iResult) {
        return new Response<T>(iResult, null);
    }

    public static <T> Response<T> error(VolleyError iError) {
        return new Response<T>(null, iError);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
