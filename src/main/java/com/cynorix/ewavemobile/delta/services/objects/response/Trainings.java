/*
 * Wraps a single TrainingsContent found under the JSON key "Trainings", with a getter and a setter
 * for it.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Trainings {
    @JsonProperty("Trainings")
    private TrainingsContent Trainings;

    public TrainingsContent getTrainings() {
        return Trainings;
    }

    public void setTrainings(TrainingsContent Trainings) {
        this.Trainings = Trainings;
    }
}
