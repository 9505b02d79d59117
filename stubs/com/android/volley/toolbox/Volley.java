// Stand-in for the VolleyPlus flavour of Volley's Volley factory: makes a ready RequestQueue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context iContext) {
        return new RequestQueue();
    }
}
