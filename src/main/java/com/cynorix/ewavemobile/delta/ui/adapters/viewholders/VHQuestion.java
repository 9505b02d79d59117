/*
 * Binds one survey question row: it shows only the input widget matching the question's type (free
 * text, hour or date picker, radio group, range bar or checkbox list) and wires it so user input
 * is written straight into an Answer object. Answers live in a per-survey list held in the
 * application-wide answers map, keyed by survey ID. This holder caches that list on its first
 * bind, then finds or appends the Answer whose question ID matches, so the footer's send action
 * sees the same objects. Because holders are recycled, each binder detaches the previous
 * question's listener and restores the widget from the saved answer before attaching a new
 * listener.
 */
package com.cynorix.ewavemobile.delta.ui.adapters.viewholders;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnSendSurveyClickListener;
import com.cynorix.ewavemobile.delta.model.Answer;
import com.cynorix.ewavemobile.delta.services.objects.response.Question;
import com.cynorix.ewavemobile.delta.services.objects.response.QuestionOption;
import com.cynorix.ewavemobile.delta.services.objects.response.Survey;
import com.cynorix.ewavemobile.delta.ui.adapters.CheckboxAdapter;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.ChildLinearLayoutManager;
import com.cynorix.ewavemobile.delta.utils.DateTimeUtils;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class VHQuestion extends BaseSurveyViewHolder {

    private TextView mTvQuestion, mTvPicker, mTvIsMandatory;
    private RecyclerView mRvCheckBoxes;
    private IndicatorSeekBar mIndicator;
    private RadioGroup mRadioGroup;
    private EditText mEditText;
    private CheckboxAdapter mCheckboxAdapter;
    private TimePickerDialog.OnTimeSetListener mTimeSetListener;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Kept from the latest bind because the picker click handlers and radio button creation use it
     * after configureViewHolder returns.
     */
    private Context mContext;
    /**
     * Seek bar value restored from the saved answer and raised to the question minimum if below
     * it.
     */
    private int mProgress;
    /**
     * Shared list from the application-wide map, not a copy; edits to its Answers are what the
     * footer sends.
     */
    private ArrayList<Answer> mAnswers;

    public VHQuestion(View iItemView) {
        super(iItemView);
        mTvQuestion = (TextView) iItemView.findViewById(R.id.tv_rowQuestion_question);
        mTvIsMandatory = (TextView) iItemView.findViewById(R.id.tv_rowQuestion_isMandatory);
        mEditText = (EditText) iItemView.findViewById(R.id.et_rowQuestion_editText);
        mTvPicker = (TextView) iItemView.findViewById(R.id.tv_rowQuestion_hourOrDatePicker);
        mIndicator = (IndicatorSeekBar) iItemView.findViewById(R.id.bubbleSeekBar);
        mRvCheckBoxes = (RecyclerView) iItemView.findViewById(R.id.rv_rowQuestion_checkBoxRecycler);
        mRadioGroup = (RadioGroup) iItemView.findViewById(R.id.ll_rowQuestion_radioGroup);
    }

    @Override
    public void configureViewHolder(final Context iContext, Survey iSurvey, final Question iQuestion, IOnSendSurveyClickListener iOnClickListener, final int iIDSurvey) {
        mContext = iContext;
        // Resolved only while still null, so later binds of this holder reuse the first list. With
        // a null question and no entry for the survey it stays null, which is not a problem here
        // because nothing below runs for a null question.
        if (mAnswers == null) {
            if (iQuestion != null && !MaccabiApplication.getInstance().getAnswers().containsKey(iIDSurvey))
                MaccabiApplication.getInstance().getAnswers().put(iIDSurvey, new ArrayList<Answer>());
            mAnswers = MaccabiApplication.getInstance().getAnswers().get(iIDSurvey);
        }

        if (iQuestion != null) {
            mTvQuestion.setText(AppUtils.getStringOrEmptyIfNull(iQuestion.getTitle()));
            mTvIsMandatory.setVisibility(iQuestion.isMandatory() ? View.VISIBLE : View.GONE);
            setRowItemByType(iQuestion);
        }
    }

    private void setRowItemByType(Question iQuestion) {
        // At most one input widget ends up visible; hour and date questions share the same picker
        // TextView, and an unknown type hides all of them.
        mEditText.setVisibility(iQuestion.getType() == Survey.eSurveyQuestionType.EditText.getType() ? View.VISIBLE : View.GONE);
        mTvPicker.setVisibility(iQuestion.getType() == Survey.eSurveyQuestionType.HourPicker.getType() || iQuestion.getType() == Survey.eSurveyQuestionType.DatePicker.getType() ? View.VISIBLE : View.GONE);
        mRadioGroup.setVisibility(iQuestion.getType() == Survey.eSurveyQuestionType.RadioGroup.getType() ? View.VISIBLE : View.GONE);
        mIndicator.setVisibility(iQuestion.getType() == Survey.eSurveyQuestionType.RangeBar.getType() ? View.VISIBLE : View.GONE);
        mRvCheckBoxes.setVisibility(iQuestion.getType() == Survey.eSurveyQuestionType.CheckBox.getType() ? View.VISIBLE : View.GONE);

        expandRowViewByType(iQuestion);
    }

    /*
       Add listener to edit text or expand the dialog with appropriate picker to user and set to textView
   */
    private void expandRowViewByType(final Question iQuestion) {

        /*
        If array has no mAnswers for that question then it was never touched
        */
        Answer savedAnswer = null;
        // Linear scan by question ID; if several Answers carry the same ID, the last one wins.
        if (mAnswers != null && mAnswers.size() > 0) {
            for (int i = 0; i < mAnswers.size(); i++) {
                if (mAnswers.get(i).getIDQuestion() == iQuestion.getID())
                    savedAnswer = mAnswers.get(i);
            }
        }
        // A question never bound before gets an Answer with a null value, its mandatory flag,
        // survey ID and title, appended to the list so it is sent even if the user never touches
        // it.
        if (savedAnswer == null) {
            savedAnswer = new Answer(iQuestion.getID(), null, iQuestion.isMandatory(), iQuestion.getIDSurvey(), iQuestion.getTitle());
            mAnswers.add(savedAnswer);
        }

        // The int type is mapped to the enum; the default case attaches no listener, though the
        // Answer above has already been added.
        switch (Survey.eSurveyQuestionType.getSurveyByTypeOrDefault(iQuestion.getType())) {
            case EditText:
                setEditTextWatcher(savedAnswer);
                break;
            case HourPicker:
                expandTime(savedAnswer);
                break;
            case DatePicker:
                expandDate(savedAnswer);
                break;
            case RadioGroup:
                addRadioGroup(iQuestion, savedAnswer);
                break;
            case RangeBar:
                setSeekBarListener(iQuestion, savedAnswer);
                break;
            case CheckBox:
                expandCheckBoxes(iQuestion, savedAnswer);
            default:
                break;
        }
    }

    /*
        That watcher will be triggered when text is changing on the EditText
     */
    private void setEditTextWatcher(final Answer iSavedAnswer) {
        // The previous watcher is kept in the view's tag so it can be removed here first;
        // otherwise setText below would fire the old question's watcher and overwrite that
        // question's Answer with this one's text.
        mEditText.removeTextChangedListener((TextWatcher) mEditText.getTag());
        mEditText.setText(iSavedAnswer.isEmpty() ? "" : iSavedAnswer.getAnswer());

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence iText, int iStart, int iCount, int iAfter) {

            }

            @Override
            public void onTextChanged(CharSequence iText, int iStart, int iBefore, int iCount) {

            }

            @Override
            public void afterTextChanged(Editable iText) {
                // Each edit overwrites the answer with the full current text, not a delta.
                iSavedAnswer.setAnswer(AppUtils.getStringOrEmptyIfNull(iText.toString()));
            }
        };
        mEditText.setTag(watcher);
        mEditText.addTextChangedListener(watcher);
    }

    /*
          invite a time picker to choose the time from user
   */
    private void expandTime(final Answer iSavedAnswer) {
        // Clears the previous bind's handler, then shows either the saved value or the prompt
        // string.
        mTvPicker.setOnClickListener(null);
        mTvPicker.setText(iSavedAnswer.isEmpty() ? mContext.getString(R.string.pick_an_hour) : iSavedAnswer.getAnswer());

        mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker iTimePicker, int iHourOfDay, int iMinute) {
                // The same formatted string is shown and stored, so after recycling the restored
                // text matches what the user saw.
                String time = DateTimeUtils.convertTimeToHH_MM_format(iHourOfDay, iMinute);
                mTvPicker.setText(time);
                iSavedAnswer.setAnswer(time);
            }
        };
        mTvPicker.setTag(mTimeSetListener);
        mTvPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View iView) {
                // Reads the mTimeSetListener field at click time, so it always uses the listener
                // from this holder's latest bind.
                AppUtils.openTimePickerDialog(mContext, mTimeSetListener).show();
            }
        });
    }

    /*
          invite a date picker to choose the date from user
   */
    private void expandDate(final Answer iSavedAnswer) {
        mTvPicker.setOnClickListener(null);

        mTvPicker.setText(iSavedAnswer.isEmpty() ? mContext.getString(R.string.pick_a_date) : iSavedAnswer.getAnswer());

        mDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker iDatePicker, int iYear, int iMonthOfYear, int iDayOfMonth) {
                // Android's date picker reports the month zero-based (January is 0); it is passed
                // to the converter unchanged.
                String date = DateTimeUtils.convertDateFromGregorianToString(iYear, iMonthOfYear, iDayOfMonth);
                mTvPicker.setText(date);
                iSavedAnswer.setAnswer(date);
            }
        };

        mTvPicker.setTag(mDateSetListener);
        mTvPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View iView) {
                AppUtils.openDatePickerDialog(mContext, mDateSetListener).show();
            }
        });
    }

    /*
           display radioGroup object
    */
    private void addRadioGroup(Question iQuestion, final Answer iSavedAnswer) {
        // Buttons are rebuilt on every bind, and the old listener is removed before check() below
        // so restoring the selection cannot write into the previous question's Answer.
        mRadioGroup.removeAllViews();
        ArrayList<QuestionOption> questionOption = iQuestion.getQuestionOption();
        // One button per option; an empty option list leaves the group empty.
        RadioButton[] radioButtons = new RadioButton[questionOption.size()];
        mRadioGroup.setOnCheckedChangeListener(null);

        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i] = new RadioButton(mContext);
            /*
            Control drawables selection of the radio buttons
             */

            radioButtons[i].setButtonDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
            radioButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, null, AppUtils.getDrawableByResourceId(R.drawable.radio_button_selector), null);
            radioButtons[i].setButtonDrawable(R.color.color_transparent);


            // Padding in pixels between the text and the selector drawable placed on the right.
            radioButtons[i].setCompoundDrawablePadding(15);
            radioButtons[i].setText(AppUtils.getStringOrEmptyIfNull(questionOption.get(i).getQuestionText()));
            radioButtons[i].setButtonDrawable(android.R.color.transparent);
            radioButtons[i].setBackgroundDrawable(null);
            mRadioGroup.addView(radioButtons[i]);
            //if savedAnswer isn't null then we need to select the choice again
            if (!iSavedAnswer.isEmpty() && iSavedAnswer.getAnswer().equals(radioButtons[i].getText().toString())) {
                // This must follow addView, because a button created without an ID only gets one
                // when the RadioGroup adds it.
                mRadioGroup.check(radioButtons[i].getId());
            }
        }


        //When change option - change answer too
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup iGroup, int iCheckedId) {
                // Maps the checked ID back to its child button and stores that button's text as
                // the answer.
                iSavedAnswer.setAnswer(((RadioButton) iGroup.getChildAt(iGroup.indexOfChild(iGroup.findViewById(iCheckedId)))).getText().toString());
            }
        });
    }


    // control by getting min max from question!!
    private void setSeekBarListener(Question iQuestion, final Answer iSavedAnswer) {
        int max;
        // The maximum is at least 3 and equals the tick count; for example a question max of 2
        // gives 3, while 5 stays 5.
        if (iQuestion.getMax() <= 2) {
            max = 3;
        } else {
            max = iQuestion.getMax();
        }
        mIndicator.getBuilder()
                .setMax(max)
                .setTickNum(max)
                .apply();

        //restore progress from the saved answer
        if (iSavedAnswer != null) {
            // A null or unparsable answer falls back to the question minimum; for example, with
            // min 1 a saved "0" becomes 1. No upper clamp is applied.
            mProgress = AppUtils.tryParseStringToIntOrDefault(iSavedAnswer.getAnswer(), iQuestion.getMin());
            if (mProgress < iQuestion.getMin())
                mProgress = iQuestion.getMin();
            mIndicator.setProgress(mProgress);

            // The answer is written only when the user releases the thumb, so an untouched bar
            // keeps a null answer even though it shows the minimum.
            mIndicator.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                }

                @Override
                public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar iSeekBar, int iThumbPosOnTick) {
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    iSavedAnswer.setAnswer(String.valueOf(mIndicator.getProgress()));
                }
            });

            if (iSavedAnswer.getAnswer() != null)
                return;
        }

    }

    private void expandCheckBoxes(Question iQuestion, final Answer iSavedAnswer) {
        // A new layout manager is set on every bind.
        mRvCheckBoxes.setLayoutManager(new ChildLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvCheckBoxes.setHasFixedSize(true);


        LinkedHashMap<String, QuestionOption> hashMap = new LinkedHashMap<>();
        //The answers were not touched - set them as what in the question with isSelects = false
        if (iSavedAnswer.getAnswerHashMap() == null) {
            for (int i = 0; i < iQuestion.getQuestionOption().size(); i++) {
                QuestionOption object = iQuestion.getQuestionOption().get(i);
                /*
                    Start every option unselected
                 */
                object.setIsSelected(false);
                hashMap.put(String.valueOf(iQuestion.getQuestionOption().get(i).getID()), object);
            }
        } else {
            // Reusing the Answer's map keeps checked states across recycling.
            hashMap = iSavedAnswer.getAnswerHashMap();
        }

        final LinkedHashMap<String, QuestionOption> finalHashMap = hashMap;

        // Uses the button's tag as the map key. The first toggle is what stores the map in the
        // Answer; until then its map stays null, and the next bind rebuilds all options as
        // unselected.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (int i = 0; i < finalHashMap.size(); i++) {
                    if (finalHashMap.containsKey(buttonView.getTag().toString())) {
                        finalHashMap.get(buttonView.getTag().toString()).setIsSelected(isChecked);
                        iSavedAnswer.setAnswerHashMap(finalHashMap);
                        break;
                    }
                }
            }
        };
        setCheckboxAdapter(hashMap, onCheckedChangeListener);
    }

    private void setCheckboxAdapter(LinkedHashMap<String, QuestionOption> iQuestionOptions, CompoundButton.OnCheckedChangeListener iOnCheckedChangeListener) {
        // Only refreshes the existing adapter when one exists but the RecyclerView has none
        // attached; otherwise it creates a new adapter for this map and listener.
        if (mCheckboxAdapter != null && mRvCheckBoxes.getAdapter() == null) {
            mCheckboxAdapter.notifyDataSetChanged();
        } else {
            mCheckboxAdapter = new CheckboxAdapter(iQuestionOptions, iOnCheckedChangeListener);
            mRvCheckBoxes.setAdapter(mCheckboxAdapter);
        }
    }

}
