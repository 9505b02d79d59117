/*
 * Holds the "Trainings" list of a user trainings response, bound by Jackson and returned unchanged
 * by its getter.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class UserTrainingsResponseContent {
    /**
     * The list has no element type, so Jackson fills it with untyped values, such as maps for JSON
     * objects, and callers must cast each element.
     */
    @JsonProperty("Trainings")
    private ArrayList Trainings;

    public ArrayList getTrainings() {
        return Trainings;
    }
}
