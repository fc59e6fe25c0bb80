/*
 * Turns one Members object into the text and visibility of a member row. setMember stores the
 * member and marks it dirty; the data binding runtime later calls executeBindings, which reads the
 * needed getters, derives display strings and visibility values, and writes them to the views.
 * Bits 0x1 (member changed) and 0x2 (full invalidate) share the mDirtyFlags field and are guarded
 * by synchronizing on this binding. Within a pass, higher bits in a local copy record which side
 * of each condition was taken, and two of them gate the relationship capitalisation and the in-app
 * calling lookup.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

import com.cymevo.revamp.directories.memberDirectory.model.Members;

public class RSingleMemberRowBindingImpl extends RSingleMemberRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only id-only views are listed here. Slot 0 holds the root, and slots 1 to 7 hold the
        // views this class writes to, which are found by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 8);
        sViewsWithIds.put(R.id.rootLayout2, 9);
        sViewsWithIds.put(R.id.imageViewMember, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any pass reads it.
     */
    private long mDirtyFlags = -1L;

    public RSingleMemberRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RSingleMemberRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: for example, headingLabel comes from
        // slot 1 and houseName from slot 6. The 0 means no observable fields are registered, which
        // is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (ImageView) bindings[10]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (ImageView) bindings[8]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[9]
            , (RelativeLayout) bindings[7]
            , (RecyclerView) bindings[11]
            );
        // The views written by executeBindings have their lookup tags cleared once they are
        // mapped. The root is then tagged with this binding and a first full pass is queued.
        this.headingLabel.setTag(null);
        this.houseName.setTag(null);
        this.nameLabel.setTag(null);
        this.phoneIcon.setTag(null);
        this.relationTypeLabel.setTag(null);
        this.residingLabel.setTag(null);
        this.rootLayout.setTag(null);
        this.vaccinationDetailsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough, because every write in executeBindings is gated on the 0x3
                // mask.
                mDirtyFlags = 0x2L;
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
        // 1 is the only variable id this layout accepts, and it routes to setMember. Any other id
        // leaves the state untouched and returns false.
        if (1 == variableId) {
            setMember((Members) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMember(@Nullable Members Member) {
        // The field is assigned before the flag is raised under the lock, so a pass that sees bit
        // 0x1 also sees the new member. notifyPropertyChanged(1) then informs listeners, and
        // requestRebind schedules executeBindings.
        this.mMember = Member;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is handled here and false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setMember that arrives during the
        // pass raises a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cymevo.revamp.directories.memberDirectory.model.Members member = mMember;
        java.lang.String memberBlockName = null;
        java.lang.String memberIsResiding = null;
        java.lang.String memberRecentText = null;
        java.lang.Integer memberVaccineDoseCount = null;
        java.lang.String memberRuNum = null;
        java.lang.String memberRelationshipType = null;
        java.lang.String memberMobileNumber = null;
        java.lang.String memberNameJavaLangString = null;
        java.lang.String memberBlockNameJavaLangStringInSpaceInJavaLangString = null;
        int memberVaccineDoseCountJavaLangIntegerZero = 0;
        boolean nameIsNull = false;
        boolean memberIsResidingJavaLangStringEqual112491674 = false;
        int memberRecentTextJavaLangStringLength = 0;
        int memberRelationshipTypeJavaLangStringLength0 = 0;
        int memberMobileNumberJavaLangStringLength = 0;
        java.lang.String memberBlockNameJavaLangStringNames = null;
        boolean vaccinationDetailsVisibility = false;
        java.lang.String residingLabelAndroidStringResidentResidentString = null;
        boolean headingVisibility = false;
        boolean relationTypeVisibility = false;
        boolean hasMobileNumber = false;
        int vaccinationDetailsLayoutAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        int headingLabelAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        java.lang.String memberRelationshipTypeJavaLangStringSubstring0 = null;
        java.lang.String memberRelationshipTypeJavaLangStringSubstring = null;
        java.lang.String memberRelationshipTypeFirstLetterUpperCase = null;
        java.lang.String memberRelationshipTypeJavaLangStringSubstring1 = null;
        java.lang.String memberNameJavaLangStringNameJavaLangStringNotApplicable = null;
        java.lang.Boolean memberIsInAppCallingAllowed = null;
        boolean memberIsInAppCallingAllowedGETBooleanFalse = false;
        java.lang.String memberRelationshipTypeJavaLangStringNameJavaLangStringNotApplicable = null;
        int phoneIconAndroidViewViewVISIBLEAndroidViewViewGONE = 0;

        // Every derived value is computed only when the member changed or everything was
        // invalidated. A null member leaves all read values null, so the fallbacks below apply.
        if ((dirtyFlags & 0x3L) != 0) {
                if (member != null) {
                    // read member.blockName
                    memberBlockName = member.getBlockName();
                    // read member.isResiding
                    memberIsResiding = member.getIsResiding();
                    // read member.recentText
                    memberRecentText = member.getRecentText();
                    // read member.vaccineDoseCount
                    memberVaccineDoseCount = member.getVaccineDoseCount();
                    // read member.ruNum
                    memberRuNum = member.getRuNum();
                    // read member.relationshipType
                    memberRelationshipType = member.getRelationshipType();
                    // read member.mobileNumber
                    memberMobileNumber = member.getMobileNumber();
                    // read member.userName
                    memberNameJavaLangString = member.getUserName();
                }


                // read member.blockName + " - "
                memberBlockNameJavaLangStringInSpaceInJavaLangString = (memberBlockName) + (" - ");
                // read member.vaccineDoseCount, a missing count reads as 0
                memberVaccineDoseCountJavaLangIntegerZero = ViewDataBinding.safeUnbox(memberVaccineDoseCount);
                // read member.userName == null
                nameIsNull = (memberNameJavaLangString) == (null);
            // Branch bits go into the local copy only; they record which outcome each condition
            // took during this pass.
            if((dirtyFlags & 0x3L) != 0) {
                if(nameIsNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // A null isResiding counts as not resident. Only the exact string "1" counts as
            // resident and gives " - Resident"; "0" or "yes" give an empty label.
            if (memberIsResiding != null) {
                // read member.isResiding.equals("1")
                memberIsResidingJavaLangStringEqual112491674 = (memberIsResiding.equals("1"));
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(memberIsResidingJavaLangStringEqual112491674) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // A null string leaves its length at 0, so null and empty text both count as absent;
            // for example, a null recentText hides headingLabel.
            if (memberRecentText != null) {
                // read member.recentText.length()
                memberRecentTextJavaLangStringLength = memberRecentText.length();
            }
            if (memberRelationshipType != null) {
                // read member.relationshipType.length()
                memberRelationshipTypeJavaLangStringLength0 = memberRelationshipType.length();
            }
            if (memberMobileNumber != null) {
                // read member.mobileNumber.length()
                memberMobileNumberJavaLangStringLength = memberMobileNumber.length();
            }


                // read (member.blockName + " - ") + member.ruNum
                memberBlockNameJavaLangStringNames = (memberBlockNameJavaLangStringInSpaceInJavaLangString) + (memberRuNum);
                // read member.vaccineDoseCount > 0
                vaccinationDetailsVisibility = (memberVaccineDoseCountJavaLangIntegerZero) > (0);
                // read member.isResiding.equals("1") ? " - Resident" : ""
                residingLabelAndroidStringResidentResidentString = ((memberIsResidingJavaLangStringEqual112491674)) ? (" - Resident") : ("");
                // read member.recentText.length() > 0
                headingVisibility = (memberRecentTextJavaLangStringLength) > (0);
                // read member.relationshipType.length() > 0
                relationTypeVisibility = (memberRelationshipTypeJavaLangStringLength0) > (0);
                // read member.mobileNumber.length() > 0
                hasMobileNumber = (memberMobileNumberJavaLangStringLength) > (0);
            // A null dose count unboxes to 0 and hides the vaccination layout, while a count of 2
            // shows it.
            if((dirtyFlags & 0x3L) != 0) {
                if(vaccinationDetailsVisibility) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(headingVisibility) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Bit 0x8 is set only when relationshipType has at least one character, which is the
            // condition the capitalisation block below relies on.
            if((dirtyFlags & 0x3L) != 0) {
                if(relationTypeVisibility) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Bit 0x10 marks the no-mobile-number case, the only case in which
            // isInAppCallingAllowed is read.
            if((dirtyFlags & 0x3L) != 0) {
                if(hasMobileNumber) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read member.vaccineDoseCount > 0 ? android.view.View.VISIBLE : android.view.View.GONE
                vaccinationDetailsLayoutAndroidViewViewGONEAndroidViewViewVISIBLE = ((vaccinationDetailsVisibility)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read member.recentText.length() > 0 ? android.view.View.VISIBLE : android.view.View.GONE
                headingLabelAndroidViewViewVISIBLEAndroidViewViewGONE = ((headingVisibility)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Runs only with bit 0x8, so substring(0, 1) never sees an empty string. For example,
        // "spouse" splits into "s" and "pouse" and becomes "Spouse".
        if ((dirtyFlags & 0x8L) != 0) {
            if (memberRelationshipType != null) {
                // read member.relationshipType.substring(1)
                memberRelationshipTypeJavaLangStringSubstring0 = memberRelationshipType.substring(1);
                // read member.relationshipType.substring(0, 1)
                memberRelationshipTypeJavaLangStringSubstring = memberRelationshipType.substring(0, 1);
            }


                // toUpperCase uses the device's default locale.
                if (memberRelationshipTypeJavaLangStringSubstring != null) {
                    // read member.relationshipType.substring(0, 1).toUpperCase()
                    memberRelationshipTypeFirstLetterUpperCase = memberRelationshipTypeJavaLangStringSubstring.toUpperCase();
                }


                // read (member.relationshipType.substring(0, 1).toUpperCase()) + (member.relationshipType.substring(1))
                memberRelationshipTypeJavaLangStringSubstring1 = (memberRelationshipTypeFirstLetterUpperCase) + (memberRelationshipTypeJavaLangStringSubstring0);
        }

        // A null userName shows "-". An empty userName is passed through unchanged, since only
        // null is tested.
        if ((dirtyFlags & 0x3L) != 0) {
            // read member.userName == null ? "-" : member.userName
            memberNameJavaLangStringNameJavaLangStringNotApplicable = ((nameIsNull)) ? ("-") : (memberNameJavaLangString);
        }
        // A null Boolean, or a null member, unboxes to false through safeUnbox.
        if ((dirtyFlags & 0x10L) != 0) {
            if (member != null) {
                // read member.isInAppCallingAllowed
                memberIsInAppCallingAllowed = member.getIsInAppCallingAllowed();
            }
            memberIsInAppCallingAllowedGETBooleanFalse = ViewDataBinding.safeUnbox(memberIsInAppCallingAllowed);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // read member.relationshipType.length() > 0 ? (capitalised member.relationshipType) : "-"
            memberRelationshipTypeJavaLangStringNameJavaLangStringNotApplicable = ((relationTypeVisibility)) ? (memberRelationshipTypeJavaLangStringSubstring1) : ("-");
            // a known mobile number always shows the phone icon, otherwise in-app calling decides
            if (hasMobileNumber) {
                memberIsInAppCallingAllowedGETBooleanFalse = true;
            }
            // Bits 0x400 and 0x800 record the final phone icon decision. For example, no number
            // with calling allowed gives 0x800 and a visible icon, while no number with a null
            // flag gives GONE.
            if((dirtyFlags & 0x3L) != 0) {
                if(memberIsInAppCallingAllowedGETBooleanFalse) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            phoneIconAndroidViewViewVISIBLEAndroidViewViewGONE = ((memberIsInAppCallingAllowedGETBooleanFalse)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // All seven views are written together on every pass triggered by bit 0x1 or 0x2, so each
        // one reflects the current member, even a null one.
        if ((dirtyFlags & 0x3L) != 0) {
            phoneIcon.setVisibility(phoneIconAndroidViewViewVISIBLEAndroidViewViewGONE);
            TextViewBindingAdapter.setText(relationTypeLabel, memberRelationshipTypeJavaLangStringNameJavaLangStringNotApplicable);
            TextViewBindingAdapter.setText(residingLabel, residingLabelAndroidStringResidentResidentString);
            TextViewBindingAdapter.setText(houseName, memberBlockNameJavaLangStringNames);
            TextViewBindingAdapter.setText(headingLabel, memberRecentText);
            headingLabel.setVisibility(headingLabelAndroidViewViewVISIBLEAndroidViewViewGONE);
            TextViewBindingAdapter.setText(nameLabel, memberNameJavaLangStringNameJavaLangStringNotApplicable);
            vaccinationDetailsLayout.setVisibility(vaccinationDetailsLayoutAndroidViewViewGONEAndroidViewViewVISIBLE);
        }
    }
}
