/*
 * Shows a list of question options as checkbox rows in a RecyclerView, taking the options from an
 * insertion-ordered map. Each row's checkbox is tagged with its option's ID and wired to one
 * caller-supplied listener, so that listener reads the tag to learn which option was toggled. The
 * adapter never updates an option's selected flag itself, so a rebind shows whatever the options
 * currently hold.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.objects.response.QuestionOption;
import com.cynorix.ewavemobile.delta.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CheckboxAdapter extends RecyclerView.Adapter<CheckboxAdapter.ViewHolder>{
	
	//members
	private ArrayList<QuestionOption> mQuestionOptions;
	/**
	 * One listener shared by every row, so it tells rows apart only through the checkbox tag set
	 * in onBindViewHolder.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	

	// inner class to hold a reference to each item of RecyclerView
	class ViewHolder extends RecyclerView.ViewHolder {

		private CheckBox mCheckBox;
		private TextView mText;
		

		public ViewHolder(View itemView) {
			super(itemView);
			mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_rowCheckBox_checkbox);
			mText = (TextView) itemView.findViewById(R.id.tv_rowCheckBox_text);
		}

	}
	
	public CheckboxAdapter(LinkedHashMap<String, QuestionOption> iQuestionOption, CompoundButton.OnCheckedChangeListener iOnCheckedChangeListener) {
		// The map's values are copied in insertion order, so row positions follow the order in
		// which options were put into the map.
		mQuestionOptions = new ArrayList<QuestionOption>(iQuestionOption.values());
		mOnCheckedChangeListener = iOnCheckedChangeListener;
	}

	/**
	 * on inflate - creates the view holder of view
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_checkbox, viewGroup, false));
	}

	/**
	 * on populating data - gets the view holder of view
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The listener is cleared before setChecked. Otherwise restoring the state of a recycled
		// checkbox would fire the shared listener with this row's option ID.
		holder.mCheckBox.setOnCheckedChangeListener(null);
		if(mQuestionOptions != null && mQuestionOptions.size() > 0) {
			holder.mText.setText(AppUtils.getStringOrEmptyIfNull(mQuestionOptions.get(position).getQuestionText()));
			// The tag carries the option ID to the shared listener, because the listener receives
			// only the CompoundButton.
			holder.mCheckBox.setTag(mQuestionOptions.get(position).getID());
			holder.mCheckBox.setChecked(mQuestionOptions.get(position).isSelected());
			holder.mCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		}
		
	}

	/**
	 * on populating list of data - returning the data size
	 */
	@Override
	public int getItemCount() {	
		// A null list yields zero rows, so onBindViewHolder is never called against it.
		return mQuestionOptions == null? 0 : mQuestionOptions.size();
	}	

}
