/*
 * Lays out a survey as one list: a header row, one row per question, then a footer row that
 * receives the send-click listener. Positions map to questions with an offset of one. The header
 * and footer both take their survey ID from a question, so they appear only when at least one
 * question exists.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSendSurveyClickListener;
import com.cynorix.ewavemobile.delta.services.objects.response.Question;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.ui.adapters.viewholders.BaseSurveyViewHolder;
import com.cynorix.ewavemobile.delta.ui.adapters.viewholders.VHQuestion;
import com.cynorix.ewavemobile.delta.ui.adapters.viewholders.VHSurveyFooter;
import com.cynorix.ewavemobile.delta.ui.adapters.viewholders.VHSurveyHeader;

import java.util.ArrayList;

/**
 * Survey adapter
 */
public class DynamicSurveyAdapter extends RecyclerView.Adapter<BaseSurveyViewHolder> {

    /**
     * Taken from the survey at construction, and stays null when the survey is null. getItemCount
     * turns that into zero rows, so no other method reads it.
     */
    private ArrayList<Question> mQuestions;
    private Context mContext;
    private Survey mSurvey;
    private IOnSendSurveyClickListener mClickListener;
    /**
     * View types. getItemViewType returns -1 for a position that fits none of them, and
     * onCreateViewHolder then returns a null holder.
     */
    private final static int
            HEADER = 0,
            DATA = 1,
            FOOTER = 2;

    public DynamicSurveyAdapter(Context iContext, Survey iSurvey, IOnSendSurveyClickListener iOnSendSurveyClickListener) {
        mContext = iContext;
        mSurvey = iSurvey;
        mClickListener = iOnSendSurveyClickListener;
        if (mSurvey != null) {
            mQuestions = mSurvey.getQuestions();
        }
    }

    @Override
    public BaseSurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseSurveyViewHolder viewHolder = null;
        switch (viewType) {
            case HEADER:
                viewHolder = new VHSurveyHeader(inflater.inflate(R.layout.row_question_header, parent, false));
                break;
            case DATA:
                viewHolder = new VHQuestion(inflater.inflate(R.layout.row_question, parent, false));
                break;
            case FOOTER:
                viewHolder = new VHSurveyFooter(inflater.inflate(R.layout.row_question_footer, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseSurveyViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER:
                // The header is always position 0, so it reads the first question's survey ID.
                holder.configureViewHolder(mContext, mSurvey, null, null, mQuestions.get(position).getIDSurvey());
                break;
            case DATA:
                if (position <= mQuestions.size() && position != 0) {
                    // Positions 1 to n hold questions, at index position - 1.
                    holder.configureViewHolder(mContext, mSurvey, mQuestions.get(position - 1), null, mQuestions.get(position - 1).getIDSurvey());
                }
                break;
            case FOOTER:
                // With n questions the footer sits at position n + 1, so position - 2 is the last
                // question. Example: 3 questions give 5 rows, and the footer at position 4 reads
                // index 2.
                holder.configureViewHolder(mContext, mSurvey, null, mClickListener, mQuestions.get(position - 2).getIDSurvey());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = -1;

        if (position == 0) {
            itemType = HEADER;
        } else if (position > 0 && position <= mQuestions.size()) {
            itemType = DATA;
        } else if ((mQuestions.size() > 0) && position > mQuestions.size()) {
            itemType = FOOTER;
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the header and footer. No survey or no questions gives an empty list
        // rather than a lone header and footer.
        return (mQuestions != null && mQuestions.size() > 0) ? mQuestions.size() + 2 : 0;
    }
}
