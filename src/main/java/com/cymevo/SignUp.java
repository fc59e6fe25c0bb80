package com.cymevo;

import com.cymevo.loginrevamp.RegisterUserActivity;

/**
 * The sign-up screen under the name the older login screens start it by: RegisterUserActivity
 * (extras "email_value", "mobile", "country_code", "country_label", "name").
 */
public class SignUp extends RegisterUserActivity {
}
