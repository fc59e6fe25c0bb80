package com.cymevo.acr.features.meetups.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.R;

/**
 * Custom view for Showing Live Chat Question bar
 */
public class LiveChatQuestionsBar extends LinearLayout {
    //view into which we inflate our layout
    View inflatedView;
    //TextView that holds the questions text
    TextView questionsText;

    public LiveChatQuestionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating in the constructor makes questionsText ready before any setQuestions call.
        inflateLayout(context);

    }

    // inflate the layout when this view is being called
    public void inflateLayout(Context context) {
        //get the layout populated to the inflatedView from live_chat_quetion_bar layout
        inflatedView = LayoutInflater.from(context).inflate(R.layout.live_chat_quetion_bar, this);
        //find the questions text view and make it bold
        questionsText = (TextView) findViewById(R.id.questions_text);
        // The current typeface family is kept and only bold is added.
        questionsText.setTypeface(questionsText.getTypeface(), Typeface.BOLD);
    }

    /**
     * sets the questions string acording to the parameter passed
     *
     */
    public void setQuestions(final String questions) {
        // Guards against a layout that lacks questions_text, where the view lookup gives null.
        if (questionsText != null) {
            questionsText.setText(questions);

        }
    }

}
