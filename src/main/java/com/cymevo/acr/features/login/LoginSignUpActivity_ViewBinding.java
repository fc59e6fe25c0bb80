/*
 * Binds LoginSignUpActivity's view fields to their layout ids: the constructor resolves each
 * required view under source by id and, where a type is given, by class, and unbind releases them.
 * A missing id or a view of the wrong class makes the lookup throw, with the quoted field name in
 * the message. The binding can be cleared once, and after that the target reference is gone.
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

public class LoginSignUpActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; set to null there so a repeated unbind can be detected.
   */
  private LoginSignUpActivity target;
  
  public LoginSignUpActivity_ViewBinding(LoginSignUpActivity target, View source) {
    this.target = target;
    
    // Each lookup writes straight into a field of the target, so these fields must not be private.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", RelativeLayout.class);
    // The untyped lookup suits fields declared as plain View.
    target.gradientView = Utils.findRequiredView(source, R.id.rectangle, "field 'gradientView'");
    target.cubeTransition = Utils.findRequiredViewAsType(source, R.id.cube, "field 'cubeTransition'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.textLabel = Utils.findRequiredViewAsType(source, R.id.login, "field 'textLabel'", TextView.class);
    target.searchProp = Utils.findRequiredViewAsType(source, R.id.search_prop, "field 'searchProp'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.invalidEmailText = Utils.findRequiredViewAsType(source, R.id.invalid_email, "field 'invalidEmailText'", TextView.class);
    target.separatorLine = Utils.findRequiredView(source, R.id.line_1, "field 'separatorLine'");
    // Two separate HexLoader fields are bound here, one from progress and one from login_progress.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HexLoader.class);
    target.newArrowBtn = Utils.findRequiredViewAsType(source, R.id.newArrowBtn, "field 'newArrowBtn'", ImageView.class);
    target.fbLogin = Utils.findRequiredViewAsType(source, R.id.fb_auth_login, "field 'fbLogin'", ImageView.class);
    target.googlePlusLoginBtn = Utils.findRequiredViewAsType(source, R.id.googlePlusLogin, "field 'googlePlusLoginBtn'", ImageView.class);
    target.termsAndCondition = Utils.findRequiredViewAsType(source, R.id.by_continui, "field 'termsAndCondition'", TextView.class);
    target.socialLoginLayout = Utils.findRequiredViewAsType(source, R.id.social_login_layout, "field 'socialLoginLayout'", LinearLayout.class);
    target.loginProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgress'", HexLoader.class);
  }
  
  @Override
  public void unbind() {
    LoginSignUpActivity target = this.target;
    // Calling unbind twice throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    // Every field is reset to null, so the activity no longer holds these views.
    target.nextBtn = null;
    target.gradientView = null;
    target.cubeTransition = null;
    target.rootLayout = null;
    target.textLabel = null;
    target.searchProp = null;
    target.userName = null;
    target.invalidEmailText = null;
    target.separatorLine = null;
    target.progress = null;
    target.newArrowBtn = null;
    target.fbLogin = null;
    target.googlePlusLoginBtn = null;
    target.termsAndCondition = null;
    target.socialLoginLayout = null;
    target.loginProgress = null;
  }
}
