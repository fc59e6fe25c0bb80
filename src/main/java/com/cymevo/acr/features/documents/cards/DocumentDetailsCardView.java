/*
 * Renders one document as a card. bind fills the title, subtitle and a file-type icon from a
 * SelectedCategoryDocumentDetail, shows the three-dot menu only when the current user passes an
 * access check, and wires two click paths. The menu forwards edit and delete choices to the
 * OnDocumentActionListener set through setOnDocumentDetailsCardViewListner. A tap on the card body
 * starts a download or, without storage permission, asks for it. The constructor inflates and
 * binds the layout first, so the bound views exist before bind runs, and the context passed in
 * must be an Activity because the click and permission paths cast it to one.
 */
package com.cymevo.acr.features.documents.cards;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.community.SelectedCategoryDocumentDetail;
import com.cymevo.access.AccessChecker;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DocumentDownloader;

import java.util.ResourceBundle;

public class DocumentDetailsCardView extends LinearLayout {
    @BindView(R.id.tview_title)
    TextView tviewTitle;
    @BindView(R.id.tview_sub_title)
    TextView tviewSubTitle;
    @BindView(R.id.imgview_three_dots_menu)
    ImageView imgviewThreeDotsMenu;
    @BindView(R.id.imgview_doc)
    ImageView imgviewFile;
    @BindView(R.id.mainCantainer)
    ConstraintLayout layoutContainer;

    /**
     * Kept from the constructor and cast to Activity for the permission check, event logging and
     * the download call.
     */
    private Context context;
    /**
     * Receives edit and delete choices from the menu; the menu handler calls it without a null
     * check, so it has to be set before the menu is used.
     */
    OnDocumentActionListener listener;
    /**
     * Set to 1 when the access check in bind passes and 0 otherwise; it is recomputed on every
     * bind and only decides whether the menu is shown.
     */
    int isAdmin;

    public DocumentDetailsCardView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Asks the system for one permission under requestCode, and the result goes to the host
     * Activity's onRequestPermissionsResult, not to this view. On the first request it also clears
     * the stored first-request flag; in both branches the request is made.
     */
    private void requestPermission(String permission, Integer requestCode) {
        //First Check Permission flag
        if (AppUtils.isFirstPermissionRequest(getContext(), permission)) {
            //Update flag
            AppUtils.setFirstPermissionRequest(getContext(), permission, false);

            //Request Permission
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{permission}, requestCode);
        } else {
            //Request Permission
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{permission}, requestCode);
        }
    }

    /**
     * Each call replaces both click listeners rather than adding to them, so a reused card reacts
     * only to the document from its latest bind.
     */
    public void bind(SelectedCategoryDocumentDetail detail) {
        ResourceBundle resourceBundle_urls=  ResourceBundle.getBundle("com.cymevo.url");
        // getBundle throws MissingResourceException if the com.cymevo.url bundle cannot be
        // found.
        if(AccessChecker.getInstance().hasAccess(resourceBundle_urls.getString("m_admin_add_member_url"))){
            // Admin status comes from access to the URL stored under m_admin_add_member_url, not
            // from any field of the document.
            isAdmin = 1;
        }else{
            isAdmin = 0;
        }

        // A null or empty name leaves whatever text the view already shows, such as the title from
        // a previous bind when the card is reused.
        if (!TextUtils.isEmpty(detail.getName()))
            tviewTitle.setText(detail.getName());

        if (!TextUtils.isEmpty(detail.getSubTitle()))
            tviewSubTitle.setText(detail.getSubTitle());

        // The match is exact and case-sensitive and needs the leading dot. For example, .pdf gets
        // the PDF icon, while .PDF or .pptx fall to the generic file icon. A null or empty
        // extension leaves the icon unchanged.
        if (!TextUtils.isEmpty(detail.getExtension())) {
            switch (detail.getExtension()) {
                case ".pdf":
                    imgviewFile.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_documents_pdf));
                    break;
                case ".doc":
                case ".docx":
                    imgviewFile.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_documents_word));
                    break;
                case ".xls":
                case ".xlsx":
                    imgviewFile.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_documents_excel));
                    break;
                case ".ppt":
                    imgviewFile.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_documents_ppt));
                    break;
                case ".jpeg":
                case ".jpg":
                    imgviewFile.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_documents_img));
                    break;
                case ".png":
                    imgviewFile.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_documents_img));
                    break;
                default:
                    imgviewFile.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_documents_file));
            }
        }

        // Non-admins get GONE rather than INVISIBLE, so the menu takes no space in the row.
        if(isAdmin == 1){
            imgviewThreeDotsMenu.setVisibility(VISIBLE);
        }else{
            imgviewThreeDotsMenu.setVisibility(GONE);
        }

        imgviewThreeDotsMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap, anchored to the dots icon and aligned to its
                // end edge.
                PopupMenu popup = new PopupMenu(getContext(), imgviewThreeDotsMenu);
                popup.inflate(R.menu.acr_documents_menu);
                popup.setOnMenuItemClickListener(item -> {
                    // Edit passes the id and getTitle, while delete passes only the id. Every
                    // item, including unknown ones, reports the click as handled.
                    switch (item.getItemId()) {
                        case R.id.edit:
                            listener.onEdit(detail.getId(), detail.getTitle());
                            return true;
                        case R.id.delete:
                            listener.onDelete(detail.getId());
                            return true;
                        default:
                            return true;
                    }
                });
                popup.setGravity(Gravity.END);
                popup.show();
            }
        });

        // Storage permission is checked on every tap. With it, the tap logs Document_Downloaded
        // and hands the id and file name to DocumentDownloader with the m_doc_url key. Without it,
        // the tap only requests permission with code 12, so the user has to tap again once
        // permission is granted.
        layoutContainer.setOnClickListener(view -> {
            if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", (Activity) context)) {

                AppUtils.logEvent("Document_Downloaded", (Activity) context);

                DocumentDownloader.getInstance().downloadDocument("m_doc_url", detail.getId(), detail.getFileName(), context);

            } else {
                requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 12);
            }
        });

    }

    /**
     * Inflating with this card as root returns the card itself, so binding that view fills this
     * card's fields; the constructor calls this before any bind.
     */
    public void initViews() {
        View view = inflate(getContext(), R.layout.documents_details_card, this);
        ButterKnife.bind(view);
    }

    /**
     * Replaces any earlier listener; the menu calls whichever listener is set at the moment an
     * item is picked.
     */
    public void setOnDocumentDetailsCardViewListner(OnDocumentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the menu's choices. Documents are identified by their id string.
     */
    public interface OnDocumentActionListener {
        void onDelete(String id);

        void onEdit(String id, String title);
    }
}
