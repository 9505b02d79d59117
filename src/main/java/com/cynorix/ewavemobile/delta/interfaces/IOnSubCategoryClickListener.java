/*
 * Callbacks for the kinds of entry that can be clicked in a sub-category. There is one method for
 * each response type: Item, Survey, Galleries, FAQs and TrainingsContent. An implementer must
 * handle all five.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import com.cynorix.ewavemobile.delta.services.objects.response.FAQs;
import com.cynorix.ewavemobile.delta.services.objects.response.Galleries;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.services.objects.response.TrainingsContent;

public interface IOnSubCategoryClickListener {
    void onItemClick(Item iItem);
    void onSurveyClick(Survey iSurvey);
    void onGalleryClick(Galleries iGallery);
    void onFAQsClick(FAQs iFAQs);
    void onTrainingClick(TrainingsContent iTrainingsContent);
 }
