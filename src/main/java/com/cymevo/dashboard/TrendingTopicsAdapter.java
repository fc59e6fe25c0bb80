/*
 * Feeds a list widget with one row per ForumTopic from the list given at construction. The list is
 * kept by reference, not copied, so getCount and getItem read its current contents. getView
 * inflates and themes a row only when no recycled view is passed. It caches the row's child views
 * in a ViewTopicHolder stored as the view's tag, then binds the title, description and image for
 * position i through the application's shared Volley ImageLoader. A tap on the row passes that
 * topic to the OnTopicClicked callback.
 */
package com.cymevo.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.forums.ForumTopic;

import java.util.List;

public class TrendingTopicsAdapter extends BaseAdapter {
    ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
    private Context activity;
    private LayoutInflater inflater;
    private List<ForumTopic> TopicsList;

    private OnTopicClicked mOnTopicClickListener;


    public TrendingTopicsAdapter(Context context, List<ForumTopic> topicList, OnTopicClicked mOnTopicClickListener) {
        this.activity = context;
        this.TopicsList = topicList;
        this.mOnTopicClickListener = mOnTopicClickListener;
    }


    @Override
    public int getCount() {
        return TopicsList.size();
    }

    @Override
    public Object getItem(int i) {
        return TopicsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when topics are inserted or removed.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The inflater is fetched lazily from the context on the first row and reused for later
        // rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        ViewTopicHolder holder = new ViewTopicHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.trending_topic_list_row, viewGroup, false);
            final ViewGroup rootView = (ViewGroup) view.findViewById(R.id.rootView);
            // Theme colors are applied only at inflation, so a recycled row keeps the colors it
            // got then.
            MultiThemeController.getInstance().ChangeColor(rootView);
            holder.imgView = (CircularNetworkImageView) view.findViewById(R.id.topicProfile);
            holder.topic_title = (TextView) view.findViewById(R.id.topicName);
            holder.topic_desc = (TextView) view.findViewById(R.id.topic_desc);
            holder.topic_list_row_root = view.findViewById(R.id.rootView);
            view.setTag(holder);
        } else

            holder = (ViewTopicHolder) view.getTag();
        final ForumTopic topic = TopicsList.get(i);
        holder.topic_title.setText(topic.getTopic_title());
        holder.topic_desc.setText(topic.getTopic_desc());

        holder.imgView.setImageUrl(topic.getPosted_image(), this.imageLoader);


        // A recycled row may still have a request pending for the topic it showed before;
        // cancelling it stops that late image from landing on this row. The new request shows the
        // placeholder drawable while loading and the error drawable on failure.
        if(holder.imageContainer != null)
            holder.imageContainer.cancelRequest();
        holder.imageContainer = imageLoader.get(topic.getPosted_image(),ImageLoader.getImageListener(holder.imgView,R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));


        // The listener is replaced on every bind and captures this call's topic, so a recycled row
        // reports the topic it now shows.
        holder.topic_list_row_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTopicClickListener.onTopicClicked(topic);
            }
        });

        return view;
    }


    public interface OnTopicClicked {
        void onTopicClicked(ForumTopic topic);
    }
}
