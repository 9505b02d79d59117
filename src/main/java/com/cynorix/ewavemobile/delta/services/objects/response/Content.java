/*
 * Holds a version string and a mandatory flag, read from the JSON keys "Version" and "Mandatory".
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Content {
    @JsonProperty("Mandatory")
    public boolean Mandatory;

    @JsonProperty("Version")
    public String Version;

    public boolean isMandatory() {
        return Mandatory;
    }

    public String getVersion() {
        return Version;
    }

    /**
     * The no-argument constructor lets Jackson create the object before it fills the fields.
     */
    public Content() {

    }

    public Content(String Version) {
        this.Version = Version;
    }

}
