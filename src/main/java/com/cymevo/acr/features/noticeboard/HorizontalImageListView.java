/*
 * One image thumbnail inside a horizontal scroll view. Tapping it opens the photo preview, and an
 * optional cancel card reports its position to a registered OnCancelListener. bindImage decides
 * whether the cancel card shows, based on the hosting screen. The setImageView overloads load the
 * picture from a resource id, a Uri, a Drawable or a URL.
 */
package com.cymevo.acr.features.noticeboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.admin.AdminGatePass;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.gatepass.Gatepasses;
import com.cymevo.util.ImageLoader;

import java.net.URL;
import java.util.ArrayList;

public class HorizontalImageListView extends HorizontalScrollView {

    @BindView(R.id.imgview)
    ImageView imgView;
    @BindView(R.id.cardview_cancel)
    CardView cardViewCancel;

    public HorizontalImageListView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout(){
        ButterKnife.bind(HorizontalScrollView.inflate(getContext(), R.layout.horizontal_image_list_adapter, this));
    }


    /**
     * The listener is read only at click time, so it must be set before a cancel tap, or the tap
     * throws a NullPointerException. Both click handlers capture the position and url passed to
     * this call.
     */
    public void bindImage(HorizontalImageListAdapter.ImageViewHolder imageViewHolder, int position, URL url) {
        // Gate pass screens show images read-only, without the remove button
        if (getContext() instanceof Gatepasses || getContext() instanceof AdminGatePass) {
            this.cardViewCancel.setVisibility(View.GONE);
        } else {
            this.cardViewCancel.setVisibility( View.VISIBLE);
            this.cardViewCancel.setOnClickListener(view -> listener.onCancelClicked(position));
        }


        this.imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Post> arrayList = new ArrayList<>();
                Post post = new Post();
                post.setImage(url.toString());
                post.setUrlizedText("");
                arrayList.add(0, post);
                // The single image is previewed at index 0, and the simple class name of the host
                // context is passed along.
                PhotoPreviewActivity.launch(imgView.getContext(), arrayList, 0, "", "IS_USER_PHOTOS", 1, getContext().getClass().getSimpleName(), false);
            }
        });
    }




    public void bindCancelButton(HorizontalImageListAdapter.ImageViewHolder imageViewHolder, int position) {
        // Looks the cancel card up in the holder's item view instead of using the bound field,
        // then gives it the same position-reporting click.
        CardView cardView = imageViewHolder.itemView.findViewById(R.id.cardview_cancel);
        cardView.setOnClickListener(view -> {
            listener.onCancelClicked(position);
        });
    }

    public OnCancelListener listener;

    public void setOnListChangeListner(OnCancelListener onListChangeListner) {
        listener = onListChangeListner;
    }

    public void setImageView(int i) {
        ImageLoader.loadResource(imgView, i);
    }

    public void setImageView(Uri uri) {
        ImageLoader.loadUri(imgView, uri);
    }

    public void setImageView(Drawable drawable) {
        imgView.setImageDrawable(drawable);
    }

    public void setImageView(URL url) {
        // The URL is converted to a Uri through its string form, so it loads the same way as the
        // Uri overload.
        ImageLoader.loadUri(imgView, Uri.parse(url.toString()));
    }

    public interface OnCancelListener {
        void onCancelClicked(int position);
    }
}
