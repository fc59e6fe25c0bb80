/*
 * Binds each view field of an EditPropertyDetails screen to its widget in an inflated layout,
 * using ButterKnife's generated-binding pattern. The constructor does all the work: for each field
 * it looks up a resource id under the given source view and assigns the result, typed, onto the
 * target. The binding keeps the target only so that unbind can release it. The constructor must
 * run after the layout is inflated, because each lookup requires its view to be present.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.features.custom.widgets.HorizontalFlowLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ButterKnife's Unbinder so the owning screen can keep this object and call unbind when
 * its views go away.
 */
public class EditPropertyDetails_ViewBinding implements Unbinder {
  /**
   * Holds the screen whose fields were filled in; it is non-null from construction until unbind is
   * called.
   */
  private EditPropertyDetails target;

  /**
   * Fills every annotated field of target from views found under source, one lookup per field, in
   * the order listed.
   */
  public EditPropertyDetails_ViewBinding(EditPropertyDetails target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class; the quoted text names the field in that error so a layout mismatch is easy to trace.
    target.property_photos = Utils.findRequiredViewAsType(source, R.id.property_photos, "field 'property_photos'", TextView.class);
    // The layout id and the field name differ here (property_photo_list versus
    // attachment_list_view), so renaming either side must keep this pairing intact.
    target.attachment_list_view = Utils.findRequiredViewAsType(source, R.id.property_photo_list, "field 'attachment_list_view'", RecyclerView.class);
    target.plot_area_layout = Utils.findRequiredViewAsType(source, R.id.plot_area_layout, "field 'plot_area_layout'", TextInputLayout.class);
    target.plot_txt = Utils.findRequiredViewAsType(source, R.id.plot_txt, "field 'plot_txt'", EditText.class);
    target.bedroom_list = Utils.findRequiredViewAsType(source, R.id.bedroom_list, "field 'bedroom_list'", RecyclerView.class);
    target.furnish_list = Utils.findRequiredViewAsType(source, R.id.furnish_list, "field 'furnish_list'", RecyclerView.class);
    // Bathroom, balcony and parking each bind a group of three TextViews: a minus control, the
    // count display and an add control, all looked up by separate ids.
    target.minus_quantity_bathroom = Utils.findRequiredViewAsType(source, R.id.minus_quantity_bathroom, "field 'minus_quantity_bathroom'", TextView.class);
    target.bathroom_quantity = Utils.findRequiredViewAsType(source, R.id.bathroom_quantity, "field 'bathroom_quantity'", TextView.class);
    target.add_quantity_bathroom = Utils.findRequiredViewAsType(source, R.id.add_quantity_bathroom, "field 'add_quantity_bathroom'", TextView.class);
    target.minus_quantity_balcony = Utils.findRequiredViewAsType(source, R.id.minus_quantity_balcony, "field 'minus_quantity_balcony'", TextView.class);
    target.balcony_quantity = Utils.findRequiredViewAsType(source, R.id.balcony_quantity, "field 'balcony_quantity'", TextView.class);
    target.add_quantity_balcony = Utils.findRequiredViewAsType(source, R.id.add_quantity_balcony, "field 'add_quantity_balcony'", TextView.class);
    target.minus_quantity_parking = Utils.findRequiredViewAsType(source, R.id.minus_quantity_parking, "field 'minus_quantity_parking'", TextView.class);
    target.parking_quantity = Utils.findRequiredViewAsType(source, R.id.parking_quantity, "field 'parking_quantity'", TextView.class);
    target.add_quantity_parking = Utils.findRequiredViewAsType(source, R.id.add_quantity_parking, "field 'add_quantity_parking'", TextView.class);
    // From here the in-home item counters (beds, air conditioners, televisions, geysers,
    // refrigerators, wardrobes, water purifiers) follow the same minus/value/add triple, with the
    // value views prefixed txt_.
    target.minus_beds = Utils.findRequiredViewAsType(source, R.id.minus_beds, "field 'minus_beds'", TextView.class);
    target.txt_beds = Utils.findRequiredViewAsType(source, R.id.txt_beds, "field 'txt_beds'", TextView.class);
    target.add_beds = Utils.findRequiredViewAsType(source, R.id.add_beds, "field 'add_beds'", TextView.class);
    target.cross_icon = Utils.findRequiredViewAsType(source, R.id.cross_icon, "field 'cross_icon'", ImageView.class);
    target.minus_airConditioners = Utils.findRequiredViewAsType(source, R.id.minus_airConditioners, "field 'minus_airConditioners'", TextView.class);
    target.txt_airConditioners = Utils.findRequiredViewAsType(source, R.id.txt_airConditioners, "field 'txt_airConditioners'", TextView.class);
    target.add_airConditioners = Utils.findRequiredViewAsType(source, R.id.add_airConditioners, "field 'add_airConditioners'", TextView.class);
    target.minus_television = Utils.findRequiredViewAsType(source, R.id.minus_television, "field 'minus_television'", TextView.class);
    target.txt_television = Utils.findRequiredViewAsType(source, R.id.txt_television, "field 'txt_television'", TextView.class);
    target.add_television = Utils.findRequiredViewAsType(source, R.id.add_television, "field 'add_television'", TextView.class);
    target.minus_geysers = Utils.findRequiredViewAsType(source, R.id.minus_geysers, "field 'minus_geysers'", TextView.class);
    target.txt_geysers = Utils.findRequiredViewAsType(source, R.id.txt_geysers, "field 'txt_geysers'", TextView.class);
    target.add_geysers = Utils.findRequiredViewAsType(source, R.id.add_geysers, "field 'add_geysers'", TextView.class);
    target.minus_refrigerators = Utils.findRequiredViewAsType(source, R.id.minus_refrigerators, "field 'minus_refrigerators'", TextView.class);
    target.txt_refrigerators = Utils.findRequiredViewAsType(source, R.id.txt_refrigerators, "field 'txt_refrigerators'", TextView.class);
    target.add_refrigerators = Utils.findRequiredViewAsType(source, R.id.add_refrigerators, "field 'add_refrigerators'", TextView.class);
    target.minus_wardrobe = Utils.findRequiredViewAsType(source, R.id.minus_wardrobe, "field 'minus_wardrobe'", TextView.class);
    target.txt_wardrobe = Utils.findRequiredViewAsType(source, R.id.txt_wardrobe, "field 'txt_wardrobe'", TextView.class);
    target.add_wardrobe = Utils.findRequiredViewAsType(source, R.id.add_wardrobe, "field 'add_wardrobe'", TextView.class);
    target.minus_water_purifier = Utils.findRequiredViewAsType(source, R.id.minus_water_purifier, "field 'minus_water_purifier'", TextView.class);
    target.txt_water_purifier = Utils.findRequiredViewAsType(source, R.id.txt_water_purifier, "field 'txt_water_purifier'", TextView.class);
    target.add_water_purifier = Utils.findRequiredViewAsType(source, R.id.add_water_purifier, "field 'add_water_purifier'", TextView.class);
    // The proceed control is bound as a RelativeLayout rather than a Button, so the layout must
    // declare it with that type or the lookup fails.
    target.btn_proceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btn_proceed'", RelativeLayout.class);
    target.bedroom_error = Utils.findRequiredViewAsType(source, R.id.bedroom_error, "field 'bedroom_error'", TextView.class);
    // The id intersted_info maps onto interestsLayout and must resolve to the custom
    // HorizontalFlowLayout class; renaming the id in XML requires changing it here too.
    target.interestsLayout = Utils.findRequiredViewAsType(source, R.id.intersted_info, "field 'interestsLayout'", HorizontalFlowLayout.class);
    target.amenities_error = Utils.findRequiredViewAsType(source, R.id.amenities_error, "field 'amenities_error'", TextView.class);
    target.add_image = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'add_image'", ImageView.class);
    // back_icon is bound as a LinearLayout even though its name suggests an icon, because the cast
    // checks the declared layout type, not the name.
    target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", LinearLayout.class);
  }

  /**
   * Only the target reference is cleared; the view fields already assigned on the screen keep
   * pointing at their views after this call.
   */
  @Override
  public void unbind() {
    // Drop the reference to the bound activity
    this.target = null;
  }
}
