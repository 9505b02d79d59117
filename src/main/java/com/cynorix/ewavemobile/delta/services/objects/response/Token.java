/*
 * Token read from JSON as two strings, the code and its expiry date; the expiry is not parsed
 * here.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Token {

    @JsonProperty("ExpiredDate")private String ExpiredDate;
    @JsonProperty("Code")private String Code;

    public String getCode() {
        return Code;
    }

    public String getExpiredDate() {
        return ExpiredDate;
    }
}
