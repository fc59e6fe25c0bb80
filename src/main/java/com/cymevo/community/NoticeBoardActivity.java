/*
 * Shows the notice board, a list of server notices each with a title, HTML body, author, relative
 * posting time and author photo, where tapping a row opens NoticeDetail. A GetNoticeBoardData task
 * runs on every start, on swipe-to-refresh and on the error panel's retry button. It parses the
 * JSON off the main thread into a temporary list and reports back through publishProgress codes,
 * or through a Handler that fills the error panel for network and server errors. NoticesList, the
 * list the adapter reads, is refilled only in the progress callback and only after the whole array
 * has parsed.
 */
package com.cymevo.community;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.RoundedImageView;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

		/**
		 * This list is shared by reference with the adapter, so clearing or refilling it changes
		 * what the ListView shows once the adapter is notified or reset.
		 */
		private ArrayList<Notices> NoticesList;
		ListView mListview;
		private NoticesAdapter adapter;
		AppResponseBean response;
		boolean isCancelled = false;
		/**
		 * The background task sets this just before it signals the handler, which reads it as the
		 * error panel text.
		 */
		String exceptionMessage = null;
		ProgressBar progress;
		private final String TAG = "NoticeBoardActivity";
		private Activity context;
		private View mErrorPanel;
		private SwipeRefreshLayout swipeRefreshLayout;
		TextView noNotice_txt;


		@Override
		protected void onCreate(Bundle bundle) {
				super.onCreate(bundle);
				setContentView(R.layout.noticeboard_layout);
				Toolbar toolbar = (Toolbar) this.findViewById(R.id.app_bar);
				mListview = (ListView) findViewById(R.id.noticesListView);

				//Adding Error panel view to the view
				ViewStub stub = (ViewStub) this.findViewById(R.id.errorPanel);
				// The stub is inflated once here so the error panel views exist for findViewById,
				// and the panel stays hidden until a load fails.
				mErrorPanel = stub.inflate();
				panelText1 = (TextView) findViewById(R.id.error_panel_text1);
				retry = (Button) findViewById(R.id.error_retry_btn);
				swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
				swipeRefreshLayout.setOnRefreshListener(this);
				mErrorPanel.setVisibility(View.GONE);
				noNotice_txt = findViewById(R.id.txt_noNotice);
				NoticeBoardActivity.this.setSupportActionBar(toolbar);
				this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				this.getSupportActionBar().setTitle(R.string.menu_notice_board_label);

		    	context = this;

				NoticesList = new ArrayList<Notices>();
				// The adapter keeps this same ArrayList instance, so later code must change
				// NoticesList in place rather than assign a new list.
				adapter = new NoticesAdapter(this,
						NoticesList);
				mListview.setAdapter(adapter);
				progress = (ProgressBar) findViewById(R.id.progressBar);

				MultiThemeController.getInstance().setStatusBarColour(this);
		}

		@Override
		protected void onResume() {
				super.onResume();
		}

		@Override
		protected void onStart() {
				super.onStart();
				/*
				 * Data to fill in list is fetched from server in background thread
				 */
				mListview.removeAllViewsInLayout();
				mErrorPanel.setVisibility(View.GONE);

				NoticesList.clear();
				new GetNoticeBoardData().execute();
		}

		/*
		 * Refresh on swipe
		 */
		@Override
		public void onRefresh() {
				NoticesList.clear();
				noNotice_txt.setVisibility(View.GONE);
				mErrorPanel.setVisibility(View.GONE);
				// Setting the adapter again makes the ListView re-read the now empty list, because
				// clear() alone sends no change notification.
				mListview.setAdapter(adapter);
				new GetNoticeBoardData().execute();
				// The swipe spinner is dismissed at once, and the ProgressBar that the task shows
				// marks the load instead.
				swipeRefreshLayout.setRefreshing(false);
		}

		/*
		 * Refresh on retry click
		 */
		private void refresh() {
				// Unlike onRefresh, this keeps the old rows, but a successful load replaces them
				// anyway in the progress callback.
				new GetNoticeBoardData().execute();
		}

		// ============================== Error panel
		// logic======================================

		TextView panelText1;
		Button retry;

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				int itemId = item.getItemId();


				// The Up arrow closes the screen, the settings item is consumed with no action,
				// and any other item is left to other handlers by returning false.
				if (itemId == android.R.id.home) {
						this.finish();
						return true;
				} else if (itemId == R.id.action_settings) {

						return true;
				}
				return false;
		}

		// =========================================================================

		public class Notices {
				/**
				 * A plain holder for one parsed notice: all values are strings as received, except
				 * that notice_posted_on already holds relative text and url holds the author photo
				 * URL.
				 */
				String enc_notice_id;
				String notice_title;
				String notice_desc;
				String notice_posted_by_name;
				String notice_posted_on;
				String url;

				public void setPosted_on(String notice_posted_on) {
						this.notice_posted_on = notice_posted_on;
				}

				public String getNotice_id_enc() {
						return enc_notice_id;
				}

				public void setNotice_id_enc(String enc_notice_id) {
						this.enc_notice_id = enc_notice_id;
				}


				public String getNotice_title() {
						return notice_title;
				}

				public void setNotice_title(String notice_title) {
						this.notice_title = notice_title;
				}

				public String getNotice_desc() {
						return notice_desc;
				}

				public void setNotice_desc(String notice_desc) {
						this.notice_desc = notice_desc;
				}

				public String getNotice_posted_by_name() {
						return notice_posted_by_name;
				}

				public void setNotice_posted_by_name(String notice_posted_by_name) {
						this.notice_posted_by_name = notice_posted_by_name;
				}

				public String getNotice_posted_on() {
						return notice_posted_on;
				}

				//getters and setters for generic values from list
				public void setProfileImage(String url) {
						this.url = url;
				}

				public String getProfileImage() {
						return url;
				}

		}

		public class NoticesAdapter extends BaseAdapter {


				/**
				 * This is the same list object that was passed in, so the adapter sees
				 * NoticesList's contents directly.
				 */
				private List<Notices> mNoticesList;
				private LayoutInflater inflater;


				public NoticesAdapter(Activity context, List<Notices> NoticesList) {
						this.mNoticesList = NoticesList;
				}

				@Override
				public int getCount() {
						return mNoticesList.size();
				}

				@Override
				public Object getItem(int position) {
						return mNoticesList.get(position);
				}

				@Override
				public long getItemId(int position) {
						// Row ids are just positions, so an id does not stay tied to a notice
						// across reloads.
						return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
						if (inflater == null) {
								// The inflater is fetched lazily from the enclosing activity on
								// the first bind.
								inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						}

						// Recycled rows are reused, and every view in the row is rebound below, so
						// data left from a previous notice is overwritten.
						if (convertView == null) {
								convertView = inflater.inflate(R.layout.notices_list_row, parent, false);
						}

						TextView notice_title = (TextView) convertView
								.findViewById(R.id.notices_title);
						final WebView notice_desc = (WebView) convertView
								.findViewById(R.id.notices_desc);
						TextView notice_posted_by = (TextView) convertView
								.findViewById(R.id.notice_posted_by);
						TextView notice_posted_on = (TextView) convertView
								.findViewById(R.id.notice_posted_on);
						final RoundedImageView notice_posted_by_pic = (RoundedImageView) convertView.findViewById(R.id.notice_posted_by_pic);

						final Notices mNotice = mNoticesList.get(position);
						final String notice_id_enc = mNotice.getNotice_id_enc();
						notice_title.setText(mNotice.getNotice_title());

						try {
								// The body is HTML loaded with no base URL, so relative links or
								// image paths in it have nothing to resolve against.
								notice_desc
										.loadDataWithBaseURL(
												null,
												mNotice.getNotice_desc(),
												"text/html",
												"utf-8", null);

						} catch (Exception e) {
								Toast.makeText(context, getString(R.string.web_view_msg),
										Toast.LENGTH_SHORT)
										.show();

								// If loading the HTML throws, the user sees a toast and is sent to
								// the home screen with tab index 2, named Community.
								Intent backToCommunity = new Intent(context, HomeScreen.class);
								backToCommunity.putExtra("select_tab", 2);
								backToCommunity.putExtra("tab_name", "Community");
								startActivity(backToCommunity);
						}
						notice_posted_by.setText(mNotice.getNotice_posted_by_name());
						notice_posted_on.setText(mNotice.getNotice_posted_on());

						/**
						 * Loading user image.
						 */
						notice_posted_by_pic.setTag(mNotice.getProfileImage());
						notice_posted_by_pic.setImageDrawable(null);
						ACAndroidApplication.getInstance().getImageLoader().get(mNotice.getProfileImage(), new ImageLoader.ImageListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
										// Logging image load error and showing the error image
										Log.e("data", "Image Load Error: " + error.getMessage());
										// Callbacks can arrive after the row has been rebound to
										// another notice, so the tag check applies a result only
										// if the view still belongs to this notice.
										if (mNotice.getProfileImage().equals(notice_posted_by_pic.getTag())) {
												notice_posted_by_pic.setImageResource(R.drawable.ic_error_black_24dp);
										}
								}

								@Override
								public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
										// Load image after download complete.

										if (response.getBitmap() != null
												&& mNotice.getProfileImage().equals(notice_posted_by_pic.getTag())) {
												notice_posted_by_pic.setImageBitmap(response.getBitmap());
										}
								}
						});


						RelativeLayout relativeLayout = (RelativeLayout) convertView
								.findViewById(R.id.notices_relative_layout);

						relativeLayout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
										// The detail screen receives only the encrypted notice id,
										// under the key enc_notice_id.
										Intent i = new Intent(context,
												NoticeDetail.class);
										i.putExtra("enc_notice_id", mNotice.getNotice_id_enc());
										startActivity(i);

								}
						});


						return convertView;
				}

		}

		protected class GetNoticeBoardData extends
				AsyncTask<Void, String, Void> {

				/**
				 * This list is filled on the worker thread and copied into NoticesList only on the
				 * UI thread, so the visible list never shows a half-parsed result.
				 */
				ArrayList<Notices> tempNoticesList;

				@Override
				protected void onPreExecute() {
						super.onPreExecute();
						progress.setVisibility(View.VISIBLE);
						tempNoticesList = new ArrayList<Notices>();
				}

				@Override
				protected Void doInBackground(Void... params) {
						try {
								// This requests the notice list from the server entry keyed by
								// this name and stores the reply in the activity's response field.
								ServerConnection sc = new ServerConnection("m_get_notices_list_url");
								response = sc.getResponse(context);
								String strForJson = response.getAppData();
								JSONObject jobj = new JSONObject(strForJson);
								// A missing notices key throws JSONException, which is reported as
								// a system error.
								JSONArray jsonarray = jobj.getJSONArray("notices");
							/*
							* Checking if the List is empty or not.
							*/
								if (!jsonarray.isNull(0)) {
										int position = 0;
										// position advances in step with i, so each pass reads
										// element i, and a missing field in any element aborts the
										// whole load.
										for (int i = 0; i < jsonarray.length(); i++) {
												JSONObject notice = jsonarray
														.getJSONObject(position);

												Notices un = new Notices();
												un.setNotice_id_enc(notice
														.getString("enc_notice_id"));
												un.setNotice_title(notice
														.getString("subject"));
												un.setNotice_desc(notice.getString("body"));
												// The raw posted_on value is turned into relative
												// time text here, on the worker thread, before it is
												// stored.
												un.setPosted_on(new ACHelper().parsegetRelativeTime(notice.getString("posted_on"), context));
												un.setNotice_posted_by_name(notice
														.getString("posted_by_name"));
												un.setProfileImage(notice
														.getString("profile_image"));
												tempNoticesList.add(un);
												position++;

										}
										// This code is published once after every element has
										// parsed, so the UI swaps the list in a single step.
										publishProgress("3");

								} else {
										publishProgress("0");
								}
						} catch (ServerSystemException | JSONException ejo) {
								Log.i(TAG, ejo.getMessage(), ejo);
								if (!isCancelled) {
										exceptionMessage = context
												.getString(R.string.systemErrorMessage);
										// Views cannot be touched from this thread, so the message
										// goes to the handler, which runs on the UI thread;
										// exceptionMessage must be set first because the handler
										// reads it.
										NoticeHandler.sendEmptyMessage(2);
								}
						} catch (NoNetworkConnException e) {
								Log.i(TAG, e.getMessage(), e);
								if (!isCancelled) {
										exceptionMessage = context
												.getString(R.string.noNetworkConnection);
										NoticeHandler.sendEmptyMessage(2);
								}
						} catch (NotAuthorizedException nae) {
								Log.i(TAG, nae.getMessage(), nae);
								if (!isCancelled) {
										// A not-authorized reply is routed through progress code
										// 1, which shows an alert rather than the error panel.
										publishProgress("1");
								}
						}
						return null;
				}

				@Override
				protected void onProgressUpdate(String... values) {
						super.onProgressUpdate(values);

						// 3: notices loaded, 1: not authorized, 0: no notices
						switch (Integer.parseInt(values[0])) {
								case 3: {
										noNotice_txt.setVisibility(View.GONE);
										NoticesList.clear();
										// Clearing first prevents duplicate rows when the list was
										// not emptied before this run, as happens on retry.
										NoticesList.addAll(tempNoticesList);
										adapter.notifyDataSetChanged();
										break;
								}
								case 1: {
										AcNotification al = new AcNotification();
										al.showAlert(true, context
												.getString(R.string.notAuthorizedError), context);
										break;
								}
								case 0: {
										noNotice_txt.setText("There are no notices on notice board");
										noNotice_txt.setVisibility(View.VISIBLE);
										break;
								}
								default:
										break;
						}
				}


				@Override
				protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// This runs after every outcome, success or error, so the progress bar
						// hides whenever the task ends.
						progress.setVisibility(View.GONE);
				}


				/*
				 * Handler to show error panel in case of network and server error
				 */
				private Handler NoticeHandler = new Handler() {
						// The Handler is built with the no-argument constructor when the task
						// object is created on the UI thread, so it binds to the main looper and
						// handleMessage runs there.
						@Override
						public void handleMessage(Message msg) {
								switch (msg.what) {
										case 2:
												// Views are looked up again and the retry listener
												// is replaced on each error, so repeated failures
												// still leave only one listener.
												panelText1 = (TextView) findViewById(R.id.error_panel_text1);
												retry = (Button) findViewById(R.id.error_retry_btn);
												panelText1.setText(exceptionMessage);
												if (!isCancelled) {
														NoticeDetail.showLogic(mErrorPanel);
												}
												retry.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View view) {
																// Retry hides the panel and starts a new task, which
																// shows the panel again if the next attempt also
																// fails.
																NoticeDetail.hideLogic(mErrorPanel);
																refresh();
														}
												});

												break;

										default:
												break;

								}
						}
				};
		}

}
