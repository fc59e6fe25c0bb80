/*
 * Binds a list of survey questions to rows that show either a free-text box or a nested list of
 * choices, picked by the question's type id. Type ids "1" and "4" get an EditText whose edits are
 * reported through onTextBasedAnswer with the row position. Type "3" gets a nested
 * SurveyOptionAdapter with checkboxes, and "2" gets a SurveyQuestionSingleChoiceAdapter with radio
 * buttons; both forward their select and deselect callbacks unchanged to the same listener. A
 * surveyStatus of 1, or a surveyExpiredStatus of "CL" in any case, locks the answers. Because
 * holders are recycled, each bind removes the watcher and touch listener it added before and then
 * installs new ones.
 */
package com.cymevo.revamp.dashboard.survey.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.survey.models.OnItemSelected;
import com.cymevo.revamp.dashboard.survey.models.SurveyQuestionModel;

import java.util.List;

public class QuestionSliderAdapter extends RecyclerView.Adapter<QuestionSliderAdapter.QuestionViewHolder> {

    List<SurveyQuestionModel> surveyQuestions;
    Context context;
    OnItemSelected listener;
    /**
     * Compared with 1 on each bind; a value of 1 locks every answer in the list.
     */
    Integer surveyStatus;
    /**
     * Compared case-insensitively with "CL"; a match locks answers just as a surveyStatus of 1
     * does.
     */
    String surveyExpiredStatus;

