package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Training entry of LoginWithCodeContentCategories, the same "Trainings" entry that Category binds
 * to TrainingsContent.
 */
public class LoginWithCodeContentCategoriesTrainings extends TrainingsContent {
}
