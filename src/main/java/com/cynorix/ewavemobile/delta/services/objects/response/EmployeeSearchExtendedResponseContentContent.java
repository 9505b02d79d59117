/*
 * Holds the extended search payload, a profile-image flag and an employee list, which Jackson
 * fills and which are read through getters only.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class EmployeeSearchExtendedResponseContentContent {

    /**
     * If the "ShowProfileImages" key is missing, the flag stays false.
     */
    @JsonProperty("ShowProfileImages")
    private boolean ShowProfileImages;
    @JsonProperty("Employees")
    private ArrayList<EmployeeSearchExtendedResponseContentContentEmployees> Employees;

    public boolean isShowProfileImages() {
        return ShowProfileImages;
    }

    public ArrayList<EmployeeSearchExtendedResponseContentContentEmployees> getEmployees() {
        return Employees;
    }
}
