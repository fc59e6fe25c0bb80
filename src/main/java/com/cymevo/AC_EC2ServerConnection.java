/*
 * Sends one HTTP request to a URL looked up by key in the com.cymevo.url resource bundle and
 * returns the response body as one string. Callers construct it with that key, add form fields
 * through addParams, then call getResponse. getResponse checks connectivity, sends any fields as a
 * url-encoded POST (with no fields it sends a request without a body), requires status 200 and
 * reads the body. Network and stream failures surface as NoNetworkConnException; encoding
 * failures, protocol failures and other status codes surface as ServerSystemException.
 */
package com.cymevo;

import android.content.Context;
import android.util.Log;

import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.CheckConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class AC_EC2ServerConnection {

	public String urlString;	
	/**
	 * HashMap keeps no insertion order, so fields go out in whatever order the map yields. A
	 * repeated key replaces the earlier value.
	 */
	private HashMap<String,Object> params;
	private String TAG;
	CheckConnection connectivityCheck;
	/**
	 * The argument is a key into the com.cymevo.url bundle, not an Android Context; a missing
	 * key throws MissingResourceException here.
	 */
	public AC_EC2ServerConnection(String context) {
		this.urlString= getUrl(context);
		this.params=new HashMap<String,Object>();
		connectivityCheck = new CheckConnection();

	}
	
	/**
	 * The value is turned into text with toString only when getResponse runs, so a null value
	 * fails there with NullPointerException, which is not wrapped in either exception type.
	 */
	public void addParams(String key, Object value){
		params.put(key, value);
	}
	
	private String getUrl(String context) {
		ResourceBundle resBundle = ResourceBundle.getBundle("com.cymevo.url");
		String url=resBundle.getString(context);
		return url;
	}
	
	public String getResponse(Context context) throws ServerSystemException, NoNetworkConnException {
		StringBuffer sb = new StringBuffer();
		String urlParameters = null;
		HttpURLConnection conn = null;
		int responseCode;
		BufferedReader rd = null;
		String line;
		StringBuilder result = new StringBuilder();
	
		// check whether network connectivity is present or not
		if (!connectivityCheck.isConnected(context)) {
		throw new NoNetworkConnException(ACAndroidApplication.getContext().getString(R.string.noNetworkConnection));
	}
		
	try {
	
		// Each pair ends with '&' and the final character is cut off. For example, {a=1, b="x y"}
		// gives a=1&b=x+y, or the reverse order. Keys are appended without encoding.
		if(!params.isEmpty()){
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(URLEncoder.encode(entry.getValue().toString(),"UTF-8"));
				sb.append("&");
			}
			urlParameters = sb.toString();
			urlParameters = urlParameters.substring(0, urlParameters.length()-1);
			
		}
		
		URL url = new URL (urlString);
			
		Log.i(TAG,"URL:"+url);
		conn = (HttpURLConnection) url.openConnection();
		
		Log.i(TAG, "Server connection opened");
		
		// Only a non-empty parameter map switches the request to POST. Otherwise no body is
		// written and the connection keeps its default GET.
		if (urlParameters != null) {
		
			conn.setDoOutput(true);
			// A chunk length of 0 selects the default chunk size, so the body's length does not
			// need to be known before writing.
			conn.setChunkedStreamingMode(0);
			
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(urlParameters);
	
			wr.close();
		}
			
		// Reading the status sends the request if it has not been sent yet. An IOException here is
		// reported as a network error.
		responseCode = conn.getResponseCode();
		Log.i(TAG,"responseCode       "+responseCode);
		
		
	}catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ProtocolException both extend IOException. Their
			// catch clauses must therefore come before the IOException clause, or they would lose
			// their own exception mapping.
			Log.e(TAG,e.getMessage(),e);
			throw new ServerSystemException("Unable to encode the input parameters", e);
	}
	 catch (ProtocolException e) {
			Log.e(TAG,e.getMessage(),e);
			if (conn != null) conn.disconnect();
			throw new ServerSystemException("Error while sending POST request", e);
	}
	 catch (IOException e) {
			Log.e(TAG,e.getMessage(),e);
			if (conn != null) conn.disconnect();
			throw new NoNetworkConnException("Network Error Encountered", e);
	}
		
		
		
	
		// responseCode is definitely assigned here because every catch clause above rethrows.
		if (responseCode != HttpURLConnection.HTTP_OK){
			conn.disconnect();
			throw new ServerSystemException("Invalid response code: " + responseCode,responseCode);
		}
		try {
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// Lines are joined without separators, so a multi-line body comes back as one line.
			while ((line = rd.readLine()) != null) {
				result.append(line);
			}
			line = result.toString();
			Log.i(TAG,"Responce :   "+line);
		} catch (IOException e) {
			Log.e(TAG,e.getMessage(),e);
			throw new NoNetworkConnException("Network Error Encountered", e);
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					Log.e(TAG,e.getMessage(),e);
				}
			}
			// Runs in finally, so the connection is disconnected after both a successful read and
			// a failed one.
			conn.disconnect();
		}
			
		
		// line now holds the whole body, not the last line read. An empty body returns an empty
		// string.
		return line;
	}
}
