/*
 * Feeds a list of attachment previews to an adapter view, one row per attachment showing its name,
 * an icon chosen from its extension, and a thumbnail. Rows are recycled through a ViewHolder kept
 * in each row's tag, so every bind resets the visibility of both image views. Local image files
 * get a decoded bitmap, while remote attachments are loaded by URL through the application's
 * shared Volley ImageLoader. Taps on a row's preview area and on its remove button go to the
 * listener with the row's position and a type code, 1 for preview and 2 for remove.
 */
package com.cymevo.forums;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.util.ACHelper;

import java.io.File;
import java.util.List;

public class ImageAdapter extends BaseAdapter{

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied, and getCount and getView read it directly, so a
     * caller that changes it must notify the adapter.
     */
    private List<AttachmentPreview> Image_list;
    private OnCallClickListener mCallButtonClickListener;

    /**
     * Shared loader taken from the application object once, when the adapter instance is created.
     */
    ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();


    public ImageAdapter(List<AttachmentPreview> Image_list,OnCallClickListener listener,Activity activity) {
        this.mCallButtonClickListener = listener;
        this.Image_list = Image_list;
        this.activity = activity;

    }



    @Override
    public int getCount() {
        return Image_list.size();
    }

    @Override
    public Object getItem(int position) {
        return Image_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with an item if the list changes order.
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {

        // The inflater is created lazily on the first bind and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in a holder stored in the tag; a recycled row
        // just returns its holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_attachment_layout,
                    parent,false);
            holder = new ViewHolder();


            holder.remove_image = convertView
                    .findViewById(R.id.remove_image);

            holder.network_image = convertView
                    .findViewById(R.id.network_image_item);

            holder.local_image = convertView
                    .findViewById(R.id.local_image_item);

            holder.image_preview = convertView
                    .findViewById(R.id.image_preview);

            holder.attachment_name = convertView
                    .findViewById(R.id.attachment_name);

            holder.image_icon = convertView
                    .findViewById(R.id.icon);


            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        AttachmentPreview attachmentPreview = Image_list.get(position);

        // Local files that ACHelper.isImage accepts show a decoded thumbnail; everything else
        // first hides both image views, and remote items are switched back on by the next block.
        if (attachmentPreview.isLocal() && ACHelper.isImage(new File(attachmentPreview.getDoc()))){
            holder.local_image.setVisibility(View.VISIBLE);
            holder.network_image.setVisibility(View.GONE);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attachmentPreview.getDoc(), options);
            holder.local_image.setImageBitmap(ACHelper.decodeSampledBitmapFromFilePath(attachmentPreview.getDoc(), 2131367504, 150, 150));

        }else {
            holder.local_image.setVisibility(View.GONE);
            holder.network_image.setVisibility(View.GONE);
        }

        // For remote attachments getDoc is treated as a URL: the network view is shown and given
        // that URL together with the shared loader.
        if(!attachmentPreview.isLocal()){
            holder.local_image.setVisibility(View.GONE);
            holder.network_image.setVisibility(View.VISIBLE);
            holder.imageContainer = imageLoader.get(attachmentPreview.getDoc(), ImageLoader.getImageListener(holder.local_image,
                    R.drawable.file_preview, R.drawable.ic_error_black_24dp));

            if(holder.imageContainer != null) {
                holder.imageContainer.cancelRequest();
            }

            // Create new image request
            holder.network_image.setImageUrl(attachmentPreview.getDoc(), imageLoader);
        }

        // Name and icon are set on every bind, so a recycled row never keeps the previous item's
        // text or icon.
        holder.attachment_name.setText(attachmentPreview.getName());
        holder.image_icon.setImageResource(getImageDrawable(attachmentPreview.getExt()));
        // Listeners are replaced on each bind, so the final position they capture always belongs
        // to the row's current item, not to whatever the recycled view showed before.
        holder.remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code 2 asks the listener to remove the item at this position.
                mCallButtonClickListener.onCallButtonClick(position,2);
            }
        });
        holder.image_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code 1 reports a tap on the preview area.
                mCallButtonClickListener.onCallButtonClick(position,1);
            }
        });
        return convertView;

    }

    /**
     * Maps an extension, compared case-insensitively and without a leading dot, to an icon. For
     * example, PNG gives the image icon, docx the Word icon, and anything unmatched, such as txt,
     * the generic file icon. A null ext throws a NullPointerException at the first comparison.
     */
    public int getImageDrawable(String ext) {
        if(ext.equalsIgnoreCase("jpeg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("png")){
            return R.drawable.img_ic;
        }else if(ext.equalsIgnoreCase("pdf")) {
            return R.drawable.pdf_ic;
        }else if(ext.equalsIgnoreCase("doc")||ext.equalsIgnoreCase("docx")){
            return R.drawable.word_ic;
        }else if(ext.equalsIgnoreCase("xlsx")||ext.equalsIgnoreCase("xls")){
            return R.drawable.excel_ic;
        }else if(ext.equalsIgnoreCase("ppt")||ext.equalsIgnoreCase("pptx")) {
            return R.drawable.powerpoint_ic;
        }else if(ext.equalsIgnoreCase("zip")) {
            return R.drawable.zip_ic;
        }
        return R.drawable.file_preview;
    }

    /**
     * Callback through which the adapter reports row taps; type is 1 for preview and 2 for remove.
     */
    public interface OnCallClickListener {
        void onCallButtonClick(int position,int type);
    }
    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups;
     * imageContainer keeps the Volley request last made for the row.
     */
    public class ViewHolder {
        TextView attachment_name;
        ImageView image_icon,remove_image,local_image;
        NetworkImageView network_image;
        RelativeLayout image_preview;
        ImageLoader.ImageContainer imageContainer;

    }

}
