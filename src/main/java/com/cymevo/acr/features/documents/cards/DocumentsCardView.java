/*
 * Shows one document category as a card with its name and file count, and opens
 * DocumentDetailsActivity when tapped. The click handler captures the item and the four lists. At
 * tap time it filters the documents down to this category and passes them in the Intent, together
 * with the category lists and the category id and name. The Activity given to the constructor
 * starts the new screen for a result with request code 1, so that Activity's onActivityResult
 * receives the outcome.
 */
package com.cymevo.acr.features.documents.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.documents.DocumentDetailsActivity;
import com.cymevo.acr.features.documents.model.DocumentCategoryItem;
import com.cymevo.community.DocShareAccessOptions;
import com.cymevo.community.DocumentAccessGroup;
import com.cymevo.community.DocumentCategories;
import com.cymevo.community.SelectedCategoryDocumentDetail;

import java.util.ArrayList;
import java.util.List;

public class DocumentsCardView extends LinearLayout {
    @BindView(R.id.tview_category_name)
    TextView tviewCategoryName;
    @BindView(R.id.tview_files_count)
    TextView tviewFilesCount;
    @BindView(R.id.mainCantainer)
    ConstraintLayout constraintLayoutContainer;

    /**
     * Needed to start the details screen for a result, which a plain Context cannot do.
     */
    private Activity activity;


    public DocumentsCardView(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    public void bind(DocumentCategoryItem item, List<SelectedCategoryDocumentDetail> documentList, List<DocumentCategories> documentCategoriesList, List<DocShareAccessOptions> docShareAccessOptionsList,List<DocumentAccessGroup> documentAccessGroupList ) {
        if (!TextUtils.isEmpty(item.getCategoryName()))
            tviewCategoryName.setText(item.getCategoryName());

        // A count of 1 reads 1 file and a count of 3 reads 3 files. A count of zero or below
        // leaves the existing text.
        if (item.getFileCount() > 0) {
            if (item.getFileCount() == 1)
                tviewFilesCount.setText(item.getFileCount() + " file");
            else
                tviewFilesCount.setText(item.getFileCount() + " files");
        }

        constraintLayoutContainer.setOnClickListener(view -> {
            ArrayList<SelectedCategoryDocumentDetail> selectedDocList = new ArrayList<>();
            // Null documents are skipped, and a document is kept only when its category id equals
            // this item's. For example, if five documents include two from this category, the list
            // sent holds those two. The list is read at tap time, so documents added after bind
            // are included.
            if (documentList.size() > 0) {
                for (SelectedCategoryDocumentDetail doc : documentList) {
                    if (doc != null) {
                        if (doc.getCategoryId().equals(item.getCategoryId())) {
                            selectedDocList.add(doc);
                        }
                    }
                }
            }
            Intent intent = new Intent(getContext(), DocumentDetailsActivity.class);
            intent.putParcelableArrayListExtra("documentList", selectedDocList);
            // These casts require the caller to pass ArrayLists of Parcelable objects; any other
            // List type fails with ClassCastException when the card is tapped.
            intent.putParcelableArrayListExtra("DocumentCategories", (ArrayList<? extends Parcelable>) documentCategoriesList);
            intent.putParcelableArrayListExtra("DocShareAccessOptions", (ArrayList<? extends Parcelable>) docShareAccessOptionsList);
            intent.putParcelableArrayListExtra("DocumentAccessGroup",(ArrayList<? extends Parcelable>) documentAccessGroupList);
            intent.putExtra("category_id", item.getCategoryId());
            intent.putExtra("category_name", item.getCategoryName());
            activity.startActivityForResult(intent, 1);
        });
    }

    public void initViews() {
        View view = inflate(getContext(), R.layout.documents_card, this);
        ButterKnife.bind(view);
    }
}
