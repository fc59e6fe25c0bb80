/*
 * Binds a list of DocumentListModel rows into a RecyclerView. Each row shows a service's name,
 * price and tax line, required documents, a checkbox, an upload button and a nested list of
 * attachment previews. The checkbox and the upload popup change no data here; they pass the row
 * position to the two callbacks given to the constructor. Checkbox and button state are read from
 * the model's get_Is_checked on each bind, so a click shows up once the model changes and the row
 * is bound again. Previews can be opened in an outside viewer or deleted; a delete also clears the
 * static UploadDocumentVerify.order_id and rebinds every row.
 */
package com.cymevo.staff.verification;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.forums.ImageAdapter;
import com.cymevo.util.ACHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.MyViewHolder> {
    /**
     * Holds the caller's list reference, so positions reported to the callbacks index into that
     * same list.
     */
    List<DocumentListModel> partnerdetailList;
    Activity context;
    /**
     * Called from the popup with the row position and "G" for gallery or "C" for camera.
     */
    private OnAttachmentBtnClick mAttachBtnClickListener;
    /**
     * Called with the row position on each checkbox click; the adapter never toggles the model
     * itself.
     */
    private OnOptionChecked mCheckedListener;

    public interface OnAttachmentBtnClick{
        void onSubmitButtonClick(int position, String type);
    }
    public interface  OnOptionChecked{
        void onCheckboxChecked(int position);
    }

    public ServiceAdapter(List<DocumentListModel> albumList, Activity context,
                          OnAttachmentBtnClick mAttachBtnClickListener,
                          OnOptionChecked mCheckedListener) {
        this.partnerdetailList = albumList;
        this.context = context;
        this.mAttachBtnClickListener = mAttachBtnClickListener;
        this.mCheckedListener = mCheckedListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView service_name, price_and_desc, required_documents;
        Button btn_proof_upload;
        View relative_layout;
        ListView images_list_preview;
        CheckBox chkOption;

        public MyViewHolder(View view) {
            super(view);
            service_name = view.findViewById(R.id.service_name);
            price_and_desc = view.findViewById(R.id.price_and_desc);
            required_documents = view.findViewById(R.id.required_documents);
            btn_proof_upload = view.findViewById(R.id.btn_proof_upload);
            images_list_preview = view.findViewById(R.id.images_list_preview);
            chkOption = view.findViewById(R.id.chkOption);
            relative_layout = view.findViewById(R.id.relative_layout);
        }
    }

    @Override
    public ServiceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the theme
        // colours are applied to the container once per created view, not per bind.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.verify_background_services_row, parent, false);
        ViewGroup mainGroup = itemView.findViewById(R.id.container);
        MultiThemeController.getInstance().ChangeColor(mainGroup);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.service_name.setText(partnerdetailList.get(position).getService_name());
        // Builds one line in the order: currency symbol, formatted display price, " + ", currency
        // symbol, formatted tax percent, " GST ", then the service description.
        holder.price_and_desc.setText(String.format("%s%s + %s%s GST %s", ACHelper.getSymbol(context),
                ACHelper.formatAmount(Double.valueOf(partnerdetailList.get(position).getDisplay_price()),
                context),ACHelper.getSymbol(context),
               ACHelper.formatAmount(Double.valueOf(partnerdetailList.get(position).getTax_percent()),
                context), partnerdetailList.get(position).getService_desc()));
        holder.required_documents.setText(partnerdetailList.get(position).getRequired_documents());
        // The listener captures the position passed to this bind, and the popup later reports that
        // value.
        holder.btn_proof_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAttachmentPopUp(view, position);
            }
        });

        // The checkbox and button state are both reset on every bind, because recycled holders
        // would otherwise keep another row's checked state and colour.
        holder.chkOption.setChecked(partnerdetailList.get(position).get_Is_checked());
        if (partnerdetailList.get(position).get_Is_checked()){
            holder.btn_proof_upload.setEnabled(true);
            holder.btn_proof_upload.setBackgroundColor(context.getResources().getColor(
                    R.color.primary));
        } else {
            holder.btn_proof_upload.setEnabled(false);
            holder.btn_proof_upload.setBackgroundColor(context.getResources().getColor(
                    R.color.disable_text));
        }
        // The CheckBox toggles itself visually on click, but the next bind resets it from the
        // model value.
        holder.chkOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckedListener.onCheckboxChecked(position);
            }
        });

        // A new ImageAdapter is made on each bind over the row's attachmentPreviewList. In the
        // callback, position1 indexes that list and position is the row; buttonType 1 opens a
        // preview and 2 deletes.
        ImageAdapter adapter = new ImageAdapter(
                partnerdetailList.get(position).attachmentPreviewList, new ImageAdapter.OnCallClickListener() {
                    @Override
                    public void onCallButtonClick(int position1, int buttonType) {
                        switch (buttonType) {
                            // preview the attachment
                            case 1: {
                                // Asks the package manager for any activity that handles
                                // ACTION_VIEW for the MIME type derived from the file path. The
                                // viewer is started only when at least one exists; otherwise a
                                // toast says the action is not supported.
                                if ((context.getPackageManager().queryIntentActivities(new Intent().setType(ACHelper
                                                .getContentType(new File(partnerdetailList.get(position).attachmentPreviewList.get(position1).getDoc()))).
                                                setAction(Intent.ACTION_VIEW), 0)
                                ).size() >= 1) {

                                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Grants the viewer read access to the URI returned by
                                    // getFileUri for this file.
                                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent2.setDataAndType(ACHelper.getFileUri(context,
                                            partnerdetailList.get(position).attachmentPreviewList.get(position1).getDoc()),
                                            ACHelper.getContentType(new File(partnerdetailList.get(position).attachmentPreviewList.get(position1).getDoc())));
                                    context.startActivity(intent2);
                                } else {
                                    Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                                }
                                break;
                            }
                            // delete the attachment
                            case 2: {
                                try {
                                    // Removes the attachment from the model list itself.
                                    // notifyDataSetChanged then rebinds every row, so this row's
                                    // preview list and its visibility are rebuilt from the
                                    // shortened list; any exception is only printed.
                                    partnerdetailList.get(position).attachmentPreviewList.remove(position1);
                                    UploadDocumentVerify.order_id=null;
                                    notifyDataSetChanged();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
        }, context);
                holder.images_list_preview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
    // With no attachments the preview list is hidden with GONE so it takes no space; otherwise it
    // is shown and setGridHeightForum is called to adjust its height.
    if (adapter.getCount() > 0) {
        holder.images_list_preview.setVisibility(View.VISIBLE);
        ACHelper.setGridHeightForum(holder.images_list_preview);
    } else {
        holder.images_list_preview.setVisibility(View.GONE);
     }
            // Theme colours are reapplied on each bind, after the enabled and disabled colours
            // above are set.
            MultiThemeController.getInstance().ChangeColor(holder.relative_layout);
    }

    /**
     * Shows a gallery-or-camera menu anchored to the clicked upload button for row pos.
     */
    private void showAttachmentPopUp(View v, final int pos) {
        PopupMenu popup = new PopupMenu(context, v);
        // force the popup menu to show item icons
        try {
            // Uses reflection to find the popup's mPopup field and call setForceShowIcon(true) on
            // it. If the field is absent or any step throws, the error is printed and the menu
            // still shows, only without forced icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reuses the shared attachments menu: gallery and camera are made visible and the delete
        // item is removed.
        popup.getMenuInflater().inflate(R.menu.new_topic_attachments_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.action_gallery).setVisible(true);
        popup.getMenu().findItem(R.id.action_camera).setVisible(true);
        popup.getMenu().removeItem( R.id.action_delete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_gallery:
                        mAttachBtnClickListener.onSubmitButtonClick(pos, "G");
                        return true;
                    case R.id.action_camera:
                        mAttachBtnClickListener.onSubmitButtonClick(pos,"C");
                        return true;
                }
                // Any other item is consumed without calling back.
                return true;
            }
        });
        popup.show();
    }


    @Override
    public int getItemCount() {
        // The row count follows the list's live size, so the adapter must be notified whenever the
        // caller changes the list.
        return partnerdetailList.size();
    }


}
