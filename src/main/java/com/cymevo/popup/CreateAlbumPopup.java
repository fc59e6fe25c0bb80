/*
 * Shows a dialog for naming an album and choosing its cover, used both to create a new album and
 * to edit an existing one. A caller opens it through one of the two static factories. It handles
 * onCoverClick by picking an image and then hands that image back through setCoverImage, which
 * stores coverUri and displays it. Typing in the name field and setting a cover both run
 * updateSaveButton, which enables and styles the create button. Pressing that button dismisses the
 * dialog and passes the name, the cover URI and the album (null when creating) to onCreateAlbum.
 */
package com.cymevo.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Album;

import com.cymevo.util.ImageLoader;

public class CreateAlbumPopup extends DialogFragment implements View.OnClickListener {

    /**
     * Callbacks to the host; onCoverClick only asks the host to pick a cover, which must then be
     * passed back through setCoverImage for the dialog to see it.
     */
    public interface CreateAlbumListener {
        void onCreateAlbum(String albumName, Uri uri, Album album);
        void onCoverClick();
    }

    @BindView(R.id.button_create_album)
    Button createAlbum;
    @BindView(R.id.album_cover_container)
    RelativeLayout addAlbumPhoto;
    @BindView(R.id.empty_view)
    RelativeLayout emptyImageView;
    @BindView(R.id.album_image)
    ImageView albumImage;
    @BindView(R.id.imageview_close_icon)
    ImageView closeIcon;
    @BindView(R.id.edit_text_album_name)
    EditText editTextAlbumName;
    @BindView(R.id.title_popup)
    TextView popupTitle;
    @BindView(R.id.empty_album_photo_message)
    TextView emptyPhotoMessage;
    @BindView(R.id.placeholder_gallery_icon)
    ImageView placeholder_image;

    /**
     * Set only by createAndShowForEdit; a non-null album also lifts the cover requirement in
     * onClick and updateSaveButton.
     */
    Album album;
    boolean editMode;

    private CreateAlbumListener listener;

    /**
     * coverUri stays null until setCoverImage runs; albumName is refreshed from the text field on
     * each create click.
     */
    Uri coverUri = null;
    String albumName = "";

    /**
     * Opens the dialog in create mode: album stays null and editMode false, so a cover must be set
     * before the create click does anything.
     */
    public static CreateAlbumPopup createAndShow(FragmentManager fragmentManager, CreateAlbumListener listener) {
        CreateAlbumPopup createAlbumPopup = new CreateAlbumPopup();
        createAlbumPopup.setListener(listener);
        createAlbumPopup.show(fragmentManager, null);
        return createAlbumPopup;
    }

    public static CreateAlbumPopup createAndShowForEdit(FragmentManager fragmentManager, CreateAlbumListener listener,
                                                        Album album, boolean editMode) {
        CreateAlbumPopup createAlbumPopup = new CreateAlbumPopup();
        createAlbumPopup.setListener(listener);
        createAlbumPopup.show(fragmentManager, null);
        // Assigned after show(); show() commits its transaction asynchronously, so onCreateView,
        // which reads these fields, runs later and sees them.
        createAlbumPopup.album = album;
        createAlbumPopup.editMode = editMode;
        return createAlbumPopup;
    }

    @Override
    public void onClick(View view) {
        // Clicks arrive only from the three views registered in onViewCreated.
        switch (view.getId()) {
            case R.id.album_cover_container:
                if (listener != null)
                    listener.onCoverClick();
                break;
            case R.id.button_create_album:
                if (listener != null) {
                    albumName = editTextAlbumName.getText().toString();
                    // Every album needs a non-empty name. A new album also needs a cover; an
                    // edit may submit a null cover.
                    if (!TextUtils.isEmpty(albumName) && (coverUri != null || album != null)) {
                        // The dialog is dismissed before the callback runs; when the checks above
                        // fail nothing happens and the dialog stays open.
                        dismiss();
                        listener.onCreateAlbum(albumName, coverUri, album);
                    }
                }
                break;
            case R.id.imageview_close_icon:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_album_popup, container);
        ButterKnife.bind(this, view);
        // fillEditFields runs here, before onViewCreated attaches the AlbumNameWatcher, so filling
        // in the stored name does not trigger updateSaveButton.
        if (editMode){
            fillEditFields(getContext(), album);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clips the cover image to its view outline, so a shaped view background also trims the
        // loaded picture.
        albumImage.setClipToOutline(true);

        createAlbum.setOnClickListener(this);
        addAlbumPhoto.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        editTextAlbumName.addTextChangedListener(new AlbumNameWatcher(editTextAlbumName));
    }

    /**
     * Enables and restyles the create button from the given name and cover. Example in create
     * mode: name "Trip" with a null cover disables it, and once a cover URI arrives it becomes
     * enabled with white text. In edit mode with an album set, the condition holds for any input,
     * so every call enables the button.
     */
    private void updateSaveButton(String albumName, Uri imageUri){
        if(editMode){
            if((!TextUtils.isEmpty(albumName) && (imageUri != null)) || album != null) {
                createAlbum.setEnabled(true);
                createAlbum.setBackgroundResource(R.drawable.acr_background_btn_create_album);
                createAlbum.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            if (!TextUtils.isEmpty(albumName) && (imageUri != null)) {
                createAlbum.setEnabled(true);
                createAlbum.setBackgroundResource(R.drawable.acr_background_btn_create_album);
                createAlbum.setTextColor(getResources().getColor(R.color.white));
            } else {
                createAlbum.setEnabled(false);
                createAlbum.setBackgroundResource(R.drawable.acr_bg_create_gatepass_bg);
            }
        }
    }

    /**
     * Watches the name field and re-evaluates the button with the current text and the stored
     * cover on every change.
     */
    private class AlbumNameWatcher implements TextWatcher {

        private View view;

        private AlbumNameWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String text = charSequence.toString();
            // The id check means this watcher only acts when attached to the album name field.
            switch (view.getId()) {
                case R.id.edit_text_album_name:
                    updateSaveButton(text, coverUri);
                    break;
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Called by the host after onCoverClick, once the views are bound; hides the empty placeholder
     * and loads the URI into the cover image. With an empty name the button is left untouched.
     */
    public void setCoverImage(Uri uri) {
        coverUri = uri;
        emptyImageView.setVisibility(View.GONE);
        ImageLoader.loadUri(albumImage, uri);
        if(!TextUtils.isEmpty(editTextAlbumName.getText().toString())){
            updateSaveButton(editTextAlbumName.getText().toString(), uri);
        }
    }

    public void setListener(CreateAlbumListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the views for editing: title, cover hint, white placeholder tint, the album's image
     * loaded from its URL, and its name with the cursor placed after the last character.
     */
    public void fillEditFields(Context context, Album album) {
        popupTitle.setText("Edit Album");
        emptyPhotoMessage.setText("Change cover photo");
        emptyPhotoMessage.setTextColor(getResources().getColor(R.color.white));
        // A single empty state set matches every view state, so the one white color applies
        // whatever state the icon is in.
        int[][] states = new int[][] { new int[] { } };
        int[] colors = new int[] { getResources().getColor(R.color.white) };
        ColorStateList myList = new ColorStateList(states, colors);
        placeholder_image.setImageTintList(myList);
        ImageLoader.loadUrl(albumImage, album.getImage());
        editTextAlbumName.setText(album.getName());
        editTextAlbumName.setSelection(album.getName().length());
        createAlbum.setText("Save");
    }
}
