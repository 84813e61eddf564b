/*
 * Signs the user in to Facebook through the SDK and then runs one of three Graph API flows chosen
 * by the START_PURPOSE extra. The profile flow fetches the user, then activities, then interests;
 * it then verifies, connects or registers the account with the web service, loads the profile and
 * opens the main menu. The wall flow posts one story and closes, and the photo flow collects
 * photos from each album the parser finds and returns them in the result intent. A single
 * FacebookRequestListener takes every Graph response, and the requestType set just before each
 * request decides which step runs next. Fields such as facebookUser, retryAttempts and the album
 * counters carry state between these steps, while two AsyncTasks that hold the activity weakly do
 * the web service calls.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.facebook.FacebookParser;
import com.talrovia.forSingles.pojo.FacebookUserPojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class FacebookConnectActivity extends Activity {

	/**
	 * Values accepted in the START_PURPOSE extra; executeRequests compares startPurpose against
	 * them with equals, and any other value starts no request after login while the progress
	 * dialog stays shown.
	 */
	public static final String START_PURPOSE_GET_ME = "login";
	public static final String START_PURPOSE_POST_TO_WALL = "postToWall";
	public static final String START_PURPOSE_GET_PHOTOS = "getPhotos";

	/**
	 * Request types stored in FacebookRequestListener.requestType; because they are final and
	 * initialised with literals they are constant variables, which is what lets onComplete use
	 * them as case labels, so each must stay distinct.
	 */
	private final int FACEBOOK_REQUEST_TYPE_ME = 1;
	private final int FACEBOOK_REQUEST_TYPE_ME_ACTIVITIES = 2;
	private final int FACEBOOK_REQUEST_TYPE_ME_INTERESTS = 3;
	private final int FACEBOOK_REQUEST_TYPE_POST_TO_WALL = 4;
	private final int FACEBOOK_REQUEST_TYPE_ME_ALBUMS = 5;
	private final int FACEBOOK_REQUEST_TYPE_ME_PHOTOS = 6;

	/**
	 * Graph API paths; the photos path starts with a slash because
	 * executeFacebookRequestForGetPhotos puts an album id in front of it, so id 123 gives
	 * 123/photos.
	 */
	private final String FACEBOOK_REQUEST_METHOD_ME = "me";
	private final String FACEBOOK_REQUEST_METHOD_ME_ACTIVITIES = "me/activities";
	private final String FACEBOOK_REQUEST_METHOD_ME_INTERESTS = "me/interests";
	private final String FACEBOOK_REQUEST_METHOD_POST_TO_WALL = "me/feed";
	private final String FACEBOOK_REQUEST_METHOD_ME_ALBUMS = "me/albums";
	private final String FACEBOOK_REQUEST_METHOD_ME_PHOTOS = "/photos";

	/**
	 * Filled from the launching intent in onCreate and left null when the matching extra is
	 * absent.
	 */
	private String startPurpose = null;
	private String postToWallImageUrl = null;
	private String postToWallUserName = null;

	private Facebook facebook = null;
	private ProgressDialog progressDialog = null;
	/**
	 * One listener serves every request, so the type set on it just before a request decides how
	 * the next response is read.
	 */
	private FacebookRequestListener facebookRequestListener = new FacebookRequestListener();

	/**
	 * Replaced by the parsed ME response, then extended with activities and interests, or with
	 * photos in the album flow; this object is what goes back to the caller or to the web service.
	 */
	private FacebookUserPojo facebookUser = new FacebookUserPojo();
	/**
	 * Taken from the SDK after a valid session or a completed login, and sent to the web service
	 * on connect.
	 */
	private String facebookToken = "";

	/**
	 * Kept in fields so onDestroy can cancel whichever task is running.
	 */
	private ConnectToAndUpdateFacebookTask connectToAndUpdateFacebookTask = null;
	private UserInfoGetTask userInfoGetTask = null;

	/**
	 * Counts empty responses across every request type and is never reset, so three retries in
	 * total, not per step, are allowed before the screen closes.
	 */
	private int retryAttempts = 0;
	/**
	 * totalNumberOfAlbums comes from the album list and numberOfalbumsProcessed counts photo
	 * responses; the result is returned when the two become equal.
	 */
	private int totalNumberOfAlbums = 0;
	private int numberOfalbumsProcessed = 0;

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so the analytics session covers the time this screen
		// is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_connect);
		
		// Each extra is optional and read only when present.
		if (getIntent().hasExtra("START_PURPOSE")) {
			this.startPurpose = getIntent().getExtras().getString("START_PURPOSE");
		}
		if (getIntent().hasExtra("POST_TO_WALL_IMAGE_URL")) {
			this.postToWallImageUrl = getIntent().getExtras().getString("POST_TO_WALL_IMAGE_URL");
		}
		if (getIntent().hasExtra("POST_TO_WALL_USER_NAME")) {
			this.postToWallUserName = getIntent().getExtras().getString("POST_TO_WALL_USER_NAME");
		}
		
		// Created before connectToFacebook because executeRequests shows it, which happens at once
		// when a stored session is already valid.
		progressDialog = new ProgressDialog(this);
		
		initializeComponents();
		connectToFacebook();
	}

	@Override
	protected void onDestroy() {
		Log.d("FacebookConnectActivity", "Entering onDestroy().. ");
		// Cancelling the tasks means AsyncTask skips their onPostExecute, so no warning dialog or
		// main menu launch follows a destroyed screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (connectToAndUpdateFacebookTask != null) {
			connectToAndUpdateFacebookTask.cancel(true);
		}
		if (userInfoGetTask != null) {
			userInfoGetTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("FacebookConnectActivity","Entering onActivityResult( " + requestCode + ", " + resultCode + " ).. ");
		// The Facebook app's login answers here and goes to the SDK, whose login listener goes on.
		// Any other result code goes to the caller, with the original intent, and closes this screen.
		if (requestCode == Facebook.DEFAULT_AUTH_ACTIVITY_CODE) {
			facebook.authorizeCallback(requestCode, resultCode, data);
			return;
		}
		setResult(resultCode, getIntent());
		finish();
	}
	
	private void showDialog() {
		progressDialog.setTitle(getString(R.string.message_info));
		progressDialog.setMessage(getString(R.string.message_please_wait));
		// Cancelling the dialog, for example with Back, finishes the whole screen and abandons any
		// pending request.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		progressDialog.show();
	}

	private void connectToFacebook() {
		facebook = new Facebook(Util.facebookAppID);

		// A valid stored session skips the login dialog and goes straight to executeRequests;
		// otherwise authorize opens login, and its listener calls executeRequests on success.
		if (facebook.isSessionValid()) {
			facebookToken = facebook.getAccessToken();
			Log.d("FacebookConnectActivity", "Already connected to facebook! Access TOKEN: " + facebookToken);
			executeRequests();
		} else {
			// These cover the profile fields, photos, activities and interests read by the later
			// requests, plus publish_stream for the wall post.
			String[] permissions = new String[] { "email", 
												  "user_about_me",
												  "user_birthday", 
												  "publish_stream",
												  "user_location",
												  "user_photos",
												  "user_activities",
												  "user_interests", 
												  "user_relationships"
												};
			
			facebook.authorize(this, permissions, new Facebook.DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					facebookToken = facebook.getAccessToken();
					Log.d("FacebookConnectActivity", "Connected to facebook!");
					executeRequests();
				}

				// A failed or cancelled login closes this screen, so the caller gets its result.
				@Override
				public void onFacebookError(FacebookError error) {
					error.printStackTrace();
					finish();
				}

				@Override
				public void onError(DialogError e) {
					e.printStackTrace();
					finish();
				}

				@Override
				public void onCancel() {
					finish();
				}
			});
		}
	}

	/**
	 * Shows the progress dialog and sends the first Graph request of the chosen flow; any
	 * exception thrown here is only logged, and the dialog stays up.
	 */
	private void executeRequests() {
		Log.i("", "Entering executeRequests() for start purpose: " + startPurpose);
		try {
			this.showDialog();
			if (startPurpose.equals(FacebookConnectActivity.START_PURPOSE_GET_ME)) {
				this.executeFacebookRequestDefault(this.FACEBOOK_REQUEST_METHOD_ME, this.FACEBOOK_REQUEST_TYPE_ME);
			} else if (startPurpose.equals(FacebookConnectActivity.START_PURPOSE_POST_TO_WALL)) {
				executeFacebookRequestForPostToWall();
			} else if (startPurpose.equals(FacebookConnectActivity.START_PURPOSE_GET_PHOTOS)) {
				this.executeFacebookRequestDefault(this.FACEBOOK_REQUEST_METHOD_ME_ALBUMS, this.FACEBOOK_REQUEST_TYPE_ME_ALBUMS);
			}
		} catch (Exception e) {
			Log.e("FacebookConnectActivity", "Error while executing requests. Error: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
	}

	/**
	 * The type is set before sending because the asynchronous response is dispatched by whatever
	 * type the listener holds when it arrives.
	 */
	private void executeFacebookRequestDefault(String request, int requestType) {
		this.facebookRequestListener.setRequestType(requestType);
		AsyncFacebookRunner asyncFacebookRunner = new AsyncFacebookRunner(facebook);
		asyncFacebookRunner.request(request, facebookRequestListener);
	}

	private void executeFacebookRequestForPostToWall() {
		try {
			this.facebookRequestListener.setRequestType(this.FACEBOOK_REQUEST_TYPE_POST_TO_WALL);
			AsyncFacebookRunner asyncFacebookRunner = new AsyncFacebookRunner(facebook);
	
			Bundle b = new Bundle();
			b.putString("picture", this.postToWallImageUrl);
			// The share text holds #1 and #2 markers; replaceFirst removes the first occurrence of
			// each, so the description is the text without them.
			b.putString("description", getString(R.string.share_text).replaceFirst("#1", "").replaceFirst("#2", ""));
			b.putString("name", this.postToWallUserName);
			b.putString("link", "www.dating-app.example");
			
			// Sent as a POST with the bundle as parameters; the trailing null is the state object
			// the runner hands back to the listener.
			asyncFacebookRunner.request(this.FACEBOOK_REQUEST_METHOD_POST_TO_WALL, b, "POST", this.facebookRequestListener, null);
		} catch (Exception e) {
			Log.e("FacebookConnectActivity", "Error while attempting to post on wall: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
	}
	
	/**
	 * Called once per album; all these requests share the listener and its PHOTOS type, and each
	 * response counts one album as processed.
	 */
	private void executeFacebookRequestForGetPhotos(String albumID) {
		this.facebookRequestListener.setRequestType(this.FACEBOOK_REQUEST_TYPE_ME_PHOTOS);
		AsyncFacebookRunner asyncFacebookRunner = new AsyncFacebookRunner(facebook);
		asyncFacebookRunner.request(albumID + this.FACEBOOK_REQUEST_METHOD_ME_PHOTOS, facebookRequestListener);
	}


	public void initializeComponents() {
		try {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_FACEBOOK_CONNECT);
		} catch (Exception e) {
			Log.e("FacebookConnectActivity","Error while initializing components: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	/**
	 * A new task is built on each call, since an AsyncTask instance can be executed only once.
	 */
	private void launchConnectToAndUpdateFacebookTask() {
		try {
			this.connectToAndUpdateFacebookTask = new ConnectToAndUpdateFacebookTask(this);
			this.connectToAndUpdateFacebookTask.execute((Void[]) null);
		} catch (Exception e) {
			Log.e("FacebookConnectActivity", "Error while lunching the connect to and update facebook task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	/**
	 * Started only from ConnectToAndUpdateFacebookTask after the account step succeeded.
	 */
	private void launchUserInfoGetTask() {
		try {
			this.userInfoGetTask = new UserInfoGetTask(this);
			this.userInfoGetTask.execute((Void[]) null);
		} catch (Exception e) {
			Log.e("FacebookConnectActivity", "Error while lunching the user info get task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	/**
	 * Finishing right after the start removes this screen from the back stack, so Back from the
	 * menu does not return here.
	 */
	private void startMainMenuActivity() {
		Log.d("FacebookConnectActivity", "Starting MainMenuActivity.. ");
		Intent intent = new Intent(this, MainMenuActivity.class);
		startActivityForResult(intent, 0);
		finish();
	}
	
	/**
	 * Treats a null or empty response as a failure. While fewer than three retries have been used
	 * it counts one and returns false so the caller resends the request; after that it finishes
	 * the activity but still returns true. For example, the fourth empty response finds
	 * retryAttempts at 3, finishes, and returns true.
	 */
	private boolean isValidFacebookResponse(Object response) {
		boolean valid = true;
		try {
			if ((response == null) || (TextUtils.isEmpty(response.toString()))) {
				if (this.retryAttempts < 3) {
					this.retryAttempts++;
					valid = false;
					Log.w("FacebookConnectActivity", "Facebook request FAILED! ( " + retryAttempts + " )");
				} else {
					Log.w("FacebookConnectActivity", "Facebook request FAILED for: " + retryAttempts + " times. FINISHING ACTIVITY!");
					finish();
				}
			}
		} catch (Exception e) {
			Log.e("FacebookConnectActivity", "Error while validateFacebookResponse. Error: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return valid;
	}
	
	/**
	 * Each callback runs on the runner's background thread, and the outcome of each step sets up
	 * the next request or ends the flow.
	 */
	class FacebookRequestListener implements AsyncFacebookRunner.RequestListener {

		/**
		 * -1 matches no case, so a response that arrives before any setRequestType is ignored.
		 */
		int requestType = -1;

		public void setRequestType(int requestType) {
			this.requestType = requestType;
		}

		// Synchronized, as the photo responses of several albums arrive on several runner threads.
		@Override
		public synchronized void onComplete(final String response, Object state) {
			switch (this.requestType) {
				case FACEBOOK_REQUEST_TYPE_ME:
					Log.d("FacebookConnectActivity", "Got facebook response for request type: " + this.requestType + " - FACEBOOK_REQUEST_TYPE_ME. With response:" + response);
					// A valid ME response replaces facebookUser with the parsed profile and chains
					// to activities; an invalid one resends ME.
					if (FacebookConnectActivity.this.isValidFacebookResponse(response) == true) {
						facebookUser = FacebookParser.parseFacebookUserInformation(response);
						Log.d("FacebookConnectActivity", "Facebook user after request type ME --> " + facebookUser.getAttributesString());
						FacebookConnectActivity.this.executeFacebookRequestDefault(FACEBOOK_REQUEST_METHOD_ME_ACTIVITIES, FACEBOOK_REQUEST_TYPE_ME_ACTIVITIES);
					} else {
						Log.w("FacebookConnectActivity", "RETRYING Facebook request: " + FACEBOOK_REQUEST_METHOD_ME);
						FacebookConnectActivity.this.executeFacebookRequestDefault(FACEBOOK_REQUEST_METHOD_ME, FACEBOOK_REQUEST_TYPE_ME);
					}
					break;
				case FACEBOOK_REQUEST_TYPE_ME_ACTIVITIES:
					Log.d("FacebookConnectActivity", "Got facebook response for request type: " + requestType + " - FACEBOOK_REQUEST_TYPE_ME_ACTIVITIES. With response:" + response);
					// Activities, and then interests, are added to the user parsed from the ME
					// response.
					if (FacebookConnectActivity.this.isValidFacebookResponse(response) == true) {
						ArrayList<String> receivedActivities = FacebookParser.parseFacebookUserActivities(response);
						facebookUser.setActivities(receivedActivities);
						Log.d("FacebookConnectActivity", "Facebook user after request type ME ACTIVITIES --> " + facebookUser.getAttributesString());
						FacebookConnectActivity.this.executeFacebookRequestDefault(FACEBOOK_REQUEST_METHOD_ME_INTERESTS, FACEBOOK_REQUEST_TYPE_ME_INTERESTS);
					} else {	
						Log.w("FacebookConnectActivity", "RETRYING Facebook request: " + FACEBOOK_REQUEST_METHOD_ME_ACTIVITIES);
						FacebookConnectActivity.this.executeFacebookRequestDefault(FACEBOOK_REQUEST_METHOD_ME_ACTIVITIES, FACEBOOK_REQUEST_TYPE_ME_ACTIVITIES);
					}
					break;
				case FACEBOOK_REQUEST_TYPE_ME_INTERESTS:
					Log.d("FacebookConnectActivity", "Got facebook response for request type: " + requestType + " - FACEBOOK_REQUEST_TYPE_ME_INTERESTS. With response:" + response);
					if (FacebookConnectActivity.this.isValidFacebookResponse(response) == true) {
						ArrayList<String> receivedInterests = FacebookParser.parseFacebookUserInterests(response);
						facebookUser.setInterests(receivedInterests);
						Log.d("FacebookConnectActivity", "Facebook user after request type ME INTERESTS --> " + facebookUser.getAttributesString());
						// AsyncTask.execute must be called on the main thread, and this callback
						// runs on a runner thread, so the launch is posted to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								FacebookConnectActivity.this.launchConnectToAndUpdateFacebookTask();
							}
						});
					} else {
						Log.w("FacebookConnectActivity", "RETRYING Facebook request: " + FACEBOOK_REQUEST_METHOD_ME_INTERESTS);
						FacebookConnectActivity.this.executeFacebookRequestDefault(FACEBOOK_REQUEST_METHOD_ME_INTERESTS, FACEBOOK_REQUEST_TYPE_ME_INTERESTS);
					}
					break;
				case FACEBOOK_REQUEST_TYPE_POST_TO_WALL:
					Log.d("FacebookConnectActivity", "Got facebook response for request type: " + requestType + " - FACEBOOK_REQUEST_TYPE_POST_TO_WALL. With response:" + response);
					if (FacebookConnectActivity.this.isValidFacebookResponse(response) == true) {
						// The toast is posted to the UI thread and uses the application context,
						// which outlives this finishing activity.
						FacebookConnectActivity.this.finish();
						runOnUiThread(new Runnable() {
							public void run() {
								Util.showShortToast(getApplicationContext(), getString(R.string.share_successful));
							}
						});
					} else {
						Log.w("FacebookConnectActivity", "RETRYING Facebook request: " + FACEBOOK_REQUEST_METHOD_POST_TO_WALL);
						FacebookConnectActivity.this.executeFacebookRequestForPostToWall();
					}
					break;
				case FACEBOOK_REQUEST_TYPE_ME_ALBUMS:
					Log.d("FacebookConnectActivity", "Got facebook response for request type: " + this.requestType + " - FACEBOOK_REQUEST_TYPE_ME_ALBUMS. With response:" + response);
					// Album responses skip isValidFacebookResponse. The list size is stored before
					// any photo request is sent, so the count is in place when photo responses
					// arrive; for example, three album ids send three requests, and the third
					// photo response returns the result.
					ArrayList<String> albumIDs = FacebookParser.parseFacebookAlbumIDs(response);
					totalNumberOfAlbums = albumIDs.size();
					for (String albumID : albumIDs) {
						FacebookConnectActivity.this.executeFacebookRequestForGetPhotos(albumID);
					}
					// With no album no photo request is sent, so the empty result goes back now.
					if (albumIDs.isEmpty()) {
						FacebookConnectActivity.this.setResult(RESULT_OK, FacebookConnectActivity.this.getIntent().putExtra("facebookUser", facebookUser));
						FacebookConnectActivity.this.finish();
					}
					break;
				case FACEBOOK_REQUEST_TYPE_ME_PHOTOS:
					Log.d("FacebookConnectActivity", "Got facebook response for request type: " + this.requestType + " - FACEBOOK_REQUEST_TYPE_ME_PHOTOS. With response:" + response);
					// The parser adds into the user's photo list, so photos from all albums
					// collect in one list.
					FacebookParser.parseFacebookPhotos(response, facebookUser.getPhotos());
					FacebookConnectActivity.this.numberOfalbumsProcessed++;
					if (FacebookConnectActivity.this.numberOfalbumsProcessed == totalNumberOfAlbums) {
						Log.d("FacebookConnectActivity", "All albums processed. All photo paths extracted. Returning result. ( number of photos: "+ facebookUser.getPhotos().size() + " from: "+ totalNumberOfAlbums + " albums. )");
						totalNumberOfAlbums = 0;
						Intent intent = FacebookConnectActivity.this.getIntent();
						intent.putExtra("facebookUser", facebookUser);
						FacebookConnectActivity.this.setResult(RESULT_OK, intent);
						FacebookConnectActivity.this.finish();
					}
					break;
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			// A transport or Graph error finishes the screen without retrying; the caller then
			// sees any result set earlier, or the default RESULT_CANCELED.
			finish();
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			finish();
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			finish();
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			finish();
		}
	}

	/**
	 * Runs the account steps off the UI thread and holds the activity only weakly, so a destroyed
	 * screen is not kept alive and its outcome is dropped.
	 */
	private static class ConnectToAndUpdateFacebookTask extends AsyncTask<Void, Integer, WebserviceResponse> {

		private final WeakReference<FacebookConnectActivity> facebookConnectActivityWeak;

		public ConnectToAndUpdateFacebookTask(FacebookConnectActivity facebookConnectActivity) {
			facebookConnectActivityWeak = new WeakReference<FacebookConnectActivity>(facebookConnectActivity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(Void... urls) {

			FacebookConnectActivity facebookConnectActivity = facebookConnectActivityWeak.get();
			WebserviceResponse response = null;
			boolean processCompleted = true;
			
			if (facebookConnectActivity != null) {
				
				// Reads the fields filled by the ME, activities and interests responses.
				String userEmail = facebookConnectActivity.facebookUser.getEmail();
				String userName = facebookConnectActivity.facebookUser.getName();
				String userBirthdate = facebookConnectActivity.facebookUser.getBirthdate();
				// The parsed gender must be a numeric string; Integer.valueOf throws
				// NumberFormatException for anything else.
				int genderTypeId = Integer.valueOf(facebookConnectActivity.facebookUser.getGender());
				String facebookToken = facebookConnectActivity.facebookToken;
				
				Log.d("FacebookConnectActivity", "Verifying account: " + userEmail + "...");
				WebserviceResponse verifyAccountWebserviceResponse = Webservice.verifyAccount(userEmail);
				// An error code of -1 marks success in the web service responses; here the body's
				// text decides, since Boolean.valueOf gives true only for true in any case, and
				// true means the email already has an account, which takes the connect path.
				if (verifyAccountWebserviceResponse.getErrorCode() == -1) {
					boolean accountVerified = Boolean.valueOf(verifyAccountWebserviceResponse.getResponse().toString());
					if (accountVerified == true) {
						/* Attempt connect */
						Log.d("FacebookConnectActivity", "Attempting to connect with facebook for userEmail: " + userEmail);
						response = Webservice.connectWithFacebookMultiPlatform(userEmail, facebookToken);
						// The details go with the session the connect has just opened.
						if (response.getErrorCode() == -1) {
							Util.currentGUID = response.getResponse().toString();
						}
						/* Attempt update */
						Log.d("FacebookConnectActivity", "Attempting to update facebook details for facebook user --> " + facebookConnectActivity.facebookUser.getAttributesString());
						// The update's own response is not checked; the outcome rests on the
						// connect response alone.
						Webservice.updateDetailsFacebook(facebookConnectActivity.facebookUser);
					} else {
						/* Attempt registration */
						Log.d("FacebookConnectActivity", "Attempting to register with facebook for userEmail: " + userEmail 
								+ " and userName: " + userName + " and userBirthdate: " + userBirthdate);
						response = Webservice.registerWithFacebookMultiPlatform(userEmail, userName, userBirthdate, genderTypeId);
					}
					// In either branch a code other than -1 marks the process failed, and the
					// response is then replaced with SERVER_ERROR_UNKNOWN below.
					if (response.getErrorCode() != -1) {
						processCompleted = false;
					}
				} else {
					processCompleted = false;
				}
			} else {
				processCompleted = false;
			}

			if (processCompleted == false) {
				/* could be a error in the code or invalid response from server */
				response = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}

			return response;
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {
			FacebookConnectActivity facebookConnectActivity = facebookConnectActivityWeak.get();
			if (facebookConnectActivity != null) {
				// On failure a warning dialog shows the message for the code and the screen stays
				// open; on success the GUID is stored from the response, which for a registration
				// is the only place it is set, and user info is fetched next.
				if (webserviceResponse.getErrorCode() != -1) {
					Util.showWarningDialog(facebookConnectActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(facebookConnectActivity, webserviceResponse.getErrorCode()));
				} else {
					Util.currentGUID = webserviceResponse.getResponse().toString();
					Log.d("FacebookConnectActivity", "Got user GUID by facebook connect: " + Util.currentGUID);
					facebookConnectActivity.launchUserInfoGetTask();
				}
			}
		}
	}

	/**
	 * Fetches the user's profile after connect or registration succeeded, and on success stores it
	 * in Util.currentUserProfile and opens the main menu.
	 */
	private static class UserInfoGetTask extends AsyncTask<Void, Integer, WebserviceResponse> {

		private final WeakReference<FacebookConnectActivity> facebookConnectActivityWeak;
		
		public UserInfoGetTask(FacebookConnectActivity facebookConnectActivity) {
			facebookConnectActivityWeak = new WeakReference<FacebookConnectActivity>(facebookConnectActivity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(Void... urls) {
			FacebookConnectActivity facebookConnectActivity = facebookConnectActivityWeak.get();
			// With the activity gone, it returns the unknown-error response without calling the
			// service.
			return (facebookConnectActivity != null) ? Webservice.userInfoGet() : new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {
			FacebookConnectActivity facebookConnectActivity = facebookConnectActivityWeak.get();
			if (facebookConnectActivity != null) {
				if (webserviceResponse.getErrorCode() != -1) {
					Util.showWarningDialog(facebookConnectActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(facebookConnectActivity, webserviceResponse.getErrorCode()));
				} else {
					// The success response object is cast to UserProfilePojo; a response of any
					// other type would throw ClassCastException.
					Util.currentUserProfile = (UserProfilePojo) webserviceResponse.getResponse();
					facebookConnectActivity.startMainMenuActivity();
				}
			}
		}
	}
}
