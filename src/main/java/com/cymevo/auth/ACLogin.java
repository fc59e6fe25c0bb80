/*
 * Logs a user in with a username and password, or with an id and token on the "fb" and "google"
 * login routes, then copies the returned account and community data into the "LoginScreen"
 * SharedPreferences, Crashlytics custom keys and the authorization store. Each attempt is a
 * synchronous Retrofit execute(), so callers must run it off the main thread. App status 200 first
 * runs getUserData for metadata and then parseAuthUris for comm_id, user_id and the URI list. Any
 * other status throws InvalidLoginCredentials, after statuses 252, 402 and 207 may cache the
 * credentials and save enc_user_id. The refreshLogin overloads try the password store, then
 * FbCredentialDataSource, then GCredentialDataSource, and get_sync_static_data pulls profile,
 * permission and unit data, rebuilding the local block and unit tables on a full sync.
 */
package com.cymevo.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cymevo.ACAndroidApplication;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.db.ACMemIncDBHelper;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.call.utils.PrefUtils;
import com.cymevo.util.ACHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * An instance holds the context used for every preference write and the community id last given to
 * refreshLogin(String, boolean); the credential stores are opened on the application context
 * instead.
 */
public class ACLogin {

	private Context mContext;
    /**
     * Starts as "0", which doglogin treats as no community and sends as an empty string; only
     * refreshLogin(String, boolean) changes it, and the new value then stays for later glogin and
     * refreshLogin() calls on the same instance.
     */
    private String communityId = "0";

	public ACLogin(Context pContext) {
		mContext = pContext;
	}

	/**
	 * Credentials are saved here only if doLogin returns, which happens only for app status 200;
	 * every other outcome throws first, though doLogin's 252, 402 and 207 branch may already have
	 * saved them when the store was empty.
	 */
	public void Login(String pUname, String pPwd, String pCaptcha)
			throws InvalidLoginCredentials, ServerSystemException, IOException, 
				NoNetworkConnException, NotAuthorizedException {
		doLogin(pUname, pPwd, pCaptcha, false);
		saveCredential(pUname, pPwd);
	}

