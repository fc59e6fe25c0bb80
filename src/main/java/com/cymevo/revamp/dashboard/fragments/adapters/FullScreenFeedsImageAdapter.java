/*
 * Supplies pages to a ViewPager, one for each NoticeAttachment in the list passed in. Each page is
 * inflated from a full-screen layout and added to the container in instantiateItem, then removed
 * again in destroyItem. Attachments whose extension is PNG, JPEG, JPG or WEBP, in any case, are
 * loaded into an image view with Glide. Every other attachment shows a document panel with its
 * name, a type icon and its extension. Tapping that panel checks the write-storage permission
 * through ACHelper, and then either constructs a DownloadService for the attachment or asks the
 * hosting activity for the permission with request code 12.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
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

public class FullScreenFeedsImageAdapter  extends PagerAdapter {

    /**
     * Used only to obtain the LayoutInflater in instantiateItem.
     */
    private Activity _activity;
    private List<NoticeAttachment> _imagePaths;
    private LayoutInflater inflater;
    /**
     * Used for Glide, the icon lookup, analytics and the permission calls. The click and
     * permission paths cast it to Activity, so it must be one.
     */
    Context context;
    /**
     * The AttachClickListner argument is accepted but not stored. The list is kept by reference,
     * and inflater is assigned later, on each instantiateItem call.
     */
    public FullScreenFeedsImageAdapter(Activity activity,
                                 List<NoticeAttachment> imagePaths, Context ctx, AttachClickListner attachClickListner) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        this.context=ctx;

    }

    @Override
    public int getCount() {
        // The page count follows the shared list, so the adapter must be notified after that list
        // changes.
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so a page
        // matches its view by identity.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Declare Variables
        RelativeLayout docLayout;
        ImageView imgDisplay;
        TextView tvTitle;
        TextView tvSize ;
        ImageView imgIcon;

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly just before
        // it is returned.
        View view = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        docLayout = (RelativeLayout) view.findViewById(R.id.docLayout);
        imgDisplay = (ImageView) view.findViewById(R.id.imgDisplay);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvSize = (TextView) view.findViewById(R.id.tvSize);
        imgIcon = (ImageView) view.findViewById(R.id.imgIcon);

        // The extension decides which of the two page forms is shown and must be non-null for the
        // checks below. For example, "jpg" or "Png" takes the image branch, while "pdf" or "gif"
        // takes the document branch.
        String docType = _imagePaths.get(position).getDocsExtension();



        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded image in Glide's disk
        // cache, so paging back to an image avoids a second download.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

        if (docType.equalsIgnoreCase("PNG") || docType.equalsIgnoreCase("JPEG") || docType.equalsIgnoreCase("JPG") || docType.equalsIgnoreCase("WEBP")) {
            imgDisplay.setVisibility(View.VISIBLE);
            docLayout.setVisibility(View.GONE);
            // thumbnail(0.5f) first shows a half-size version of the same image while the full
            // bitmap loads.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(_imagePaths.get(position).getDocumentLink())
                    .thumbnail(0.5f)
                    .apply(options);
            // Both callbacks return false, so Glide still places the bitmap or handles the failure
            // itself.
            requestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            requestBuilder.into(imgDisplay);
        } else {
            imgDisplay.setVisibility(View.GONE);
            docLayout.setVisibility(View.VISIBLE);
            tvTitle.setText(_imagePaths.get(position).getDocumentName());
            imgIcon.setImageDrawable(HelperClass.getImageDrawable(_imagePaths.get(position).getDocsExtension(), context));
            // The size line shows the extension text, not a file size.
            tvSize.setText(docType);
        }

        // The listener is attached in both branches, but for image pages the panel is GONE and so
        // cannot receive taps.
        docLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,(Activity) context)){
                    ACHelper.setAnalayticUserActions("Document_Downloaded", context);
                    // The attachment is identified by its getEncAttachmentId value and its
                    // document name. The constructed instance is not kept, and no method is called
                    // on it here.
                    DownloadService downloadService = new DownloadService("m_doc_url",_imagePaths.get(position).getEncAttachmentId(),_imagePaths.get(position).getDocumentName(), context);
                }else {
                    // Code 12 is the request code the hosting activity receives in its permission
                    // result. Nothing here retries the download, so the user must tap again once
                    // the permission is granted.
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((LinearLayout) object);
    }

    /**
     * Sending Permission Code to Requester Like Activity/Fragment
     */
    private void requestPermission(String permissionName, Integer code) {
        // Both branches make the same request. On the first ask, ACHelper's first-time flag for
        // this permission is also set to false.
        if (ACHelper.isFirstTimeAskingPermission(context, permissionName)) {
            ACHelper.firstTimeAskingPermission(context, permissionName, false);
            ActivityCompat.requestPermissions((Activity) context, new String[]{permissionName}, code);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permissionName}, code);
        }
    }
}
