/*
 * Gives typed access to the views of the activity_admin_notice_details layout, whose root must be
 * a RelativeLayout. inflate inflates without attaching, optionally adds the root to a parent, then
 * calls bind. bind checks each required id in turn and throws naming the first one absent. Only
 * when all ids are found does it pass them to the private constructor, which keeps a subset as
 * public final fields alongside the root. Nothing is mutable after construction, so one instance
 * can be kept for the life of the view tree.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;
import com.cymevo.revamp.utils.HeightWrappingViewPager;

public final class ActivityAdminNoticeDetailsBinding {
    /**
     * Public fields are set once in the constructor from lookups that bind has already checked for
     * null.
     */
    public final LinearLayout actionBtns;

    public final Button approveNotice;

    public final ImageView backButton;

    public final TextView description;

    public final TextView expiryText;

    public final TextView groupName;

    public final TextView imageCount;

    public final RelativeLayout imageView;

    /**
     * Typed as the app's HeightWrappingViewPager, so the view under this id must be that class, or
     * bind fails with ClassCastException at the lookup.
     */
    public final HeightWrappingViewPager imageViewpager;

    public final ImageView moreOption;

    public final LinearLayout nameLayout;

    public final TextView postedTime;

    public final TextView privacyText;

    /**
     * A RelativeLayout, not a ProgressBar, so callers show or hide it as a container.
     */
    public final RelativeLayout progress;

    public final Button rejectNotice;

    public final TextView title;

    public final TextView userName;

    public final ImageView userProfileImage;

    /**
     * The view that bind received, cast to RelativeLayout after every id was found.
     */
    private final RelativeLayout rootView;

    /**
     * Private, so only bind creates instances. Arguments match by position, and many share a type
     * (TextViews, ImageViews, Buttons, LinearLayouts). Reordering the call in bind or this
     * parameter list alone still compiles but swaps views.
     */
    private ActivityAdminNoticeDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout actionBtns, @NonNull Button approveNotice,
            @NonNull ImageView backButton, @NonNull TextView description,
            @NonNull TextView expiryText, @NonNull TextView groupLabel,
            @NonNull LinearLayout groupLayout, @NonNull TextView groupName,
            @NonNull TextView imageLabel, @NonNull TextView imageCount,
            @NonNull RelativeLayout imageView, @NonNull HeightWrappingViewPager imageViewpager,
            @NonNull View lineView, @NonNull ImageView moreOption,
            @NonNull LinearLayout nameLayout, @NonNull TextView postedTime,
            @NonNull TextView privacyText, @NonNull RelativeLayout progress,
            @NonNull Button rejectNotice, @NonNull ScrollView scrollView, @NonNull TextView title,
            @NonNull TextView userName, @NonNull ImageView userProfileImage) {
        this.rootView = rootView;
        this.actionBtns = actionBtns;
        this.approveNotice = approveNotice;
        this.backButton = backButton;
        this.description = description;
        this.expiryText = expiryText;
        this.groupName = groupName;
        this.imageCount = imageCount;
        this.imageView = imageView;
        this.imageViewpager = imageViewpager;
        this.moreOption = moreOption;
        this.nameLayout = nameLayout;
        this.postedTime = postedTime;
        this.privacyText = privacyText;
        this.progress = progress;
        this.rejectNotice = rejectNotice;
        this.title = title;
        this.userName = userName;
        this.userProfileImage = userProfileImage;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout_ attributes do not become LayoutParams until the
     * caller places the view.
     */
    @NonNull
    public static ActivityAdminNoticeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdminNoticeDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false yields LayoutParams sized for that parent, while
        // still returning the layout's own root for bind.
        View root = inflater.inflate(R.layout.activity_admin_notice_details, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdminNoticeDetailsBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the return and falls to the exception after it, with id
        // left on the failed lookup.
        missingId: {
            // Each lookup writes id first, so a failure reports exactly that id. If description
            // and title are both missing, description is reported because it is checked earlier.
            id = R.id.actionBtns;
            LinearLayout actionBtns = rootView.findViewById(id);
            if (actionBtns == null) {
                break missingId;
            }

            id = R.id.approveNotice;
            Button approveNotice = rootView.findViewById(id);
            if (approveNotice == null) {
                break missingId;
            }

            id = R.id.backButton;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.expiryText;
            TextView expiryText = rootView.findViewById(id);
            if (expiryText == null) {
                break missingId;
            }

            id = R.id.groupLabel;
            TextView groupLabel = rootView.findViewById(id);
            if (groupLabel == null) {
                break missingId;
            }

            id = R.id.groupLayout;
            LinearLayout groupLayout = rootView.findViewById(id);
            if (groupLayout == null) {
                break missingId;
            }

            id = R.id.groupName;
            TextView groupName = rootView.findViewById(id);
            if (groupName == null) {
                break missingId;
            }

            id = R.id.imageLabel;
            TextView imageLabel = rootView.findViewById(id);
            if (imageLabel == null) {
                break missingId;
            }

            id = R.id.imageCount;
            TextView imageCount = rootView.findViewById(id);
            if (imageCount == null) {
                break missingId;
            }

            id = R.id.imageView;
            RelativeLayout imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageViewpager;
            HeightWrappingViewPager imageViewpager = rootView.findViewById(id);
            if (imageViewpager == null) {
                break missingId;
            }

            id = R.id.lineView;
            // Fetched as a plain View, so any widget class under this id satisfies the check.
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.moreOption;
            ImageView moreOption = rootView.findViewById(id);
            if (moreOption == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            LinearLayout nameLayout = rootView.findViewById(id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.postedTime;
            TextView postedTime = rootView.findViewById(id);
            if (postedTime == null) {
                break missingId;
            }

            id = R.id.privacyText;
            TextView privacyText = rootView.findViewById(id);
            if (privacyText == null) {
                break missingId;
            }

            id = R.id.progress;
            RelativeLayout progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.rejectNotice;
            Button rejectNotice = rootView.findViewById(id);
            if (rejectNotice == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.userProfileImage;
            ImageView userProfileImage = rootView.findViewById(id);
            if (userProfileImage == null) {
                break missingId;
            }

            // The cast runs only after all lookups succeed, so a non-RelativeLayout root surfaces
            // as ClassCastException, not as a missing id.
            return new ActivityAdminNoticeDetailsBinding((RelativeLayout) rootView, actionBtns,
                    approveNotice, backButton, description, expiryText, groupLabel, groupLayout,
                    groupName, imageLabel, imageCount, imageView, imageViewpager, lineView,
                    moreOption, nameLayout, postedTime, privacyText, progress, rejectNotice,
                    scrollView, title, userName, userProfileImage);
        }
        // getResourceName converts the int id saved at the failed lookup into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Example message: "Missing required view with ID: com.cymevo:id/title".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