	/**
	 * Sends the login with an empty community id and hands is_give_partial_info to getUserData
	 * with forcesync false. It returns normally only on app status 200; everything else, including
	 * a null response body, throws InvalidLoginCredentials.
	 */
	private void doLogin(String pUname, String pPwd, String pCaptcha, boolean is_give_partial_info) 
			throws InvalidLoginCredentials, ServerSystemException, IOException, NoNetworkConnException, NotAuthorizedException {
		ApiResponse response = null;

		Call<ApiResponse> attemptLoginCall = APIClient.getInstance()
				.getApiServices()
				.attemptLogin(pUname, pPwd, pCaptcha, "");

		// body() is null for a non-2xx HTTP reply, and that case is reported as a failed login
		// rather than as a server error.
		response  = attemptLoginCall.execute().body();
		if (response == null)
			throw new InvalidLoginCredentials("Login request failed");
		int status_code = response.getM_app_response().getM_app_status_code();
		String response_data = response.getM_app_response().getM_response_data();
        // Order matters: getUserData writes comm_id from the metadata list, and parseAuthUris then
        // overwrites it with the comm_id from the login response, so the login value is the one
        // left. If getUserData throws, no authorization data is stored.
        if (status_code == 200) {
			getUserData(is_give_partial_info,false);
			parseAuthUris(response.getM_app_response().getM_response_data());
		} else {
            // For these three statuses the password pair is cached only when the store holds no
            // credentials, so an existing entry is never replaced here; the login still fails
            // below.
            if(status_code == 252 || status_code == 402 || status_code == 207){
                ACCredentialDatasource db = new ACCredentialDatasource(ACAndroidApplication.getContext());
                LoginCredentials credentials = db.getCredentials();
                if (credentials == null) {
                    saveCredential(pUname, pPwd);
                }

				// Statuses 402 and 252 carry enc_user_id in the response data; a parse failure is
				// only printed, and the exception below is still thrown.
				if(status_code == 402 || status_code == 252){
					try {
						JSONObject jsonObject = new JSONObject(response.getM_app_response().getM_response_data());
						saveUserId(jsonObject.getString("enc_user_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
            // Only status 235 passes the server's status message into the exception; every other
            // code passes just the data and the status.
            if(status_code == 235) {
                throw new InvalidLoginCredentials(response_data, null, status_code, response.getM_app_response().getM_app_status_msg());
            }
            else
                throw new InvalidLoginCredentials(response_data, null, status_code);
        }

	}

	/**
	 * Saves the username and password credentials.
	 * 
	 * @param pUname  username
	 * @param pPwd   password
	 */
	public void saveCredential(String pUname, String pPwd) {
		ACCredentialDatasource db = new ACCredentialDatasource(ACAndroidApplication.getContext());
		db.saveCredentials(pUname, pPwd);
	}

    /**
     * Removes only the password credentials; the other two stores have their own clear methods.
     */
    public void clear() {
        ACCredentialDatasource db = new ACCredentialDatasource(ACAndroidApplication.getContext());
        db.clearCredentials();
    }


    /**
     * The has*CachedCredentials methods only report whether a store holds an entry and make no
     * server call.
     */
    public boolean hasCachedCredentials() {
        ACCredentialDatasource db = new ACCredentialDatasource(ACAndroidApplication.getContext());
        LoginCredentials credentials = db.getCredentials();
        return credentials != null ? true : false;
    }

	/**
	 * Refreshes the login of the user using the cached credentials. If no
	 * credentials are available, InvalidLoginCredentials is thrown.
	 * 
	 * @throws InvalidLoginCredentials
	 * @throws ServerSystemException
	 * @throws IOException
	 * @throws NoNetworkConnException
	 * @throws NotAuthorizedException
	 */
	public void refreshLogin() throws InvalidLoginCredentials, ServerSystemException, IOException, 
				NoNetworkConnException, NotAuthorizedException{
		// Stores are tried in a fixed order: password credentials, then FbCredentialDataSource,
		// then GCredentialDataSource. The first non-null entry is used and later stores are not
		// read. Every route here runs with is_give_partial_info true and forcesync false.
		ACCredentialDatasource db = new ACCredentialDatasource(ACAndroidApplication.getContext());
		LoginCredentials credentials = db.getCredentials();
		
		if (credentials == null) {
			FbCredentialDataSource fbdb = new FbCredentialDataSource(ACAndroidApplication.getContext());
			FbLoginCredentials fbcredentials = fbdb.getCredentials();

			if(fbcredentials == null){
				GCredentialDataSource gdb = new GCredentialDataSource(ACAndroidApplication.getContext());
				GLoginCredentials gcredentials = gdb.getCredentials();

				if(gcredentials == null)
					throw new InvalidLoginCredentials("Credentials not available in database");
				else{
					String gid = gcredentials.getGID();
					doglogin(gcredentials.getTokenDetails(), gid, true,false);
				}
			}
			else{
				String fbID = fbcredentials.getFbID();
				dofblogin(fbcredentials.getAccessToken(), fbID, true);
			}

		} else {
			// On refresh the captcha argument is the literal string "captcha".
			doLogin(credentials.getUserID(), credentials.getPassword(), "captcha", true);
		}
	}

	/**
	 * Unlike Login, the community sent here is this.communityId, which is "0" and therefore sent
	 * empty unless an earlier refreshLogin(String, boolean) on this instance changed it. The token
	 * is saved only after a status-200 login.
	 */
	public void glogin(String tokenDetails,String gid) throws NotAuthorizedException, ServerSystemException, 
			NoNetworkConnException, InvalidLoginCredentials, IOException, JSONException {
		doglogin(tokenDetails, gid, false,false);
		saveGCredential(gid,tokenDetails);
	}

	/**
	 * The token is saved only if dofblogin returns, that is, on status 200; this route always
	 * sends an empty community id.
	 */
	public void fblogin(String accessToken, String fbID) 
			throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, IOException, InvalidLoginCredentials{
		dofblogin(accessToken,fbID,false);
		saveFbCredential(fbID, accessToken);
	}

	private void saveFbCredential(String pFbId, String pAccess_token) {
		FbCredentialDataSource db = new FbCredentialDataSource(ACAndroidApplication.getContext());
		db.saveCredentials(pFbId, pAccess_token);
	}

	private void saveGCredential(String pGid, String pTokenDetails) {
		GCredentialDataSource db = new GCredentialDataSource(ACAndroidApplication.getContext());
		db.saveCredentials(pGid, pTokenDetails);
	}

    public void clearFbcredentials() {
        FbCredentialDataSource db = new FbCredentialDataSource(ACAndroidApplication.getContext());
        db.clearCredentials();
    }

    public void clearGcredentials() {
        GCredentialDataSource db = new GCredentialDataSource(ACAndroidApplication.getContext());
        db.clearCredentials();
    }

    public boolean hasFbCachedCredentials() {
        FbCredentialDataSource db = new FbCredentialDataSource(ACAndroidApplication.getContext());
        FbLoginCredentials credentials = db.getCredentials();
        return credentials != null ? true : false;
    }

    public boolean hasGCachedCredentials() {
        GCredentialDataSource db = new GCredentialDataSource(ACAndroidApplication.getContext());
        GLoginCredentials credentials = db.getCredentials();
        return credentials != null ? true : false;
    }

	/**
	 * The community id is sent empty while it is still "0". A null response body throws
	 * InvalidLoginCredentials without storing anything. forcesync is handed on to getUserData.
	 */
	public void doglogin(String tokenDetails, String gid, boolean is_give_partial_info,boolean forcesync) throws NotAuthorizedException, ServerSystemException, 
				NoNetworkConnException, IOException, InvalidLoginCredentials {
		ApiResponse response = null;
		Call<ApiResponse> attemptLoginCall = APIClient.getInstance()
				.getApiServices()
				.attemptgLogin("google", tokenDetails, gid, this.communityId.equalsIgnoreCase("0") ? "" : this.communityId);

		response  = attemptLoginCall.execute().body();

		// Every non-200 status throws InvalidLoginCredentials without the status message, because
		// this route has no special case for status 235.
		if(response != null) {
            int status_code = response.getM_app_response().getM_app_status_code();
            String response_data = response.getM_app_response().getM_response_data();

            if (status_code == 200) {
                getUserData(is_give_partial_info, forcesync);
                parseAuthUris(response.getM_app_response().getM_response_data());
            } else {
                if(status_code == 252 || status_code == 402 || status_code == 207){
                    GCredentialDataSource db = new GCredentialDataSource(ACAndroidApplication.getContext());
                    GLoginCredentials credentials = db.getCredentials();
                    // Only when the GCredentialDataSource store was empty does this path save the
                    // token and record a "Login" analytics event. Name, phone and email come from
                    // LoginScreen preferences, so they are the empty defaults unless
                    // get_sync_static_data has stored them before.
                    if (credentials == null) {
                        saveGCredential(gid, tokenDetails);

						Properties properties = new Properties();
						properties.addAttribute("Login Type", "SSO");
						properties.addAttribute("Status", "Success");

						SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", 0);
						MoEAnalyticsHelper.INSTANCE.setUserName(mContext, prefs.getString("uname", ""));
						MoEAnalyticsHelper.INSTANCE.setMobileNumber(mContext, prefs.getString("u_mobile_phone", ""));
						MoEAnalyticsHelper.INSTANCE.setEmailId(mContext, prefs.getString("u_email", ""));
						MoEAnalyticsHelper.INSTANCE.trackEvent(mContext, "Login", properties);
					}

					if(status_code == 402 || status_code == 252){
						try {
							JSONObject jsonObject = new JSONObject(response.getM_app_response().getM_response_data());
							saveUserId(jsonObject.getString("enc_user_id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				throw new InvalidLoginCredentials(response_data, null, status_code);
			}

		} else {
			throw new InvalidLoginCredentials("Login request failed");
		}
	}

	/**
	 * Same flow as doglogin, but it always sends an empty community id and forwards forcesync
	 * false to getUserData.
	 */
	public void dofblogin(String accessToken, String fbID, boolean is_give_partial_info)
			throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, IOException, InvalidLoginCredentials {
		ApiResponse response = null;
		Call<ApiResponse> attemptLoginCall = APIClient.getInstance()
				.getApiServices()
				.attemptfbLogin("fb", accessToken, fbID, "");

		response  = attemptLoginCall.execute().body();
		if (response == null)
			throw new InvalidLoginCredentials("Login request failed");
		int status_code = response.getM_app_response().getM_app_status_code();

		String response_data = response.getM_app_response().getM_response_data();
		if (status_code == 200) {
			getUserData(is_give_partial_info,false);
			parseAuthUris(response.getM_app_response().getM_response_data());
		} else {
			// These statuses store the Facebook id and token in the Facebook credential store.
			// They are saved only when that store is empty.
			if(status_code == 252 || status_code == 402 || status_code == 207){
				FbCredentialDataSource db = new FbCredentialDataSource(ACAndroidApplication.getContext());
				FbLoginCredentials credentials = db.getCredentials();
				if (credentials == null) {
					saveFbCredential(fbID, accessToken);

					Properties properties = new Properties();
					properties.addAttribute("Login Type", "SSO");
					properties.addAttribute("Status", "Success");

					// Unlike doglogin, no user name is set on the analytics profile here; only
					// phone and email are copied from LoginScreen.
					SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", 0);

					MoEAnalyticsHelper.INSTANCE.setMobileNumber(mContext, prefs.getString("u_mobile_phone", ""));
					MoEAnalyticsHelper.INSTANCE.setEmailId(mContext, prefs.getString("u_email", ""));
					MoEAnalyticsHelper.INSTANCE.trackEvent(mContext, "Login", properties);

				}
				if(status_code == 402 || status_code == 252){
					try {
						JSONObject jsonObject = new JSONObject(response.getM_app_response().getM_response_data());
						saveUserId(jsonObject.getString("enc_user_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached for every non-200 status, after the optional save above.
			throw new InvalidLoginCredentials(response_data, null, status_code);
		}
	}
	/**
	 * Takes the response_data text of a successful login; comm_id, user_id and uris are all
	 * required, and a missing key gives ServerSystemException.
	 */
	private void parseAuthUris(String pStrUris) throws ServerSystemException {
		ArrayList<String> uris = new ArrayList<String>();
		String cid;
		String uid;
		try {
			JSONObject object = new JSONObject(pStrUris);
			cid = object.getString("comm_id");
			uid = object.getString("user_id");
			// Preferences and Crashlytics keys are written before the uris array is read, so a
			// response without uris still leaves comm_id and user_id updated while
			// ACAuthorization.store is skipped.
			SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", 0);
			Editor editor = prefs.edit();

			FirebaseCrashlytics.getInstance().setCustomKey("comm_id", cid);
			FirebaseCrashlytics.getInstance().setCustomKey("user_id", uid);

			editor.putString("comm_id", cid);
			editor.putString("user_id", uid);
			editor.apply();
			JSONArray uriarray = object.getJSONArray("uris");
			// Example: data {"comm_id":"5","user_id":"9","uris":["/a","/b"]} stores comm_id "5",
			// user_id "9" and the list [/a, /b] in array order.
			for (int i = 0; i < uriarray.length(); i++) {
				uris.add(uriarray.getString(i));
			}
		} catch (JSONException e) {
			Log.e("aclogin", null, e);
			throw new ServerSystemException("Error while parsing URIs.", e);
		}
		// Reached only when every JSON read above succeeded.
		ACAuthorization authobj =  ACAuthorization.getAuthorization();
		authobj.store(uid, cid, uris);
	}

    /**
     * Sets this.communityId before anything else, so the value also reaches the doglogin route and
     * stays for later calls. call_sync_static_data becomes forcesync in each route, and
     * is_give_partial_info is true throughout.
     */
    public void refreshLogin(String communityId, boolean call_sync_static_data) throws InvalidLoginCredentials, ServerSystemException, IOException,
            NoNetworkConnException, NotAuthorizedException {
        this.communityId = communityId;
        ACCredentialDatasource db = new ACCredentialDatasource(ACAndroidApplication.getContext());
        LoginCredentials credentials = db.getCredentials();

        if (credentials == null) {
            FbCredentialDataSource fbdb = new FbCredentialDataSource(ACAndroidApplication.getContext());
            FbLoginCredentials fbcredentials = fbdb.getCredentials();

            if(fbcredentials == null){
                GCredentialDataSource gdb = new GCredentialDataSource(ACAndroidApplication.getContext());
                GLoginCredentials gcredentials = gdb.getCredentials();

                if(gcredentials == null)
                    throw new InvalidLoginCredentials("Credentials not available in database");
                else{
                    String gid = gcredentials.getGID();
                    doglogin(gcredentials.getTokenDetails(), gid, true, call_sync_static_data);
                }
            }
            else{
                String fbID = fbcredentials.getFbID();
                // Unlike the no-argument refresh, this route and the password route below send
                // communityId with the request.
                dofblogin(fbcredentials.getAccessToken(), fbID, communityId, true, call_sync_static_data);
            }

        } else {
            doLogin(credentials.getUserID(), credentials.getPassword(), "captcha", communityId, true, call_sync_static_data);
        }
    }

    /**
     * Same handling as the four-argument doLogin, except that commId is sent instead of an empty
     * string and forcesync is passed through to getUserData.
     */
    private void doLogin(String pUname, String pPwd, String pCaptcha, String commId, boolean is_give_partial_info, boolean forcesync)
            throws InvalidLoginCredentials, ServerSystemException, IOException, NoNetworkConnException, NotAuthorizedException {
        ApiResponse response = null;

        Call<ApiResponse> attemptLoginCall = APIClient.getInstance()
                .getApiServices()
                .attemptLogin(pUname, pPwd, pCaptcha, commId);

        response  = attemptLoginCall.execute().body();
        if (response == null)
            throw new InvalidLoginCredentials("Login request failed");
        int status_code = response.getM_app_response().getM_app_status_code();
        String response_data = response.getM_app_response().getM_response_data();
        if (status_code == 200) {
            getUserData(is_give_partial_info, forcesync);
            parseAuthUris(response.getM_app_response().getM_response_data());
        } else {
            if(status_code == 252 || status_code == 402 || status_code == 207){
                ACCredentialDatasource db = new ACCredentialDatasource(ACAndroidApplication.getContext());
                LoginCredentials credentials = db.getCredentials();
                if (credentials == null) {
                    saveCredential(pUname, pPwd);
                }

				if(status_code == 402 || status_code == 252){
					try {
						JSONObject jsonObject = new JSONObject(response.getM_app_response().getM_response_data());
						saveUserId(jsonObject.getString("enc_user_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if(status_code == 235) {
				throw new InvalidLoginCredentials(response_data, null, status_code, response.getM_app_response().getM_app_status_msg());
			}
			else
				throw new InvalidLoginCredentials(response_data, null, status_code);
		}
	}

	/**
	 * Same as the three-argument dofblogin, but it sends commId, passes forcesync through, and
	 * records no analytics event when the store was empty.
	 */
	public void dofblogin(String accessToken, String fbID, String commId, boolean is_give_partial_info, boolean forcesync) throws NotAuthorizedException, ServerSystemException,
			NoNetworkConnException, IOException, InvalidLoginCredentials {
		ApiResponse response = null;
		Call<ApiResponse> attemptLoginCall = APIClient.getInstance()
				.getApiServices()
				.attemptfbLogin("fb", accessToken, fbID, commId);

		response  = attemptLoginCall.execute().body();
		if (response == null)
			throw new InvalidLoginCredentials("Login request failed");
		int status_code = response.getM_app_response().getM_app_status_code();

		String response_data = response.getM_app_response().getM_response_data();
		if (status_code == 200) {
			getUserData(is_give_partial_info,forcesync);
			parseAuthUris(response.getM_app_response().getM_response_data());
		} else {
			if(status_code == 252 || status_code == 402 || status_code == 207){
				FbCredentialDataSource db = new FbCredentialDataSource(ACAndroidApplication.getContext());
				FbLoginCredentials credentials = db.getCredentials();
				if (credentials == null) {
					saveFbCredential(fbID, accessToken);
				}

				if(status_code == 402 || status_code == 252){
					try {
						JSONObject jsonObject = new JSONObject(response.getM_app_response().getM_response_data());
						saveUserId(jsonObject.getString("enc_user_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			throw new InvalidLoginCredentials(response_data, null, status_code);
		}
	}

    /**
     * Fetches community metadata and writes it to LoginScreen. A failed HTTP reply or any status
     * other than 200 returns silently and leaves preferences as they were. Malformed JSON or an
     * IOException becomes ServerSystemException, which stops the login before parseAuthUris.
     * comm_name and my_comm are required, and the other keys fall back to the defaults below.
     */
    private void getUserData(boolean is_give_partial_info, boolean forceSync) throws NotAuthorizedException, ServerSystemException, NoNetworkConnException {
        String comm_id 				 		= null;
		String communityTimezone 	 		= "";
		String mobileNo 			 		= "";
		boolean show_member_directory_icon 	= false;
		String language              		= "";
		String country_code          		= "";
		boolean isSmsModuleEnabled			= false;
		boolean isPrepaidMeterEnabled		= false;
		boolean isCommunityChatEnabled		= false;
		boolean canPayRent = false;


		// TreeSet keeps the entries sorted by their "name=id" text and drops exact duplicates.
		TreeSet<String> my_comm = new TreeSet<String>();
        Call<ApiResponse> getMetaDataCall = APIClient.getInstance()
                .getApiServices()
                .getMetaData();

		try {
            Response<ApiResponse> response = getMetaDataCall.execute();
            if(response!=null  && response.isSuccessful()
                    && response.body().getM_system_status_code() == 200
                    && response.body().getM_app_response().getM_app_status_code() == 200) {
                JSONObject json = new JSONObject(response.body().getM_app_response().getM_response_data());
                String cname = json.getString("comm_name");
                JSONArray comminfoarray = json.getJSONArray("my_comm");

                if (json.optString("community_timezone") != null)
                    communityTimezone = json.optString("community_timezone");
                if (json.optString("ivr_number") != null)
                    mobileNo = json.optString("ivr_number");
				try{
                	show_member_directory_icon  = json.optBoolean("show_member_directory_icon");
				}catch(Exception e){
                	show_member_directory_icon = false;
				}

				// When the key is absent the value stays null and is still passed to putString
				// below.
				String app_status_update = null;
				if(json.has("app_update_status"))
					app_status_update = ACHelper.removeNullFromString(json.getString("app_update_status"));

				// Currency locale details for Android
				if(json.has("currency_details")){
					JSONObject currency_details = json.getJSONObject("currency_details");
					// optString returns the android entry as text whether it is a nested object or
					// a string. If the entry is absent, the empty default cannot be parsed, and
					// the JSONException surfaces as ServerSystemException.
					JSONObject android_details = new JSONObject(currency_details.optString("android",""));
					language = android_details.optString("language","");
					country_code = android_details.optString("country_code","");
                }

				if(json.has("is_sms_module_enabled")) {
					isSmsModuleEnabled = json.optBoolean("is_sms_module_enabled");
				}
				if(json.has("is_prepaid_meter_enabled")) {
					isPrepaidMeterEnabled = json.optBoolean("is_prepaid_meter_enabled");
				}
                if(json.has("is_community_chat_enabled")) {
                    isCommunityChatEnabled = json.optBoolean("is_community_chat_enabled");
                }

				canPayRent = json.optBoolean("can_access_pay_rent", false);

                // Example: comm_name "Oak" with my_comm
                // [{"comm_name":"Elm","comm_id":"3"},{"comm_name":"Oak","comm_id":"7"}] gives
                // comm_id "7" and the set {"Elm=3", "Oak=7"}. With no matching name comm_id stays
                // null; with several matches the last one wins.
                for (int i = 0; i < comminfoarray.length(); i++) {
                    JSONObject comminfo = comminfoarray.getJSONObject(i);
                    if (cname.equals(comminfo.getString("comm_name")))
                        comm_id = comminfo.getString("comm_id");
                    my_comm.add(comminfo.getString("comm_name") + "=" + comminfo.getString("comm_id"));
                }

                SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", 0);
                Editor editor = prefs.edit();
                editor.putString("cname", cname);
                editor.putStringSet("my_comm", my_comm);
                // On the login paths, parseAuthUris writes comm_id again right after this method
                // returns, so this value is replaced there.
                editor.putString("comm_id", comm_id);
                editor.putString("community_timezone",communityTimezone);
                editor.putString("ivr_number",mobileNo);
                editor.putBoolean("show_member_directory_icon",show_member_directory_icon);
                editor.putString("app_status_update", app_status_update);
                editor.putString("language", language);
                editor.putString("country_code", country_code);
				editor.putBoolean("is_sms_module_enabled", isSmsModuleEnabled);
				editor.putBoolean("is_prepaid_meter_enabled", isPrepaidMeterEnabled);
                editor.putBoolean("is_community_chat_enabled", isCommunityChatEnabled);
				editor.putBoolean("can_access_pay_rent", canPayRent);

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so reads through this preferences file right afterwards already see
                // the new values.
                editor.apply();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            throw new ServerSystemException(e);
        }

    }

	/**
	 * Every key read below with getString, getInt or getBoolean is required; a missing one makes
	 * the call throw ServerSystemException before any table or preference is touched.
	 */
	public void get_sync_static_data(boolean is_give_partial_info, boolean forceSync) throws NotAuthorizedException, ServerSystemException, NoNetworkConnException {
        Call<ApiResponse> getMetaDataCall = APIClient.getInstance()
                .getApiServices()
                .getSyncStaticData();

		try {
            // As in getUserData, an unsuccessful reply or a non-200 status leaves everything
            // unchanged and raises no error.
            Response<ApiResponse> response = getMetaDataCall.execute();
            if(response!=null  && response.isSuccessful()
                    && response.body().getM_system_status_code() == 200
                    && response.body().getM_app_response().getM_app_status_code() == 200) {
                JSONObject json = new JSONObject(response.body().getM_app_response().getM_response_data());
                String uname = json.getString("u_name");
                String complaint_personal_label = json.getString("complaint_personal_label");
				String complaint_community_label = json.getString("complaint_community_label");
                JSONArray blocklist = json.getJSONArray("blocks");
                JSONArray rulist = json.getJSONArray("units");
				JSONArray user_units = json.getJSONArray("user_units");
				int allowMemAccessComplaintbox = json.getInt("allow_mem_access_complaintbox");
				int is_member = json.getInt("is_member");
				int can_ten_add_mem = json.getInt("can_ten_add_mem");
				int is_owner = json.getInt("is_owner");
                int is_pg_enabled = json.getInt("is_pg_enabled");
				boolean is_user_banned_from_forum = json.getBoolean("is_user_banned_from_forum");
				String comm_address = json.getString("comm_address");
				String u_mobile_phone = json.getString("u_mobile_phone");
				String u_email = json.getString("u_email");
				boolean can_access_forum_groups = json.getBoolean("can_access_forum_groups");
				boolean allow_in_app_calling = json.getBoolean("allow_in_app_calling");
				String sendBirdApplicationId = json.getString("send_bird_application_id");
				String userString = json.getString("send_bird_secondary_token");
				String accessToken = json.getString("send_bird_access_token");
				boolean can_view_hq_details = json.getBoolean("can_view_hq_details");
				boolean can_access_member_directory = json.getBoolean("can_access_member_directory");
				boolean canMemberAccessCg = json.getBoolean("can_member_access_cg");
				boolean canMemberUpdateVaccinationInfo = json.getBoolean("can_member_update_vaccination_info");
				boolean isParkPlusEnabled = json.optBoolean("rfid_vehicle_tracking_enabled");
				boolean isPariEnabled = json.optBoolean("is_pari_enabled");
				String enable_real_time_penalty       = json.getString("enable_real_time_penalty");
				String community_dir;
				if(json.has("community_dir"))
					community_dir = json.getString("community_dir");
				else
					community_dir = "";

				String profile_image = json.getString("profile_image");

				/* Property to perform partial and full sync */
				if(!is_give_partial_info || forceSync) {
					// Tables are rebuilt on a full sync (is_give_partial_info false) or when
					// forced. For example, partial true with forceSync false keeps the existing
					// block, unit and user-unit rows.
					parseBlocklist(blocklist);
					parseRulist(rulist);
				}

				if(!is_give_partial_info || forceSync)
					parseUserUnits(user_units);

				boolean show_pay_receive_rent_option = false;
				String loggedin_user_type = "";

				// Rent module details
				if(json.has("rent_enabled_details")) {
					// allow_pay_rent_module of 1 shows the rent option and any other value hides
					// it, and loggedin_user_type is then required. Without allow_pay_rent_module
					// both keep their defaults of false and empty.
					JSONObject rent_enabled_details = json.getJSONObject("rent_enabled_details");
					if(rent_enabled_details != null && rent_enabled_details.has("allow_pay_rent_module")) {
						if(rent_enabled_details.getInt("allow_pay_rent_module") == 1)
							show_pay_receive_rent_option = true;
						else
							show_pay_receive_rent_option = false;
						loggedin_user_type = rent_enabled_details.getString("loggedin_user_type");
					}
				}

				String prepaid_meter_json = "";
				// A literal "null" value is skipped. Only a non-empty array is stored, as its
				// compact JSON text, so an empty array stores an empty string.
				if (json.has("prepaid_meter") && !json.getString("prepaid_meter").equals("null")) {
					JSONArray prepaid_meter_array = new JSONArray(json.getString("prepaid_meter"));
					if(prepaid_meter_array != null && prepaid_meter_array.length() > 0) {
						prepaid_meter_json = prepaid_meter_array.toString();
					}
				}

				String adjust_payment_towards_penalty_charge = "";
				if (json.has("adjust_payment_towards_penalty_charge")) {
					adjust_payment_towards_penalty_charge = json.getString("adjust_payment_towards_penalty_charge");
				}
				if(json.has("enable_real_time_penalty")) {
					enable_real_time_penalty = json.getString("enable_real_time_penalty");
				}

				boolean can_create_notices = false;
				if(json.has("can_create_notices")) {
					can_create_notices = json.optBoolean("can_create_notices");
				}

				boolean can_post_forum_topics = false;
				if(json.has("can_post_forum_topics")) {
					can_post_forum_topics = json.optBoolean("can_post_forum_topics");
				}

				int pending_request_count = 0;
				if(json.has("pending_request_count")) {
					pending_request_count = json.optInt("pending_request_count");
				}

				int allow_members_to_edit_profile_name = 0;
				if(json.has("allow_members_to_edit_profile_name")) {
					allow_members_to_edit_profile_name = json.optInt("allow_members_to_edit_profile_name");
				}

				int is_move_in_move_out_enabled = 0;
				if(json.has("is_move_in_move_out_enabled")) {
					is_move_in_move_out_enabled = json.optInt("is_move_in_move_out_enabled");
				}
                // Preferences are written only after every read above succeeded; a failure in the
                // rent or prepaid parsing still leaves the tables rebuilt above in place.
                SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", 0);
                Editor editor = prefs.edit();
                editor.putString("uname",uname);
				editor.putString("u_mobile_phone",u_mobile_phone);
				editor.putString("u_email",u_email);
				editor.putString("user_profile_image",profile_image);
                editor.putString("community_dir",community_dir);
				editor.putInt("allow_mem_access_complaintbox", allowMemAccessComplaintbox);
				editor.putString("comm_address", comm_address);
				editor.putString("complaint_personal_label", complaint_personal_label);
				editor.putString("complaint_community_label", complaint_community_label);
				editor.putInt("is_member", is_member);
				editor.putInt("is_pg_enabled", is_pg_enabled);
				editor.putInt("can_ten_add_mem",can_ten_add_mem);
				editor.putInt("is_owner",is_owner);
				editor.putBoolean("is_user_banned_from_forum", is_user_banned_from_forum);
				editor.putBoolean("can_access_forum_groups", can_access_forum_groups);
				editor.putBoolean("allow_in_app_calling", allow_in_app_calling);
				editor.putBoolean("can_view_hq_details", can_view_hq_details);
				editor.putBoolean("can_access_member_directory",can_access_member_directory);
				editor.putBoolean("can_member_access_cg",canMemberAccessCg);
				editor.putBoolean("can_member_update_vaccination_info",canMemberUpdateVaccinationInfo);
				editor.putBoolean("show_pay_receive_rent_option", show_pay_receive_rent_option);
				editor.putString("logged_in_user_type", loggedin_user_type);
				editor.putString("prepaid_meter_array", prepaid_meter_json);
				editor.putBoolean("is_park_plus_enabled",isParkPlusEnabled);
				editor.putBoolean("is_pari_enabled",isPariEnabled);
				editor.putString("adjust_payment_towards_penalty_charge",adjust_payment_towards_penalty_charge);
				editor.putString("enable_real_time_penalty", enable_real_time_penalty);
				editor.putBoolean("can_create_notices", can_create_notices);
				editor.putBoolean("can_post_forum_topics", can_post_forum_topics);
				editor.putInt("pending_request_count", pending_request_count);
				editor.putInt("allow_members_to_edit_profile_name", allow_members_to_edit_profile_name);
				editor.putInt("is_move_in_move_out_enabled", is_move_in_move_out_enabled);


				editor.apply();

				// Send bird values set in preferences
				PrefUtils.setAppId(mContext, sendBirdApplicationId);
				// These three values go through PrefUtils rather than the LoginScreen file, after
				// the apply above.
				PrefUtils.setApiToken(mContext, userString);
				PrefUtils.setAccessToken(mContext, accessToken);

				MoEAnalyticsHelper.INSTANCE.setUserName(mContext, uname);
				MoEAnalyticsHelper.INSTANCE.setEmailId(mContext, u_email);

            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            throw new ServerSystemException(e);
        }

    }

	/**
	 * Replaces all blocks with the given list, the clear in the same transaction as the inserts.
	 */
	private void parseBlocklist(JSONArray pRusJson)
			throws ServerSystemException {
		String block_id;
		String block_name;
		JSONObject json;
		// Each element must hold b_id and b_name. A JSONException skips setTransactionSuccessful,
		// so endTransaction rolls back the work done inside this transaction, and the exception is
		// rethrown as ServerSystemException.
		ACSeaMemDataSource db = ACSeaMemDataSource.getInstanceDataSource(mContext);
		try {
			ACMemIncDBHelper helper = ACMemIncDBHelper.getInstance(mContext);
			SQLiteDatabase database = helper.getDB();
			database.beginTransaction();
			try {
			db.clear_blocks_table();
			for (int i = 0; i < pRusJson.length(); i++) {
				json = pRusJson.getJSONObject(i);
				block_id = json.getString("b_id");
				block_name = json.getString("b_name");
				db.insertBlock(block_id, block_name);
			}
			database.setTransactionSuccessful();
			} finally {
			database.endTransaction();
			}
		} catch (JSONException e) {
			throw new ServerSystemException(e);
		}
	}

	/**
	 * Expects an array of blocks, each with b_id and a units array of ru_id and ru_num; each unit
	 * row is inserted with its block's b_id. Clearing and inserting run in one transaction on the
	 * helper database, which a JSONException rolls back as in parseBlocklist.
	 */
	private void parseRulist(JSONArray pRusJson) throws ServerSystemException {
		JSONObject json;
		ACSeaMemDataSource db = ACSeaMemDataSource.getInstanceDataSource(mContext);
		try {
			ACMemIncDBHelper helper = ACMemIncDBHelper.getInstance(mContext);
			SQLiteDatabase database = helper.getDB();
			database.beginTransaction();
			try {
			db.clear_units_table();
			for (int i = 0; i < pRusJson.length(); i++) {
				Map<String, String> rulist = new TreeMap<String, String>();
				json = pRusJson.getJSONObject(i);
				String b_id = json.getString("b_id");
				JSONArray ru_array = json.getJSONArray("units");
				for (int j = 0; j < ru_array.length(); j++) {
					JSONObject ruobj = ru_array.getJSONObject(j);
					String ru_id = ruobj.getString("ru_id");
					String ru_num = ruobj.getString("ru_num");
					db.insertUnit(ru_id, ru_num, b_id);
					rulist.put(ru_num, ru_id);
				}
			}
			database.setTransactionSuccessful();
			} finally {
			database.endTransaction();
			}
		} catch (JSONException e) {
			throw new ServerSystemException(e);
		}
	}

	/**
	 * Unlike the two methods above, no transaction is opened, so a bad element part way through
	 * leaves the table cleared with only the earlier rows inserted.
	 */
	private void parseUserUnits(JSONArray pRusJson) throws ServerSystemException {
		ACComplaintsDataSource db = ACComplaintsDataSource.getInstanceDataSource(mContext);
		try {
			db.clear_units_table();
			for (int i = 0; i < pRusJson.length(); i++) {
				JSONObject ruobj = pRusJson.getJSONObject(i);
				String ru_id = ruobj.getString("ru_id");
				// The display text joins block name and unit number with a hyphen; for example,
				// block_name "A" and ru_num "101" give "A-101".
				String ru_num = ruobj.getString("block_name")+"-"+ruobj.getString("ru_num");
				db.units_insertRow(ru_id, ru_num);
			}
		} catch (JSONException e) {
			throw new ServerSystemException(e);
		}
	}

	/**
	 * Called from the 402 and 252 branches of each login route; it writes to the same LoginScreen
	 * file as the other preference data.
	 */
	private void saveUserId(String userId){
		SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", 0);
		Editor editor = prefs.edit();
		editor.putString("enc_user_id", userId);
		editor.apply();
	}

}
