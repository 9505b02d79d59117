package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Option entry of LoginWithCodeContentCategoriesSurveyQuestion, the same "QuestionOption" entry
 * that Question binds to QuestionOption.
 */
public class LoginWithCodeContentCategoriesSurveyQuestionQuestionOption extends QuestionOption {
}
