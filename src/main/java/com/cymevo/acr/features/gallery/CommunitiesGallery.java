/*
 * Shows posts in a paged grid, as either a general feed or a profile's media. onCreate reads the
 * intent extras to choose the mode and media type. It then picks a two-column uniform grid for
 * "DOCUMENT" or a three-column grid with periodic 2x2 tiles, and starts loading. pageNumber is
 * shared by reloadGallery, the endless scroll listener and the load methods, which pick
 * loadUserMedia in profile mode and loadFeedPage otherwise. A result for request 569 removes a
 * post by id and lowers mediaCount.
 */
package com.cymevo.acr.features.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.common.recycler.listener.EndlessScrollListener;
import com.cymevo.customviews.decoration.SpacingItemDecoration;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.theme.ThemeColors;
import com.cymevo.util.ViewUtils;
import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CommunitiesGallery extends BaseActivity {
	@BindView(R.id.loading_page)
	LoadingPage loaderView;
	@BindView(R.id.header_back_button)
	ImageView backButton;
	@BindView(R.id.gallery_recycler_view)
	RecyclerView galleryRecyclerView;

	private boolean isGeneralGallery = true;
	private boolean userProfileMode;
	private String mediaType;
	/**
	 * Taken from the extras. In profile mode, zero skips the first load and lets a cancelled
	 * result close the screen.
	 */
	private int mediaCount;
	private GalleryAdapter adapter;

	private SpannedGridLayoutManager layoutManager;

	private int pageNumber = 0;

	/**
	 * Static, so all instances share one list; onDestroy sets it to null, and it stays null until
	 * it is reassigned.
	 */
	public static ArrayList<Post> cachedPosts = new ArrayList<>();

	private void reloadGallery() {
		// Resetting to 0 makes the next load request page 1; items already in the adapter are
		// kept.
		pageNumber = 0;

		if (userProfileMode) {
			loadUserMedia(mediaType);
		}
		else {
			loadFeedPage();
		}
	}

	private boolean isLargeTile(int position) {
		// Java's % keeps the sign, so positions 0 to 3 give -4 to -1 and are never large. From
		// position 4 on, every block of 12 has large tiles at offsets 0 and 5: positions 4, 9, 16,
		// 21, 28 and so on.
		int quotient = (position - 4) % 12;
		return quotient == 0 || quotient == 5;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Checked before the RESULT_OK test: a profile gallery with no media closes when a result
		// comes back with RESULT_CANCELED.
		if (resultCode == Activity.RESULT_CANCELED && mediaCount == 0 && userProfileMode) {
			finish();
		}

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Expects the result intent to carry the removed post's id under "post_id"; 0 is used when
		// the extra is absent.
		if (requestCode == 569) {
			mediaCount --;
			adapter.removeItemById(data.getIntExtra("post_id", 0));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.communities_gallery);
		ButterKnife.bind(this);

		mediaType = "Gallery";

		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle args = getIntent().getExtras();

			// The profile extras are read only when argUserID is present; otherwise the screen
			// stays a general gallery of type "Gallery".
			if (args.containsKey("argUserID")) {
				args.getString("argUserID");

				userProfileMode = args.getBoolean("isUserProfile");
				mediaType = args.getString("mediaType");
				mediaCount = args.getInt("mediaCount");
				isGeneralGallery = false;
			}
		}
		backButton.setOnClickListener(v -> onBackPressed());

		// Documents get two columns of 1x1 cells with 6dp spacing; other media get three columns
		// with 1dp spacing.
		if (mediaType.equals("DOCUMENT")) {
			layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 2);
			layoutManager.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(integer -> new SpanSize(1, 1)));
			int offset = ViewUtils.dpToPx(getResources(), 6);
			galleryRecyclerView.addItemDecoration(new SpacingItemDecoration(offset));
		} else {
			layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 3);
			// A large tile takes 2 of the 3 columns and spans two rows.
			layoutManager.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(integer -> isLargeTile(integer) ?
					new SpanSize(2, 2) :
					new SpanSize(1, 1)));

			int offset = ViewUtils.dpToPx(getResources(), 1);
			galleryRecyclerView.addItemDecoration(new SpacingItemDecoration(offset));
		}

		galleryRecyclerView.setLayoutManager(layoutManager);
		adapter = new GalleryAdapter(this, mediaType);

		galleryRecyclerView.setAdapter(adapter);

		galleryRecyclerView.addOnScrollListener(new EndlessScrollListener((SpannedGridLayoutManager) galleryRecyclerView.getLayoutManager()) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				if (userProfileMode) {
					loadUserMedia(mediaType);
				}
				else {
					loadFeedPage();
				}
			}
		});


		// A single empty state set matches every view state, so each ColorStateList below resolves
		// to its one colour in all states.
		int[][] colorStates = {{}};

		int[] cols = {
				ThemeColors.getColor(3)
		};

		int[] cols_pressed = {
				ThemeColors.getColor(4)
		};

		ColorStateList states = new ColorStateList(colorStates, cols);
		ColorStateList statesPressed = new ColorStateList(colorStates, cols_pressed);

		// A profile with no media loads nothing. The loader's retry listener always calls
		// loadFeedPage, whatever the mode.
		if (mediaCount != 0 || !userProfileMode) {
			loaderView.setLoadingListener(() -> loadFeedPage());
			reloadGallery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cachedPosts = null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		CommunitiesGalleryPermissionHelper.onPermissionResult(this, requestCode, grantResults);
	}

	public void loadFeedPage() {
		pageNumber ++;
		ApiClient.getApi().fetchFeed(pageNumber, "", "").enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				// Rolling back makes the next load retry the same page.
				pageNumber--;
				loaderView.showError();
			}

			@Override
			public void onResult(JsonElement body, Response response) {
				if (ApiClient.isValidResponse(body, response)) {
					loaderView.showContent();
					JsonObject boundary = body.getAsJsonObject();
					JsonArray array = boundary.getAsJsonArray("feed");
					// Unlike the album picker, pageNumber stays at 1 here, so the next load asks
					// for page 2.
					if (pageNumber == 1 && array.size() == 0) {
						return;
					}

					ArrayList<Post> posts = new ArrayList<>();
					Gson g = new Gson();
					for (JsonElement p : array) {
						// Each feed entry wraps its post in a "post" object.
						Post post = g.fromJson(p.getAsJsonObject().getAsJsonObject("post"), Post.class);
						posts.add(post);
					}
					// The new posts are announced from the old end of the list. Example: with 30
					// shown and 15 received, positions 30 to 44 are inserted.
					int previousCount = adapter.getItemCount();

					adapter.addItems(posts, pageNumber);
					adapter.notifyItemRangeInserted(previousCount, posts.size());

					boundary.getAsJsonPrimitive("num_new_posts").getAsInt();
				}
			}
		});
	}

	public void loadUserMedia(String mediaType) {
		pageNumber ++;
	}
}
