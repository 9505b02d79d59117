/*
 * Shows one category's sub-content as a single flat RecyclerView list. The row count is the sum of
 * five sub-lists (items, surveys, trainings, galleries and FAQs) taken from the category. Each row
 * is bound by the view holder from the whole category, the position and a key-sorted copy of the
 * order map, so the holder decides which entry a position shows. setData swaps the category and
 * map and recomputes the sub-lists, but the caller must notify the adapter afterwards.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSubCategoryClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.FAQs;
import com.cynorix.ewavemobile.delta.services.objects.response.Galleries;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.services.objects.response.TrainingsContent;
import com.cynorix.ewavemobile.delta.ui.adapters.viewholders.VHSubCategory;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class CategoriesRecyclerViewAdapter extends RecyclerView.Adapter<VHSubCategory>
{

  private Category                      mData;
  private ArrayList<Item>               mItemsList;
  private ArrayList<Survey>             mSurveyList;
  private ArrayList<TrainingsContent>   mTrainingList;
  private ArrayList<Galleries>          mGalleries;
  private ArrayList<FAQs>               mFaqs;
  private IOnSubCategoryClickListener   mCategoryClickListener;
  private eSubCategoryItemType          mCategoryItemType;
  private Map                           mSorted;
  private int                           surveyCounter    = 0, trainingCounter = 0, galleryCounter = 0;


  public CategoriesRecyclerViewAdapter(Category iData, IOnSubCategoryClickListener iCategoryClickListener, Map iSortedCategories)

  {
    // With a null category the sub-lists stay null, so the list shows zero rows until setData
    // supplies one.
    if (iData != null)
    {
      mData = iData;
      setSubLists(iData);

    }
    mSorted = iSortedCategories;
    mCategoryClickListener = iCategoryClickListener;
  }

  @Override
  public VHSubCategory onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new VHSubCategory(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_categoty, parent, false));
  }

  @Override
  public void onBindViewHolder(VHSubCategory holder, int position)
  {
    // Overriding OnBindViewHolder is neccesary.
    if (mData != null)
    {
      // Each bind copies the map into a TreeMap, which orders entries by their keys. That order is
      // what the holder uses to map positions to entries. The map must not be null here, since the
      // TreeMap copy constructor rejects null.
      Map<String, String> sortedMap = new TreeMap<>(mSorted);
      holder.configureViewHolderBySortOrder(mData, position, mCategoryClickListener, sortedMap);
    }
  }

  @Override
  public int getItemCount()
  {
    // Each missing or empty sub-list counts as zero. Example: 2 items, no surveys and 3 FAQs give
    // 5 rows.
    return (mItemsList != null ? mItemsList.size() : 0) + (mSurveyList != null ? mSurveyList.size() : 0) + (mTrainingList != null ? mTrainingList.size() : 0) + (mGalleries != null ? mGalleries.size() : 0) + (mFaqs != null ? mFaqs.size() : 0);
  }

  /**
   * Replaces the category and map. The sub-lists, and so getItemCount, follow the new category as
   * in the constructor.
   */
  public Category setData(Category iCategory, Map iMap)
  {
    // The adapter is not notified here, so the caller must trigger a refresh after swapping the
    // data.
    mData = iCategory;
    mSorted = iMap;
    setSubLists(iCategory);
    return mData;
  }

  /**
   * Takes the category's sub-lists; a null category has none.
   */
  private void setSubLists(Category iData)
  {
    // An empty sub-list is stored as null, so getItemCount treats empty and absent lists the same
    // way.
    mItemsList = iData != null && iData.getItems() != null && iData.getItems().size() > 0 ? iData.getItems() : null;
    mSurveyList = iData != null && iData.getSurvey() != null && iData.getSurvey().size() > 0 ? iData.getSurvey() : null;
    mTrainingList = iData != null && iData.getTrainings() != null && iData.getTrainings().size() > 0 ? iData.getTrainings() : null;
    mGalleries = iData != null && iData.getGalleries() != null && iData.getGalleries().size() > 0 ? iData.getGalleries() : null;
    mFaqs = iData != null && iData.getFAQs() != null && iData.getFAQs().size() > 0 ? iData.getFAQs() : null;
  }


  /**
   * One constant for each kind of sub-list counted in getItemCount.
   */
  public enum eSubCategoryItemType
  {
    Item, Survey, Trainings, Galleries, FAQs;
  }


}
