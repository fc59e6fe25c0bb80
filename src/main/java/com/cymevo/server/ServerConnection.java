package com.cymevo.server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACLogin;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.loginrevamp.LoginCheckActivity;
import com.cymevo.util.ACHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All request state lives in instance fields, so reusing an instance carries its params, attached
 * files, appended URL text and retry count into every later call.
 */
public class ServerConnection
{
	/**
	 * The complete request URL that every send method opens; it is public and mutable, and
	 * setAdditionalURLString extends it in place.
	 */
	public String urlString;
	/**
	 * Form fields for the request, sent through each value's toString(); being a HashMap, the
	 * order of fields on the wire is not the order of addParams calls.
	 */
	private HashMap<String, Object> params;
	/**
	 * Maps a multipart field name to a local file path; only the doUpload variants read it, and
	 * the file is opened at send time, not when it is added.
	 */
	private HashMap<String, String> attachedFile;
    /**
     * Counts login refreshes done by this instance; nothing shown resets it, so once one 401 has
     * been retried, any later 401 on the same instance goes straight to the 403/500 checks instead
     * of refreshing again.
     */
    private int retryCounter = 0;

    /**
     * Consulted at the start of every send method so that a missing network fails fast with
     * NoNetworkConnException before any URL is built.
     */
    CheckConnection connectivityCheck;
	
