/*
 * Shows each survey question as one page of a ViewPager, building the page from the layout,
 * theming it and filling an option list through QuestOptionAdapter. Pages are keyed by their own
 * root view, so instantiateItem, isViewFromObject and destroyItem all work on that same view
 * object. The Next and Previous buttons do not change pages themselves; they hand the page
 * position and the pressed button to the OnNextClickListener given to the constructor, after
 * checking the option player state.
 */
package com.cymevo.community.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.util.AcNotification;

import java.util.List;

public class SliderAdapter  extends PagerAdapter {

    /**
     * Backs getCount and every page; the adapter reads it by position and does not copy it.
     */
    List<SurveyQuestModel> questList;
    Context context;
    LayoutInflater layoutInflater;
    OnNextClickListener onNextButtonClickListener;
    /**
     * Holds only the adapter of the page built most recently, since each instantiateItem call
     * replaces it.
     */
    QuestOptionAdapter optionAdapter;

    public SliderAdapter(Context context, List<SurveyQuestModel> surveyQuestModelList, OnNextClickListener onNextButtonClickListener) {
        this.context = context;
        this.questList=surveyQuestModelList;
        this.onNextButtonClickListener = onNextButtonClickListener;
    }
    @Override
    public int getCount() {
        return questList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated root view as the page key, so a page matches only
        // its own view object.
        return view == (RelativeLayout) o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is fetched again for every page from the constructor's context.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.survey_slider,container,false);

        ViewGroup surveyViewGroup = view.findViewById(R.id.surveyMainLayout);
        MultiThemeController.getInstance().ChangeColor(surveyViewGroup);

        TextView quest = view.findViewById(R.id.quest);
        TextView is_mandatory = view.findViewById(R.id.is_mandatory);
        Button next = view.findViewById(R.id.next);
        Button prev = view.findViewById(R.id.previous);
        prev.setTextColor(MultiThemeController.getInstance().getThemeColor());
        MultiThemeController.getInstance().setSelectedRowBorderColor(prev);
        RecyclerView optionRecycleView = view.findViewById(R.id.questOptionRecycle);

        quest.setText(questList.get(position).getQuestion());

        // Any value other than "Y" in any letter case hides the mandatory marker.
        if(questList.get(position).getIs_mandatory().equalsIgnoreCase("Y"))
        {
            is_mandatory.setVisibility(View.VISIBLE);
        } else {
            is_mandatory.setVisibility(View.GONE);
        }

        // Only the Submit label survives from this branch when position is above zero, because the
        // next check sets prev's visibility again; with a single question, position 0 is both last
        // and first and prev stays hidden.
        if((questList.size()-1) == position)
        {
            prev.setVisibility(View.GONE);
            next.setText("Submit");
        }
        if(position==0)
        {
            prev.setVisibility(View.GONE);
        } else {
            prev.setVisibility(View.VISIBLE);
        }


        // While the option player reports that it is playing, an alert blocks the move; otherwise
        // playback is stopped and the listener gets this page's position and button.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestOptionAdapter temp = new QuestOptionAdapter();
                if(temp.isPlaying) {
                    new AcNotification().alertDialog(context.getString(R.string.alert_label), "", "Please stop player to proceed.", context);
                } else {
                        new QuestOptionAdapter().stopMusic();
                        onNextButtonClickListener.onNextButtonClick(position, next);
                    }
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestOptionAdapter temp = new QuestOptionAdapter();
                if(temp.isPlaying) {
                    new AcNotification().alertDialog(context.getString(R.string.alert_label), "", "Please stop player to proceed.", context);
                } else {
                        new QuestOptionAdapter().stopMusic();
                        onNextButtonClickListener.onPrevButtonClick(position, prev);
                    }
            }
        });

        //Recycle View initialize for radio button/check box options.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each page gets its own option adapter built from that question's options, type, voice
        // record duration, document id and file extension.
        optionAdapter = new QuestOptionAdapter(context, questList.get(position).getOption(),questList.get(position).getQue_type_id(),questList.get(position).getVoice_record_duration(),questList.get(position).getDocument_id(),questList.get(position).getFile_extension());

        optionRecycleView.setAdapter(optionAdapter);
        optionRecycleView.setLayoutManager(linearLayoutManager);
        optionAdapter.notifyDataSetChanged();
        optionRecycleView.hasFixedSize();

        // The page must be added to the container before it is returned, since the pager expects
        // the returned key to already be attached.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * Implemented by the host that owns the pager; it decides what Next, Submit and Previous do
     * for a given position.
     */
    public interface OnNextClickListener
    {
        void onNextButtonClick(int position, Button nextBtn);

        void onPrevButtonClick(int position, Button prev);
    }
}
