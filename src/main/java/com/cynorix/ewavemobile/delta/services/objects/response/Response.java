package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Generic envelope of the server's answers: Content, ErrorCode and Success. Each
 * subclass fixes T, so Jackson knows which type to read Content into; a raw subclass reads it into
 * Jackson's default types. Keys missing from the JSON leave null, 0 or false.
 */
public class Response<T> {

    @JsonProperty("Content")
    private T mContent;
    @JsonProperty("ErrorCode")
    private int mErrorCode;
    @JsonProperty("Success")
    private boolean mSuccess;

    public T getContent() {
        return mContent;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns the Success flag.
     */
    public boolean getStatus() {
        return mSuccess;
    }
}
