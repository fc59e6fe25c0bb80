/*
 * Fills a notice row from one Notice. setModel stores the notice and marks bit 0x1, and on the
 * next pass executeBindings reads the notice's fields, derives the access-level caption and the
 * visibilities that depend on the attachments, and writes nine views. Date formatting and the
 * image pager adapter are handed to static helpers on Notice that receive the target view. Bit 0x4
 * stands for a full invalidate and, together with 0x1, forms the 0x5 mask that gates all work; the
 * remaining bits are per-pass branch records.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.cymevo.R;

import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.noticeboard.model.Notice;
import com.cymevo.revamp.utils.HeightWrappingViewPager;

import java.util.List;

public class RSingleNoticeRowBindingImpl extends RSingleNoticeRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 10 to 19 come from ids. Slot 0 is the root and slots 1 to 9 are the views this
        // class writes to, so the array needs 20 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lineView, 10);
        sViewsWithIds.put(R.id.nameLayout, 11);
        sViewsWithIds.put(R.id.userProfileImage, 12);
        sViewsWithIds.put(R.id.groupLayout, 13);
        sViewsWithIds.put(R.id.feed_tag, 14);
        sViewsWithIds.put(R.id.moreOption, 15);
        sViewsWithIds.put(R.id.description, 16);
        sViewsWithIds.put(R.id.actionBtns, 17);
        sViewsWithIds.put(R.id.rejectNotice, 18);
        sViewsWithIds.put(R.id.approveNotice, 19);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public RSingleNoticeRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private RSingleNoticeRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot order, for example
        // actionBtns from slot 17 first and userProfileImage from slot 12 last. The root in slot 0
        // is not passed on but is kept in mboundView0.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[17]
            , (Button) bindings[19]
            , (TextView) bindings[16]
            , (TextView) bindings[9]
            , (TextView) bindings[14]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (RelativeLayout) bindings[5]
            , (HeightWrappingViewPager) bindings[6]
            , (View) bindings[10]
            , (ImageView) bindings[15]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (Button) bindings[18]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (ImageView) bindings[12]
            );
        // The bound views lose their lookup tags once mapped. The root is then tagged with this
        // binding and a full pass is queued.
        this.expiryText.setTag(null);
        this.groupName.setTag(null);
        this.imageCount.setTag(null);
        this.imageView.setTag(null);
        this.imageViewpager.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.postedTime.setTag(null);
        this.privacyText.setTag(null);
        this.title.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is caught by the 0x5 mask in executeBindings, so it forces every view to be
                // rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is accepted and routed to setModel; other ids return false without changing
        // anything.
        if (2 == variableId) {
            setModel((Notice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable Notice Model) {
        // The field is written before the flag is raised under the lock, so the pass that clears
        // 0x1 reads the new notice. notifyPropertyChanged(2) then informs listeners, and
        // requestRebind schedules the pass.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setModel during the pass sets
            // a fresh bit for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String model$ExpiryDateYmd = null;
        int imageCountAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        java.lang.String modelPostedByName = null;
        java.lang.String visibleToAccessLevel = null;
        java.lang.String modelPostedOn = null;
        java.lang.String modelSubject = null;
        java.lang.String modelNoticeAccessLevel = null;
        Notice model = mModel;
        int imageViewAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        int modelNoticeAttachmentsGETSize0 = 0;
        boolean modelNoticeAttachmentsGETSize1GT1 = false;
        boolean modelNoticeAttachmentsGETSize1GT0 = false;
        List<NoticeAttachment> modelNoticeAttachments = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // With a null model every read value stays null, and the attachment count falls to
                // 0.
                if (model != null) {
                    // read model.ExpiryDateYmd
                    model$ExpiryDateYmd = model.getExpiryDateYmd();
                    // read model.postedByName
                    modelPostedByName = model.getPostedByName();
                    // read model.postedOn
                    modelPostedOn = model.getPostedOn();
                    // read model.noticeAttachments
                    modelNoticeAttachments = model.getNoticeAttachments();
                    // read model.noticeAccessLevel
                    modelNoticeAccessLevel = model.getNoticeAccessLevel();
                    // read model.subject
                    modelSubject = model.getSubject();
                }


                // A null attachment list counts as 0 attachments.
                if (modelNoticeAttachments != null) {
                    // read model.noticeAttachments.size()
                    modelNoticeAttachmentsGETSize0 = modelNoticeAttachments.size();
                }


                // read ("Visible to ") + (model.noticeAccessLevel)
                visibleToAccessLevel = ("Visible to ") + (modelNoticeAccessLevel);
                // read model.noticeAttachments.size() > 1
                modelNoticeAttachmentsGETSize1GT1 = (modelNoticeAttachmentsGETSize0) > (1);
                // read model.noticeAttachments.size() > 0
                modelNoticeAttachmentsGETSize1GT0 = (modelNoticeAttachmentsGETSize0) > (0);
            // For example, 3 attachments give 0x40 and 0x10 and show both the image block and the
            // count. 1 attachment gives 0x20 and 0x10, showing the image block but hiding the
            // count, and 0 attachments hide both.
            if((dirtyFlags & 0x5L) != 0) {
                if(modelNoticeAttachmentsGETSize1GT1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelNoticeAttachmentsGETSize1GT0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read model.noticeAttachments.size() > 1 ? android.view.View.VISIBLE : android.view.View.GONE
                imageCountAndroidViewViewVISIBLEAndroidViewViewGONE = ((modelNoticeAttachmentsGETSize1GT1)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read model.noticeAttachments.size() > 0 ? android.view.View.VISIBLE : android.view.View.GONE
                imageViewAndroidViewViewVISIBLEAndroidViewViewGONE = ((modelNoticeAttachmentsGETSize1GT0)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // All nine views are rewritten together whenever the notice changed or everything was
        // invalidated. The list passed to setAdapter may be null when the notice or its
        // attachments are null.
        if ((dirtyFlags & 0x5L) != 0) {
            Notice.parseExpiredDate(this.expiryText, model$ExpiryDateYmd);
            TextViewBindingAdapter.setText(this.groupName, modelNoticeAccessLevel);
            this.imageCount.setVisibility(imageCountAndroidViewViewVISIBLEAndroidViewViewGONE);
            this.imageView.setVisibility(imageViewAndroidViewViewVISIBLEAndroidViewViewGONE);
            Notice.setAdapter(this.imageViewpager, modelNoticeAttachments);
            Notice.parseDateTime(this.postedTime, modelPostedOn);
            TextViewBindingAdapter.setText(this.privacyText, visibleToAccessLevel);
            TextViewBindingAdapter.setText(this.title, modelSubject);
            TextViewBindingAdapter.setText(this.userName, modelPostedByName);
        }
    }
}
