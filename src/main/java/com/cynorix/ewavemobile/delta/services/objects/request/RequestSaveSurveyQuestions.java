/*
 * Wraps a list of survey answers serialized under the lowercase key answers; the constructor
 * stores the given list reference as it is.
 */
package com.cynorix.ewavemobile.delta.services.objects.request;

import com.cynorix.ewavemobile.delta.model.Answer;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class RequestSaveSurveyQuestions {

	@JsonProperty("answers")
	private ArrayList<Answer> mAnswers;

	public RequestSaveSurveyQuestions(ArrayList<Answer> iAnswers) {
		this.mAnswers = iAnswers;
	}
}
