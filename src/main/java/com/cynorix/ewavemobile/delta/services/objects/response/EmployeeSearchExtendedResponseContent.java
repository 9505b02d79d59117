/*
 * Fixes Response's type parameter to the extended search content class.
 */
package com.cynorix.ewavemobile.delta.services.objects.response;

public class EmployeeSearchExtendedResponseContent extends Response<EmployeeSearchExtendedResponseContentContent> { }
