/*
 * Fills the view fields of an EntryQuestionView from an inflated view tree and clears them again
 * on unbind. The constructor looks up each required id in source and writes straight into the
 * target's fields. Those fields are package-private, so they must stay non-private and in this
 * package. unbind nulls the same six fields and may run only once per binding.
 */
package com.cymevo.acr.features.meetups.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.HexagonImageViewType2;
import com.cymevo.customviews.widgets.GlynkLoaderView;

public class EntryQuestionView_ViewBinding implements Unbinder {
  private EntryQuestionView target;

  public EntryQuestionView_ViewBinding(EntryQuestionView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted field
    // name is used in that error message.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    target.tvCommunityDescription = Utils.findRequiredViewAsType(source, R.id.tv_group_description, "field 'tvCommunityDescription'", TextView.class);
    target.tvGroupNmae = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupNmae'", TextView.class);
    target.glynkLoaderView = Utils.findRequiredViewAsType(source, R.id.glynk_loader, "field 'glynkLoaderView'", GlynkLoaderView.class);
    target.entryQuestionImage = Utils.findRequiredViewAsType(source, R.id.entry_question_image, "field 'entryQuestionImage'", HexagonImageViewType2.class);
    target.enterCta = Utils.findRequiredViewAsType(source, R.id.enter_cta, "field 'enterCta'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EntryQuestionView target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.tvCommunityDescription = null;
    target.tvGroupNmae = null;
    target.glynkLoaderView = null;
    target.entryQuestionImage = null;
    target.enterCta = null;
  }
}
