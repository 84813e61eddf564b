/*
 * Wraps the remote SOAP operations of the app's backend as static methods that each return a
 * WebserviceResponse rather than throwing. Every method takes the same path: it builds a header
 * Element through generateHeaderElement from the shared Util locale, location and session fields,
 * then packs its arguments into a SoapObject and wraps both in a SOAP 1.1 envelope. It posts that
 * envelope with a fresh HttpTransportSE to a service path under serverDomain and stores either the
 * converted reply or an error code. The static serverDomain is the only state the class keeps, so
 * initWebserviceDomain has to run before any other call. Calls made without a login use a
 * token-less ServiceGenHeader; all others send ServiceAuthHeader with Util.currentGUID.
 */
package com.talrovia.forSingles.connect;

import android.util.Log;

import com.talrovia.forSingles.pojo.FacebookUserPojo;
import com.talrovia.forSingles.pojo.HeaderPojo;
import com.talrovia.forSingles.pojo.SearchProfilePojo;
import com.talrovia.forSingles.pojo.SetUserPicturePojo;
import com.talrovia.forSingles.pojo.UserGiftPojo;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Replies are converted in one of two ways. Single-value replies are cast to SoapPrimitive and
 * kept as their string form. Structured replies are handed to a Parser method, whose return value
 * becomes the response. A reply of a different kind than the method assumes throws, and the outer
 * catch records SERVER_ERROR_UNKNOWN.
 */
public class Webservice {
	private static String serverDomain = null;
	
	/**
	 * Sets serverDomain for every later call. The boolean picks one of two built-in hosts, and the
	 * system property read below replaces that choice when it is set. When the property is unset,
	 * getProperty returns the default passed to it, so the built-in host stays. Each call
	 * recomputes the value from scratch, so the last call wins.
	 */
	public static void initWebserviceDomain(boolean isProduction) {
		if (isProduction)
			serverDomain = "www.service-host.example";
		else
			serverDomain = "203.0.113.10";

		// The setting forSingles.serverDomain (host:port) points the app at a server on this machine.
		serverDomain = System.getProperty("forSingles.serverDomain", serverDomain);
	}
	
