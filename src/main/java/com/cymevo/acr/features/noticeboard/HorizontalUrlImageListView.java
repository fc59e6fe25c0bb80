/*
 * A horizontally scrolling view that inflates a single image tile and shows one notice attachment
 * in it. The constructor inflates the layout into this view and binds the image and cancel-card
 * fields, so setImageView can be called right after construction. setImageView hides the cancel
 * card and picks what to draw from the attachment type.
 */
package com.cymevo.acr.features.noticeboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.NoticeAttachment;
import com.cymevo.util.AppUtils;

import com.cymevo.util.ImageLoader;

public class HorizontalUrlImageListView extends HorizontalScrollView {


    private static final String TEMPSAVEDIRECTORY = Environment.getExternalStorageDirectory() + "/Temp";

    private Context context;

    @BindView(R.id.imgview)
    ImageView imgView;


    @BindView(R.id.cardview_cancel)
    CardView cardViewCancel;


    public HorizontalUrlImageListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflating with this as root attaches the layout as a child, and ButterKnife.bind must follow
     * so the fields point at the inflated views.
     */
    private void initView(){
        inflate(getContext(), R.layout.horizontal_image_list_adapter,this);
        ButterKnife.bind(this);
    }

    public void setImageView(NoticeAttachment noticeAttachment){
        cardViewCancel.setVisibility(View.GONE);
        // Types compare case-insensitively, and PDF or any type other than PNG, JPG and WEBP gets
        // a file icon; for example a JPEG attachment shows an icon, not its picture.
        if (noticeAttachment.getAttachmentType().equalsIgnoreCase("PDF")){
            imgView.setImageDrawable(AppUtils.getFileIcon(noticeAttachment.getAttachmentType(),context));
        }else if (noticeAttachment.getAttachmentType().equalsIgnoreCase("PNG")||
                noticeAttachment.getAttachmentType().equalsIgnoreCase("JPG")||
                noticeAttachment.getAttachmentType().equalsIgnoreCase("WEBP")){
            // Only these three image types load the document link itself into the image view.
            ImageLoader.loadImage(imgView, noticeAttachment.getDocument_link());
        }else{
            Drawable  drawable_1  = null;
            drawable_1 = AppUtils.getFileIcon(noticeAttachment.getAttachmentType(),context);
            imgView.setImageDrawable(drawable_1);

        }
    }

}
