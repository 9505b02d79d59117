/*
 * Result of saving a form: Content and Success booleans plus an error code and message, bound from
 * JSON keys of the same names and exposed through getters only.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SeniorFormSaveResponse {

    @JsonProperty("Content")
    private boolean Content;

    @JsonProperty("ErrorCode")
    private int ErrorCode;

    @JsonProperty("ErrorMessage")
    private String ErrorMessage;

    @JsonProperty("Success")
    private boolean Success;

    /**
     * Unlike the other getters, this one uses the "is" prefix for the boolean Content field.
     */
    public boolean isContent() {
        return Content;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean getSuccess() {
        return Success;
    }
}
