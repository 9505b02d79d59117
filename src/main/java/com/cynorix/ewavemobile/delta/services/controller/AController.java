package com.cynorix.ewavemobile.delta.services.controller;

import com.android.volley.RequestQueue;

/**
 * Base of the controllers that EWService hands out. It keeps the Volley queue the service
 * attaches, and subclasses add their requests to it.
 */
public abstract class AController implements IController
{
    //region Member Variables

    private RequestQueue mRequestQueue;

    //endregion

    //region IController Methods

    @Override
    public void setVolleyRequestQueue(RequestQueue iRequestQueue)
    {
        mRequestQueue = iRequestQueue;
    }

    //endregion

    //region Getters

    protected RequestQueue getRequestQueue()
    {
        return mRequestQueue;
    }

    /**
     * True until the service has attached its queue.
     */
    protected boolean isRequestQueueNull()
    {
        return mRequestQueue == null;
    }

    //endregion
}
