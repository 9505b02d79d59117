/*
 * Shows FAQ question and answer pairs from a map, one row per value, in the order the map's values
 * iterate. Each bind copies the values into a list and picks the entry at the row's position.
 * Tapping a question row shows or hides its answer and restyles the question. setFAQsBySearch
 * swaps the shown map for either the full map or the entries whose text contains the search
 * string. It does not notify the RecyclerView itself, so the caller must refresh the list after
 * calling it.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.objects.response.FAnswersQuestions;
import com.cynorix.ewavemobile.delta.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FAQsAdapter extends RecyclerView.Adapter<FAQsAdapter.FAQsAdapterViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Raw map whose values are read as FAnswersQuestions. The order its values iterate in decides
     * which entry lands at which row.
     */
    private Map mAQs;
    private Context mContext;

    public FAQsAdapter(Context iContext, Map iAQs) {
        mInflater = LayoutInflater.from(iContext);
        mAQs = iAQs;
        mContext = iContext;
        // Works with getItemId, which returns the position, so an item id follows the row's place
        // and not the entry shown there.
        setHasStableIds(true);
    }

    @Override
    public FAQsAdapterViewHolder onCreateViewHolder(ViewGroup p_viewGroup, int p_viewTypeInt) {
        return new FAQsAdapterViewHolder(mInflater.inflate(R.layout.row_faqs, p_viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final FAQsAdapterViewHolder holder, final int position) {
        // The values are copied on every bind, so row N always shows the Nth value of whatever map
        // is current at that moment.
        ArrayList<FAnswersQuestions> questionsAndAnswers = new ArrayList(mAQs.values());
        if (mAQs != null) {
            final String currentQuestion = questionsAndAnswers.get(position).getQ();
            final String currentAnswer = questionsAndAnswers.get(position).getA();


            // A null question or answer shows as empty text, so a rebound row keeps no earlier
            // entry's text.
            holder.mTvQuestion.setText(AppUtils.getStringOrEmptyIfNull(currentQuestion));
            holder.mTvAnswer.setText(AppUtils.getStringOrEmptyIfNull(currentAnswer));

            // A new listener replaces the previous one on each bind. It captures this holder, so a
            // tap toggles only this row's views.
            holder.mRlQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The answer's current visibility decides the direction. Collapsing hides the
                    // answer and turns the question green with normal weight.
                    if (holder.mTvAnswer.getVisibility() == View.VISIBLE) {
                        holder.mTvAnswer.setVisibility(View.GONE);
                        holder.mTvQuestion.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_fritz));
                        holder.mTvQuestion.setTypeface(holder.mTvAnswer.getTypeface(), Typeface.NORMAL);
                        holder.mTvAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.solid_black));
                        holder.mTvAnswer.setTypeface(holder.mTvAnswer.getTypeface(), Typeface.NORMAL);

                    } else {
                        // Expanding shows the answer and draws the question black and bold.
                        holder.mTvAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.solid_black));
                        holder.mTvQuestion.setTextColor(ContextCompat.getColor(mContext, R.color.solid_black));
                        holder.mTvQuestion.setTypeface(holder.mTvQuestion.getTypeface(), Typeface.BOLD);
                        holder.mTvAnswer.setVisibility(View.VISIBLE);

                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the stable id declared in the constructor.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only reuses a holder at the
        // position it was created for. onCreateViewHolder ignores the type.
        return position;
    }

    /**
     * With iIsShouldShowAllFaqs true, the given map replaces the current one as is. Otherwise a
     * non-empty search string filters it with case-sensitive String.contains. For example, "pay"
     * matches "How to pay?" but not "Pay now". A null or empty search string without the show-all
     * flag leaves the current map unchanged.
     */
    public void setFAQsBySearch(String iSearchKeyLetter, Map iAQs, boolean iIsShouldShowAllFaqs) {

        if (iIsShouldShowAllFaqs) {
            mAQs = iAQs;
        } else {
            Map matchingQuestions = new LinkedHashMap<>();
            if (iSearchKeyLetter != null && !iSearchKeyLetter.isEmpty()) {

                for (int i = 0; i < iAQs.size(); i++) {
                    // The list is rebuilt on each pass, but it always has the same iteration
                    // order, so index i names the same entry every time.
                    ArrayList<FAnswersQuestions> questionsAndAnswers = new ArrayList(iAQs.values());

                    // getQ() is dereferenced below, so every entry needs a non-null question. A
                    // null answer is allowed.
                    String currentQuestion = questionsAndAnswers.get(i).getQ();
                    String currentAnswer = questionsAndAnswers.get(i).getA();
                    // An entry without an answer is matched by its question alone.
                    if (currentQuestion.contains(iSearchKeyLetter) || (currentAnswer != null && currentAnswer.contains(iSearchKeyLetter))) {
                        // Results are keyed by their place in iAQs, so they keep its order and two
                        // matches with the same sort order are both kept.
                        matchingQuestions.put(i, questionsAndAnswers.get(i));
                    }
                }
                // The filtered map is only installed when the search string is non-empty. An empty
                // result yields zero rows.
                mAQs = matchingQuestions;
            }

        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the current map, which setFAQsBySearch may have replaced.
        return mAQs.size();
    }

    /**
     * Looks up the row's views once so each bind can reach them without searching the layout
     * again.
     */
    class FAQsAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTvQuestion;
        TextView mTvAnswer;
        ImageView mIvDot;
        RelativeLayout mRlQuestion;


        public FAQsAdapterViewHolder(final View itemView) {
            super(itemView);

            mTvQuestion = (TextView) itemView.findViewById(R.id.tv_faqs_question);
            mTvAnswer = (TextView) itemView.findViewById(R.id.tv_faqs_answer);
            mIvDot = (ImageView) itemView.findViewById(R.id.iv_row_faqs_dot);
            mRlQuestion = (RelativeLayout) itemView.findViewById(R.id.rl_faqs_question_row);
        }
    }
}
