/*
 * A bottom-sheet view that lists albums fetched from the API page by page and reports a tapped
 * album and every sheet state change to an AlbumSheetCallback. The constructor inflates the layout
 * and binds the views. The BottomSheetBehavior is attached in onAttachedToWindow, or earlier by
 * hide() or expand() if they run first. The scroll listener and refreshAlbums() both go through
 * getUserAlbums(), which shares the pageNumber counter. While the sheet slides, its callback
 * reshapes the top corners of the top bar's background.
 */
package com.cymevo.acr.features.gallery;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Album;
import com.cymevo.common.recycler.listener.EndlessScrollListener;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public final class BottomSheetAlbumPicker extends LinearLayout implements AlbumListAdapter.AlbumSelectListener {
	@BindView(R.id.activities_popup)
	RecyclerView albumsRecycler;
	@BindView(R.id.activity_picker_top_bar)
	FrameLayout topBar;
	@BindView(R.id.close_icon)
	ImageView closeIcon;

	private AlbumSheetCallback albumSheetCallback;
	private BottomSheetBehavior<LinearLayout> sheetBehavior;

	private AlbumListAdapter albumAdapter;

	/**
	 * Last page requested. It is incremented before each request, so it is already 1 while the
	 * first page is in flight; it is rolled back on failure and reset to 0 when page 1 comes back
	 * empty.
	 */
	private int pageNumber = 0;

	public BottomSheetAlbumPicker(Context context, AttributeSet set) {
		super(context, set);
		initViews();
	}

	private void initViews() {
		View view = LinearLayout.inflate(getContext(), R.layout.album_bottom_sheet_popup, this);
		ButterKnife.bind(this, view);

		// sheetBehavior is read when the icon is clicked, not here, because it is only assigned
		// once setupBottomSheet() has run.
		closeIcon.setOnClickListener(view1 -> sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		// The adapter is not set on the RecyclerView here; that only happens once the first
		// non-empty page arrives in getUserAlbums().
		this.albumAdapter = new AlbumListAdapter(this);
		this.albumsRecycler.setLayoutManager(layoutManager);

		// The listener's page argument is ignored; the pageNumber field decides which page
		// getUserAlbums() requests.
		this.albumsRecycler.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) albumsRecycler.getLayoutManager()) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				getUserAlbums();
			}
		});
	}

	private void setupBottomSheet() {
		// BottomSheetBehavior.from needs layout params that carry a BottomSheetBehavior, which
		// come from the CoordinatorLayout parent, so this cannot run from the constructor.
		sheetBehavior = BottomSheetBehavior.from(this);
		sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		sheetBehavior.setBottomSheetCallback(new SheetCallback());
	}

	@Override
	public void onAlbumSelected(Album album) {
		if (albumSheetCallback != null) {
			albumSheetCallback.onAlbumPicked(album);
		}
	}

	private class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
		private GradientDrawable background;
		/**
		 * Both radii are read from dimension resources once, when the callback is created.
		 */
		private final float expandedRadius = getResources().getDimension(R.dimen.activity_expanded_corner_radius);
		private final float collapsedRadius = getResources().getDimension(R.dimen.activity_popup_collapsed_corner_radius);

		@Override
		public void onSlide(View sheet, float factor) {
			if (background == null) {
				background = (GradientDrawable) topBar.getBackground();
				// mutate() gives this drawable its own state, so the corner changes below do not
				// reach other views built from the same background resource; the cast requires the
				// top bar's background to be a GradientDrawable.
				background.mutate();
			}

			// Corner radii come as x/y pairs for top-left, top-right, bottom-right and
			// bottom-left; only the first four values (the two top corners) are ever non-zero.
			if (factor == 1.0f) {
				background.setCornerRadii(new float[]{expandedRadius, expandedRadius, expandedRadius, expandedRadius, 0.0f, 0.0f, 0.0f, 0.0f});
			} else if (factor < 0.7f) {
				background.setCornerRadii(new float[]{collapsedRadius, collapsedRadius, collapsedRadius, collapsedRadius, 0.0f, 0.0f, 0.0f, 0.0f});
			} else if (factor >= 0.7f) {
				// Shrink the top corners as the sheet moves from 70% to fully expanded
				float percentage = 1.0f - (1.0f - factor) / 0.3f;
				// Example: at factor 0.85, percentage = 1 - 0.15 / 0.3 = 0.5, so the radius is
				// half of collapsedRadius; at 0.7 it is the full collapsedRadius, and it nears 0
				// as factor approaches 1.
				float animatedRadius = collapsedRadius - percentage * collapsedRadius;
				float[] corners = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
				corners[0] = corners[1] = corners[2] = corners[3] = animatedRadius;
				background.setCornerRadii(corners);
			}

			// The same mutated drawable becomes the background of the whole sheet as well as the
			// top bar.
			sheet.setBackground(background);
		}

		@Override
		public void onStateChanged(View view, int state) {
			if (albumSheetCallback != null) {
				albumSheetCallback.onSheetStateChanged(state);
			}

			// The list is scrolled back to its first album, so the sheet reopens at the top.
			if (state == BottomSheetBehavior.STATE_HIDDEN) {
				albumsRecycler.scrollToPosition(0);
			}
		}
	}

	public void hide() {
		if (sheetBehavior == null) {
			setupBottomSheet();
		}
		sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	public void refreshAlbums() {
		getUserAlbums();
	}

	/**
	 * Requests the page after pageNumber. refreshAlbums() also calls this, so it asks for the next
	 * page rather than page 1.
	 */
	public void getUserAlbums() {
		pageNumber ++;
		ApiClient.getApi().fetchAlbums(pageNumber).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				super.onFailure(call, t);
				// Rolling back means the next call retries the same page.
				pageNumber--;
			}

			@Override
			public void onResult(JsonElement body, Response<JsonElement> response) {
				if (ApiClient.isValidResponse(body, response)) {
					JsonArray array = body.getAsJsonObject().getAsJsonArray("albums");
					if (pageNumber == 1 && array.size() == 0) {
						// Nothing is added, and the reset makes the next call request page 1
						// again.
						pageNumber = 0;
						return;
					}
					ArrayList<Album> albums = new ArrayList<>();
					Gson gson = new Gson();
					for (JsonElement element : array) {
						albums.add(gson.fromJson(element, Album.class));
					}
					int previousSize = albumAdapter.getItemCount();
					albumAdapter.addAlbums(albums);
					// The new rows are announced from the old end. Example: with 20 albums shown
					// and 10 received, positions 20 to 29 are inserted.
					albumAdapter.notifyItemRangeInserted(previousSize, albums.size());
					if (pageNumber == 1 && array.size() != 0) {
						albumsRecycler.setAdapter(albumAdapter);
					}
				}
			}
		});
	}

	public void expand() {
		if (sheetBehavior == null) {
			setupBottomSheet();
		}
		// This opens the sheet to its collapsed (peek) state, not to fully expanded.
		sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setupBottomSheet();
	}

	public void setAlbumSheetCallback(AlbumSheetCallback callback) {
		albumSheetCallback = callback;
	}

	public interface AlbumSheetCallback {
		void onSheetStateChanged(int state);
		void onAlbumPicked(Album album);
	}
}