    /**
     * Keeps the given list reference, which every bind and getItemCount read, so changes to that
     * list show after a notify call.
     */
    public QuestionSliderAdapter(
            Context context,
            String surveyExpiredStatus,
            Integer surveyStatus,
            List<SurveyQuestionModel> surveyQuestions,
            OnItemSelected listener
    ) {
        this.context = context;
        this.surveyQuestions = surveyQuestions;
        this.listener = listener;
        this.surveyStatus = surveyStatus;
        this.surveyExpiredStatus = surveyExpiredStatus;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add and lay out the row itself, while
        // the parent still supplies layout params.
        return new QuestionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_survey_question_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, int position) {

        holder.questionDescription.setText(surveyQuestions.get(position).getSurveyQuestion());
        // A recycled holder still carries the watcher from its previous position. Removing it
        // first keeps the setText below from reporting this question's text under the old
        // position.
        if (holder.textWatcher != null) {
            holder.input_answer.removeTextChangedListener(holder.textWatcher);
        }

        // Types "1" and "4" share the free-text layout. An id that matches none of the branches
        // leaves the row's views as they were last bound.
        if (surveyQuestions.get(position).getQueTypeId().equals("1") || surveyQuestions.get(position).getQueTypeId().equals("4")) {

            holder.moreOption.setVisibility(View.GONE);
            holder.textBasedLayout.setVisibility(View.VISIBLE);
            holder.question_option_list.setVisibility(View.GONE);
            // Only the first stored answer is shown. It is also sent to the listener at once, so
            // saved answers reach the listener as rows bind, without any typing.
            if (surveyQuestions.get(position).getSurveyAnswers().size() > 0) {
                holder.input_answer.setText(surveyQuestions.get(position).getSurveyAnswers().get(0));
                listener.onTextBasedAnswer(surveyQuestions.get(position).getSurveyAnswers().get(0), position);
            }

            // The lock covers all three flags, so the field can neither be edited nor take focus.
            // For example, "cl" locks just as "CL" does.
            if (surveyStatus == 1 || surveyExpiredStatus.equalsIgnoreCase("CL")) {
                holder.input_answer.setEnabled(false);
                holder.input_answer.setFocusable(false);
                holder.input_answer.setFocusableInTouchMode(false);
            } else {
                holder.input_answer.setEnabled(true);
                holder.input_answer.setFocusable(true);
                holder.input_answer.setFocusableInTouchMode(true);
            }

            // The watcher is created after the prefill above, so that setText is not reported a
            // second time. It captures this bind's position.
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Both branches send the current text. Clearing the box still produces a call,
                    // carrying an empty string.
                    if (s.toString().length() > 0) {
                        listener.onTextBasedAnswer(s.toString(), position);
                    } else {
                        listener.onTextBasedAnswer("", position);
                    }
                }
            };
            holder.input_answer.addTextChangedListener(holder.textWatcher);
        } else if (surveyQuestions.get(position).getQueTypeId().equals("3")) {

            // The moreOption hint appears only above four options: five options show it and four
            // hide it. The touch listener below hides it again once the nested list is dragged.
            if (surveyQuestions.get(position).getSurveyOptions().size() > 4) {
                holder.moreOption.setVisibility(View.VISIBLE);
            } else {
                holder.moreOption.setVisibility(View.GONE);
            }
            holder.textBasedLayout.setVisibility(View.GONE);
            holder.question_option_list.setVisibility(View.VISIBLE);
            // A fresh layout manager and adapter are set on every bind, so the nested list shows
            // this question's options rather than those of the recycled row.
            holder.question_option_list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The anonymous listener only passes the option id strings on, and the nested adapter
            // is given no question position.
            SurveyOptionAdapter adapter = new SurveyOptionAdapter(surveyStatus, surveyExpiredStatus, surveyQuestions.get(position).getSurveyOptions(), context, new OnItemSelected() {

                @Override
                public void onItemSelected(String option) {
                    listener.onItemSelected(option);
                }

                @Override
                public void onItemDeselected(String option) {
                    listener.onItemDeselected(option);
                }
            });

            holder.question_option_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (surveyQuestions.get(position).getQueTypeId().equals("2")) {

            // Same as the checkbox branch, except the nested adapter uses radio buttons and moves
            // the selection to the tapped option.
            if (surveyQuestions.get(position).getSurveyOptions().size() > 4) {
                holder.moreOption.setVisibility(View.VISIBLE);
            } else {
                holder.moreOption.setVisibility(View.GONE);
            }
            holder.textBasedLayout.setVisibility(View.GONE);
            holder.question_option_list.setVisibility(View.VISIBLE);
            holder.question_option_list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            SurveyQuestionSingleChoiceAdapter adapter1 = new SurveyQuestionSingleChoiceAdapter(
                    surveyStatus,
                    surveyExpiredStatus,
                    surveyQuestions.get(position).getSurveyOptions(),
                    context, new OnItemSelected() {
                @Override
                public void onItemSelected(String option) {
                    listener.onItemSelected(option);
                }

                @Override
                public void onItemDeselected(String option) {
                    listener.onItemDeselected(option);
                }
            });

            holder.question_option_list.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();

        }

        // Removed before it is replaced, for the same recycling reason as the text watcher.
        // Without this, touch listeners would build up on the nested list across binds.
        if (holder.optionTouchListener != null) {
            holder.question_option_list.removeOnItemTouchListener(holder.optionTouchListener);
        }
        // Attached on every bind, including free-text rows where the nested list is hidden.
        holder.optionTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                int action = e.getAction();
                // On a drag inside the nested list, this asks the parent not to intercept, so the
                // inner list scrolls instead of the outer slider, and it hides the moreOption
                // hint. Returning false leaves the event to the inner list's normal handling.
                if (action == MotionEvent.ACTION_MOVE) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    holder.moreOption.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        };
        holder.question_option_list.addOnItemTouchListener(holder.optionTouchListener);
    }

    @Override
    public int getItemCount() {
        // One row per question.
        return surveyQuestions.size();
    }

    /**
     * Caches the row's views plus the two listeners most recently attached to them, which
     * onBindViewHolder removes before it binds again.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionDescription;
        RecyclerView question_option_list;

        LinearLayout textBasedLayout;
        EditText input_answer;

        TextView moreOption;

        TextWatcher textWatcher;
        RecyclerView.OnItemTouchListener optionTouchListener;

        public QuestionViewHolder(View view) {
            super(view);
            this.questionDescription = (TextView) view.findViewById(R.id._question_description);
            this.question_option_list = (RecyclerView) view.findViewById(R.id.question_options_list);

            this.textBasedLayout = (LinearLayout) view.findViewById(R.id.text_based_layout);
            this.input_answer = (EditText) view.findViewById(R.id.input_answer);

            this.moreOption = (TextView) view.findViewById(R.id.more_option);

        }
    }
}
