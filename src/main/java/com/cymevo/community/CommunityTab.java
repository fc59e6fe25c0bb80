/*
 * Builds the community home tab. It inflates the dashboard layout, hides each card or button that
 * the current user's authorization does not permit, and wires taps to open the matching screens.
 * All figures come from one server request made by the inner task GetLastUploaded. That task
 * parses the JSON reply on a worker thread and hands each section to the UI thread through
 * publishProgress, with a numeric code in values[0]. Album thumbnails are added as ImageViews to
 * the horizontal layout and loaded through the application's Volley ImageLoader. A
 * swipe-to-refresh or the error panel's retry button starts a fresh task, and failures are routed
 * to a Handler that shows an alert or the error panel.
 */
package com.cymevo.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.community.survey.SurveyList;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.facility.Facility;
import com.cymevo.meetings.ActionItemList;
import com.cymevo.noticeboard.NoticeBoard;
import com.cymevo.pollingbooth.PollingBooth;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the community dashboard that also acts as its own swipe-refresh listener. The
 * fields below are shared between onCreateView, which finds the views, and GetLastUploaded, which
 * fills them.
 */
public class CommunityTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    TextView  panelText1, no_albums, show_albums, share_photos, my_booking, add_booking;
    TableLayout btn_photos, btn_contacts, btn_notices , btn_my_action, btn_facilities, documents_layout;
    CardView facilities_card, btn_survey, btn_polls;
    LinearLayout layout, rootlayout;
    /**
     * Written by doInBackground on the worker thread and read later in onProgressUpdate.
     * notice_count and notice_title stay null until a reply has been parsed.
     */
    String notice_count, notice_title, gallery_image_path;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progress;
    View mErrorPanel;
    Button retry;
    /**
     * Set just before the Handler is messaged, so case 2 reads the text of the latest failure.
     */
    String exceptionMessage;
    /**
     * Parallel arrays with one slot per album. Index i in image_name, a_id and album_name all
     * describe the same album, and the thumbnail click listeners depend on that pairing.
     */
    String[] image_name, a_id, image_id, album_name;
    TextView count_txt, resident_count, staff_count, contacts_count, poll_count_text, my_booking_count, facilities_count, survey_label, my_action_count, due_count, notice_header_txt, survey_count_text, poll_total_and_responded_count_text, survey_intro_txt, poll_intro_txt, survey_total_and_responded_count_text;
    Context mContext;
    View view;
    /**
     * Latest task started by this fragment. onRefresh checks its status so that only one load runs
     * at a time.
     */
    GetLastUploaded loadTask;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.comm_home_screen_layout, container, false);
        facilities_card = (CardView) view.findViewById(R.id.facilities_card);
        btn_contacts = (TableLayout) view.findViewById(R.id.btn_contacts);
        documents_layout = (TableLayout) view.findViewById(R.id.documents_layout);
        btn_notices = (TableLayout) view.findViewById(R.id.btn_notices);
        btn_my_action = (TableLayout) view.findViewById(R.id.btn_my_action);
        btn_facilities = (TableLayout) view.findViewById(R.id.btn_facilities);
        btn_photos = (TableLayout) view.findViewById(R.id.btn_photos);
        resident_count = (TextView) view.findViewById(R.id.resident_count);
        staff_count = (TextView) view.findViewById(R.id.staff_count);
        contacts_count = (TextView) view.findViewById(R.id.contacts_count);
        notice_header_txt = (TextView) view.findViewById(R.id.notice_header_txt);
        count_txt = (TextView) view.findViewById(R.id.count_txt);
        my_booking_count = (TextView) view.findViewById(R.id.my_booking_count);
        facilities_count = (TextView) view.findViewById(R.id.facilities_count);
        survey_label = (TextView) view.findViewById(R.id.survey_label);
        my_booking = (TextView) view.findViewById(R.id.my_booking);
        add_booking = (TextView) view.findViewById(R.id.add_booking_btn);
        layout = (LinearLayout) view.findViewById(R.id.layout_horizontal);
        rootlayout = (LinearLayout) view.findViewById(R.id.rootlayout);
        show_albums = (TextView) view.findViewById(R.id.show_albums);
        share_photos = (TextView) view.findViewById(R.id.share_photo);
        btn_polls = (CardView) view.findViewById(R.id.btn_polls);
        poll_count_text = (TextView) view.findViewById(R.id.poll_count_text);
        poll_total_and_responded_count_text = (TextView) view.findViewById(R.id.poll_total_and_responded_count_text);
        poll_intro_txt = (TextView) view.findViewById(R.id.poll_intro_txt);
        no_albums = (TextView) view.findViewById(R.id.no_albums);
        // Stays hidden until the task reports code 1, meaning the server returned no albums.
        no_albums.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Inflating the ViewStub puts the error panel's layout into the tree. The lookups that
        // follow, for panelText1, btn_reload and progressBar, therefore come after it.
        mErrorPanel = ((ViewStub) view.findViewById(R.id.errorPanel)).inflate();
        panelText1 = (TextView) view.findViewById(R.id.panelText1);
        retry = (Button) view.findViewById(R.id.btn_reload);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        mErrorPanel.setVisibility(View.GONE);

        my_action_count = (TextView) view.findViewById(R.id.my_action_count);
        due_count = (TextView) view.findViewById(R.id.due_count);
        btn_survey = (CardView) view.findViewById(R.id.btn_survey);
        survey_count_text = (TextView) view.findViewById(R.id.survey_count_text);
        survey_intro_txt = (TextView) view.findViewById(R.id.survey_intro_txt);
        survey_total_and_responded_count_text = (TextView) view.findViewById(R.id.survey_total_and_responded_count_text);

        ViewGroup rootview = (ViewGroup) view.findViewById(R.id.complex_tab_main);
        // Applies the current theme colours to the whole tab and to the activity's status bar.
        MultiThemeController.getInstance().ChangeColor(rootview);
        MultiThemeController.getInstance().setStatusBarColour(getActivity());
        survey_intro_txt.setVisibility(View.VISIBLE);
        documents_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DocumentsActivity.class);
                startActivity(intent);
            }
        });
        // The survey card's label comes from the "LoginScreen" preferences. It is blank when
        // "survey_title" has never been saved.
        SharedPreferences pref = getActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        survey_label.setText(pref.getString("survey_title",""));
        // Clears any old thumbnails before the task adds new ones, so they do not pile up.
        layout.removeAllViewsInLayout();
        loadTask = new GetLastUploaded();
        // Uses the thread-pool executor so this load runs alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        //Obtaining object of ResourceBundle class
        final ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
        ACAuthorization auth = ACAuthorization.getAuthorization();

        // Each block below shows a section only when the authorization allows its URL. Otherwise
        // the section is removed from the layout with GONE.
        if (auth.isAllowed(rb.getString("m_member_action_item_url"))) {
            btn_my_action.setVisibility(View.VISIBLE);
        } else {
            btn_my_action.setVisibility(View.GONE);
        }

        // The contacts tile shows if any one of the three directory URLs is allowed.
        if (auth.isAllowed(rb.getString("m_search_members_url")) || auth.isAllowed(rb.getString("m_contact_directory")) || auth.isAllowed(rb.getString("m_staff_directory_url1"))) {
            btn_contacts.setVisibility(View.VISIBLE);
        } else {
            btn_contacts.setVisibility(View.GONE);
        }

        btn_contacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ContactsActivity.class);
                startActivity(intent);
            }

        });
        if (auth.isAllowed(rb.getString("m_notices_check_url"))) {
            btn_notices.setVisibility(View.VISIBLE);
        } else {
            btn_notices.setVisibility(View.GONE);
        }
        if (auth.isAllowed(rb.getString("m_get_photo_gallery_url"))) {
            btn_photos.setVisibility(View.VISIBLE);
        } else {
            btn_photos.setVisibility(View.GONE);
        }
        if (auth.isAllowed(rb.getString("m_member_make_booking"))) {
            facilities_card.setVisibility(View.VISIBLE);
        } else {
            facilities_card.setVisibility(View.GONE);
        }

        if (auth.isAllowed(rb.getString("m_survey_list_url"))) {
            btn_survey.setVisibility(View.VISIBLE);
        } else {
            btn_survey.setVisibility(View.GONE);
        }
        if (auth.isAllowed(rb.getString("m__get_member_poll_list"))) {
            btn_polls.setVisibility(View.VISIBLE);
        } else {
            btn_polls.setVisibility(View.GONE);
        }
        btn_notices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NoticeBoard.class);
                startActivity(intent);

            }
        });
        show_albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoAlbums.class);
                startActivity(intent);
            }
        });
        my_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Facility.class);
                startActivity(intent);
            }
        });
        // my_booking and this tile both open Facility with no extras.
        btn_facilities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Facility.class);
                startActivity(intent);
            }
        });
        add_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Facility.class);
                // Asks Facility for tab index 1. FLAG_ACTIVITY_CLEAR_TOP clears any activities
                // above an existing Facility in the task instead of stacking a second one.
                intent.putExtra("select_tab",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        share_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddNewAlbum.class);
                startActivity(intent);
            }
        });

        btn_my_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActionItemList.class);
                startActivity(intent);
            }
        });

        btn_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SurveyList.class));
            }
        });

        btn_polls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PollingBooth.class);
                // Tells PollingBooth that it was opened from this tab.
                intent.putExtra("coming_from", "my_complex");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // While a load is still pending or running, a new pull only stops the spinner. This keeps
        // two tasks from writing the same fields and thumbnail layout.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Hides the content while reloading. Code 5 makes it visible again, but only if the new
        // load succeeds.
        rootlayout.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        layout.removeAllViewsInLayout();

        loadTask = new GetLastUploaded();
        // execute() uses the default serial executor, unlike the first load in onCreateView.
        loadTask.execute();
    }

    /**
     * Static helpers that set a view to VISIBLE or GONE. They are used for the error panel.
     */
    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Loads all dashboard data in one request. doInBackground parses the reply and calls
     * publishProgress once per section, and onProgressUpdate applies each section on the UI thread
     * according to its code. It has no onPostExecute, so code 5 is the signal that the load has
     * ended.
     */
    public class GetLastUploaded extends AsyncTask<Void, String, String> {

        /**
         * Set when doInBackground catches any exception. Code 5 then keeps the content hidden.
         */
        boolean error_occured = false;

        /**
         * The no-argument Handler binds to the looper of the thread that builds the task. Every
         * GetLastUploaded is created on the main thread (in onCreateView, onRefresh and the retry
         * click), so handleMessage runs on the UI thread even though doInBackground sends the
         * messages. Message 1 shows the not-authorized alert, and message 2 shows the error panel.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        AcNotification alert = new AcNotification();
                        alert.showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);
                        break;
                    case 2:
                        progress.setVisibility(View.GONE);
                        panelText1.setText(exceptionMessage);
                        showLogic(mErrorPanel);
                        // The listener is replaced each time an error is shown. A tap hides the
                        // panel, shows the spinner and starts a new task.
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideLogic(mErrorPanel);
                                progress.setVisibility(View.VISIBLE);
                                loadTask = new GetLastUploaded();
                                loadTask.execute();
                            }
                        });
                        break;
                    default:
                }
            }
        };

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // The server endpoint is chosen by key, and getAppData returns the reply body as a
                // JSON string.
                ServerConnection serverConnection = new ServerConnection("m_get_community_tab_data_url");
                String data = serverConnection.getResponse(mContext).getAppData();

                // getJSONObject, getString and getInt throw JSONException when a key is missing or
                // has the wrong type. Every field is read before anything is published, so one bad
                // field means none of codes 0 to 4, 6 or 7 is sent, and only code 5 follows the
                // error.
                JSONObject obj = new JSONObject(data);
                JSONObject gallery = obj.getJSONObject("gallery");
                JSONObject notices = obj.getJSONObject("notices");
                gallery_image_path = gallery.getString("image_path");
                notice_title = notices.getString("subject");
                notice_count = notices.getString("count");
                JSONArray albums = gallery.getJSONArray("albums");
                JSONObject contacts = obj.getJSONObject("contacts");
                String res_count = contacts.getString("res_count");
                String staff_count = contacts.getString("staff_count");
                String contacts_count = contacts.getString("contacts_count");
                JSONObject my_action = obj.getJSONObject("my_action");
                Integer my_action_item_count = my_action.getInt("my_action_item_count");
                Integer my_action_due_count = my_action.getInt("my_action_due_count");
                JSONObject facilities = obj.getJSONObject("facilities");
                Integer facilities_count = facilities.getInt("facilities_count");
                Integer my_bookings = facilities.getInt("my_bookings");
                JSONObject survey = obj.getJSONObject("survey");
                JSONObject polls = obj.getJSONObject("polls");
                Integer survey_count = survey.getInt("survey_count");
                Integer survey_responded_count = survey.getInt("survey_responded_count");
                String survey_subject = survey.getString("survey_subject");
                Integer polls_count = polls.getInt("polls_count");
                Integer voted_poll_count = polls.getInt("voted_poll_count");
                String poll_subject = polls.getString("poll_subject");

                // Codes 2, 3, 4, 6 and 7 carry their values as strings in values[1] onward, in the
                // order that the matching switch cases read them.
                publishProgress("2", res_count, staff_count, contacts_count);
                publishProgress("3", my_action_item_count.toString(), my_action_due_count.toString());
                publishProgress("4", facilities_count.toString(), my_bookings.toString());
                publishProgress("6", survey_count.toString(), survey_subject, survey_responded_count.toString());
                publishProgress("7", polls_count.toString(), poll_subject, voted_poll_count.toString());
                // Arrays are allocated only for a non-empty list. Code 0 is published after the
                // loop, so the UI thread reads them fully filled.
                if (albums.length() != 0) {
                    image_name = new String[albums.length()];
                    a_id = new String[albums.length()];
                    image_id = new String[albums.length()];
                    album_name = new String[albums.length()];
                    for (int i = 0; i < albums.length(); i++) {
                        JSONObject album_detail = albums.getJSONObject(i);
                        image_name[i] = album_detail.getString("file_name");
                        a_id[i] = album_detail.getString("album_id");
                        album_name[i] = album_detail.getString("album_name");
                    }
                    publishProgress("0");
                }

                else {
                    // An empty album list sends code 1, which shows the no-albums text.
                    publishProgress("1");
                }

            } catch (ServerSystemException | JSONException e) {
                // System and JSON errors both show the system error message in the error panel
                // through message 2.
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
                error_occured = true;
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
                error_occured = true;
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                ExceptionHandler.sendEmptyMessage(1);
                error_occured = true;
            }
                // Runs after success and after any caught exception, so the UI always gets the
                // final code 5.
                publishProgress("5");
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

            // values[0] is the section code sent by doInBackground. Codes not listed fall to the
            // empty default.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    no_albums.setVisibility(View.GONE);
                    if (image_name.length != 0) {
                        for (int i = 0; i < image_name.length; i++) {
                            // Joins the gallery base path and file name and encodes spaces. For
                            // example, base path plus "my pic.jpg" gives ".../my%20pic.jpg".
                            String image_url = (gallery_image_path + image_name[i]).replaceAll(" ", "%20");
                            // Final copy of the loop index, so each thumbnail's click listener
                            // opens its own album.
                            final int j = i;
                            final ImageView comm_pic = new ImageView(mContext);
                            // Each thumbnail is 170 by 170 pixels with a 10-pixel left margin,
                            // placed in a horizontal row.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(170, 170);
                            params.setMargins(10, 0, 0, 0);
                            comm_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            comm_pic.setAdjustViewBounds(false);
                            comm_pic.setLayoutParams(params);
                            // Volley's ImageLoader can call onResponse first with a null bitmap
                            // while the image is still loading. The null check keeps the view
                            // empty until a real bitmap arrives.
                            imageLoader.get(image_url, new ImageLoader.ImageListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Log.e("data", "Image Load Error: " + volleyError.getMessage());
                                    System.out.println("this is first");
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                                    if (imageContainer.getBitmap() != null) {
                                        comm_pic.setImageBitmap(imageContainer.getBitmap());
                                    }
                                }
                            });
                            layout.addView(comm_pic);
                            comm_pic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens AlbumPhotoList with a "data" bundle that holds the
                                    // tapped album's id and name from index j.
                                    Intent intent = null;
                                    Bundle b = new Bundle();
                                    intent = new Intent(mContext,
                                            AlbumPhotoList.class).putExtra("data", b);
                                    b.putString("album_id", a_id[j]);
                                    b.putString("album_name",album_name[j]);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    break;

                case 1:
                    no_albums.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // A count of "0" is shown as "-". For example, values "12","0","5" display as
                    // 12, -, 5.
                    resident_count.setText(values[1].equals("0") ? "-" : values[1]);
                    staff_count.setText(values[2].equals("0") ? "-" : values[2]);
                    contacts_count.setText(values[3].equals("0") ? "-" : values[3]);
                    break;
                case 3:
                    my_action_count.setText(values[1]);
                    due_count.setText(values[2]);
                    break;
                case 4:
                    facilities_count.setText(values[1]);
                    my_booking_count.setText(values[2]);
                    break;
                case 5:
                    // After a failure the content stays hidden and the error panel or alert
                    // remains in view.
                    if (!error_occured) {
                        progress.setVisibility(View.INVISIBLE);
                        rootlayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                        // values are count, subject and responded count. For example, "5",
                        // subject, "3" shows 5 and "Responded to 3/5".
                        survey_count_text.setVisibility(View.VISIBLE);
                        survey_total_and_responded_count_text.setVisibility(View.VISIBLE);
                        survey_count_text.setText(values[1]);
                        survey_intro_txt.setText(values[2]);
                        survey_total_and_responded_count_text.setText("Responded to " + values[3] + "/" + values[1]);
                    break;
                case 7:
                    poll_count_text.setVisibility(View.VISIBLE);
                    poll_total_and_responded_count_text.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped in the badge. For example, "150" shows "99+". The
                    // text "null" is skipped so that parseInt is not called on it.
                    if (values[1] != null && !values[1].equals("null")) {
                        if (Integer.parseInt(values[1]) > 99)
                            poll_count_text.setText("99+");
                        else
                            poll_count_text.setText(values[1]);
                    }

                    poll_intro_txt.setText(values[2]);
                    // The responded line uses the uncapped total. For example, 40 of 150 shows
                    // "Responded to 40/150".
                    poll_total_and_responded_count_text.setText("Responded to " + values[3] + "/" + values[1]);
                    break;
                default:

            }
            // Runs after every code, not only one. A notice count of "0" hides the badge and shows
            // the no-notices text. Any other value, including null, shows notice_count and
            // notice_title.
            if (notice_count != null && notice_count.equals("0")) {
                count_txt.setVisibility(View.GONE);
                notice_header_txt.setText(R.string.no_notices);
            } else {
                count_txt.setText(notice_count);
                count_txt.setVisibility(View.VISIBLE);
                notice_header_txt.setText(notice_title);
            }
        }
    }
}
