/*
 * Holds one caption and value pair from JSON for a search result's expandable child rows, read
 * through getters only.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmployeeSearchExtendedResponseContentContentEmployeesProperites {

    @JsonProperty("Value")
    private String Value;
    @JsonProperty("Caption")
    private String Caption;

    public String getValue() {
        return Value;
    }

    public String getCaption() {
        return Caption;
    }
}
