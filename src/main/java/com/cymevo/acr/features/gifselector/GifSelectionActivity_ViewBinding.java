/*
 * Assigns the four views that GifSelectionActivity marks with @BindView from the given root view.
 * unbind clears them again.
 */
package com.cymevo.acr.features.gifselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.ThemeImageView;
import com.cymevo.customviews.widgets.theme.ThemeTextView;

public class GifSelectionActivity_ViewBinding implements Unbinder {
  private GifSelectionActivity target;

  /**
   * findRequiredViewAsType looks up each id in source and casts it to the given class; the quoted
   * string names the field in the exception thrown when the view is missing.
   */
  public GifSelectionActivity_ViewBinding(GifSelectionActivity target, View source) {
    this.target = target;

    target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'ivBackButton'", ThemeImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvHeaderTitle'", ThemeTextView.class);
    target.rvGifsList = Utils.findRequiredViewAsType(source, R.id.rv_gifs, "field 'rvGifsList'", RecyclerView.class);
    target.loadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loadingPage'", LoadingPage.class);
  }

    @Override
    public void unbind() {
        GifSelectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackButton = null;
        target.tvHeaderTitle = null;
        target.rvGifsList = null;
        target.loadingPage = null;
    }
}
