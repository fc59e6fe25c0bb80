/*
 * Shows a single web page chosen by the "Option" intent extra, with a header title and back
 * handling around it. onCreate reads the extras, installs a default page client through
 * initWebViewListener, and then either loads a fixed page or payment URL through callWebView,
 * renders an HTML string, or (option 7) sets up a portal page with a session header, cookies, file
 * upload, geolocation, camera and microphone grants, and a JavaScript bridge. The file chooser and
 * the location prompt store their WebView callbacks in fields. Those callbacks are answered later
 * in onRequestPermissionsResult or onActivityResult, matched by request codes 200, 220 and 100.
 * Back presses go through confirmBackKeyPress, which asks for confirmation during a payment and
 * otherwise walks the page history before returning to the dashboard.
 */
package com.cymevo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.customviews.MultiThemeController;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TermsOfService extends AppCompatActivity {

	/**
	 * Selects what is shown, from 0 to 7. Options 0–3 are fixed pages, 4 is an HTML string, 5 and
	 * 6 load payment_url, and 7 is the bridged portal page. Any other value passes an empty URL to
	 * callWebView.
	 */
	int option = 0;
	/* Web View */
	String partner_terms = "";

	/**
	 * Taken from the first "<br/>"-separated segment of partner_terms, but a non-null "title"
	 * extra is read afterwards and replaces it.
	 */
	String title = "";

	/**
	 * Stays empty unless the extra is present. Options 5 and 6 load it, and option 7 copies it
	 * into partner_terms and also compares its host against link targets.
	 */
	String payment_url = "";
	/**
	 * Its clients are installed in layers. initWebViewListener runs first, then case 7 or
	 * callWebView replaces part or all of them, so the last setter for each client wins.
	 */
	private WebView mWebview;
	/**
	 * Only shown and dismissed for option 5, while a payment page loads. It is not cancelable, so
	 * the user cannot tap it away mid-load.
	 */
	private ProgressDialog pDialog;
	/* Views Declaration */
	ProgressBar progressBar;
	ImageView back_button;
	RelativeLayout header_layout;
	Context context;
	TextView heading_title_text;
	/**
	 * This origin and the callback below are kept from the location prompt until the permission
	 * result for code 220 arrives. They are then used to grant the page access.
	 */
	String mGeoLocationRequestOrigin = null;
	GeolocationPermissions.Callback mGeoLocationCallback = null;
	/**
	 * Holds the page's pending file chooser callback. It must be answered exactly once, with null
	 * on cancel, and then cleared so that the next chooser request can be served.
	 */
	public ValueCallback<Uri[]> uploadMessage;
	/**
	 * Kept so that the chooser intent can be rebuilt after storage permission is granted under
	 * code 200.
	 */
	WebChromeClient.FileChooserParams mFileChooserParams = null;
	private String mCapturedPhotoPath;

	/**
	 * When true, the app token is not appended to the portal URL for option 7.
	 */
	Boolean is_rental= false;


	/**********************************************************************************************
	 * onCreate
	 *********************************************************************************************/
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terms_of_service_layout);
		context = this;
		// Initialize ProgressDialog
		pDialog =new ProgressDialog(this,R.style.MyAlertDialogStyle);
		MultiThemeController mMultiThemeController = MultiThemeController.getInstance();
		pDialog.setMessage(mMultiThemeController.setProgressDialogFont("Payment in progress"));
		pDialog.setCancelable(false);
		// Initialize views
		mWebview = findViewById(R.id.web_view);
		progressBar = findViewById(R.id.progress_bar);
		back_button = findViewById(R.id.back_button);
		header_layout = findViewById(R.id.common_header);
		heading_title_text = findViewById(R.id.title_text);
		//
		option = getIntent().getIntExtra("Option", 0);
		// Init Web View Listener
		initWebViewListener();
		// Check for extras
		if (getIntent().hasExtra("partner_terms") && getIntent().getExtras().getString("partner_terms") != null) {
			partner_terms = getIntent().getExtras().getString("partner_terms");
			// For example, "Rules<br/>Line one" splits to title "Rules", and replace then leaves
			// "<br/>Line one". Every occurrence of the title text is removed, not only the first.
			if (partner_terms != null && partner_terms.length() > 0) {
				String[] data = partner_terms.split("<br/>");
				if (data != null && data.length > 0) {
					title = data[0];
					partner_terms = partner_terms.replace(title, "");
				}
			}
		}

		if (getIntent().hasExtra("payment_url") && getIntent().getExtras().getString("payment_url") != null) {
			payment_url = getIntent().getExtras().getString("payment_url");
		}

		if (getIntent().hasExtra("title") && getIntent().getExtras().getString("title") != null) {
			title = getIntent().getExtras().getString("title");
		}

		if (getIntent().hasExtra("is_rental")) {
			is_rental = getIntent().getExtras().getBoolean("is_rental",false);
		}

		String url = "";
		try {
			switch (option) {
				case 0:
					heading_title_text.setText(getString(R.string.terms_of_service_label));
					url = "https://www.societyportal.example/terms-of-service";
					break;
				case 1:
					heading_title_text.setText(getString(R.string.privacy_policy));
					url = "https://www.societyportal.example/privacy-policy";
					break;
				case 2:
					heading_title_text.setText(getString(R.string.help));
					url = "https://help.societyportal.example/";
					break;
				case 3:
					heading_title_text.setText(getString(R.string.rent_payment_terms));
					url = "https://www.societyportal.example/rent-payment-terms-and-conditions";
					break;
				case 4:
					heading_title_text.setText(title);
					break;
				case 5:
					heading_title_text.setText(title);
					url = payment_url;
					break;
				case 6:
					heading_title_text.setText(title);
					url = payment_url;
					break;
				case 7:
					// Option 7 hides the header and hands navigation to the page. The stored
					// session id is sent both as a request header and as a cookie, so it reaches
					// the server even on requests where extra headers cannot be attached.
					SharedPreferences complex_details = context.getSharedPreferences("LoginScreen", 0);
					partner_terms = payment_url;
					header_layout.setVisibility(View.GONE);
					Map<String, String> extraHeaders = new HashMap<>();
					String session_id = complex_details.getString("ac_session","");
					extraHeaders.put("redirect_session_id", session_id);
					mWebview.getSettings().setJavaScriptEnabled(true);
					mWebview.getSettings().setDomStorageEnabled(true);
					mWebview.getSettings().setLoadWithOverviewMode(true);
					mWebview.getSettings().setUseWideViewPort(true);
					mWebview.getSettings().setGeolocationEnabled(true);
					mWebview.getSettings().setAllowFileAccess(true);

					CookieManager mCookiemanager = CookieManager.getInstance();
					mCookiemanager.setAcceptCookie(true);
					// The leading dot scopes both cookies to the portal domain and its subdomains.
					mCookiemanager.setCookie(".societyportal.example","redirect_session_id="+session_id);
					mCookiemanager.setCookie(".societyportal.example","is_app=true");

					mWebview.setWebViewClient(new WebViewClient(){
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// Every link is handled here and true is always returned, so the
							// WebView never navigates on its own. Portal hosts are reloaded with
							// the session header, because headers are only sent on explicit
							// loadUrl calls. Links on the same host as payment_url load without
							// it, and anything else is handed to another app, with the spinner
							// hidden since this page stays put.
							progressBar.setVisibility(View.VISIBLE);
							if (isPortalUrl(url)) {
								view.loadUrl(url,extraHeaders);
							} else if (Uri.parse(payment_url).getHost() != null && Uri.parse(payment_url).getHost().equals(Uri.parse(url).getHost())) {
								view.loadUrl(url);
							} else {
								// An outside site opens in the browser, away from this page's bridge and file access.
								progressBar.setVisibility(View.GONE);
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								} catch (ActivityNotFoundException ignored) { }
							}
							return true;
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							progressBar.setVisibility(View.GONE);
						}
					});
					mWebview.setWebChromeClient(new WebChromeClient() {
						@Override
						public boolean onShowFileChooser(
								WebView view, ValueCallback<Uri[]> filePath,
								FileChooserParams fileChooserParams) {
							// A still-pending earlier request is answered with null first, because
							// a callback left unanswered blocks further chooser requests from the
							// page.
							if(uploadMessage != null) {
								uploadMessage.onReceiveValue(null);
								uploadMessage = null;
							}

							uploadMessage = filePath;
							mFileChooserParams = fileChooserParams;
							if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE || fileChooserParams.getMode() == FileChooserParams.MODE_OPEN) {
								/* Check Permission */
								if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
									List<String> permissions = new ArrayList<>();
									permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
									String[] stringArray = new String[permissions.size()];
									for (int index = 0; index < permissions.size(); index++) {
										stringArray[index] = permissions.get(index);
									}
									ActivityCompat.requestPermissions(TermsOfService.this, stringArray, 200);
								} else {
									Intent intent = mFileChooserParams.createIntent();
									intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
									try {
										startActivityForResult(intent, 100);
									} catch (ActivityNotFoundException e) {
										uploadMessage = null;
										Toast.makeText(TermsOfService.this, "Cannot open file chooser", Toast.LENGTH_LONG).show();
										// Returning false after clearing uploadMessage tells the
										// WebView that the chooser was not shown, so it does not
										// wait for a value.
										return false;
									}
								}
							}
							return true;
						}

						/* Geolocation permission */
						@Override
						public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
							// The prompt is handled only when the GPS provider is on; otherwise
							// the user is sent toward location settings. When the app already
							// holds fine location, the origin is granted and remembered. When a
							// rationale is due, the origin is refused on the spot. Otherwise the
							// callback is saved for code 220.
							if (isLocationEnabled()) {
								if (ContextCompat.checkSelfPermission(TermsOfService.this, Manifest.permission.ACCESS_FINE_LOCATION)
										!= PackageManager.PERMISSION_GRANTED) {
									if (!ActivityCompat.shouldShowRequestPermissionRationale(TermsOfService.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
										mGeoLocationCallback = callback;
										mGeoLocationRequestOrigin = origin;
										ActivityCompat.requestPermissions(TermsOfService.this,
												new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
												220);
									} else {
										callback.invoke(origin, false, false);
									}
								} else {
									callback.invoke(origin, true, true);
								}
							} else {
								showGPSAlert();
							}
						}
						// Grant the page's resource requests when permitted
						@Override
						public void onPermissionRequest(final PermissionRequest request) {

							Log.d("Permission Req", "Reuested :" + request);
							// Each requested resource is mapped to a runtime permission, with
							// video mapped to CAMERA and audio to RECORD_AUDIO. Other resources
							// are skipped and never granted. Only resources whose permission is
							// already held are granted now. Missing permissions are requested
							// under code 145, but the current request is answered immediately,
							// either with the partial grant or with deny when nothing is held.
							if (android.os.Build.VERSION.SDK_INT >= 21) {
								List<String> granted = new ArrayList<>();
								List<String> missing = new ArrayList<>();
								for (String resource : request.getResources()) {
									String permission = null;
									if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
										permission = Manifest.permission.CAMERA;
									} else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
										permission = Manifest.permission.RECORD_AUDIO;
									}
									if (permission == null) {
										continue;
									}
									if (ContextCompat.checkSelfPermission(TermsOfService.this, permission)
											!= PackageManager.PERMISSION_GRANTED) {
										// We do not have the permission..
										missing.add(permission);
									} else granted.add(resource);
								}
								if (!missing.isEmpty()) {
									ActivityCompat.requestPermissions(TermsOfService.this, missing.toArray(new String[0]), 145);
								}
								if (granted.isEmpty()) {
									request.deny();
								} else {
									request.grant(granted.toArray(new String[0]));
								}

							}

						}

					});
					// The bridge is registered only for option 7, so only that page sees the
					// "cymeVo" object.
					mWebview.addJavascriptInterface(new JSInterface(), "cymeVo");
					Log.d("TermsOfService", "onCreate: URL => " + partner_terms);
					/* Load URL */
					String app_token =complex_details.getString("app_token","");
					// The token is appended only for non-rental portal URLs when one is stored.
					// The append uses "&", so a URL ending in "?a=1" becomes "?a=1&token=T".
					boolean portal_url = isPortalUrl(partner_terms);
					if(!app_token.isEmpty()&&!is_rental&&portal_url) {
						partner_terms = partner_terms + "&token=" + app_token;
					}


					try {
						// Portal URLs carry the session header on the first load as well, matching
						// what the link handler does for later navigations.
						if (portal_url) {
							mWebview.loadUrl(partner_terms, extraHeaders);
						} else {
							mWebview.loadUrl(partner_terms);
						}
						mWebview.setVisibility(View.VISIBLE);
					} catch (Exception e) {

					}
					break;
				default:
					break;
			}
			/* Call Web View */
			if (option == 4) {
				// Option 4 has no URL and renders the HTML text left in partner_terms. Option 7
				// has already started its own load above, and every other option loads url through
				// callWebView.
				mWebview.loadData(partner_terms, "text/html; charset=utf-8", "utf-8");
			} else if (option != 7) {
				callWebView(url);
			}
		} catch (Exception e) {
			// Any failure while setting up the page shows a message and closes the screen rather
			// than leaving it blank.
			Toast.makeText(context, getString(R.string.web_view_msg), Toast.LENGTH_SHORT).show();
			finish();
		}
		// Listeners
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmBackKeyPress();
			}
		});
	}

	/**
	 * Codes 200 and 220 count as granted only if every result is granted. An empty result array,
	 * as when the dialog is dismissed, leaves isPermitted false. A denied storage request answers
	 * the pending upload with null so the page is not left waiting.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isPermitted = false;
		if (requestCode == 200) {
			for (int index = 0; index < grantResults.length; index++) {
				if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
					isPermitted = true;
				} else {
					isPermitted = false;
					break;
				}
			}
			if (isPermitted) {
				/* Open File Picker */
				if (mFileChooserParams != null) {
					Intent intent = mFileChooserParams.createIntent();
					intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
					try {
						startActivityForResult(intent, 100);
					} catch (ActivityNotFoundException e) {
						uploadMessage = null;
						Toast.makeText(TermsOfService.this, "Cannot open file chooser", Toast.LENGTH_LONG).show();
						return;
					}
				}
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}
		} else if (requestCode == 220) {
			for (int index = 0; index < grantResults.length; index++) {
				if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
					isPermitted = true;
				} else {
					isPermitted = false;
					break;
				}
			}
			if (isPermitted) {
				/* Call Js Callback function */
				mGeoLocationCallback.invoke(mGeoLocationRequestOrigin, true, true);
			}
		}
	}

	/**********************************************************************************************
	 * onActivityResult
	 *********************************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A multi-file pick fills results from ClipData, but a non-null data string then replaces
		// it with a single URI. For example, three clip items plus a data string yield one URI.
		// The callback is always answered, with null on cancel or on error, and then cleared.
		if (requestCode == 100) {
			if (uploadMessage == null) {
				return;
			}
			Uri[] results = null;
			/* Check that the response is a good one */
			if (resultCode == Activity.RESULT_OK) {
				try {
					String file_path = intent.getDataString();
					ClipData clipData = intent.getClipData();
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int index = 0; index < clipData.getItemCount(); index++) {
							results[index] = clipData.getItemAt(index).getUri();
						}
					}
					if (file_path != null) {
						results = new Uri[]{Uri.parse(file_path)};
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			uploadMessage.onReceiveValue(results);
			uploadMessage = null;
		}
		if (requestCode == 105) {
			if (uploadMessage == null) {
				return;
			}
			Uri[] results = null;
			/* Check that the response is a good one */
			if (resultCode == Activity.RESULT_OK) {
				/* If there is not data, then we may have taken a photo */
				if (intent == null) {
					if (mCapturedPhotoPath != null) {
						results = new Uri[]{Uri.parse(mCapturedPhotoPath)};
					}
				} else {
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					} else {
						if (mCapturedPhotoPath != null) {
							results = new Uri[]{Uri.parse(mCapturedPhotoPath)};
						}
					}
				}

			}
			uploadMessage.onReceiveValue(results);
			uploadMessage = null;
		}
	}

	/**********************************************************************************************
	 * callWebView - load URL
	 **********************************************************************************************/
	private void callWebView(String url) {
        /* Web Client */
		mWebview.setWebChromeClient(new WebChromeClient() {
			// Pages that open a new window get a child WebView added inside the current one. It is
			// handed back through the WebViewTransport in resultMsg, and sendToTarget tells the
			// WebView to continue opening the window. This chrome client replaces the one set in
			// initWebViewListener.
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                /* Create New Web View */
				WebView newWebView = new WebView(context);
				newWebView.clearHistory();
                /* Setting Web Settings */
				newWebView.getSettings().setJavaScriptEnabled(true);
				newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				newWebView.getSettings().setSupportMultipleWindows(true);
				newWebView.getSettings().setDomStorageEnabled(true);
				newWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				newWebView.getSettings().setLoadWithOverviewMode(true);
				newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                /* Disable file access (file://) from within the WebView */
				newWebView.getSettings().setAllowFileAccess(false);
				newWebView.getSettings().setAllowFileAccessFromFileURLs(false);
				newWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                /* End */
				newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				newWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
				if (Build.VERSION.SDK_INT < 18) {
					newWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				}
				view.addView(newWebView);
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(newWebView);
				resultMsg.sendToTarget();
				newWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
					public void onPageFinished(final WebView view, String url) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
						super.onReceivedError(view, request, error);
					}
				});
				return true;
			}
		});
		// An HTTP Basic Authorization value is built from the two strings joined by a colon and
		// Base64-encoded. NO_WRAP keeps the result on one line, as a header value requires. The
		// header applies to this first load only.
		String authString = "<webview-user>" + ":" + "<webview-password>";
		String authStringEnc = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
		Map<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("Authorization", "Basic " + authStringEnc);
		mWebview.loadUrl(url, extraHeaders);
	}

	/*********************************************************************************************
	 * Web View Listener
	 *********************************************************************************************/
	private void initWebViewListener() {
		// This is the default page client for every option, replaced only by case 7. "tel:" links
		// open the dialer instead of loading in the page.
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.INVISIBLE);
				Log.e("Web_View", "Load Started");
				// For option 5 the blocking progress dialog covers each page load, and
				// onPageFinished dismisses it.
				if (option == 5) {
					pDialog.show();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.INVISIBLE);
				mWebview.setVisibility(View.VISIBLE);
				Log.e("Web_View", "Load Finished");
				if (option == 5) {
					Log.e("WebView_Url", mWebview.getUrl());
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Payment pages report their outcome through the URL. A URL containing the
					// payment marker counts as success unless it contains the "failed" variant.
					// Success logs an analytics event and returns to HomeScreen on tab 3 with
					// CLEAR_TOP. Failure logs the failure event and closes this screen.
					if (mWebview.getUrl().contains("godigit_mobile_services_payment")) {
						final boolean payment_status = !mWebview.getUrl().contains("godigit_mobile_services_payment_failed");
						new AcNotification().showAlertDialog(TermsOfService.this, 0, Html.fromHtml(payment_status ? "Payment Success" : "Payment Failed"), null, "OK", false, false, new OnDialogClickListener() {
							@Override
							public void onDialogClick(int which) {
								if (payment_status) {
									ACHelper.setDynamicsAnalayticUserActions("HOME_INSURANCE_PAYMENT_SUCCESS", TermsOfService.this);
									Intent intent = new Intent(TermsOfService.this, HomeScreen.class);
									intent.putExtra("select_tab", 3);
									intent.putExtra("tab_name", "My Units");
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else {
									ACHelper.setDynamicsAnalayticUserActions("HOME_INSURANCE_PAYMENT_FAILURE", TermsOfService.this);
									finish();
								}
							}
						},null,false);
					}
				}
			}
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				Log.e("Web_View", "Load Error:" + error.getDescription());
			}
		});
		// Progress changes are ignored here, and the spinner is driven by the page-start and
		// page-finish callbacks instead.
		mWebview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		});
	}

	/**********************************************************************************************
	 * onBackPressed
	 *********************************************************************************************/
	@Override
	public void onBackPressed() {
		confirmBackKeyPress();
	}

	/**********************************************************************************************
	 * onOptionsItemSelected
	 *********************************************************************************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button takes the same path as the back key, and the event is still
		// passed to the superclass afterwards.
		switch (item.getItemId()) {
			case android.R.id.home:
				confirmBackKeyPress();
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	/**********************************************************************************************
	 * confirmBackKeyPress
	 *********************************************************************************************/
	private void confirmBackKeyPress() {
		// During a payment (option 5), leaving requires confirmation, and only a click reported as
		// 2 closes the screen. Other options step back through page history first, and only with
		// no history left do they open the dashboard and finish.
		if (option == 5) {
			new AcNotification().showAlertDialog(TermsOfService.this, 0, Html.fromHtml("Do you want to cancel this transaction?"), "YES", "NO", true, true, new OnDialogClickListener() {
				@Override
				public void onDialogClick(final int which) {
					if (which == 2) {
						finish();
					}
				}
			}, getString(R.string.alert_label),false);
		} else {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
				Intent homeScreenActivity = new Intent(this, HomeScreenActivity.class);
				finish();
				startActivity(homeScreenActivity);
			}
		}
	}
	/**********************************************************************************************
	 * showGPSAlert
	 *********************************************************************************************/
	private void showGPSAlert() {
		// The settings button opens the system location settings, and cancel only closes the
		// dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TermsOfService.this);
		alertDialogBuilder.setTitle(getString(R.string.enable_gps_label)).setMessage(getString(R.string.gps_enable_msg)).setPositiveButton(getString(R.string.gps_settings_label), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent gpsI = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(gpsI);
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialogBuilder.show();
	}
	/**********************************************************************************************
	 * CHECK for GPS is Enabled
	 *********************************************************************************************/
	private boolean isLocationEnabled() {
		// Only the GPS provider is checked, so network-only location counts as off.
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * The host is lowercased, then accepted if it is the portal domain itself or ends with a dot
	 * followed by it. A host that only shares the trailing letters without that dot fails, as does
	 * a null URL or a URL with no host.
	 */
	private boolean isPortalUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("societyportal.example") || host.endsWith(".societyportal.example");
	}

	/**
	 * These methods are callable from the option 7 page's JavaScript. Bridge calls do not arrive
	 * on the main thread, which is why closeWebView posts its work with runOnUiThread.
	 */
	public class JSInterface {
		@JavascriptInterface
		public void closeWebView(String full_address) {
			// Opens the dashboard and finishes this screen; the argument is not used.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent dashboard_intent = new Intent(TermsOfService.this, HomeScreenActivity.class);
					finish();
					startActivity(dashboard_intent);
				}
			});
		}

		@JavascriptInterface
		public void nativeShare(String message) {
			Intent share_intent = new Intent(android.content.Intent.ACTION_SEND);
			share_intent.setType("text/plain");
			share_intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			// Wrapping the send intent in a chooser makes the user pick the target app each time.
			startActivity(Intent.createChooser(share_intent, "Share Via"));
		}
		@JavascriptInterface
		public void nativeDial(String number) {
			Intent dial_intent = new Intent(Intent.ACTION_DIAL);
			dial_intent.setData(Uri.parse("tel:" + number));
			// The dialer is started only if some activity resolves the intent. Otherwise an alert
			// shows the number so it can still be read.
			List<ResolveInfo> dial_list = context.getPackageManager().queryIntentActivities(dial_intent, 0);
			if (dial_list.size() > 0) {
				startActivity(dial_intent);
			} else {
				new AcNotification().alertDialog(context.getString(R.string.alert_title_label), context.getString(R.string.dialer_not_found_label), context.getString(R.string.phone_number_label) + " : " + number, context);
			}
		}

		@JavascriptInterface
		public void nativeEmail(String email) {
			String uriText = "mailto:" + email;
			Intent email_intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriText));
			email_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailSubjectHint));
			email_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.emailBodyHint));
			// The mail intent is checked the same way, falling back to an alert that shows the
			// address when no email app resolves it.
			List<ResolveInfo> dialList = getPackageManager().queryIntentActivities(email_intent, 0);
			if (dialList.size() > 0) {
				startActivity(email_intent);
			} else {
				new AcNotification().alertDialog(context.getString(R.string.alert_title_label),
						context.getString(R.string.email_client_not_found_label),
						context.getString(R.string.email_id_label) + " : " + email, context);
			}
		}
	}
}
