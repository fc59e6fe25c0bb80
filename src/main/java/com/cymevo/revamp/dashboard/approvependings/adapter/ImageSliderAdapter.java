/*
 * Builds one ViewPager page per notice attachment from the r_image_layout layout, switching each
 * page between an image preview and a document card. instantiateItem picks the branch from the
 * attachment's extension. The image branch loads getDocumentLink through Glide and reports taps to
 * the optional OnAttachmentClick. The document branch checks WRITE_EXTERNAL_STORAGE on tap, then
 * either starts a DownloadService or asks for the permission through requestPermission. The
 * inflated page view is itself the page key, which destroyItem and isViewFromObject rely on.
 */
package com.cymevo.revamp.dashboard.approvependings.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.adapter.OnAttachmentClick;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {

    Context context;
    List<NoticeAttachment> attachments;
    OnAttachmentClick onAttachmentClick;

    /**
     * With this constructor onAttachmentClick stays null, so the null check in the image tap
     * listener makes image taps do nothing. The caller's list is stored as given, not copied.
     */
    public ImageSliderAdapter(Context context, List<NoticeAttachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    public ImageSliderAdapter(Context context, List<NoticeAttachment> attachments, OnAttachmentClick onAttachmentClick) {
        this.context = context;
        this.attachments = attachments;
        this.onAttachmentClick = onAttachmentClick;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.r_image_layout, container, false);

        ImageView picture_in_view = view.findViewById(R.id.picture_in_view);
        RelativeLayout image_view = view.findViewById(R.id.image_view);
        RelativeLayout document_view = view.findViewById(R.id.document_view);
        ProgressBar progressBar = view.findViewById(R.id.img_loader);
        TextView extension_txt = view.findViewById(R.id.extension_txt);

        // The label is shown only for a non-blank extension, upper-cased: "pdf" shows "PDF", while
        // null or "  " hides it.
        if (attachments.get(position).getDocsExtension() != null && attachments.get(position).getDocsExtension().trim().length() > 0) {
            extension_txt.setText(attachments.get(position).getDocsExtension().toUpperCase());
            extension_txt.setVisibility(View.VISIBLE);
        } else {
            extension_txt.setVisibility(View.GONE);
        }

        // The match ignores case, so "jpg" or "Jpeg" take the image branch, while "gif" or a null
        // extension fall to the document card.
        if ((attachments.get(position).getDocsExtension() != null)
                && (attachments.get(position).getDocsExtension().equalsIgnoreCase("PNG") ||
                attachments.get(position).getDocsExtension().equalsIgnoreCase("JPEG") ||
                attachments.get(position).getDocsExtension().equalsIgnoreCase("JPG") ||
                attachments.get(position).getDocsExtension().equalsIgnoreCase("WEBP"))) {
            image_view.setVisibility(View.VISIBLE);
            document_view.setVisibility(View.GONE);

            // The loader is visible from the start of the load until either listener callback
            // below hides it.
            progressBar.setVisibility(View.VISIBLE);
            image_view.setOnClickListener(view1 -> {
                if (onAttachmentClick != null)
                    onAttachmentClick.onAttachmentClick(position);
            });

            // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk, so
            // swiping back to a page need not download it again.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder = requestBuilder.load(attachments.get(position).getDocumentLink());
            // Glide first shows a copy at half the target size, then replaces it when the full
            // image arrives.
            requestBuilder = requestBuilder.thumbnail(0.5f);
            requestBuilder = requestBuilder.apply(requestOptions);
            requestBuilder = requestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide still apply its own failure handling to the
                    // target; the listener only hides the loader.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            requestBuilder.into(picture_in_view);

        } else {
            image_view.setVisibility(View.GONE);
            document_view.setVisibility(View.VISIBLE);

            ImageView document_in_view = view.findViewById(R.id.document_in_view);
            TextView document_name = view.findViewById(R.id.document_name);

            document_in_view.setImageDrawable(
                    HelperClass.getImageDrawable(attachments.get(position).getDocsExtension(), context));
            document_name.setText(attachments.get(position).getDocumentName());

            document_view.setOnClickListener(view1 -> {
                // The cast needs context to be an Activity, or the tap throws ClassCastException.
                // When permission is held, the action is logged and a DownloadService is built
                // from the attachment's getEncAttachmentId value and name. Otherwise a request
                // goes out with code 12.
                if (ACHelper.isPermissionAllowed("android.permission.WRITE_EXTERNAL_STORAGE", (Activity) context)) {
                    ACHelper.setAnalayticUserActions("Document_Downloaded", context);
                    new DownloadService("m_doc_url", attachments.get(position).getEncAttachmentId(),
                            attachments.get(position).getDocumentName(), context);
                } else {
                    requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 12);
                }
            });
        }


        // The same view is returned as the page key, which isViewFromObject matches with equals
        // and destroyItem casts back to View for removal.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    /**
     * On the first request the ACHelper flag for this permission is set to false before asking, so
     * later calls take the second branch. Both branches make the same requestPermissions call, and
     * the result reaches the hosting Activity under requestCode.
     */
    private void requestPermission(String permission, Integer requestCode) {
        if (ACHelper.isFirstTimeAskingPermission(context, permission)) {
            ACHelper.firstTimeAskingPermission(context, permission, false);
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
    }

}