	static
	{
        // Kept when one is already installed (NetworkHelper's, shared with the Retrofit client that logs in).
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager());
	}
	
	//To be used when client wants to use the URL from URL properties file
	public ServerConnection(String requestName)
	{
		// Plain string concatenation with no separator added, so either the base URL or the bundle
		// entry must carry the slash between them.
		urlString = getBaseurl() + getUrl(requestName);
		params = new HashMap<>();
        connectivityCheck = new CheckConnection();
        attachedFile = new HashMap<>();
	}

    //To be used when we need to pass the urlString directly
    public ServerConnection(String urlString, Boolean setDirectUrlFlag)
    {
        // The Boolean is never read; it only makes this overload distinct from the bundle-lookup
        // constructor, so passing true, false or null behaves the same.
        this.urlString = urlString;
        params = new HashMap<>();
        connectivityCheck = new CheckConnection();
        attachedFile = new HashMap<>();
    }
	
	public void setAdditionalURLString(String additionalString)
	{
		// Appended raw, with no encoding and no separator, and the change is kept for every later
		// call on this instance, including a 401 retry.
		this.urlString = this.urlString + additionalString;	
	}
	
	public void clearParams()
	{
		// Only the form fields are dropped; attachedFile, urlString and retryCounter keep their
		// values.
		params.clear();
	}
	
	public void addParams(String key,Object value)
	{
		// A repeated key replaces the earlier value, so each field name is sent at most once.
		params.put(key, value);
	}
	public void addUploadFile(String key, String imagePath)
	{
		// The key becomes the multipart field name and the path is opened only when doUpload runs.
		attachedFile.put(key, imagePath);
	}
	public AppResponseBean getResponse(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException
	{
		// Requests on API levels below 21 go through the variant that sets its own SSL socket
		// factory; newer levels use the platform's default connection setup.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return makeApiCallBlowLollipop(context);
		}
		else{
			return makeApiCall(context);
		}
	}
	
	private AppResponseBean makeApiCall(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException
	{
		// Collects the url-encoded form body; it is local, so each call, including a 401 retry,
		// starts from an empty buffer.
		StringBuffer sb = new StringBuffer();
		
		URL url;
		String usernameAndPasswd;
		String authStringEnc;
		AppResponseBean appResponseBean;
		HttpURLConnection urlConn;
		int responseCode;
		StringBuilder sbResponse;
		BufferedReader bReader;
		ServerResponseBean serverResponseBean;
		
		//CHECK INTERNET CONNECTIVITY BEFORE MAKING SERVER HIT
		boolean isConnected = connectivityCheck.isConnected(context);
		// Checked before any URL or connection work, so this exception is the only outcome when
		// the device reports no connectivity.
		if(!isConnected)
		{
			throw new NoNetworkConnException(ACAndroidApplication.getContext().getString(R.string.noNetworkConnection));
		}

		try 
		{	
			String data = null;
			
			//ENCODE THE REQUEST PARAMETERS
			if(!params.isEmpty())
			{
				Set<Entry<String, Object>> set = params.entrySet();
				Iterator<Entry<String, Object>> ite = set.iterator();
				// Builds key=value pairs joined by '&', for example params {a:"x y", b:"1"} give
				// "a=x+y&b=1&" before trimming (pair order follows the HashMap); only values are
				// URL-encoded, keys are written as given.
				while(ite.hasNext())
				{
					Entry<String, Object> elt = ite.next();
					
					sb.append(elt.getKey().toString());
					sb.append("=");
					sb.append(URLEncoder.encode(elt.getValue().toString(),"UTF-8"));
					sb.append("&");
				}

				data = sb.toString();
				// Removes the trailing '&'; this branch runs only for a non-empty map, so at least
				// one '&' is always there to drop.
				data = data.substring(0, data.length()-1);
			}
			
			//CREATE SERVER URL
			url = new URL(urlString);
				
			Log.i("ServerConnection","URL:" + url);
			
			//OPEN SERVER CONNECTION
			urlConn = (HttpURLConnection) url.openConnection();
			
			Log.i("ServerConnection","Server connection opened");
			
			//SET AUTHORIZATION
			usernameAndPasswd = "<client-name>" + ":" + "<client-password>";
			// NO_WRAP keeps the Base64 text on one line, because a line break inside the
			// Authorization header value would corrupt the header.
			authStringEnc = Base64.encodeToString(usernameAndPasswd.getBytes(),Base64.NO_WRAP);
			
			
			// Stays 0 if the package lookup fails, which makes the client header "member_0".
			Integer android_version_code = 0;
			try
			{
				android_version_code = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				
			}
			catch(PackageManager.NameNotFoundException nnfe)
			{
				Log.e("ServerConnection",nnfe.getMessage(),nnfe);
			}
			
			// The header value is "member_" followed by the app's versionCode, for example
			// "member_42" for versionCode 42.
			urlConn.setRequestProperty("X-ACCLIENT", "member_"+android_version_code.toString());
			urlConn.setRequestProperty("Authorization", "Basic " + authStringEnc);
			
			//SEND POST REQUEST TO SERVER
			if(data != null)
			{
				// A body and the POST method are set only when there are params; with an empty map
				// nothing is written and the connection keeps its default GET.
				urlConn.setDoOutput(true);
				// Chunk length 0 asks for the default chunk size, so the body streams without a
				// Content-Length; this must be set before getOutputStream is called.
				urlConn.setChunkedStreamingMode(0);
				urlConn.setRequestMethod("POST");
				urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
				// The writer uses the platform default charset, which only matters for raw keys,
				// because URLEncoder has already reduced the values to ASCII.
				OutputStreamWriter wr= new OutputStreamWriter(urlConn.getOutputStream());
				wr.write(data);
				wr.close();
			}
			
			// Reading the response code is what sends the request and waits for the reply, which
			// is why all headers and the body are set before this line.
			responseCode = urlConn.getResponseCode();
			
			Log.i("ServerConnection","responseCode       "+ responseCode);
			
			// Any HTTP status other than 200 goes to the else branch; envelope-level errors arrive
			// inside a 200 body.
			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				sbResponse = new StringBuilder();
				
				try
				{
					bReader= new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
					
					//READ RESPONSE DATA AND CREATE JSON STRING FROM IT
					String line;
					// readLine drops line breaks, so the JSON text is joined without them; that is
					// harmless for JSON but changes multi-line string values.
					while ((line = bReader.readLine()) != null)
			    	{
						sbResponse.append(line);
			    	}
			    	bReader.close();

				    
					//PARSE RESPONSE JSON
					serverResponseBean = parseResponseEnvelope(sbResponse.toString());
					// The inner application part of the envelope is what callers receive; the
					// outer status is kept in serverResponseBean for the checks below.
					appResponseBean = serverResponseBean.getAppResponse();
					
					Log.i("ServerConnection", appResponseBean.toString());
				}
				catch (IOException excp)
				{
					Log.e("ServerConnection", excp.getMessage(), excp);
					throw new NoNetworkConnException("Network Error Encountered",excp);
				}
				// A 401 inside the envelope gets one chance to refresh the login and repeat the
				// whole request.
				if(serverResponseBean.getStatusCode()==401){
                    try {
                        if(retryCounter == 0){
                            retryCounter++;

                            String id = null;
                            // The stored "comm_id" from the "LoginScreen" preferences picks which
                            // refreshLogin overload runs; when it is missing the no-argument form
                            // is used.
                            SharedPreferences preferences = context.getSharedPreferences("LoginScreen", 0);
                                id = preferences.getString("comm_id",null);

                            //call login refresh
                            ACLogin loginobject = new ACLogin(context);
                            if(id!=null)
                            loginobject.refreshLogin(id,false);
                            else
                                loginobject.refreshLogin();
                            // Re-enters through getResponse, so the retry again picks the variant
                            // by API level, re-checks connectivity and re-sends the same params;
                            // retryCounter is already 1, so a second 401 does not loop.
                            return getResponse(context);
                        }
                    } catch (InvalidLoginCredentials invalidLoginCredentials) {
                        Log.e("ServerConnection",invalidLoginCredentials.getMessage(),invalidLoginCredentials);
                        // After the login screen is launched, control falls through to the checks
                        // below and the 401 response's AppResponseBean is returned to the caller.
                        showLoginPage(context);
                    }catch (IOException excp) {
                        Log.e("ServerConnection",excp.getMessage(),excp);
                        // A network failure during the refresh surfaces with the same exception
                        // type as a failed request.
                        throw new NoNetworkConnException(excp);
                    }
                }
                // A 403 status becomes NotAuthorizedException with a localized message; the
                // response body is not returned.
                if(serverResponseBean.getStatusCode()==403)
                    throw new NotAuthorizedException(ACAndroidApplication.getContext().getString(R.string.notAuthorizedError));

                // A 500 status becomes ServerSystemException with the localized system error
                // message.
                if(serverResponseBean.getStatusCode()==500)
                    throw new ServerSystemException(ACAndroidApplication.getContext().getString(R.string.systemErrorMessage));

                // Every other status, and a 401 that was not retried, reaches the caller
                // unchanged, and the caller reads its app status code.
                return appResponseBean;
			}
			else
			{
				// The HTTP code is carried in the exception so callers can tell, say, a 404 from a
				// 502.
				throw new ServerSystemException("Invalid response code: "+responseCode,responseCode);
			}
		}
		catch(ProtocolException prtExcp)
		{
			// ProtocolException and UnsupportedEncodingException both extend IOException, so Java
			// requires them to be caught before the general IOException handler; that order also
			// keeps them as ServerSystemException rather than network errors.
			Log.e("ServerConnection", prtExcp.getMessage(), prtExcp);
			throw new ServerSystemException("Error while sending POST request",prtExcp);
		}
		catch (UnsupportedEncodingException uncoding)
		{
			Log.e("ServerConnection", uncoding.getMessage(), uncoding);
			throw new ServerSystemException("Unable to encode the input parameters",uncoding);
		}
		catch (IOException excp)
		{
			Log.e("ServerConnection", excp.getMessage(), excp);
			throw new NoNetworkConnException("Network Error Encountered",excp);
		}	
	}

	/**
	 * Same request flow as makeApiCall, but the connection is an HttpsURLConnection with a socket
	 * factory from ACHelper.getSSlCertificate, and the method is used on API levels below 21.
	 */
	private AppResponseBean makeApiCallBlowLollipop(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException
	{
		// The form-body buffer is rebuilt on every call, including a 401 retry.
		StringBuffer sb = new StringBuffer();

		URL url;
		String usernameAndPasswd;
		String authStringEnc;
		AppResponseBean appResponseBean;
		HttpsURLConnection urlConn;
		int responseCode;
		StringBuilder sbResponse;
		BufferedReader bReader;
		ServerResponseBean serverResponseBean;

		//CHECK INTERNET CONNECTIVITY BEFORE MAKING SERVER HIT
		boolean isConnected = connectivityCheck.isConnected(context);
		// The connectivity gate runs before any URL or socket factory is created.
		if(!isConnected)
		{
			throw new NoNetworkConnException(ACAndroidApplication.getContext().getString(R.string.noNetworkConnection));
		}

		try
		{
			String data = null;

			//ENCODE THE REQUEST PARAMETERS
			if(!params.isEmpty())
			{
				Set<Entry<String, Object>> set = params.entrySet();
				Iterator<Entry<String, Object>> ite = set.iterator();
				while(ite.hasNext())
				{
					Entry<String, Object> elt = ite.next();

					sb.append(elt.getKey().toString());
					sb.append("=");
					sb.append(URLEncoder.encode(elt.getValue().toString(),"UTF-8"));
					sb.append("&");
				}

				data = sb.toString();
				// As in makeApiCall, the last '&' is cut only when at least one pair was appended.
				data = data.substring(0, data.length()-1);
			}

			//CREATE SERVER URL
			url = new URL(urlString);

			// The URL must use https, since the connection opened next is cast to
			// HttpsURLConnection; the socket factory has to be set on it before the request is
			// sent by getResponseCode.
			Log.i("ServerConnection","URL:" + url);

			//OPEN SERVER CONNECTION
			urlConn = (HttpsURLConnection) url.openConnection();

			// SET SOCKET FACTORY
			urlConn.setSSLSocketFactory(ACHelper.getSSlCertificate(context).getSocketFactory());

			Log.i("ServerConnection","Server connection opened");

			//SET AUTHORIZATION
			usernameAndPasswd = "<client-name>" + ":" + "<client-password>";
			// The same Basic credential line is built here, Base64-encoded on one line.
			authStringEnc = Base64.encodeToString(usernameAndPasswd.getBytes(),Base64.NO_WRAP);


			Integer android_version_code = 0;
			try
			{
				android_version_code = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

			}
			catch(PackageManager.NameNotFoundException nnfe)
			{
				Log.e("ServerConnection",nnfe.getMessage(),nnfe);
			}

			// If the versionCode lookup failed, this header reads "member_0".
			urlConn.setRequestProperty("X-ACCLIENT", "member_"+android_version_code.toString());
			urlConn.setRequestProperty("Authorization", "Basic " + authStringEnc);

			//SEND POST REQUEST TO SERVER
			if(data != null)
			{
				urlConn.setDoOutput(true);
				// Chunked streaming with the default chunk size; it must be set before the output
				// stream is opened.
				urlConn.setChunkedStreamingMode(0);
				urlConn.setRequestMethod("POST");
				urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				OutputStreamWriter wr= new OutputStreamWriter(urlConn.getOutputStream());
				wr.write(data);
				wr.close();
			}

			// This call sends the request over the custom socket factory and blocks for the status
			// line.
			responseCode = urlConn.getResponseCode();

			Log.i("ServerConnection","responseCode       "+ responseCode);

			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				sbResponse = new StringBuilder();

				try
				{
					bReader= new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

					//READ RESPONSE DATA AND CREATE JSON STRING FROM IT
					String line;
					// The body lines are joined without their line breaks before JSON parsing.
					while ((line = bReader.readLine()) != null)
					{
						sbResponse.append(line);
					}
					bReader.close();

					//PARSE RESPONSE JSON
					serverResponseBean = parseResponseEnvelope(sbResponse.toString());
					// The inner application result is kept aside; the outer envelope status drives
					// the checks below.
					appResponseBean = serverResponseBean.getAppResponse();

					Log.i("ServerConnection", appResponseBean.toString());
				}
				catch (IOException excp)
				{
					Log.e("ServerConnection", excp.getMessage(), excp);
					throw new NoNetworkConnException("Network Error Encountered",excp);
				}
				// 401 handling mirrors makeApiCall: one login refresh per instance, then a full
				// repeat.
				if(serverResponseBean.getStatusCode()==401){
					try {
						if(retryCounter == 0){
							// Incremented before the refresh, so even if the refresh or the retry
							// fails, this instance never refreshes again.
							retryCounter++;

							String id = null;
							SharedPreferences preferences = context.getSharedPreferences("LoginScreen", 0);
							id = preferences.getString("comm_id",null);

							//call login refresh
							ACLogin loginobject = new ACLogin(context);
							if(id!=null)
								loginobject.refreshLogin(id,false);
							else
								loginobject.refreshLogin();
							// Goes back through getResponse, so the API-level dispatch picks this
							// variant again on the same device.
							return getResponse(context);
						}
					} catch (InvalidLoginCredentials invalidLoginCredentials) {
						Log.e("ServerConnection",invalidLoginCredentials.getMessage(),invalidLoginCredentials);
						// With bad credentials the user is sent to the login screen, and the 401
						// response is still returned below unless it is 403 or 500.
						showLoginPage(context);
					}catch (IOException excp) {
						Log.e("ServerConnection",excp.getMessage(),excp);
						throw new NoNetworkConnException(excp);
					}
				}
				// Envelope 403 maps to NotAuthorizedException.
				if(serverResponseBean.getStatusCode()==403)
					throw new NotAuthorizedException(ACAndroidApplication.getContext().getString(R.string.notAuthorizedError));

				if(serverResponseBean.getStatusCode()==500)
					throw new ServerSystemException(ACAndroidApplication.getContext().getString(R.string.systemErrorMessage));

				// Any status not handled above is handed back for the caller to inspect.
				return appResponseBean;
			}
			else
			{
				// Non-200 HTTP codes are reported with the code attached.
				throw new ServerSystemException("Invalid response code: "+responseCode,responseCode);
			}
		}
		catch(ProtocolException prtExcp)
		{
			// Catch order matters here too: the two IOException subclasses are handled before the
			// general network-error handler.
			Log.e("ServerConnection", prtExcp.getMessage(), prtExcp);
			throw new ServerSystemException("Error while sending POST request",prtExcp);
		}
		catch (UnsupportedEncodingException uncoding)
		{
			Log.e("ServerConnection", uncoding.getMessage(), uncoding);
			throw new ServerSystemException("Unable to encode the input parameters",uncoding);
		}
		catch (IOException excp)
		{
			Log.e("ServerConnection", excp.getMessage(), excp);
			throw new NoNetworkConnException("Network Error Encountered",excp);
		}
	}
	
	/**
	 * Dispatches a multipart upload by API level, like getResponse, and may also throw
	 * FileNotFoundException when an attached path cannot be opened.
	 */
	public AppResponseBean doUpload(Context context) throws NoNetworkConnException, NotAuthorizedException, ServerSystemException, FileNotFoundException
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return doUploadBelowLollipop(context);
		}
		else{
			return doUploadAboveLollipop(context);
		}
	}

	/**
	 * Sends one multipart/form-data POST carrying every attached file and then every param as a
	 * text part, and maps the envelope status only after the try block has finished.
	 */
	private AppResponseBean doUploadAboveLollipop(Context context) throws ServerSystemException, FileNotFoundException, NoNetworkConnException, NotAuthorizedException 
	{
		String usernameAndPasswd;
		String authStringEnc;
		HttpURLConnection urlConn;
		BufferedReader bReader;
		StringBuilder sbResponse;
		AppResponseBean appResponseBean;
		ServerResponseBean serverResponseBean;

		
		//CHECK INTERNET CONNECTIVITY BEFORE MAKING SERVER HIT
		boolean isConnected = connectivityCheck.isConnected(context);
		// The connectivity gate runs before the URL is built and before any file is opened.
		if(!isConnected)
		{
			throw new NoNetworkConnException(ACAndroidApplication.getContext().getString(R.string.noNetworkConnection));
		}
		
		try
		{
			//CREATE SERVER URL
			URL url = new URL(urlString);

			Log.i("ServerConnection","URL:" + url);
			
			//OPEN SERVER CONNECTION
			urlConn = (HttpURLConnection) url.openConnection();
			
			Log.i("ServerConnection","Server connection opened");
			
			// Authorization is built the same way as in makeApiCall.
			usernameAndPasswd = "<client-name>" + ":" + "<client-password>";
			authStringEnc = Base64.encodeToString(usernameAndPasswd.getBytes(),Base64.NO_WRAP);
			
			Integer android_version_code = 0;
			try
			{
				android_version_code = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			}
			catch(PackageManager.NameNotFoundException nnfe)
			{
				Log.e("ServerConnection",nnfe.getMessage(),nnfe);
			}
			
			// The same versionCode client header, "member_0" when the lookup fails.
			urlConn.setRequestProperty("X-ACCLIENT", "member_"+android_version_code.toString());
			urlConn.setRequestProperty("Authorization","Basic " + authStringEnc);
			
			//SEND REQUEST TO SERVER
			urlConn.setDoInput(true);
			// Output is always enabled, so even with no files and no params a body is sent that
			// holds only the closing delimiter.
			urlConn.setDoOutput(true);
			// Caching is turned off so a repeated upload is not answered from a cache.
			urlConn.setUseCaches(false);
			
			// Unlike getResponse, the method here is always POST, whatever the maps contain.
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Connection", "Keep-Alive");
			// The boundary "*****" declared here must match the delimiter strings written below,
			// in the file parts, the text parts and the closing line; changing one without the
			// others breaks the body.
			urlConn.setRequestProperty("Content-Type","multipart/form-data;" +"boundary="+"*****");
			
			// DataOutputStream.writeBytes writes one byte per char and keeps only its low eight
			// bits, so part headers are sent that way, while text parameter values go through
			// getBytes("UTF-8") below.
			DataOutputStream d = new DataOutputStream(urlConn.getOutputStream());


			// File parts are written before the text parts, and HashMap order decides the order
			// among the files.
			if(!attachedFile.isEmpty())
			{
				for (Map.Entry<String, String> elt : attachedFile.entrySet())
				{
					String imagePath = elt.getValue().toString();
					
					File aFile= new File(imagePath);
					// Content type is guessed from the file name's extension through the
					// platform's FileNameMap.
					String contentType = URLConnection.getFileNameMap().getContentTypeFor(aFile.getName());
					// Opening a missing path throws FileNotFoundException, which is caught further
					// down and rethrown with a generic message before any response is read.
					FileInputStream imageInFile = new FileInputStream(aFile);
					try
					{

					String lineEnd = "\r\n";
					String twoHyphens = "--";
					String boundary =  "*****";
	
					// Each file part starts with "--*****" and a CRLF, then headers naming the
					// form field and the file's base name, then a blank line before the raw bytes.
					d.writeBytes(twoHyphens + boundary + lineEnd);
					d.writeBytes("Content-Disposition: form-data; name=\"" + elt.getKey().toString()+ "\"; filename=\"" + aFile.getName() + "\"" + lineEnd);
					d.writeBytes("Content-Type: "+contentType+";" + lineEnd);
					d.writeBytes(lineEnd);

					//READ FILE DATA AND WRITE IT INTO REQUEST STREAM
					byte[] buffer;
					int bufferSize;
	
					// Each read is capped at 1 MB; for example, a 2.5 MB file is copied in reads
					// of 1 MB, 1 MB and 0.5 MB, and an empty file gives a zero-length buffer and
					// writes no bytes.
					bufferSize= Math.min(imageInFile.available(), 1024 * 1024);
					buffer = new byte[bufferSize];
		
					int bytesRead = imageInFile.read(buffer, 0, bufferSize);
					// The loop stops when a read returns 0 or -1; once available() reports nothing
					// left, the requested length is 0, read returns 0, and the loop ends.
					while (bytesRead > 0)
					{
						d.write(buffer, 0, bytesRead);
						bufferSize = Math.min(imageInFile.available(), 1024 * 1024);
						bytesRead = imageInFile.read(buffer, 0, bufferSize);
					}

					// The CRLF after the file bytes ends the part so that the next delimiter
					// starts on its own line.
					d.writeBytes(lineEnd);
					
					Log.i("ServerConnection", "File is written.");
					}
					finally
					{
						// The file stream is closed even when writing to the connection fails
						// partway.
						imageInFile.close();
					}
				}
			}

			//WRITE REQUEST PARAMETERS
			if(!params.isEmpty())
			{
				// Each param becomes a text part with only a Content-Disposition header, and its
				// value comes from toString().
				Set<Entry<String, Object>> set=params.entrySet();
				Iterator<Entry<String, Object>> ite= set.iterator();
				
				StringBuffer sb = new StringBuffer();
				while(ite.hasNext())
				{
					Entry<String, Object> elt = ite.next();
					
					sb.append("--" + "*****" + "\r\n");
					sb.append("Content-Disposition: form-data; name=\"" + elt.getKey().toString() + "\"" + "\r\n");
					sb.append("\r\n");
					sb.append(elt.getValue().toString());
					sb.append("\r\n");
				}
				// Text parts are encoded as UTF-8, unlike the part headers written with
				// writeBytes.
				d.write(sb.toString().getBytes("UTF-8"));
			}
			  
			// The closing delimiter "--*****--" marks the end of the multipart body and must come
			// after every part.
			d.writeBytes("--" + "*****" + "--" + "\r\n");
			// The body is flushed and the stream closed before the response code is read, which
			// completes the upload.
			d.flush();
			d.close();
			
			// Reading the code waits for the server to reply to the finished upload.
			int responseCode = urlConn.getResponseCode();
			Log.i("ServerConnection","responseCode       "+ responseCode);
			// Only HTTP 200 is parsed; every other code throws with the code attached.
			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				try
				{
					//READ SERVER RESPONSE AND CREATE JSON FROM IT
                    sbResponse = new StringBuilder();
					// The reply is read line by line and joined without line breaks before
					// parsing.
					bReader= new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
	
					String response;
			        while ((response = bReader.readLine()) != null)
			        {
			        	sbResponse.append(response);
			        }
			        bReader.close();
			        
			        //PARSE RESPONSE JSON
			        serverResponseBean = parseResponseEnvelope(sbResponse.toString());  
	
			        // The application result is held until after the try block, where the envelope
			        // status is checked.
			        appResponseBean = serverResponseBean.getAppResponse();
	
			        Log.i("ServerConnection",appResponseBean.toString());
				}
				catch (IOException excp)
				{
					Log.e("ServerConnection",excp.getMessage(),excp);
					throw new NoNetworkConnException("Network Error Encountered",excp);
				}
			}
			else
			{
				// A non-200 reply is reported with its HTTP code.
				throw new ServerSystemException("Invalid response code: "+responseCode,responseCode);	
			}
		}
		catch (ProtocolException prtExcp)
		{
			// ProtocolException and FileNotFoundException both extend IOException, so they are
			// caught before the general handler and keep their own exception types.
			Log.e("ServerConnection",prtExcp.getMessage(),prtExcp);
			throw new ServerSystemException("Error while sending POST request",prtExcp);
		}
		catch (FileNotFoundException fnfExcp)
		{
			Log.e("ServerConnection",fnfExcp.getMessage(),fnfExcp);
			// The caller sees only "File not Found." while the original exception, with its path,
			// goes to the log.
			throw new FileNotFoundException("File not Found.");
		}
		catch (IOException excp)
		{
			// Network failures during an upload are logged at debug level, unlike the error level
			// used by the other methods.
			Log.d("ServerConnection",excp.getMessage(),excp);
			throw new NoNetworkConnException("Network Error Encountered",excp);
		}
        // Reached only when the try block completed, so serverResponseBean has been assigned;
        // every other path has already thrown.
        if(serverResponseBean.getStatusCode()==401){
            try {
                if(retryCounter == 0){
                    retryCounter++;

                    String id = null;
                    SharedPreferences preferences = context.getSharedPreferences("LoginScreen", 0);
                    id = preferences.getString("comm_id",null);

                    //call login refresh
                    ACLogin loginobject = new ACLogin(context);
                    if(id!=null)
                        loginobject.refreshLogin(id,false);
                    else
                        loginobject.refreshLogin();
                    // The retry calls doUpload again with the same maps, so every file is reopened
                    // and sent in full a second time.
                    return doUpload(context);
                }
            } catch (InvalidLoginCredentials invalidLoginCredentials) {
                Log.e("ServerConnection",invalidLoginCredentials.getMessage(),invalidLoginCredentials);
                // After the login screen is launched, the 401 response falls through to the checks
                // below and is returned.
                showLoginPage(context);
            }catch (IOException excp) {
                Log.e("ServerConnection",excp.getMessage(),excp);
                throw new NoNetworkConnException(excp);
            }
        }
        // Envelope 403 maps to NotAuthorizedException here as in the other methods.
        if(serverResponseBean.getStatusCode()==403)
            throw new NotAuthorizedException(ACAndroidApplication.getContext().getString(R.string.notAuthorizedError));

        if(serverResponseBean.getStatusCode()==500)
            throw new ServerSystemException(ACAndroidApplication.getContext().getString(R.string.systemErrorMessage));

		// Statuses other than 403 and 500, including an unretried 401, are returned to the caller.
		return appResponseBean;
	}

	/**
	 * Same multipart upload as doUploadAboveLollipop, but over an HttpsURLConnection whose socket
	 * factory comes from ACHelper.getSSlCertificate; it is used below API 21.
	 */
	private AppResponseBean doUploadBelowLollipop(Context context) throws ServerSystemException, FileNotFoundException, NoNetworkConnException, NotAuthorizedException
	{
		String usernameAndPasswd;
		String authStringEnc;
		HttpsURLConnection urlConn;
		BufferedReader bReader;
		StringBuilder sbResponse;
		AppResponseBean appResponseBean;
		ServerResponseBean serverResponseBean;


		//CHECK INTERNET CONNECTIVITY BEFORE MAKING SERVER HIT
		boolean isConnected = connectivityCheck.isConnected(context);
		if(!isConnected)
		{
			throw new NoNetworkConnException(ACAndroidApplication.getContext().getString(R.string.noNetworkConnection));
		}

		try
		{
			//CREATE SERVER URL
			URL url = new URL(urlString);

			// The URL must be https because the next step casts the connection to
			// HttpsURLConnection and sets the socket factory on it before anything is sent.
			Log.i("ServerConnection","URL:" + url);

			//OPEN SERVER CONNECTION
			urlConn = (HttpsURLConnection) url.openConnection();

			// SET SOCKET FACTORY
			urlConn.setSSLSocketFactory(ACHelper.getSSlCertificate(context).getSocketFactory());

			Log.i("ServerConnection","Server connection opened");

			usernameAndPasswd = "<client-name>" + ":" + "<client-password>";
			authStringEnc = Base64.encodeToString(usernameAndPasswd.getBytes(),Base64.NO_WRAP);

			Integer android_version_code = 0;
			try
			{
				android_version_code = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			}
			catch(PackageManager.NameNotFoundException nnfe)
			{
				Log.e("ServerConnection",nnfe.getMessage(),nnfe);
			}

			urlConn.setRequestProperty("X-ACCLIENT", "member_"+android_version_code.toString());
			urlConn.setRequestProperty("Authorization","Basic " + authStringEnc);

			//SEND REQUEST TO SERVER
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);

			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Connection", "Keep-Alive");
			urlConn.setRequestProperty("Content-Type","multipart/form-data;" +"boundary="+"*****");

			// Part headers go out through writeBytes, one low byte per char, the same as in the
			// other upload variant.
			DataOutputStream d = new DataOutputStream(urlConn.getOutputStream());


			if(!attachedFile.isEmpty())
			{
				for (Map.Entry<String, String> elt : attachedFile.entrySet())
				{
					String imagePath = elt.getValue().toString();

					File aFile= new File(imagePath);
					String contentType = URLConnection.getFileNameMap().getContentTypeFor(aFile.getName());
					FileInputStream imageInFile = new FileInputStream(aFile);
					try
					{

					String lineEnd = "\r\n";
					String twoHyphens = "--";
					String boundary =  "*****";

					d.writeBytes(twoHyphens + boundary + lineEnd);
					d.writeBytes("Content-Disposition: form-data; name=\"" + elt.getKey().toString()+ "\"; filename=\"" + aFile.getName() + "\"" + lineEnd);
					d.writeBytes("Content-Type: "+contentType+";" + lineEnd);
					d.writeBytes(lineEnd);

					//READ FILE DATA AND WRITE IT INTO REQUEST STREAM
					byte[] buffer;
					int bufferSize;

					// Reads are capped at 1 MB each; an empty file yields a zero-length buffer and
					// no bytes copied.
					bufferSize= Math.min(imageInFile.available(), 1024 * 1024);
					buffer = new byte[bufferSize];

					int bytesRead = imageInFile.read(buffer, 0, bufferSize);
					while (bytesRead > 0)
					{
						d.write(buffer, 0, bytesRead);
						bufferSize = Math.min(imageInFile.available(), 1024 * 1024);
						bytesRead = imageInFile.read(buffer, 0, bufferSize);
					}

					d.writeBytes(lineEnd);

					Log.i("ServerConnection", "File is written.");
					}
					finally
					{
						imageInFile.close();
					}
				}
			}

			//WRITE REQUEST PARAMETERS
			if(!params.isEmpty())
			{
				Set<Entry<String, Object>> set=params.entrySet();
				Iterator<Entry<String, Object>> ite= set.iterator();

				StringBuffer sb = new StringBuffer();
				while(ite.hasNext())
				{
					Entry<String, Object> elt = ite.next();

					sb.append("--" + "*****" + "\r\n");
					sb.append("Content-Disposition: form-data; name=\"" + elt.getKey().toString() + "\"" + "\r\n");
					sb.append("\r\n");
					sb.append(elt.getValue().toString());
					sb.append("\r\n");
				}
				d.write(sb.toString().getBytes("UTF-8"));
			}

			// The closing delimiter must match the "*****" boundary declared in the Content-Type
			// header.
			d.writeBytes("--" + "*****" + "--" + "\r\n");
			d.flush();
			d.close();

			// The request goes out over the custom socket factory when the body is complete and
			// this code is read.
			int responseCode = urlConn.getResponseCode();
			Log.i("ServerConnection","responseCode       "+ responseCode);
			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				try
				{
					//READ SERVER RESPONSE AND CREATE JSON FROM IT
					sbResponse = new StringBuilder();
					// Response lines are joined without line breaks.
					bReader= new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

					String response;
					while ((response = bReader.readLine()) != null)
					{
						sbResponse.append(response);
					}

					//PARSE RESPONSE JSON
					serverResponseBean = parseResponseEnvelope(sbResponse.toString());

					// The application result is kept until the envelope status has been checked
					// after the try block.
					appResponseBean = serverResponseBean.getAppResponse();

					Log.i("ServerConnection",appResponseBean.toString());
				}
				catch (IOException excp)
				{
					Log.e("ServerConnection",excp.getMessage(),excp);
					throw new NoNetworkConnException("Network Error Encountered",excp);
				}
			}
			else
			{
				throw new ServerSystemException("Invalid response code: "+responseCode,responseCode);
			}
		}
		catch (ProtocolException prtExcp)
		{
			Log.e("ServerConnection",prtExcp.getMessage(),prtExcp);
			throw new ServerSystemException("Error while sending POST request",prtExcp);
		}
		catch (FileNotFoundException fnfExcp)
		{
			// The caller gets a generic not-found message; the detailed exception is only logged.
			Log.e("ServerConnection",fnfExcp.getMessage(),fnfExcp);
			throw new FileNotFoundException("File not Found.");
		}
		catch (IOException excp)
		{
			Log.d("ServerConnection",excp.getMessage(),excp);
			throw new NoNetworkConnException("Network Error Encountered",excp);
		}
		// Reached only after the try block completed, so the parsed envelope is available for the
		// status checks.
		if(serverResponseBean.getStatusCode()==401){
			try {
				if(retryCounter == 0){
					retryCounter++;

					String id = null;
					SharedPreferences preferences = context.getSharedPreferences("LoginScreen", 0);
					id = preferences.getString("comm_id",null);

					//call login refresh
					ACLogin loginobject = new ACLogin(context);
					if(id!=null)
						loginobject.refreshLogin(id,false);
					else
						loginobject.refreshLogin();
					// The retry re-enters doUpload, which resends every attached file and param.
					return doUpload(context);
				}
			} catch (InvalidLoginCredentials invalidLoginCredentials) {
				Log.e("ServerConnection",invalidLoginCredentials.getMessage(),invalidLoginCredentials);
				showLoginPage(context);
			}catch (IOException excp) {
				Log.e("ServerConnection",excp.getMessage(),excp);
				throw new NoNetworkConnException(excp);
			}
		}
		if(serverResponseBean.getStatusCode()==403)
			throw new NotAuthorizedException(ACAndroidApplication.getContext().getString(R.string.notAuthorizedError));

		if(serverResponseBean.getStatusCode()==500)
			throw new ServerSystemException(ACAndroidApplication.getContext().getString(R.string.systemErrorMessage));

		// Returned for every status not turned into an exception above.
		return appResponseBean;
	}

	/**
	 * Uses the application context rather than a caller's, so the constructor can build the URL
	 * without being given a Context.
	 */
	public String getBaseurl()
    {
    	return ACAndroidApplication.getContext().getString(R.string.base_url);
    }
	
	private String getUrl(String requestName)
	{
		// Loads the properties bundle "com.cymevo.url" from the classpath. An unknown
		// requestName throws MissingResourceException from the constructor.
		ResourceBundle urlBundle = ResourceBundle.getBundle("com.cymevo.url");
		String urlString = urlBundle.getString(requestName);
		return urlString;
	}

	/**
	 * Parses the outer envelope {m_system_status_code, m_system_status_message, m_app_response},
	 * then parses m_app_response as a JSON object holding {m_app_status_code, m_app_status_msg,
	 * m_response_data}, and wraps both levels in beans.
	 */
	private ServerResponseBean parseResponseEnvelope(String stringResponse) throws ServerSystemException
	{
		// A null or empty body returns null instead of a bean.
		if(stringResponse != null && stringResponse.length()!=0)
		{
	        try
			{	
	        	Log.i("ServerConnection", stringResponse);
				
	        	JSONObject jsonValue  = new JSONObject(stringResponse);
	        	
	        	//PARSE SERVER RESPONSE
	        	int system_status_code = jsonValue.getInt("m_system_status_code");
	        	String system_status_message = jsonValue.getString("m_system_status_message");
	        	// The application part is read with getString and parsed again as a separate JSON
	        	// object.
	        	String m_app_response = jsonValue.getString("m_app_response");
	        	
	        	//PARSE APPLICATION RESPONSE
	        	jsonValue = new JSONObject(m_app_response);
	        	int app_status_code = jsonValue.getInt("m_app_status_code");
	        	String m_app_status_msg = jsonValue.getString("m_app_status_msg");
	        	// The payload stays a string; callers parse m_response_data themselves.
	        	String m_response_data = jsonValue.getString("m_response_data");
	        	
	        	//CREATE APPLICATION RESPONSE BEAN AND SERVER RESPONSE BEAN
	        	AppResponseBean appResponseBean = new AppResponseBean(app_status_code,m_app_status_msg,m_response_data);
	        	// The server bean takes the system code first and holds the application bean,
	        	// which is what getAppResponse returns to the send methods.
	        	ServerResponseBean serverResponseBean = new ServerResponseBean(system_status_code,system_status_message,appResponseBean);
	        	return serverResponseBean;
			} 
	        catch (JSONException e)
			{
				// A missing key, a non-integer status or malformed JSON all become
				// ServerSystemException with the JSONException as cause.
				e.printStackTrace();
				throw new ServerSystemException(e);
			}
		}
		return null;
	}

    /**
     * Resolves dir plus fileName to a canonical path, which removes "..", "." and symlinks, and
     * requires it to sit strictly under dir; for example "a.pdf" passes, "../a.pdf" resolves
     * outside and fails, and an empty name resolves to dir itself without the trailing separator
     * and fails.
     */
    private static boolean isInsideDir(File dir, String fileName) throws IOException
    {
        String target = new File(dir, fileName).getCanonicalPath();
        return target.startsWith(dir.getCanonicalPath() + File.separator);
    }

    /**
     * NEW_TASK lets the activity start from a non-activity context, and CLEAR_TOP removes
     * activities above an existing login screen in its task.
     */
    private void showLoginPage(Context c)
    {
        Intent intent = new Intent(c, LoginCheckActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(intent);
    }

    /**
     * Dispatches a download by API level; the result is the parsed envelope for an HTML reply and
     * null for a saved PDF or any other content type.
     */
    public AppResponseBean getFile(Context context, String fileName) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getFileBelowLollipop(context, fileName);
        }
        else{
            return getFileAboveLollipop(context, fileName);
        }
    }

	/**
	 * Sends the params like makeApiCall, then branches on the reply's Content-Type: text/html is
	 * parsed as the envelope, application/pdf is streamed to a file in the external Downloads
	 * directory, and any other type is left unread.
	 */
	private AppResponseBean getFileAboveLollipop(Context context, String fileName) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException
	{
		StringBuffer sb = new StringBuffer();

		URL url;
		String usernameAndPasswd;
		String authStringEnc;
		AppResponseBean appResponseBean;
		HttpURLConnection urlConn;
		int responseCode;
		StringBuilder sbResponse;
        InputStream is;
		BufferedReader bReader;
		ServerResponseBean serverResponseBean;

		//CHECK INTERNET CONNECTIVITY BEFORE MAKING SERVER HIT
		boolean isConnected = connectivityCheck.isConnected(context);
		if(!isConnected)
		{
			throw new NoNetworkConnException(ACAndroidApplication.getContext().getString(R.string.noNetworkConnection));
		}

		try
		{
			// Stays null when there are no params, which makes the request a plain GET with no
			// body.
			String data = null;

			//ENCODE THE REQUEST PARAMETERS
			if(!params.isEmpty())
			{
				Set<Entry<String, Object>> set = params.entrySet();
				Iterator<Entry<String, Object>> ite = set.iterator();
				while(ite.hasNext())
				{
					Entry<String, Object> elt = ite.next();

					sb.append(elt.getKey().toString());
					sb.append("=");
					sb.append(URLEncoder.encode(elt.getValue().toString(),"UTF-8"));
					sb.append("&");
				}

				data = sb.toString();
				// Drops the trailing '&' left by the loop.
				data = data.substring(0, data.length()-1);
			}

			//CREATE SERVER URL
			url = new URL(urlString);

			Log.i("ServerConnection","URL:" + url);

			//OPEN SERVER CONNECTION
			urlConn = (HttpURLConnection) url.openConnection();

			Log.i("ServerConnection","Server connection opened");

			//SET AUTHORIZATION
			usernameAndPasswd = "<client-name>" + ":" + "<client-password>";
			authStringEnc = Base64.encodeToString(usernameAndPasswd.getBytes(),Base64.NO_WRAP);


			Integer android_version_code = 0;
			try
			{
				android_version_code = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

			}
			catch(PackageManager.NameNotFoundException nnfe)
			{
				Log.e("ServerConnection",nnfe.getMessage(),nnfe);
			}

			urlConn.setRequestProperty("X-ACCLIENT", "member_"+android_version_code.toString());
			// The same Basic authorization and client header as the other requests.
			urlConn.setRequestProperty("Authorization", "Basic " + authStringEnc);

			//SEND POST REQUEST TO SERVER
			if(data != null)
			{
				urlConn.setDoOutput(true);
				urlConn.setChunkedStreamingMode(0);
				urlConn.setRequestMethod("POST");
				urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				OutputStreamWriter wr= new OutputStreamWriter(urlConn.getOutputStream());
				wr.write(data);
				wr.close();
			}

			// Sends the request and reads the status; the content type read next comes from the
			// same reply.
			responseCode = urlConn.getResponseCode();
            String contentType = urlConn.getContentType();
            Log.i("ServerConnection","responseCode       "+ responseCode);

			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				sbResponse = new StringBuilder();

				try
				{
                    // Quotes turn into spaces and the ends are trimmed, so "\"application/pdf\""
                    // becomes "application/pdf"; the checks below then need an exact match, so a
                    // type with parameters such as "text/html; charset=UTF-8" matches neither
                    // branch.
                    contentType = contentType.replace('"', ' ').trim();
                    // The name check runs before anything is written, and only for PDF replies; a
                    // name that resolves outside Downloads throws ServerSystemException, which is
                    // not an IOException and so passes through the catches below.
                    if(contentType.equals("application/pdf") && !isInsideDir(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), fileName))
                    {
                        throw new ServerSystemException("Invalid file name: " + fileName, responseCode);
                    }
                    // An HTML reply carries the usual JSON envelope and is parsed the same way as
                    // in makeApiCall.
                    if(contentType.equals("text/html"))
                    {
                        bReader= new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                        //READ RESPONSE DATA AND CREATE JSON STRING FROM IT
                        String line;
                        while ((line = bReader.readLine()) != null)
                        {
                            sbResponse.append(line);
                        }
                        //PARSE RESPONSE JSON
                        serverResponseBean = parseResponseEnvelope(sbResponse.toString());
                        appResponseBean = serverResponseBean.getAppResponse();

                        Log.i("ServerConnection", appResponseBean.toString());
                    }
                    //PDF RESPONSE
                    else if(contentType.equals("application/pdf"))
                    {
                        is = new BufferedInputStream(urlConn.getInputStream());

                        // PDFs are always saved under the external storage's Downloads directory,
                        // the same directory isInsideDir checked above.
                        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);

                        if(!dir.exists())
                        {
                            // If the directory is missing and cannot be created, the download
                            // fails before the body is read.
                            boolean created = dir.mkdirs();
                            if(!created)
                            {
                                Log.d("ServerConnection", "failed to create Downloads directory");
                                throw new ServerSystemException("Failed to create Downloads directory",responseCode);
                            }
                        }

                        String fPath = dir.getPath() + File.separator + fileName;
                        int counter = 1;

                        //PICK A FREE NAME OF THE FORM name-(n).ext
                        while(new File(fPath).exists())
                        {
                            // Finds a free name by inserting "-(n)" before the last dot; for
                            // example, with "report.pdf" taken, it tries "report-(1).pdf", then
                            // "report-(2).pdf", and so on.
                            int dot = fileName.lastIndexOf('.');
                            // A name with no dot, or whose only dot is the first character (dot ==
                            // 0), gets the suffix at the end, for example ".hidden" becomes
                            // ".hidden-(1)".
                            String newName = dot > 0 ? fileName.substring(0, dot)+"-("+counter+")"+fileName.substring(dot) : fileName+"-("+counter+")";
                            // A taken candidate only raises the counter; the loop leaves through
                            // the break once an unused name is found.
                            if(new File(dir.getPath() + File.separator + newName).exists())
                            {
                                counter++;
                            }
                            else
                            {
                                fPath = dir.getPath() + File.separator + newName;
                                // fileName now holds the name the file was actually saved under.
                                fileName = newName;
                                break;
                            }
                        }
                        // Creates or truncates the target file; the name chosen above does not
                        // exist yet.
                        FileOutputStream os = new FileOutputStream(fPath);

                        try
                        {
                        // Copies in 30 KB chunks until the stream reports end of data.
                        byte[] buffer = new byte[30 * 1024];
                        int read;

                        while((read = is.read(buffer)) != -1)
                        {
                            os.write(buffer, 0, read);
                        }

                        os.flush();
                        }
                        finally
                        {
                            // Both streams are closed even if the copy fails, and the IOException
                            // then goes to the network-error handler.
                            os.close();
                            is.close();
                        }

                        // Asks the media scanner to pick up the saved file, using the URI that
                        // ACHelper.getFileUri gives for its path.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ACHelper.getFileUri(context, fPath)));

                        // A saved PDF leaves both beans null, so statusCode stays 0 below and the
                        // method returns null.
                        serverResponseBean = null;
                        appResponseBean = null;
                    }
                    else
                    {
                        // Any other content type leaves the body unread and also returns null.
                        serverResponseBean = null;
                        appResponseBean = null;
                    }

				}
				catch (IOException excp)
				{
					Log.e("ServerConnection", excp.getMessage(), excp);
					throw new NoNetworkConnException("Network Error Encountered",excp);
				}

                // 0 stands for no envelope, so none of the status checks below fire when nothing
                // was parsed.
                int statusCode = 0;
                if(serverResponseBean != null){
                    statusCode = serverResponseBean.getStatusCode();
                }

                try {
                    // Both conditions sit in one test, so a 401 after a retry has already happened
                    // goes straight to the 403/500 checks and is returned.
                    if (statusCode == 401 && retryCounter == 0) {
                            retryCounter++;

                            String id = null;
                            SharedPreferences preferences = context.getSharedPreferences("LoginScreen", 0);
                            id = preferences.getString("comm_id", null);

                            //call login refresh
                            ACLogin loginobject = new ACLogin(context);
                            if (id != null)
                                loginobject.refreshLogin(id, false);
                            else
                                loginobject.refreshLogin();
                            // Only an HTML reply can carry a 401, and that path never renames the
                            // file, so the retry asks for the same fileName.
                            return getFile(context, fileName);
                    }
                } catch (InvalidLoginCredentials invalidLoginCredentials) {
                    Log.e("ServerConnection", invalidLoginCredentials.getMessage(), invalidLoginCredentials);
                    // After the login screen is launched, the 401 response is returned below.
                    showLoginPage(context);
                } catch (IOException excp) {
                    Log.e("ServerConnection", excp.getMessage(), excp);
                    throw new NoNetworkConnException(excp);
                }
                if (statusCode == 403)
                    throw new NotAuthorizedException(ACAndroidApplication.getContext().getString(R.string.notAuthorizedError));

                if (statusCode == 500)
                    throw new ServerSystemException(ACAndroidApplication.getContext().getString(R.string.systemErrorMessage));

				// Null for a saved PDF or an unknown content type; otherwise the application bean
				// from the envelope.
				return appResponseBean;
			}
			else
			{
				// A non-200 reply throws before the content type is used.
				throw new ServerSystemException("Invalid response code: "+responseCode,responseCode);
			}
		}
		catch(ProtocolException prtExcp)
		{
			Log.e("ServerConnection", prtExcp.getMessage(), prtExcp);
			throw new ServerSystemException("Error while sending POST request",prtExcp);
		}
		catch (UnsupportedEncodingException uncoding)
		{
			Log.e("ServerConnection", uncoding.getMessage(), uncoding);
			throw new ServerSystemException("Unable to encode the input parameters",uncoding);
		}
		catch (IOException excp)
		{
			Log.e("ServerConnection", excp.getMessage(), excp);
			throw new NoNetworkConnException("Network Error Encountered",excp);
		}
	}

    /**
     * Same download flow as getFileAboveLollipop, over an HttpsURLConnection with the socket
     * factory from ACHelper.getSSlCertificate; it is used below API 21.
     */
    private AppResponseBean getFileBelowLollipop(Context context, String fileName) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException
    {
        StringBuffer sb = new StringBuffer();

        URL url;
        String usernameAndPasswd;
        String authStringEnc;
        AppResponseBean appResponseBean;
        HttpsURLConnection urlConn;
        int responseCode;
        StringBuilder sbResponse;
        InputStream is;
        BufferedReader bReader;
        ServerResponseBean serverResponseBean;

        //CHECK INTERNET CONNECTIVITY BEFORE MAKING SERVER HIT
        boolean isConnected = connectivityCheck.isConnected(context);
        if(!isConnected)
        {
            throw new NoNetworkConnException(ACAndroidApplication.getContext().getString(R.string.noNetworkConnection));
        }

        try
        {
            // With no params this stays null and the request goes out as a GET.
            String data = null;

            //ENCODE THE REQUEST PARAMETERS
            if(!params.isEmpty())
            {
                Set<Entry<String, Object>> set = params.entrySet();
                Iterator<Entry<String, Object>> ite = set.iterator();
                while(ite.hasNext())
                {
                    Entry<String, Object> elt = ite.next();

                    sb.append(elt.getKey().toString());
                    sb.append("=");
                    sb.append(URLEncoder.encode(elt.getValue().toString(),"UTF-8"));
                    sb.append("&");
                }

                data = sb.toString();
                data = data.substring(0, data.length()-1);
            }

            //CREATE SERVER URL
            url = new URL(urlString);

            // The URL must use https, because the connection is cast to HttpsURLConnection and its
            // socket factory is replaced before the request is sent.
            Log.i("ServerConnection","URL:" + url);

            //OPEN SERVER CONNECTION
            urlConn = (HttpsURLConnection) url.openConnection();

            // SET SOCKET FACTORY
            urlConn.setSSLSocketFactory(ACHelper.getSSlCertificate(context).getSocketFactory());

            Log.i("ServerConnection","Server connection opened");

            //SET AUTHORIZATION
            usernameAndPasswd = "<client-name>" + ":" + "<client-password>";
            authStringEnc = Base64.encodeToString(usernameAndPasswd.getBytes(),Base64.NO_WRAP);


            Integer android_version_code = 0;
            try
            {
                android_version_code = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            }
            catch(PackageManager.NameNotFoundException nnfe)
            {
                Log.e("ServerConnection",nnfe.getMessage(),nnfe);
            }

            urlConn.setRequestProperty("X-ACCLIENT", "member_"+android_version_code.toString());
            urlConn.setRequestProperty("Authorization", "Basic " + authStringEnc);

            //SEND POST REQUEST TO SERVER
            if(data != null)
            {
                urlConn.setDoOutput(true);
                urlConn.setChunkedStreamingMode(0);
                urlConn.setRequestMethod("POST");
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                OutputStreamWriter wr= new OutputStreamWriter(urlConn.getOutputStream());
                wr.write(data);
                wr.close();
            }

            // Sending happens here, after the socket factory and headers are in place.
            responseCode = urlConn.getResponseCode();
            String contentType = urlConn.getContentType();
            Log.i("ServerConnection","responseCode       "+ responseCode);

            if(responseCode == HttpURLConnection.HTTP_OK)
            {
                sbResponse = new StringBuilder();

                try
                {
                    // Quotes are stripped and the ends trimmed, so only the exact types
                    // "text/html" and "application/pdf" are recognized.
                    contentType = contentType.replace('"', ' ').trim();
                    // The name is checked against Downloads before any bytes are saved, and only
                    // for PDF replies.
                    if(contentType.equals("application/pdf") && !isInsideDir(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), fileName))
                    {
                        throw new ServerSystemException("Invalid file name: " + fileName, responseCode);
                    }
                    if(contentType.equals("text/html"))
                    {
                        bReader= new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                        //READ RESPONSE DATA AND CREATE JSON STRING FROM IT
                        String line;
                        while ((line = bReader.readLine()) != null)
                        {
                            sbResponse.append(line);
                        }
                        //PARSE RESPONSE JSON
                        serverResponseBean = parseResponseEnvelope(sbResponse.toString());
                        appResponseBean = serverResponseBean.getAppResponse();

                        Log.i("ServerConnection", appResponseBean.toString());
                    }
                    //PDF RESPONSE
                    else if(contentType.equals("application/pdf"))
                    {
                        is = new BufferedInputStream(urlConn.getInputStream());

                        // The target directory is the one the name check used.
                        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);

                        if(!dir.exists())
                        {
                            boolean created = dir.mkdirs();
                            if(!created)
                            {
                                Log.d("ServerConnection", "failed to create Downloads directory");
                                throw new ServerSystemException("Failed to create Downloads directory",responseCode);
                            }
                        }

                        // The name starts as given and is changed only if a file of that name
                        // already exists.
                        String fPath = dir.getPath() + File.separator + fileName;
                        int counter = 1;

                        //PICK A FREE NAME OF THE FORM name-(n).ext
                        while(new File(fPath).exists())
                        {
                            int dot = fileName.lastIndexOf('.');
                            // The "-(n)" suffix goes before the last dot, or at the end when there
                            // is no dot after the first character, for example "scan" becomes
                            // "scan-(1)".
                            String newName = dot > 0 ? fileName.substring(0, dot)+"-("+counter+")"+fileName.substring(dot) : fileName+"-("+counter+")";
                            if(new File(dir.getPath() + File.separator + newName).exists())
                            {
                                counter++;
                            }
                            else
                            {
                                fPath = dir.getPath() + File.separator + newName;
                                fileName = newName;
                                break;
                            }
                        }
                        // The file is written under the name chosen above, inside Downloads.
                        FileOutputStream os = new FileOutputStream(fPath);

                        try
                        {
                        // Copies in 30 KB chunks until end of stream.
                        byte[] buffer = new byte[30 * 1024];
                        int read;

                        while((read = is.read(buffer)) != -1)
                        {
                            os.write(buffer, 0, read);
                        }

                        os.flush();
                        }
                        finally
                        {
                            os.close();
                            is.close();
                        }

                        // Notifies the media scanner about the new file through
                        // ACHelper.getFileUri.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ACHelper.getFileUri(context, fPath)));

                        // A saved PDF produces no envelope, so null is returned.
                        serverResponseBean = null;
                        appResponseBean = null;
                    }
                    else
                    {
                        // Unrecognized content types are not read, and null is returned.
                        serverResponseBean = null;
                        appResponseBean = null;
                    }

                }
                catch (IOException excp)
                {
                    Log.e("ServerConnection", excp.getMessage(), excp);
                    throw new NoNetworkConnException("Network Error Encountered",excp);
                }

                // Stays 0 unless an HTML envelope was parsed.
                int statusCode = 0;
                if(serverResponseBean != null){
                    statusCode = serverResponseBean.getStatusCode();
                }

                try {
                    // One refresh per instance; after that a 401 is returned like any other
                    // status.
                    if (statusCode == 401 && retryCounter == 0) {
                        retryCounter++;

                        String id = null;
                        SharedPreferences preferences = context.getSharedPreferences("LoginScreen", 0);
                        id = preferences.getString("comm_id", null);

                        //call login refresh
                        ACLogin loginobject = new ACLogin(context);
                        if (id != null)
                            loginobject.refreshLogin(id, false);
                        else
                            loginobject.refreshLogin();
                        // Repeats the whole download through getFile with the same fileName.
                        return getFile(context, fileName);
                    }
                } catch (InvalidLoginCredentials invalidLoginCredentials) {
                    Log.e("ServerConnection", invalidLoginCredentials.getMessage(), invalidLoginCredentials);
                    // With bad credentials the login screen opens, and the 401 response is then
                    // returned.
                    showLoginPage(context);
                } catch (IOException excp) {
                    Log.e("ServerConnection", excp.getMessage(), excp);
                    throw new NoNetworkConnException(excp);
                }
                if (statusCode == 403)
                    throw new NotAuthorizedException(ACAndroidApplication.getContext().getString(R.string.notAuthorizedError));

                if (statusCode == 500)
                    throw new ServerSystemException(ACAndroidApplication.getContext().getString(R.string.systemErrorMessage));

                // The parsed application bean, or null when no envelope was read.
                return appResponseBean;
            }
            else
            {
                // Non-200 HTTP codes throw with the code attached.
                throw new ServerSystemException("Invalid response code: "+responseCode,responseCode);
            }
        }
        catch(ProtocolException prtExcp)
        {
            Log.e("ServerConnection", prtExcp.getMessage(), prtExcp);
            throw new ServerSystemException("Error while sending POST request",prtExcp);
        }
        catch (UnsupportedEncodingException uncoding)
        {
            Log.e("ServerConnection", uncoding.getMessage(), uncoding);
            throw new ServerSystemException("Unable to encode the input parameters",uncoding);
        }
        catch (IOException excp)
        {
            // Any other I/O failure, including one while saving the file, is reported as a network
            // error.
            Log.e("ServerConnection", excp.getMessage(), excp);
            throw new NoNetworkConnException("Network Error Encountered",excp);
        }
    }
}
