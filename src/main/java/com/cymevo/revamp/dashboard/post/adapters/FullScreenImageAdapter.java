/*
 * Builds one swipeable page per attachment for a ViewPager. instantiateItem inflates a full-screen
 * layout and adds it to the container. For image extensions the page shows the image through
 * Glide; for doc, docx and pdf it shows an icon, the name and the extension. When enableClick is
 * set, tapping the document panel starts a download if write-storage permission is granted, and
 * otherwise requests that permission. destroyItem removes the same view that instantiateItem
 * returned, since the page view is its own key.
 */
package com.cymevo.revamp.dashboard.post.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.List;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private List<AttachmentPreview> _imagePaths;
    private LayoutInflater inflater;
    Context context;
    /**
     * This flag turns the document-download tap on or off; when it is false, the document panel
     * does nothing when tapped.
     */
    boolean enableClick = false;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  List<AttachmentPreview> imagePaths, Context context, AttachClickListner mListener, boolean enableclick) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        this.context = context;
        this.enableClick = enableclick;

    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the key, so a plain identity check is
        // enough. The cast expects the layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imgDisplay;
        RelativeLayout documentlayout;


        // The inflater is fetched again for each page and stored in the field.
        inflater = (LayoutInflater) _activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        documentlayout = viewLayout.findViewById(R.id.file_size_layout);
        imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        TextView FileName = viewLayout.findViewById(R.id.file_name);
        TextView fileExt = viewLayout.findViewById(R.id.ext);
        ImageView fileIcon = viewLayout.findViewById(R.id.docs_icon);

        // This holds the extension, not a path. If it is null or matches no case, the page stays
        // as inflated, with neither branch changing visibility.
        final String imagePath = _imagePaths.get(position).getExt();


        if (imagePath != null) {
            // A string switch is case-sensitive, so "JPG" or "PDF" match no case.
            switch (imagePath) {
                case "jpeg":
                case "png":
                case "jpg": {
                    imgDisplay.setVisibility(View.VISIBLE);
                    documentlayout.setVisibility(View.GONE);
                    int screenWidth = _activity.getWindowManager().getDefaultDisplay().getWidth();
                    // Glide loads the attachment's getDoc() source straight into the full-screen
                    // image view.
                    Glide.with(context).load(_imagePaths.get(position).getDoc()).into(imgDisplay);


                }
                break;
                case "doc":
                case "docx":
                case "pdf": {
                    // The icon is picked from the extension by the same helper the list adapters
                    // use.
                    fileIcon.setImageDrawable(HelperClass.getImageDrawable(_imagePaths.get(position).getExt(), context));
                    imgDisplay.setVisibility(View.GONE);
                    documentlayout.setVisibility(View.VISIBLE);
                    FileName.setText(_imagePaths.get(position).getName());
                    fileExt.setText(imagePath);
                    documentlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (enableClick) {
                                // The adapter's context is cast to Activity here and in
                                // requestPermission, so it must be built with an Activity as its
                                // context.
                                if (ACHelper.isPermissionAllowed("android.permission.WRITE_EXTERNAL_STORAGE", (Activity) context)) {
                                    ACHelper.setAnalayticUserActions("Document_Downloaded", context);
                                    // The download is handed to DownloadService through its
                                    // constructor, with the attachment's getEnc_document_id() and
                                    // display name.
                                    new DownloadService("m_doc_url", _imagePaths.get(position).getEnc_document_id(), _imagePaths.get(position).getName(), context);
                                } else
                                    requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 12);

                            }


                        }
                    });
                }
            }


        }

        // The page must be attached to the container before it is returned, because destroyItem
        // later removes this same view.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
    /**
     * Both branches send the same request. The first time, the stored first-time flag is also set
     * to false so later calls skip that step.
     */
    private void requestPermission(String permission, Integer Code) {

        if (ACHelper.isFirstTimeAskingPermission(context, permission)) {
            ACHelper.firstTimeAskingPermission(context, permission, false);
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, Code);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, Code);
        }
    }


}
