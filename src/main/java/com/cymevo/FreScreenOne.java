package com.cymevo;

/**
 * The first-run introduction under the name the older login screen starts it by:
 * SplashInitActivity (marks is_fre_screen_read and answers 200).
 */
public class FreScreenOne extends SplashInitActivity {
}
