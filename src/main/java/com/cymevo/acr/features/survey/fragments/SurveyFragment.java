/*
 * Shows one survey question. newInstance stores a SurveyQuestion in the fragment arguments,
 * onCreate reads it back, and onCreateView binds the views, fills the options list and sets the
 * title. Every answer event from SurveyOptionsAdapter is passed on unchanged to the
 * SurveyFragmentListener set through setListener. The host must call setListener before the user
 * answers, because each callback calls that listener directly.
 */
package com.cymevo.acr.features.survey.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.SurveyQuestion;
import com.cymevo.acr.features.survey.adapters.SurveyOptionsAdapter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SurveyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SurveyFragment extends Fragment {
    /**
     * SurveyFragment_ViewBinding assigns these four view fields when ButterKnife.bind runs in
     * onCreateView, so they hold nothing before the view is created.
     */
    @BindView(R.id.title_container)
    RelativeLayout titleContainer;
    @BindView(R.id.options_container)
    RelativeLayout optionsContainer;
    @BindView(R.id.tview_title)
    TextView tviewTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * A new adapter is built on every onCreateView, so it lasts only as long as the current view.
     */
    SurveyOptionsAdapter optionsAdapter;
    SurveyFragmentListener listener;
    /**
     * Read from the arguments in onCreate, and onCreateView dereferences it without a check. The
     * fragment must therefore be created through newInstance with a non-null question.
     */
    SurveyQuestion survey;
    public SurveyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment SurveyFragment.
     */

    public static SurveyFragment newInstance(SurveyQuestion survey) {
        // Putting the question in the arguments rather than a field keeps it when the framework
        // re-creates the fragment through the empty constructor.
        Bundle args = new Bundle();
        SurveyFragment fragment = new SurveyFragment();
        // This key has to match the one read back in onCreate.
        args.putSerializable("SurveyModal", survey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and survey
        // then stays unset.
        if (getArguments() != null) {
            survey = (SurveyQuestion) getArguments().getSerializable("SurveyModal");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_survey_fragment, container, false);
        ButterKnife.bind(this, view);
        // Vertical and not reversed, so options are listed top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        optionsAdapter = new SurveyOptionsAdapter(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(optionsAdapter);
        // Each adapter event is relayed to the listener with its question id, option text and
        // value unchanged.
        optionsAdapter.setCallback(new SurveyOptionsAdapter.SurveyOptionCallback() {
            @Override
            public void onOptionSelected(int id, String option) {
                listener.onOptionClick(id,option);
            }

            @Override
            public void onOptionValueEntered(int id, String option, String value) {
                listener.onOptionClickWithValue(id,option,value);
            }

            @Override
            public void onTextEntered(String des) {
                listener.onTextAnswer(des);
            }
        });

        // Options are loaded and the container is made visible only for type ids "1" to "4",
        // compared as strings. For example, a type of "5" skips this block, leaving the list empty
        // and the container at its layout visibility.
        if (survey.getQue_type_id().equals("4") || survey.getQue_type_id().equals("3") || survey.getQue_type_id().equals("2") || survey.getQue_type_id().equals("1")) {
            new ArrayList<>();
            survey.getOption();
            optionsAdapter.setOptions(survey.getOption());
            optionsContainer.setVisibility(View.VISIBLE);

        }
        // The question text is set for every question type, including those without options.
        tviewTitle.setText(survey.getQuestion());

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * onOptionClick reports a plain selection, onOptionClickWithValue reports an option together
     * with an entered value, and onTextAnswer reports free text.
     */
    public interface SurveyFragmentListener{
        void onOptionClick(int questionId,String option);
        void onOptionClickWithValue(int questionId,String option,String value);
        void onTextAnswer(String answer);
    }

    /**
     * Only the latest listener is kept, and the option callbacks read it when they fire.
     */
    public void setListener(SurveyFragmentListener listener) {
        this.listener = listener;
    }
}