	/**
	 * Creates an account through UserRegister on SecurityService. No session exists yet, so the
	 * general header goes out without a token. The scalar fields come first in the body, followed
	 * by the two ID lists as nested arrays. The reply is a single value stored as its string form
	 * for the caller to interpret.
	 */
	public static WebserviceResponse userRegister(String email, String password, String nickname, String birthdate, int genderTypeID, ArrayList<Integer> partnerGenderTypeIds, ArrayList<Integer> meetingTypeIds) {
		// Created before the try so that every path, including the catch-all at the end, has an
		// object to fill. The method therefore never returns null.
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserRegister' webservice.. ");
		// Built outside the try, so a null serverDomain does not throw here; it only puts the host
		// text null into the URL.
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			// null goes where the authenticated calls pass Util.currentGUID, and
			// generateHeaderElement drops null-valued children. This header therefore carries only
			// the locale and location elements taken from Util at call time.
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			// The namespace, a slash and this operation name are repeated as the SOAPAction given
			// to ht.call below, so renaming the operation means changing both strings together.
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserRegister");
			// Each list element becomes a child named int inside this wrapper. For example, a list
			// [2, 3] yields partnerGenderTypeIds with two int children holding 2 and 3. An empty
			// list still sends the wrapper, just with no children.
			SoapObject partnerGenderTypeIdsObject = new SoapObject("", "partnerGenderTypeIds");
			for (Integer integer : partnerGenderTypeIds) {
				// The cast unboxes the Integer, so a null element throws NullPointerException
				// here, inside the outer try, and the whole registration ends as
				// SERVER_ERROR_UNKNOWN. A null list fails the same way in the for-each.
				partnerGenderTypeIdsObject.addProperty("int", (int) integer);
			}
			
			// Same int-array shape as partnerGenderTypeIds, built separately so the two lists stay
			// in wrappers named for their own server parameters.
			SoapObject meetingTypeIdsObject = new SoapObject("", "meetingTypeIds");
			for (Integer integer : meetingTypeIds) {
				meetingTypeIdsObject.addProperty("int", (int) integer);
			}
			// ksoap2 writes properties in the order they are added. The body therefore holds
			// email, password, nickname, birthdate and genderTypeId, then the two arrays attached
			// below.
			request.addProperty("email", email);
			request.addProperty("password", password);
			request.addProperty("nickname", nickname);
			// birthdate is sent as the caller's string unchanged; no date formatting or validation
			// happens on this side.
			request.addProperty("birthdate", birthdate);
			request.addProperty("genderTypeId", genderTypeID);
			request.addSoapObject(partnerGenderTypeIdsObject);
			request.addSoapObject(meetingTypeIdsObject);
			// SOAP 1.1 envelope. dotNet switches ksoap2's serialization to the style expected by
			// .NET ASMX services, which every .asmx endpoint here is.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// A one-slot array holding the header built above; the envelope writes each element of
			// headerOut into the SOAP Header.
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			// A new transport per call, so nothing from an earlier request, including its dumps,
			// is reused.
			HttpTransportSE ht = new HttpTransportSE(URL);
			// debug makes the transport keep the raw request and response text. responseDump,
			// logged after the call, is filled only when this is on.
			ht.debug = true;
			// The request carries the password, so only its name is logged
			Log.d("Webservice", "Request: " + request.getName());
			
			try {
				// Blocks the calling thread until the server answers. A SOAP fault arrives as
				// SoapFault and is caught just below. Network, TLS or XML errors throw other
				// exceptions, which skip that catch and reach the outer one.
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserRegister", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				// getResponse returns the first child of the reply body. A structured reply fails
				// this cast with ClassCastException, which the outer catch records as
				// SERVER_ERROR_UNKNOWN.
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				// The fault code text becomes the error code through parseInt, so faultcode 12
				// gives error code 12. Any text that is not a decimal int makes parseInt throw
				// NumberFormatException. That is not a SoapFault, so it lands in the outer catch
				// as SERVER_ERROR_UNKNOWN.
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			// Reached by anything thrown in the outer try, from building the request to converting
			// the reply. The exception is logged with its stack trace and swallowed, leaving only
			// the generic code for the caller.
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		// The caller tells success from failure by which value was set. The success path sets only
		// the response; the fault and exception paths set only the error code.
		return webserviceResponse;
	}
	
	/**
	 * Registration variant that targets UserRegisterMultiPlatform. It sends everything
	 * userRegister sends plus four client fields read from Util, and it handles lists, faults and
	 * the string reply the same way.
	 */
	public static WebserviceResponse userRegisterMultiPlatform(String email, String password, String nickname, String birthdate, int genderTypeID, ArrayList<Integer> partnerGenderTypeIds, ArrayList<Integer> meetingTypeIds) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserRegisterMultiPlatform' webservice.. ");
		// Same SecurityService path as userRegister: both registration variants post to one
		// endpoint and differ only by operation name.
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserRegisterMultiPlatform");
			SoapObject partnerGenderTypeIdsObject = new SoapObject("", "partnerGenderTypeIds");
			for (Integer integer : partnerGenderTypeIds) {
				partnerGenderTypeIdsObject.addProperty("int", (int) integer);
			}
			
			SoapObject meetingTypeIdsObject = new SoapObject("", "meetingTypeIds");
			for (Integer integer : meetingTypeIds) {
				meetingTypeIdsObject.addProperty("int", (int) integer);
			}
			request.addProperty("email", email);
			request.addProperty("password", password);
			request.addProperty("nickname", nickname);
			request.addProperty("birthdate", birthdate);
			request.addProperty("genderTypeId", genderTypeID);
			// deviceId, platform, appVersion and isPaidVersion are read from Util at call time and
			// sent as they are. Whatever those fields hold when registration runs is what the
			// server receives.
			request.addProperty("deviceId", Util.deviceID);
			request.addProperty("platform", Util.appPlatform);
			request.addProperty("appVersion", Util.appVersion);
			request.addProperty("isPaidVersion", Util.isPayed);
			// The arrays are attached after all scalar properties, including the four client
			// fields, so they remain the last elements in the body.
			request.addSoapObject(partnerGenderTypeIdsObject);
			request.addSoapObject(meetingTypeIdsObject);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The request carries the password, so only its name is logged
			Log.d("Webservice", "Request: " + request.getName());
			
			try {
				// Differs from the userRegister action only in the operation name, matching the
				// SoapObject built above.
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserRegisterMultiPlatform", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Logs in with email and password through UserAuthenticate on SecurityService. The header
	 * carries no token. The single-value reply comes back as a string, and how it is used is up to
	 * the caller.
	 */
	public static WebserviceResponse userAuthenticate(String email, String password) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserAuthenticate' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserAuthenticate");
			// Only the two credentials go in the body; locale and location travel in the header.
			request.addProperty("email", email);
			request.addProperty("password", password);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The request carries the password, so only its name is logged
			Log.d("Webservice", "Request: " + request.getName());
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserAuthenticate", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				// The reply text is stored unchanged, and this method updates no shared state of
				// its own.
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Login variant for UserAuthenticateMultiPlatform. It adds the same four Util client fields as
	 * userRegisterMultiPlatform after email and password; failure handling matches
	 * userAuthenticate.
	 */
	public static WebserviceResponse userAuthenticateMultiPlatform(String email, String password) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserAuthenticateMultiPlatform' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserAuthenticateMultiPlatform");
			request.addProperty("email", email);
			request.addProperty("password", password);
			// Read from Util at call time. A field that is null is still added, as a property with
			// a null value.
			request.addProperty("deviceId", Util.deviceID);
			request.addProperty("platform", Util.appPlatform);
			request.addProperty("appVersion", Util.appVersion);
			request.addProperty("isPaidVersion", Util.isPayed);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The request carries the password, so only its name is logged
			Log.d("Webservice", "Request: " + request.getName());
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserAuthenticateMultiPlatform", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Asks SecurityService to restore access for the given email. It uses the token-less general
	 * header, and the reply is a single value kept as text.
	 */
	public static WebserviceResponse passwordRestore(String email) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'PasswordRestore' webservice.. ");
		// All the SecurityService calls post to this one path; the operation name alone selects
		// what the server does.
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "PasswordRestore");
			request.addProperty("email", email);	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// Here the full SoapObject goes to the debug log through its toString, so the email
			// address appears in the log. The credential calls, by contrast, log only the
			// operation name.
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/PasswordRestore", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sets a new password under the session token in Util.currentGUID. Unlike the SecurityService
	 * calls before it, it sends ServiceAuthHeader, so the request is tied to the token rather than
	 * to an email. Only the new password travels in the body.
	 */
	public static WebserviceResponse passwordReset(String newPassword) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'PasswordReset' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			// Util.currentGUID is read at call time. If it is null, generateHeaderElement leaves
			// out UserToken, and the header has the authenticated name but no token; this holds
			// for every ServiceAuthHeader call below.
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "PasswordReset");
			request.addProperty("newPassword", newPassword);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The request carries the new password, so only its name is logged
			Log.d("Webservice", "Request: " + request.getName());
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/PasswordReset", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Fetches one page of thumbnail results from appservice.asmx. The four filters are sent as
	 * body elements in parameter order. The structured reply goes to Parser.parseThumbsResult,
	 * whose return value becomes the response.
	 */
	public static WebserviceResponse thumbsResultsGet(int pageNumber, boolean loadOfflineUsers, boolean showWithImagesOnly, int radius) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ThumbsResultsGet' webservice.. ");
		// appservice.asmx serves the search, list and relationship calls; the path text is sent
		// exactly as written in each method.
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ThumbsResultsGet");
			// pageNumber and radius are sent exactly as given. The client checks no range, so 0 or
			// negative values reach the server as they are.
			request.addProperty("pageNumber", pageNumber);
			request.addProperty("loadOfflineUsers", loadOfflineUsers);
			request.addProperty("showWithImagesOnly", showWithImagesOnly);
			request.addProperty("radius", radius);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ThumbsResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				// Parsing runs inside the inner try, but a Parser exception is not a SoapFault. It
				// passes to the outer catch and becomes SERVER_ERROR_UNKNOWN, and a partially
				// parsed result is never stored.
				webserviceResponse.setResponse(Parser.parseThumbsResult(envelope.getResponse()));				
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Free-text search whose reply goes through the same Parser.parseThumbsResult as
	 * thumbsResultsGet, so both calls give the caller the same kind of result.
	 */
	public static WebserviceResponse thumbsSearchByPhrase(String searchPhrase) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ThumbsSearchByPhrase' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ThumbsSearchByPhrase");
			// The phrase is sent unmodified: null, empty or very long text is passed straight to
			// the server.
			request.addProperty("searchPhrase", searchPhrase);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ThumbsSearchByPhrase", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseThumbsResult(envelope.getResponse()));
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Loads results for a map centered on the given coordinates; the reply is converted by
	 * Parser.parseMapResultsGet. The center is sent separately from the Util location in the
	 * header, so the map center and the header location can differ.
	 */
	public static WebserviceResponse mapResultsGet(boolean loadOfflineUsers, boolean showWithImagesOnly, String mapCenterLatitude, String mapCenterLongitude) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'MapResultsGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "MapResultsGet");
			request.addProperty("loadOfflineUsers", loadOfflineUsers);
			request.addProperty("showWithImagesOnly", showWithImagesOnly);
			// Because the coordinates are strings, their number format is whatever the caller
			// produced; nothing here parses or rounds them.
			request.addProperty("mapCenterLatitude", mapCenterLatitude);
			request.addProperty("mapCenterLongitude", mapCenterLongitude);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/MapResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				// Uses the map-specific converter, not the thumbnail one, even though the request
				// filters overlap with thumbsResultsGet.
				webserviceResponse.setResponse(Parser.parseMapResultsGet(envelope.getResponse()));				
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Pages through the friend list on appservice.asmx. The reply is parsed by
	 * Parser.parseSearchResults. The blacklist, who-watched-me, informer, rates and
	 * searchResultsGet calls share that converter, so all of them produce the same kind of
	 * response object.
	 */
	public static WebserviceResponse userFriendResultsGet(int pageNumber) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserFriendResultsGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserFriendResultsGet");
			// The page number is the only body element; the list requested is chosen by the
			// operation name alone.
			request.addProperty("pageNumber", pageNumber);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserFriendResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseSearchResults(envelope.getResponse()));
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Same request shape as userFriendResultsGet, with one pageNumber under the auth header, but
	 * for the UserBlacklistResultsGet operation. The reply goes through the same
	 * parseSearchResults.
	 */
	public static WebserviceResponse userBlacklistResultsGet(int pageNumber) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserBlacklistResultsGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserBlacklistResultsGet");
			request.addProperty("pageNumber", pageNumber);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserBlacklistResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseSearchResults(envelope.getResponse()));		
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Requests one page of WhoWatchedMeResultsGet results. Only the operation name separates this
	 * request from the other single-page list calls, and parseSearchResults converts the reply.
	 */
	public static WebserviceResponse whoWatchedMeResultsGet(int pageNumber) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'WhoWatchedMeResultsGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "WhoWatchedMeResultsGet");
			request.addProperty("pageNumber", pageNumber);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/WhoWatchedMeResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseSearchResults(envelope.getResponse()));		
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Requests one page of UserInformerResultsGet results, with the same single pageNumber body
	 * and parseSearchResults conversion as the other list calls.
	 */
	public static WebserviceResponse userInformerResultsGet(int pageNumber) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserInformerResultsGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserInformerResultsGet");
			request.addProperty("pageNumber", pageNumber);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserInformerResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseSearchResults(envelope.getResponse()));	
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Pages through UserRatesResultsGet results for one rate type; the reply is converted by
	 * parseSearchResults like the other list calls.
	 */
	public static WebserviceResponse userRatesResultsGet(int rateTypeId, int pageNumber) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserRatesResultsGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserRatesResultsGet");
			// Body order is pageNumber then rateTypeId, the reverse of the parameter order. The
			// elements are named, so swapping the two arguments at a call site would send the
			// wrong values without any error.
			request.addProperty("pageNumber", pageNumber);
			request.addProperty("rateTypeId", rateTypeId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserRatesResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseSearchResults(envelope.getResponse()));		
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Fetches another user's profile through UserProfileGet. Parser.parseUserProfile turns the
	 * reply into a UserProfilePojo, the same converter userInfoGet uses.
	 */
	public static WebserviceResponse userProfileGet(Long userId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserProfileGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserProfileGet");
			// The parameter is named userId but goes on the wire as otherUserId. It is a boxed
			// Long, unlike the primitive long of the other otherUserId calls, so a null reaches
			// addProperty unchanged.
			request.addProperty("otherUserId", userId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserProfileGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				// The parsed object is held in a local before setResponse. If parsing throws, the
				// response stays unset and the outer catch sets the error code instead.
				UserProfilePojo userProfile = Parser.parseUserProfile(envelope.getResponse());
				webserviceResponse.setResponse(userProfile);	
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sends UserFriendAdd with one otherUserId under the auth header. The counterpart
	 * userFriendRemove has the same shape, and both keep the primitive reply as text.
	 */
	public static WebserviceResponse userFriendAdd(long otherUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserFriendAdd' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserFriendAdd");
			request.addProperty("otherUserId", otherUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserFriendAdd", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Reverse of userFriendAdd, with an identical body holding only otherUserId and the same
	 * string-reply handling.
	 */
	public static WebserviceResponse userFriendRemove(long otherUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserFriendRemove' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserFriendRemove");
			request.addProperty("otherUserId", otherUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserFriendRemove", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sends UserInformerAdd for otherUserId. The request and reply handling match userFriendAdd;
	 * only the operation name differs.
	 */
	public static WebserviceResponse userInformerAdd(long otherUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserInformerAdd' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserInformerAdd");
			request.addProperty("otherUserId", otherUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserInformerAdd", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Reverse of userInformerAdd: same single otherUserId body, same string reply.
	 */
	public static WebserviceResponse userInformerRemove(long otherUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserInformerRemove' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserInformerRemove");
			request.addProperty("otherUserId", otherUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserInformerRemove", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sends UserBlock for otherUserId, with the same single-ID body and string-reply handling as
	 * the friend and informer calls.
	 */
	public static WebserviceResponse userBlock(long otherUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserBlock' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserBlock");
			request.addProperty("otherUserId", otherUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserBlock", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Reverse of userBlock; the request differs from it only in the operation name UserUnBlock.
	 */
	public static WebserviceResponse userUnBlock(long otherUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserUnBlock' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserUnBlock");
			request.addProperty("otherUserId", otherUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserUnBlock", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Pages through chat threads on ChatService.asmx, the endpoint used by all the chat calls
	 * below. The structured reply is converted by Parser.parseChats.
	 */
	public static WebserviceResponse chatResultsGet(int pageNumber) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ChatResultsGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ChatService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ChatResultsGet");
			request.addProperty("pageNumber", pageNumber);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ChatResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseChats(envelope.getResponse()));	
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Loads chat messages for fromUserId and hands the structured reply to
	 * Parser.parseChatMessages. It is the only method here that sets an explicit XML prolog on the
	 * transport.
	 */
	public static WebserviceResponse chatGetMessages(long fromUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ChatGetMessages' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ChatService.asmx";
		
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ChatGetMessages");
			request.addProperty("fromUserId", fromUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			// ksoap2 writes this string ahead of the envelope, so this request declares version
			// 1.0 and UTF-8 encoding. The other methods keep the transport's default prolog.
			ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ChatGetMessages", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				// parseChatMessages, not parseChats, handles this reply; the thread list and the
				// message list use different converters.
				webserviceResponse.setResponse(Parser.parseChatMessages(envelope.getResponse()));	
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Fetches interactive info for one otherUserId. The reply goes through
	 * Parser.parseInteractiveInfo, the same converter getInteractiveInfo uses for its unscoped
	 * request.
	 */
	public static WebserviceResponse getInteractiveInfoChatScreen(long otherUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'GetInteractiveInfoChatScreen' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ChatService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "GetInteractiveInfoChatScreen");
			request.addProperty("otherUserId", otherUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/GetInteractiveInfoChatScreen", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseInteractiveInfo(envelope.getResponse()));				
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Same conversion as getInteractiveInfoChatScreen, but with an empty operation element. The
	 * header's token, locale and location are all the server receives.
	 */
	public static WebserviceResponse getInteractiveInfo() {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'GetInteractiveInfo' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ChatService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			// No properties are added, so the body holds only the empty GetInteractiveInfo
			// element.
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "GetInteractiveInfo");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/GetInteractiveInfo", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				webserviceResponse.setResponse(Parser.parseInteractiveInfo(envelope.getResponse()));				
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sends ChatDeleteMessages for fromUserId, the same ID name chatGetMessages uses, and keeps
	 * the primitive reply as text.
	 */
	public static WebserviceResponse chatDeleteMessages(long fromUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ChatDeleteMessages' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ChatService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ChatDeleteMessages");
			request.addProperty("fromUserId", fromUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ChatDeleteMessages", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sends one text message to toUserId. messageType is passed through as an int with no check,
	 * and the reply is a single value kept as text.
	 */
	public static WebserviceResponse chatSendMessage(long toUserId, String message, int messageType) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ChatSendMessage' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ChatService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ChatSendMessage");
			request.addProperty("toUserId", toUserId);
			// The message text goes into the element as character data, so the serializer escapes
			// XML special characters rather than this code.
			request.addProperty("message", message);
			request.addProperty("messageType", messageType);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The full request, message text included, is written to the debug log through
			// toString.
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ChatSendMessage", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				// Only the string form of the primitive reply is kept; any ID or status it carries
				// is for the caller to read.
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sends an image to toUserId as the JPEGData string; the reply is a single value kept as text.
	 */
	public static WebserviceResponse chatSendImage(long toUserId, String JPEGData) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ChatSendImage' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ChatService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ChatSendImage");
			request.addProperty("toUserId", toUserId);
			// The image has to arrive already as text, because it is placed in the element as a
			// String; nothing here encodes it or checks its size.
			request.addProperty("JPEGData", JPEGData);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// toString includes the property values, so the whole image text is written to the
			// debug log, making one log line as long as the payload.
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ChatSendImage", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Audio counterpart of chatSendImage. audioData is a text string placed in the body as given,
	 * and the reply is kept as text.
	 */
	public static WebserviceResponse chatSendAudio(long toUserId, String audioData) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ChatSendAudio' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ChatService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ChatSendAudio");
			request.addProperty("toUserId", toUserId);
			request.addProperty("audioData", audioData);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// As with chatSendImage, the whole audio text ends up in this debug log line.
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ChatSendAudio", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Reads the saved search profile from ManagementService.asmx and converts it with
	 * Parser.parseSearchProfileGet into a SearchProfilePojo. searchProfileSet sends the same kind
	 * of object back.
	 */
	public static WebserviceResponse searchProfileGet() {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'SearchProfileGet' webservice.. ");
		// ManagementService.asmx hosts the profile, picture, quick-phrase and GiftsLoad calls
		// below.
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "SearchProfileGet");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/SearchProfileGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				// The typed local makes the return type of parseSearchProfileGet explicit. A parse
				// failure leaves the response unset and ends in the outer catch.
				SearchProfilePojo searchProfile = Parser.parseSearchProfileGet(envelope.getResponse());
				webserviceResponse.setResponse(searchProfile);			
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Saves a search profile as one searchProfileInfo element. It holds four always-sent fields,
	 * five numeric limits and ten int arrays, each array built with the same int-child shape as
	 * the userRegister lists. The reply is a single value kept as text, and any null list in the
	 * pojo makes the whole call end as SERVER_ERROR_UNKNOWN.
	 */
	public static WebserviceResponse searchProfileSet(SearchProfilePojo searchProfile) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'SearchProfileSet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "SearchProfileSet");
			
			SoapObject searchProfileInfoObject = new SoapObject("", "searchProfileInfo");
			// These four fields are sent whatever their values; only the numeric limits below have
			// an unset marker.
			searchProfileInfoObject.addProperty("Id", searchProfile.getId());
			searchProfileInfoObject.addProperty("Name", searchProfile.getName());
			searchProfileInfoObject.addProperty("IsActive", searchProfile.isActive());
			searchProfileInfoObject.addProperty("UserId", searchProfile.getUserId());
			
			// -1 marks an unset limit, but unlike in userInfoSet the element is still sent, with a
			// null value, so the server always receives all five limits. For example, a minimum
			// age of 18 sends AgeMin 18, while -1 sends AgeMin with a null value.
			if (searchProfile.getMinimumHeightValue() != -1)
				searchProfileInfoObject.addProperty("HeightMin", searchProfile.getMinimumHeightValue());
			else
				searchProfileInfoObject.addProperty("HeightMin", null);
			if (searchProfile.getMaximumHeightValue() != -1)
				searchProfileInfoObject.addProperty("HeightMax", searchProfile.getMaximumHeightValue());
			else
				searchProfileInfoObject.addProperty("HeightMax", null);
			if (searchProfile.getMinimumAgeValue() != -1)
				searchProfileInfoObject.addProperty("AgeMin", searchProfile.getMinimumAgeValue());
			else
				searchProfileInfoObject.addProperty("AgeMin", null);
			if (searchProfile.getMaximumAgeValue() != -1)
				searchProfileInfoObject.addProperty("AgeMax", searchProfile.getMaximumAgeValue());
			else
				searchProfileInfoObject.addProperty("AgeMax", null);
			// DistanceMax follows the same -1 rule, so there is no way to send -1 itself as a
			// distance.
			if (searchProfile.getMaximumDistanceValue() != -1)
				searchProfileInfoObject.addProperty("DistanceMax", searchProfile.getMaximumDistanceValue());
			else
				searchProfileInfoObject.addProperty("DistanceMax", null);
			
			// The pojo's interestedInList goes on the wire as PartnerGenderTypeIds, and
			// lookingForList as MeetingTypeIds. Each getter below pairs with a differently named
			// element, and the element names are what the server sees.
			SoapObject interestedInListObject = new SoapObject("", "PartnerGenderTypeIds");
			// A null list throws NullPointerException in this for-each. An empty list still sends
			// the wrapper with no children.
			for (Integer integer : searchProfile.getInterestedInList()) {
				interestedInListObject.addProperty("int", (int) integer);
			}
			// Each wrapper is attached right after it is filled, so the arrays appear in the body
			// in code order, after the scalar fields.
			searchProfileInfoObject.addSoapObject(interestedInListObject);		
			SoapObject lookingForListObject = new SoapObject("", "MeetingTypeIds");
			for (Integer integer : searchProfile.getLookingForList()) {
				lookingForListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(lookingForListObject);
			SoapObject eyeColorListObject = new SoapObject("", "EyeColorIds");
			for (Integer integer : searchProfile.getEyeColorList()) {
				eyeColorListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(eyeColorListObject);
			SoapObject hairColorListObject = new SoapObject("", "HairColorIds");
			for (Integer integer : searchProfile.getHairColorList()) {
				hairColorListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(hairColorListObject);
			SoapObject hairLengthListObject = new SoapObject("", "HairLengthIds");
			for (Integer integer : searchProfile.getHairLengthList()) {
				hairLengthListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(hairLengthListObject);
			SoapObject bodyTypeListObject = new SoapObject("", "BodyTypeIds");
			for (Integer integer : searchProfile.getBodyTypeList()) {
				bodyTypeListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(bodyTypeListObject);
			SoapObject sexualOrientationListObject = new SoapObject("", "SexualOrientationIds");
			for (Integer integer : searchProfile.getSexualOrientationList()) {
				sexualOrientationListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(sexualOrientationListObject);
			// The wire name spells Habits while the getter spells Habbits; only the element name
			// reaches the server.
			SoapObject smokingHabbitsListObject = new SoapObject("", "SmokingHabitsIds");
			for (Integer integer : searchProfile.getSmokingHabbitsList()) {
				smokingHabbitsListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(smokingHabbitsListObject);
			SoapObject drinkingHabbitsListObject = new SoapObject("", "DrinkingHabitsIds");
			for (Integer integer : searchProfile.getDrinkingHabbitsList()) {
				drinkingHabbitsListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(drinkingHabbitsListObject);
			SoapObject educationListObject = new SoapObject("", "EducationIds");
			for (Integer integer : searchProfile.getEducationList()) {
				educationListObject.addProperty("int", (int) integer);
			}
			searchProfileInfoObject.addSoapObject(educationListObject);
			
			// Attached only after all its children exist, so the request body holds a single
			// searchProfileInfo element and no top-level parameters.
			request.addSoapObject(searchProfileInfoObject);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/SearchProfileSet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Calls UserInfoGet with an empty body, relying on the auth header alone, and converts the
	 * reply with Parser.parseUserProfile, the converter userProfileGet also uses.
	 */
	public static WebserviceResponse userInfoGet() {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserInfoGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserInfoGet");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserInfoGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				
				UserProfilePojo userProfile = Parser.parseUserProfile(envelope.getResponse());	
				webserviceResponse.setResponse(userProfile);
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Saves the profile as one userInfo element, and the reply is a single value kept as text.
	 * Optional scalars are left out when unset. IsOnline, Location, Gifts and Images are always
	 * written, so every save also re-sends the pojo's gift and picture lists and the location held
	 * in Util.
	 */
	public static WebserviceResponse userInfoSet(UserProfilePojo userProfile) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserInfoSet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserInfoSet");
			
			SoapObject userProfileInfoObject = new SoapObject("", "userInfo");
			// Id is always sent. Every other scalar is sent only when set, with null marking unset
			// objects and -1 marking unset ints, so unlike in searchProfileSet an unset field is
			// left out rather than sent with a null value.
			userProfileInfoObject.addProperty("Id", userProfile.getId());
			if (userProfile.getName() != null)
				userProfileInfoObject.addProperty("Name", userProfile.getName());
			if (userProfile.getToken() != null)
				userProfileInfoObject.addProperty("Token", userProfile.getToken());
			if (userProfile.getEmail() != null)
				userProfileInfoObject.addProperty("Email", userProfile.getEmail());
			// -1 is the unset marker for the int IDs, so an ID of -1 is never sent; any other
			// value, 0 included, is.
			if (userProfile.getGenderTypeId() != -1)
				userProfileInfoObject.addProperty("GenderTypeId", userProfile.getGenderTypeId());
			if (userProfile.getHeadline() != null)
				userProfileInfoObject.addProperty("Headline", userProfile.getHeadline());
			if (userProfile.getBirthday() != null)
				userProfileInfoObject.addProperty("Birthday", userProfile.getBirthday());
			if (userProfile.getMaritalStatusId() != -1)
				userProfileInfoObject.addProperty("MaritalStatusId", userProfile.getMaritalStatusId());
			if (userProfile.getActivities() != null)
				userProfileInfoObject.addProperty("Activities", userProfile.getActivities());
			if (userProfile.getInterests() != null)
				userProfileInfoObject.addProperty("Interests", userProfile.getInterests());	
			if (userProfile.getCountryId() != -1)
				userProfileInfoObject.addProperty("CountryId", userProfile.getCountryId());
			if (userProfile.getPhoneNumber() != null)
				userProfileInfoObject.addProperty("PhoneNumber", userProfile.getPhoneNumber());
			if (userProfile.getAbout() != null)
				userProfileInfoObject.addProperty("About", userProfile.getAbout());
			if (userProfile.getHeight() != -1)
				userProfileInfoObject.addProperty("Height", userProfile.getHeight());
			if (userProfile.getBodyTypeId() != -1)
				userProfileInfoObject.addProperty("BodyTypeId", userProfile.getBodyTypeId());
			if (userProfile.getHairColorId() != -1)
				userProfileInfoObject.addProperty("HairColorId", userProfile.getHairColorId());
			if (userProfile.getHairLengthId() != -1)
				userProfileInfoObject.addProperty("HairLengthId", userProfile.getHairLengthId());
			if (userProfile.getEyeColorId() != -1)
				userProfileInfoObject.addProperty("EyeColorId", userProfile.getEyeColorId());
			if (userProfile.getSexualOrientationId() != -1)
				userProfileInfoObject.addProperty("SexualOrientationId", userProfile.getSexualOrientationId());
			if (userProfile.getSmokingHabitsId() != -1)
				userProfileInfoObject.addProperty("SmokingHabitsId", userProfile.getSmokingHabitsId());
			if (userProfile.getDrinkingHabitsId() != -1)
				userProfileInfoObject.addProperty("DrinkingHabitsId", userProfile.getDrinkingHabitsId());
			if (userProfile.getEducationId() != -1)
				userProfileInfoObject.addProperty("EducationId", userProfile.getEducationId());
			if (userProfile.getFacebookAddress() != null)
				userProfileInfoObject.addProperty("FacebookAddress", userProfile.getFacebookAddress());
			if (userProfile.getTwitterAddress() != null)
				userProfileInfoObject.addProperty("TwitterAddress", userProfile.getTwitterAddress());
			if (userProfile.getMsnAddress() != null)
				userProfileInfoObject.addProperty("MsnAddress", userProfile.getMsnAddress());
			if (userProfile.getMySpaceAddress() != null)
				userProfileInfoObject.addProperty("MySpaceAddress", userProfile.getMySpaceAddress());
			// CreditsAmount and ViewAmount are compared with null, so they are objects here, and
			// they are sent with the profile only when the pojo holds them.
			if (userProfile.getCreditsAmount() != null)
				userProfileInfoObject.addProperty("CreditsAmount", userProfile.getCreditsAmount());
			if (userProfile.getViewAmount() != null)
				userProfileInfoObject.addProperty("ViewAmount", userProfile.getViewAmount());
			
			// Always sent as true, whatever the pojo holds.
			userProfileInfoObject.addProperty("IsOnline", true);
			
			if (userProfile.getLastVisitDate() != null)
				userProfileInfoObject.addProperty("LastVisitDate", userProfile.getLastVisitDate());
			// The location comes from Util.currentLatitude and Util.currentLongitude at call time,
			// not from the pojo, and is always attached.
			SoapObject locationObject = new SoapObject("", "Location");
			locationObject.addProperty("Latitude", Util.currentLatitude);
			locationObject.addProperty("Longitude", Util.currentLongitude);
			userProfileInfoObject.addSoapObject(locationObject);
			SoapObject giftsListObject = new SoapObject("", "Gifts");
			// Each gift becomes a UserGiftInfo element with five fields under Gifts. A null list
			// throws and ends the call as SERVER_ERROR_UNKNOWN, while an empty list sends an empty
			// Gifts element.
			for (UserGiftPojo currentUserGift : userProfile.getUserGifts()) {
				SoapObject giftObject = new SoapObject("", "UserGiftInfo");
				giftObject.addProperty("GiftId", currentUserGift.getId());
				giftObject.addProperty("GiftName", currentUserGift.getName());
				// The wire name GiftImage carries the pojo's picture URL; Amount and GiftMaxDate
				// are passed as the pojo holds them.
				giftObject.addProperty("GiftImage", currentUserGift.getPictureUrl());
				giftObject.addProperty("Amount", currentUserGift.getAmount());
				giftObject.addProperty("GiftMaxDate", currentUserGift.getMaxDate());
				giftsListObject.addSoapObject(giftObject);
			}
			userProfileInfoObject.addSoapObject(giftsListObject);		
			SoapObject pictureListObject = new SoapObject("", "Images");
			// Mirrors Gifts: one ImageInfo per picture, with Id, Name, Uri, IsPrimary and
			// ImageNum, in list order.
			for (UserPicturePojo currentUserPicture : userProfile.getUserPictures()) {
				SoapObject pictureObject = new SoapObject("", "ImageInfo");
				pictureObject.addProperty("Id", currentUserPicture.getId());
				pictureObject.addProperty("Name", currentUserPicture.getName());
				pictureObject.addProperty("Uri", currentUserPicture.getUrl());
				pictureObject.addProperty("IsPrimary", currentUserPicture.isPrimary());
				pictureObject.addProperty("ImageNum", currentUserPicture.getNumber());
				pictureListObject.addSoapObject(pictureObject);
			}
			userProfileInfoObject.addSoapObject(pictureListObject);
			request.addSoapObject(userProfileInfoObject);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The full request, including email, phone number and social addresses when set, is
			// written to the debug log.
			Log.d("Webservice", "Request: " + request);			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserInfoSet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Uploads one picture with its name, number and primary flag. The image is the text returned
	 * by getImageBase64String, and the reply is a single value kept as text.
	 */
	public static WebserviceResponse userInfoImageSet(SetUserPicturePojo setUserPicture) {
		// These reads run before the try, so a null setUserPicture throws NullPointerException to
		// the caller instead of becoming an error code.
		String imageName = setUserPicture.getImageName();
		String imageBase64String = setUserPicture.getImageBase64String();
		boolean isPrimary = setUserPicture.isPrimary();
		int imageNumber = setUserPicture.getImageNumber();
		
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserInfoImageSet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserInfoImageSet");	
			// XML element names are case-sensitive, so the exact spellings here, lower-case
			// imagename and JPEGImage, are what the server receives.
			request.addProperty("imagename", imageName);
			request.addProperty("isPrimary", isPrimary);
			request.addProperty("imageNumber", imageNumber);
			request.addProperty("JPEGImage", imageBase64String);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The whole image text is included in this debug log line.
			Log.d("Webservice", "Request: " + request);

			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserInfoImageSet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Deletes one picture by imageId through ManagementService; the reply is a single value kept
	 * as text.
	 */
	public static WebserviceResponse userInfoImageDelete(long imageId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserInfoImageDelete' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserInfoImageDelete");
			request.addProperty("imageId", imageId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);

			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserInfoImageDelete", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Marks the picture with imageId as primary. The request shape and reply handling match
	 * userInfoImageDelete.
	 */
	public static WebserviceResponse userInfoImageSetPrimary(long imageId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserInfoImageSetPrimary' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserInfoImageSetPrimary");
			request.addProperty("imageId", imageId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);

			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserInfoImageSetPrimary", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Fetches one page of quick phrases filtered by phrase type and order type;
	 * Parser.parseChatQuickPhrases converts the reply.
	 */
	public static WebserviceResponse chatQuickPhrasesGet(int phraseTypeId, int orderTypeId, int pageNumber) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ChatQuickPhrasesGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ChatQuickPhrasesGet");
			// Elements are written as phraseTypeId, orderTypeId, pageNumber, which is the
			// parameter order.
			request.addProperty("phraseTypeId", phraseTypeId);
			request.addProperty("orderTypeId", orderTypeId);
			request.addProperty("pageNumber", pageNumber);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);

			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ChatQuickPhrasesGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(Parser.parseChatQuickPhrases(envelope.getResponse()));		
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Uploads one quick phrase of the given type. The text is sent as given, and the reply is kept
	 * as text.
	 */
	public static WebserviceResponse chatQuickPhraseUpload(String phraseText, int phraseTypeId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ChatQuickPhraseUpload' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ChatQuickPhraseUpload");
			request.addProperty("phraseText", phraseText);
			request.addProperty("phraseTypeId", phraseTypeId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);

			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ChatQuickPhraseUpload", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Reads credits through UserCreditsGet with an empty body. The primitive reply is kept as its
	 * string form, so the caller has to parse any number out of it.
	 */
	public static WebserviceResponse userCreditsGet() {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserCreditsGet' webservice.. ");			
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserCreditsGet");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserCreditsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sends CreditsBuy for packageId. Unlike the other purchase call, giftBuy, it posts to
	 * SecurityService.asmx, still with the auth header; the reply is kept as text.
	 */
	public static WebserviceResponse creditsBuy(int packageId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'CreditsBuy' webservice.. ");			
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "CreditsBuy");
			request.addProperty("packageId", packageId);	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/CreditsBuy", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Loads gifts through GiftsLoad for the lcid passed in. That locale goes in the body,
	 * independent of Util.currentLCID in the header, so the two can differ.
	 */
	public static WebserviceResponse giftsLoad(String lcid) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'GiftsLoad' webservice.. ");			
		String URL = "https://" + serverDomain + "/wcfappservices/ManagementService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "GiftsLoad");
			request.addProperty("lcid", lcid);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/GiftsLoad", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				// parseGiftsLoad converts this reply; userGiftsLoad uses the separate
				// parseUserGiftsLoad.
				webserviceResponse.setResponse(Parser.parseGiftsLoad(envelope.getResponse()));	
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Calls UserGiftsLoad with an empty body under the auth header and converts the reply with
	 * Parser.parseUserGiftsLoad.
	 */
	public static WebserviceResponse userGiftsLoad(String lcid) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserGiftsLoad' webservice.. ");			
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserGiftsLoad");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserGiftsLoad", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(Parser.parseUserGiftsLoad(envelope.getResponse()));	
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Pages through UserGiftResultsGet results for one giftId; the reply goes through
	 * Parser.parseUserGiftResult.
	 */
	public static WebserviceResponse userGiftResultsGet(long giftId, int pageNumber) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UserGiftResultsGet' webservice.. ");			
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UserGiftResultsGet");
			request.addProperty("giftId", giftId);
			request.addProperty("pageNumber", pageNumber);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UserGiftResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				// The converter here is parseUserGiftResult, distinct from the parseUserGiftsLoad
				// used by userGiftsLoad.
				webserviceResponse.setResponse(Parser.parseUserGiftResult(envelope.getResponse()));	
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Sends GiftBuy for giftId and otherUserId, both as longs, and keeps the reply as text.
	 */
	public static WebserviceResponse giftBuy(long giftId, long otherUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'GiftBuy' webservice.. ");			
		String URL = "https://" + serverDomain + "/wcfappservices/AppService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "GiftBuy");
			request.addProperty("giftId", giftId);
			request.addProperty("otherUserId", otherUserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/GiftBuy", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Turns a HeaderPojo into the kxml2 Element placed in the SOAP Header. The root element takes
	 * the pojo's header name and namespace. Each non-null value becomes one child in the same
	 * namespace, always in the order UserToken, UserLCID, Latitude, Longitude, and null values
	 * leave no trace.
	 */
	private static Element generateHeaderElement(HeaderPojo header) {
		// createElement on a fresh Element returns a new, unattached element; the throwaway
		// receiver serves only as a factory.
		Element createdHeaderElement = new Element().createElement(header.getNamespace(), header.getHeaderName());
		
		// For example, a general header with no token but with an LCID and both coordinates gets
		// three children. An authenticated header with all four values gets four.
		if (header.getUserToken() != null) {
			Element userToken = new Element().createElement(header.getNamespace(), "UserToken");
			// Element.TEXT adds the value as character data, so it is written as the element's
			// text content and escaped by the serializer.
			userToken.addChild(Element.TEXT, header.getUserToken());
			// Element.ELEMENT marks the child as a nested element, and children are written in the
			// order they are added.
			createdHeaderElement.addChild(Element.ELEMENT, userToken);
		}
		
		if (header.getUserLCID() != null) {
			Element userLCID = new Element().createElement(header.getNamespace(), "UserLCID");
			userLCID.addChild(Element.TEXT, header.getUserLCID());
			createdHeaderElement.addChild(Element.ELEMENT, userLCID);
		}
		
		// The coordinates are null-checked, so they are objects here. An unset position drops the
		// element instead of sending zero or an empty value.
		if (header.getLatitude() != null) {
			Element latitude = new Element().createElement(header.getNamespace(), "Latitude");
			latitude.addChild(Element.TEXT, header.getLatitude());
			createdHeaderElement.addChild(Element.ELEMENT, latitude);
		}
		
		if (header.getLongitude() != null) {
			Element longitude = new Element().createElement(header.getNamespace(), "Longitude");
			longitude.addChild(Element.TEXT, header.getLongitude());
			createdHeaderElement.addChild(Element.ELEMENT, longitude);
		}
		
		// Returned unattached; each caller stores it in envelope.headerOut itself.
		return createdHeaderElement;
	}	

	/**
	 * Posts a hand-written SOAP envelope with Apache HttpClient rather than ksoap2, naming
	 * SearchResultsGet as both the action and the body element. The reply body is read fully and
	 * printed. The method returns the udid local, which keeps its initial null on every path.
	 */
	public static String userRegister() {		
		String udid = null;		
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);
			// These two headers stand in for the ones ksoap2 would add. One is text/xml with utf-8
			// for SOAP 1.1; the other is the SOAPAction, naming the same operation as the body
			// element below.
			httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
			httppost.setHeader("SOAPAction", "nuvomind.ForSingles.Gateway.Server.WCFAppServices/SearchResultsGet");
						
			//Post Data
			String str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
			str += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
			str += " <soap:Header>";
			str += "<ServiceAuthHeader xmlns=\"nuvomind.ForSingles.Gateway.Server.WCFAppServices\">";
			// Util.currentGUID is the only value taken from shared state; every other header value
			// and search argument is fixed text.
			str += "<UserToken>" + Util.currentGUID + "</UserToken>";
			str += "<UserLCID>1033</UserLCID>";
			str += "<Latitude>32.110515</Latitude>";
			str += "<Longitude>34.839963</Longitude>";
			str += "</ServiceAuthHeader>";
			str += "</soap:Header>";
			str += "<soap:Body>";
			str += "<SearchResultsGet xmlns=\"nuvomind.ForSingles.Gateway.Server.WCFAppServices\">";
			str += "<pageNumber>1</pageNumber>";
			str += "<loadOfflineUsers>true</loadOfflineUsers>";
			str += "<radius>500</radius>";
			str += "</SearchResultsGet>";
			str += "</soap:Body>";
			str += "</soap:Envelope>";
			// The body carries the user token, so it is not logged in full
			Log.d("WebService", "Request body: SearchResultsGet");
			StringEntity callBody = new StringEntity(str);
			httppost.setEntity(callBody);
			
			HttpResponse response = httpclient.execute(httppost);
			
			// The response entity is read as a stream; InputStreamReader without a charset
			// argument decodes it with the platform default charset.
			InputStreamReader is = new InputStreamReader(response.getEntity().getContent());

			BufferedReader reader = new BufferedReader(is);
			String line;
			StringBuilder sb = new StringBuilder();
			// readLine drops line terminators, so the collected text is the reply body with its
			// lines joined without separators.
			while((line = reader.readLine()) != null){
				sb.append(line);
			}
			
			// Printed to standard output rather than through Log.
			System.out.println("sb: " + sb.toString());
			
		}
		catch(Exception e) {			
			// Any failure, from the connection to reading the body, is only logged, and the method
			// then returns as it does on success.
			Log.e("Webservice", "Error registering: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return udid;
	} 
	
	/**
	 * ksoap2 form of SearchResultsGet. pageNumber, loadOfflineUsers and radius go in the body in
	 * that order, and the auth header supplies token and location. The reply is converted by
	 * Parser.parseSearchResults, like the other user-list calls.
	 */
	public static WebserviceResponse searchResultsGet(int pageNumber, boolean loadOfflineUsers, int radius) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'SearchResultsGet' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/appservice.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "SearchResultsGet");
			request.addProperty("pageNumber", pageNumber);
			request.addProperty("loadOfflineUsers", loadOfflineUsers);
			// Unlike thumbsResultsGet, there is no showWithImagesOnly element; only these three
			// filters are sent.
			request.addProperty("radius", radius);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/SearchResultsGet", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(Parser.parseSearchResults(envelope.getResponse()));
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Registers through RegisterWithFacebook with email, nickname, birthdate and gender only. No
	 * password is sent, the header carries no token, and the reply is a single value kept as text.
	 */
	public static WebserviceResponse registerWithFacebook(String email, String nickname, String birthdate, int genderTypeId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'RegisterWithFacebook' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "RegisterWithFacebook");
			request.addProperty("email", email);
			request.addProperty("nickname", nickname);
			request.addProperty("birthdate", birthdate);
			request.addProperty("genderTypeId", genderTypeId);	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// Unlike the credential calls, the full request, email and birthdate included, is
			// logged here.
			Log.d("Webservice", "Request: " + request);
				
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/RegisterWithFacebook", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Multi-platform form of registerWithFacebook, adding deviceId, platform, appVersion and
	 * isPaidVersion from Util after the four user fields.
	 */
	public static WebserviceResponse registerWithFacebookMultiPlatform(String email, String nickname, String birthdate, int genderTypeId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'RegisterWithFacebookMultiPlatform' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "RegisterWithFacebookMultiPlatform");
			request.addProperty("email", email);
			request.addProperty("nickname", nickname);
			request.addProperty("birthdate", birthdate);
			request.addProperty("genderTypeId", genderTypeId);	
			request.addProperty("deviceId", Util.deviceID);	
			request.addProperty("platform", Util.appPlatform);
			request.addProperty("appVersion", Util.appVersion);
			request.addProperty("isPaidVersion", Util.isPayed);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
				
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/RegisterWithFacebookMultiPlatform", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Calls ConnectWithFacebook with the email and a token supplied by the caller, under the
	 * token-less general header; the reply is kept as text.
	 */
	public static WebserviceResponse connectWithFacebook(String email, String token) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ConnectWithFacebook' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ConnectWithFacebook");
			request.addProperty("email", email);
			// This token is a body parameter passed in by the caller. It is separate from
			// Util.currentGUID, which this header does not carry.
			request.addProperty("token", token);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The request carries the access token, so only its name is logged
			Log.d("Webservice", "Request: " + request.getName());
				
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ConnectWithFacebook", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Multi-platform form of connectWithFacebook. Its client fields are added in the order
	 * platform, appVersion, isPaidVersion, deviceId, unlike the other multi-platform calls. The
	 * elements are named, so only their position in the body changes.
	 */
	public static WebserviceResponse connectWithFacebookMultiPlatform(String email, String token) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ConnectWithFacebookMultiPlatform' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ConnectWithFacebookMultiPlatform");
			request.addProperty("email", email);
			request.addProperty("token", token);
			request.addProperty("platform", Util.appPlatform);
			request.addProperty("appVersion", Util.appVersion);
			request.addProperty("isPaidVersion", Util.isPayed);
			request.addProperty("deviceId", Util.deviceID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The request carries the access token, so only its name is logged
			Log.d("Webservice", "Request: " + request.getName());
				
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ConnectWithFacebookMultiPlatform", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}

	/**
	 * Sends profile details through UpdateDetailsFacebook under the auth header, and the reply is
	 * kept as text. Each field is added only when its getter returns non-null, so the body holds
	 * just the fields present, possibly none.
	 */
	public static WebserviceResponse updateDetailsFacebook(FacebookUserPojo facebookUser) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'UpdateDetailsFacebook' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "UpdateDetailsFacebook");
			// Element names here are lower case with underscores, such as relationship_status and
			// interested_in, unlike the capitalized names in userInfoSet. The spelling is what the
			// server reads.
			if (facebookUser.getName() != null)
				request.addProperty("name", facebookUser.getName());
			if (facebookUser.getBirthdate() != null)
				request.addProperty("birthdate", facebookUser.getBirthdate());
			if (facebookUser.getRelationshipStatus() != null)
				request.addProperty("relationship_status", facebookUser.getRelationshipStatus());
			// The list-like fields are sent as the single strings their String getters return, not
			// as nested int arrays like the other list fields in this class.
			if (facebookUser.getInterestedInString() != null)
				request.addProperty("interested_in", facebookUser.getInterestedInString());
			if (facebookUser.getAbout() != null)
				request.addProperty("about", facebookUser.getAbout());
			if (facebookUser.getActivitiesString() != null)
				request.addProperty("activities", facebookUser.getActivitiesString());
			if (facebookUser.getInterestsString() != null)
				request.addProperty("interests", facebookUser.getInterestsString());
			if (facebookUser.getLocation() != null)
				request.addProperty("location", facebookUser.getLocation());
			if (facebookUser.getProfileImage() != null)
				request.addProperty("profileImage", facebookUser.getProfileImage());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// The whole request is written to the debug log, including the profileImage value when
			// it is present.
			Log.d("Webservice", "Request: " + request);
				
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/UpdateDetailsFacebook", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}

	/**
	 * Calls VerifyAccount for an email under the token-less general header; the reply is kept as
	 * text.
	 */
	public static WebserviceResponse verifyAccount(String email) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'VerifyAccount' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/SecurityService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceGenHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, null, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "VerifyAccount");
			request.addProperty("email", email);			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
				
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/VerifyAccount", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
	
	/**
	 * Calls ShareProfileUsingEmail with a recipient address and sharedUserId, and keeps the reply
	 * as text. The shared ID is a String here, unlike the long IDs of the other user calls, so it
	 * is sent without conversion.
	 */
	public static WebserviceResponse shareProfileUsingEmail(String emailTo, String sharedUserId) {
		WebserviceResponse webserviceResponse = new WebserviceResponse();
		Log.d("Webservice", "Initializing connection with 'ShareProfileUsingEmail' webservice.. ");
		String URL = "https://" + serverDomain + "/wcfappservices/AppService.asmx";
		try {		
			Element header = generateHeaderElement(new HeaderPojo("ServiceAuthHeader", "nuvomind.ForSingles.Gateway.Server.WCFAppServices", Util.currentLCID, Util.currentGUID, Util.currentLatitude, Util.currentLongitude));
			SoapObject request = new SoapObject("nuvomind.ForSingles.Gateway.Server.WCFAppServices", "ShareProfileUsingEmail");
			request.addProperty("emailTo", emailTo);
			request.addProperty("sharedUserId", sharedUserId);	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = header;
			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			Log.d("Webservice", "Request: " + request);
			
			try {
				ht.call("nuvomind.ForSingles.Gateway.Server.WCFAppServices/ShareProfileUsingEmail", envelope);
				Log.d("Webservice", "Response: " + ht.responseDump);
				webserviceResponse.setResponse(((SoapPrimitive) envelope.getResponse()).toString());
			}
			catch (SoapFault e) {
				Log.w("Webservice", "ENCOUNTERED SOAP FAULT! " + "Fault Code: " + e.faultcode + " Fault String " + e.faultstring);
				webserviceResponse.setErrorCode(Integer.parseInt(e.faultcode));
			}	
		} catch (Exception e) {
			Log.e("Webservice", "Webservice interaction ERROR: " + e.getClass().getName() + " " + e.getMessage(), e);
			webserviceResponse.setErrorCode(Constants.SERVER_ERROR_UNKNOWN);
		}
		return webserviceResponse;
	}
}
