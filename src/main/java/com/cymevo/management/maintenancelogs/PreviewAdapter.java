/*
 * Shows a read-only list of answered questions, one row per Questions item with its text and a
 * readable answer. onBindViewHolder uses the question type to decide how to build the answer.
 * Single-choice and checkbox answers store choice ids, which fetchChoiceForId looks up in the
 * question's own choices to get display text, while other types show the stored answer as is. An
 * empty result is shown as a dash.
 */
package com.cymevo.management.maintenancelogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.management.maintenancelogs.Models.Questions;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Questions> listRecyclerItem;

    public PreviewAdapter(Context mContext, List<Questions> listRecyclerItem) {
        this.listRecyclerItem = listRecyclerItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previewlog_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder item = (ItemViewHolder) holder;
        Questions questions = listRecyclerItem.get(position);
        // Switching on a String needs a non-null question type; any type other than the two named
        // ones falls to the default branch.
        switch (questions.getFormQuesType()) {
            case "Single-Choice":
                item.question.setText(questions.getFormQuesText());
                String getChoiceValue = fetchChoiceForId(questions.getFormQuesAnswerValue(), questions);
                // An answer id with no matching choice yields an empty string, which is shown as a
                // dash.
                item.answer.setText(!getChoiceValue.isEmpty() ? getChoiceValue : "-");
                break;
            case "Checkbox":
                item.question.setText(questions.getFormQuesText());
                String finalChoices = "";
                // Each checkbox answer is an object holding form_ques_answer_value; it is turned
                // into JSON by Gson and parsed by org.json to read that id, which is then mapped
                // to choice text.
                for (int k = 0; k < questions.getFormQuesCheckboxAns().size(); k++) {
                    Object o = questions.getFormQuesCheckboxAns().get(k);
                    String output = new Gson().toJson(o);
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        String choiceEnc = jsonObject.getString("form_ques_answer_value");
                        getChoiceValue = fetchChoiceForId(choiceEnc, questions);
                        // Empty lookups are skipped without leaving stray commas: ids that map to
                        // "", "Yes" and "No" give "Yes" after the second item and "Yes, No" after
                        // the third.
                        if(finalChoices.isEmpty()) {
                            finalChoices = getChoiceValue;
                        } else {
                            if(!getChoiceValue.isEmpty()) {
                                finalChoices += ", "+getChoiceValue;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                item.answer.setText(!finalChoices.isEmpty() ? finalChoices : "-");
                break;
            default:
                item.question.setText(questions.getFormQuesText());
                String answer = questions.getFormQuesAnswerValue();
                item.answer.setText(!answer.isEmpty() ? answer : "-");
                break;
        }
    }

    /**
     * Searches the question's choices in order and returns the form_ques_choice_value of the first
     * whose form_ques_choice_id equals the given id, or an empty string if none match. A choice
     * lacking either key raises JSONException, which is logged, and the search goes on to the next
     * choice.
     */
    private String fetchChoiceForId(String enc_choice_id, Questions questions) {
        for (int k = 0; k < questions.getFormQuesChoices().size(); k++) {
            Object o = questions.getFormQuesChoices().get(k);
            String choiceValue = new Gson().toJson(o);
            try {
                JSONObject jsonObject = new JSONObject(choiceValue);
                if(jsonObject.getString("form_ques_choice_id").equals(enc_choice_id)) {
                    return jsonObject.getString("form_ques_choice_value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return listRecyclerItem.size();
    }

    /**
     * Caches the question and answer text views of one item_previewlog_list row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private TextView answer;
        public ItemViewHolder(View view) {
            super(view);
            question = view.findViewById(R.id.txt_question);
            answer = view.findViewById(R.id.txt_answer_value);
        }
    }
}
