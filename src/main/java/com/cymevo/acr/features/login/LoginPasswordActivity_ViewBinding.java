/*
 * Connects LoginPasswordActivity's view fields to its inflated layout: the constructor looks up
 * each field's view by id under source and assigns it, and unbind later clears every one of them.
 * ButterKnife's findRequiredView and findRequiredViewAsType throw when a view is missing or, for
 * the typed form, is of another class, naming the quoted field in the message. Every listed id
 * must therefore exist in the layout. The image_show_hide_password and captcha_img views are not
 * bound here; the activity finds them itself.
 */
package com.cymevo.acr.features.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class LoginPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private LoginPasswordActivity target;
  
  public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target, View source) {
    this.target = target;
    
    // Assignment goes straight into the target's fields, which is why the activity declares them
    // package-visible.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", RelativeLayout.class);
    // The untyped lookup is used where the field is declared as a plain View.
    target.gradientView = Utils.findRequiredView(source, R.id.rectangle, "field 'gradientView'");
    target.cubeTransition = Utils.findRequiredViewAsType(source, R.id.cube, "field 'cubeTransition'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.textLabel = Utils.findRequiredViewAsType(source, R.id.login, "field 'textLabel'", TextView.class);
    target.searchProp = Utils.findRequiredViewAsType(source, R.id.search_prop, "field 'searchProp'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.invalidPasswordText = Utils.findRequiredViewAsType(source, R.id.invalid_password, "field 'invalidPasswordText'", TextView.class);
    target.separatorLine = Utils.findRequiredView(source, R.id.line_1, "field 'separatorLine'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HexLoader.class);
    target.nextArrowBtn = Utils.findRequiredViewAsType(source, R.id.nextArrowBtn, "field 'nextArrowBtn'", ImageView.class);
    target.rowCaptcha = Utils.findRequiredViewAsType(source, R.id.row_captcha, "field 'rowCaptcha'", LinearLayout.class);
    target.captchaCode = Utils.findRequiredViewAsType(source, R.id.captcha_code, "field 'captchaCode'", EditText.class);
    target.invalidCaptcha = Utils.findRequiredViewAsType(source, R.id.invalidCaptcha, "field 'invalidCaptcha'", TextView.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_pass, "field 'forgotPassword'", TextView.class);
    target.termsAndCondition = Utils.findRequiredViewAsType(source, R.id.by_continui, "field 'termsAndCondition'", TextView.class);
  }
  
  @Override
  public void unbind() {
    LoginPasswordActivity target = this.target;
    // A second unbind fails fast with this exception instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    // Nulling each field drops the activity's references to the views, so they are not kept alive
    // through the activity.
    target.nextBtn = null;
    target.gradientView = null;
    target.cubeTransition = null;
    target.rootLayout = null;
    target.textLabel = null;
    target.searchProp = null;
    target.password = null;
    target.invalidPasswordText = null;
    target.separatorLine = null;
    target.progress = null;
    target.nextArrowBtn = null;
    target.rowCaptcha = null;
    target.captchaCode = null;
    target.invalidCaptcha = null;
    target.forgotPassword = null;
    target.termsAndCondition = null;
  }
}
