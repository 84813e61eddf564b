/*
 * Shows one user's profile. onCreate reads the profile id from the launching Intent, binds every
 * view, and starts a background task that fetches the profile through Webservice. When the fetch
 * succeeds, the result is stored in userProfile. The detail rows are then filled, hiding each row
 * whose value is absent, and the friend, block and follow toggles are drawn. The action icons
 * share one click listener: it opens the chat or share screen, or flips a relationship flag
 * through Webservice and redraws the toggles. Each handler reads userProfile, which stays null
 * until the fetch succeeds; onDestroy cancels the task and dismisses whichever progress dialog is
 * current.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.GalleryImageAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;

public class UserProfileActivity extends Activity{
	
	/**
	 * Created in onCreate, then replaced by UserProfileGetTask.onPreExecute with the dialog
	 * actually shown; onDestroy and onPostExecute dismiss whichever instance is stored here at
	 * that moment.
	 */
	ProgressDialog progressDialog = null;
	
	TextView centerTextView = null;
	TextView avgRateTextView = null;
	TextView rateTextView = null;
	
	ImageView chatImageView = null;
	ImageView addFriendImageView = null;
	ImageView shareImageView = null;
	ImageView blockImageView = null;
	ImageView followImageView = null;
	ImageView statusImageView = null;
	
	TextView chatTextView = null;
	TextView addFriendTextView = null;
	TextView shareTextView = null;
	TextView blockTextView = null;
	TextView followTextView = null;
	
	TextView lastVisitedTextView = null;
	TextView statusTextView = null;
	TextView genderTextView = null;
	TextView sexualOrientationTextView = null;
	TextView aboutTextView = null;
	TextView activitiesTextView = null;
	TextView interestsTextView = null;
	TextView countryTextView = null;
	TextView phoneNumberTextView = null;
	TextView ageTextView = null;
	TextView maritalStatusTextView = null;
	TextView educationTextView = null;
	TextView smokingHabitsTextView = null;
	TextView drinkingHabitsTextView = null;
	TextView facebookAddressTextView = null;
	TextView twitterAddressTextView = null;
	TextView msnAddressTextView = null;
	TextView eyeColorTextView = null;
	TextView hairColorTextView = null;
	TextView hairLengthTextView = null;
	TextView bodyTypeTextView = null;
	
	LinearLayout lastVisitedLayout = null;
	LinearLayout statusLayout = null;
	LinearLayout genderLayout = null;
	LinearLayout sexualOrientationLayout = null;
	LinearLayout aboutLayout = null;
	LinearLayout activitiesLayout = null;
	LinearLayout interestsLayout = null;
	LinearLayout countryLayout = null;
	LinearLayout phoneNumberLayout = null;
	LinearLayout ageLayout = null;
	LinearLayout maritalStatusLayout = null;
	LinearLayout educationLayout = null;
	LinearLayout smokingHabitsLayout = null;
	LinearLayout drinkingHabitsLayout = null;
	LinearLayout facebookAddressLayout = null;
	LinearLayout twitterAddressLayout = null;
	LinearLayout msnAddressLayout = null;
	LinearLayout eyeColorLayout = null;
	LinearLayout hairColorLayout = null;
	LinearLayout hairLengthLayout = null;
	LinearLayout bodyTypeLayout = null;
	
	Gallery gallery = null;
	
	SeekBar starsSeekBar = null;
	
	/**
	 * Stays null until onPostExecute stores a successful response; the toggle branches in
	 * clickListener later mutate its friend, blocked and informer flags in place.
	 */
	private UserProfilePojo userProfile = null;
	/**
	 * Kept so onDestroy can cancel the fetch if the screen closes before the response arrives.
	 */
	private UserProfileGetTask userProfileGetTask = null;
	
	/**
	 * Holds -1 only until onCreate overwrites it; doInBackground reads it from the worker thread
	 * to build the request.
	 */
	private long userProfileId = -1;
	
	@Override
	public void onStart() {
		super.onStart(); 
	    // Paired with onEndSession in onStop, so each visible period of the screen is one
	    // analytics session.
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
		setContentView(R.layout.user_profile);
		
		progressDialog = new ProgressDialog(this);
		
		// Precondition: the starting Intent must carry extras, since getExtras() is dereferenced
		// directly; a missing key makes getLong return 0 rather than fail.
		userProfileId = getIntent().getExtras().getLong("USER_PROFILE_ID");
		
		// The views must be bound before the fetch starts, because onPostExecute writes into these
		// fields on the UI thread as soon as the response is back.
		initializeComponents();
		
		launchUserProfileGetTask();
	}
	
	 @Override
	  protected void onDestroy() {
		  // Empties the static image map held by CacheEngine, so gallery images cached while this
		  // profile was open are released with the screen.
		  CacheEngine.galleryImagesMap.clear();
		  // A cancelled task gets no onPostExecute, so no dead dialog or view is touched.
		  if (progressDialog != null)
			  progressDialog.dismiss();
		  // cancel(true) also interrupts doInBackground if it is still blocked on the network
		  // call.
		  if (userProfileGetTask != null)
			  userProfileGetTask.cancel(true);
	      super.onDestroy();
	    }
	 
	 /**
	  * Each of the three toggles shows a reversed icon and the opposite action label while its
	  * flag is set. For example, isFriend() true gives the _rev icon and "remove friend", false
	  * gives the plain icon and "add friend". This runs after the first load and again after every
	  * toggle click, whether or not the server accepted the change.
	  */
	 private void adjustInformationOnScreen() {
		 
		 /*
		  * Set the status icon
		  */
		 if(userProfile.isOnline())
			 statusImageView.setImageResource(R.drawable.online_icon);
		 else
			 statusImageView.setImageResource(R.drawable.offline_icon);
		 
		 /*
		  * Set the friend, block and follow information
		  */
		 if(userProfile.isFriend()) {
			 addFriendImageView.setImageResource(R.drawable.user_profile_add_friend_icon_rev);
			 addFriendTextView.setText(R.string.remove_friend);
		 } else {
			 addFriendImageView.setImageResource(R.drawable.user_profile_add_friend_icon);
			 addFriendTextView.setText(R.string.add_friend);
		 }
		 
		 if(userProfile.isBlocked()) {
			 blockImageView.setImageResource(R.drawable.user_profile_block_icon_rev);
			 blockTextView.setText(R.string.unblock);
		 } else {
			 blockImageView.setImageResource(R.drawable.user_profile_block_icon);
			 blockTextView.setText(R.string.block);
		 }
		 
		 
		 if(userProfile.isInformer()) {
			 followImageView.setImageResource(R.drawable.user_profile_follow_icon_rev);
			 followTextView.setText(R.string.unfollow);
		 } else {
			 followImageView.setImageResource(R.drawable.user_profile_follow_icon);
			 followTextView.setText(R.string.follow);
		 }
	 }
	 
	 /**
	  * Must run only after userProfile is set, since every line dereferences it; onPostExecute
	  * calls it once, before adjustInformationOnScreen.
	  */
	 public void initializeInformationInComponents() {
	        centerTextView.setText(String.valueOf(userProfile.getName()));
	        // The cast truncates the rating, e.g. 3.7 becomes progress 3. The listener is attached
	        // on the next line, so this initial setProgress never reaches seekListener.
	        starsSeekBar.setProgress((int)userProfile.getRate());
	        starsSeekBar.setOnSeekBarChangeListener(seekListener);
	        gallery.setAdapter(new GalleryImageAdapter(this, userProfile.getUserPictures()));
	        gallery.setOnItemClickListener(onItemClickListener);
	        avgRateTextView = (TextView)findViewById(R.id.avgRateTextView);
	        // Truncated the same way, e.g. an average of 4.6 is shown as "4".
	        avgRateTextView.setText(String.valueOf((int)userProfile.getAvgRate()));
	        rateTextView = (TextView)findViewById(R.id.rateTextView);
	        rateTextView.setText(String.valueOf((int)userProfile.getRate()));
	        
	        // Text fields follow one rule: a null value hides the whole row with GONE, so it takes
	        // no space; any non-null value, even an empty one, shows it.
	        if(userProfile.getLastVisitDate()!=null) {
	        	lastVisitedLayout.setVisibility(View.VISIBLE);
	        	lastVisitedTextView.setText(userProfile.getLastVisitDate());
	        }
	        else
	        	lastVisitedLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getHeadline()!=null) {
	        	statusLayout.setVisibility(View.VISIBLE);
	        	statusTextView.setText(userProfile.getHeadline());
	        } else 
	        	statusLayout.setVisibility(View.GONE);
	        
	        // Id-based fields use -1 to mean "not given". Any other id is turned into a display
	        // string by the matching Util method, which receives this activity as its context.
	        if(userProfile.getGenderTypeId() != -1) {
	        	genderLayout.setVisibility(View.VISIBLE);
	        	genderTextView.setText(Util.getGenderString(this, userProfile.getGenderTypeId()));
	        } else 
	        	genderLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getSexualOrientationId() != -1) {
	        	sexualOrientationLayout.setVisibility(View.VISIBLE);
	        	sexualOrientationTextView.setText(Util.getSexualOrientationString(this, userProfile.getSexualOrientationId()));
	        } else 
	        	sexualOrientationLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getAbout()!=null) {
	        	aboutLayout.setVisibility(View.VISIBLE);
	        	aboutTextView.setText(userProfile.getAbout());
	        } else
	        	aboutLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getActivities()!=null) {
	        	activitiesLayout.setVisibility(View.VISIBLE);
	        	activitiesTextView.setText(userProfile.getActivities());
	        } else
	        	activitiesLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getInterests()!=null) {
	        	interestsLayout.setVisibility(View.VISIBLE);
	        	interestsTextView.setText(userProfile.getInterests());
	        } else
	        	interestsLayout.setVisibility(View.GONE);
	        
	        // Same -1 rule; the country id is resolved to its name by Util.getCountryString.
	        if(userProfile.getCountryId() != -1) {
	        	countryLayout.setVisibility(View.VISIBLE);
	        	countryTextView.setText(Util.getCountryString(this, userProfile.getCountryId()));
	        } else
	        	countryLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getPhoneNumber()!=null) {
	        	phoneNumberLayout.setVisibility(View.VISIBLE);
	        	phoneNumberTextView.setText(userProfile.getPhoneNumber());
	        } else 
	        	phoneNumberLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getAge()!=null) {
	        	ageLayout.setVisibility(View.VISIBLE);
	        	ageTextView.setText(userProfile.getAge());
	        } else 
	        	ageLayout.setVisibility(View.GONE);
	        
	        // The following id rows repeat the same pattern: -1 hides the row, and any other id is
	        // looked up through its own Util method.
	        if(userProfile.getMaritalStatusId()!=-1) {
	        	maritalStatusLayout.setVisibility(View.VISIBLE);
	        	maritalStatusTextView.setText(Util.getMaritalStatusString(this, userProfile.getMaritalStatusId()));
	        } else
	        	maritalStatusLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getEducationId()!=-1) {
	        	educationLayout.setVisibility(View.VISIBLE);
	        	educationTextView.setText(Util.getEducationString(this, userProfile.getEducationId()));
	        } else 
	        	educationLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getSmokingHabitsId()!=-1) {
	        	smokingHabitsLayout.setVisibility(View.VISIBLE);
	        	smokingHabitsTextView.setText(Util.getSmokingHabitsString(this, userProfile.getSmokingHabitsId()));
	        } else 
	        	smokingHabitsLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getDrinkingHabitsId()!=-1) {
	        	drinkingHabitsLayout.setVisibility(View.VISIBLE);
	        	drinkingHabitsTextView.setText(Util.getDrinkingHabitsString(this, userProfile.getDrinkingHabitsId()));
	        } else 
	        	drinkingHabitsLayout.setVisibility(View.GONE);
	        
	        // The three contact addresses use the null rule of the text fields, not the -1 rule.
	        if(userProfile.getFacebookAddress()!=null) {
	        	facebookAddressLayout.setVisibility(View.VISIBLE);
	        	facebookAddressTextView.setText(userProfile.getFacebookAddress());
	        } else 
	        	facebookAddressLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getTwitterAddress()!=null) {
	        	twitterAddressLayout.setVisibility(View.VISIBLE);
	        	twitterAddressTextView.setText(userProfile.getTwitterAddress());
	        } else 
	        	twitterAddressLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getMsnAddress()!=null) {
	        	msnAddressLayout.setVisibility(View.VISIBLE);
	        	msnAddressTextView.setText(userProfile.getMsnAddress());
	        } else 
	        	msnAddressLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getEyeColorId()!=-1) {
	        	eyeColorLayout.setVisibility(View.VISIBLE);
	        	eyeColorTextView.setText(Util.getEyeColorString(this, userProfile.getEyeColorId()));
	        } else 
	        	eyeColorLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getHairColorId()!=-1) {
	        	hairColorLayout.setVisibility(View.VISIBLE);
	        	hairColorTextView.setText(Util.getHairColorString(this, userProfile.getHairColorId()));
	        } else 
	        	hairColorLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getHairLengthId()!=-1) {
	        	hairLengthLayout.setVisibility(View.VISIBLE);
	        	hairLengthTextView.setText(Util.getHairLengthString(this, userProfile.getHairLengthId()));
	        } else 
	        	hairLengthLayout.setVisibility(View.GONE);
	        
	        if(userProfile.getBodyTypeId()!=-1) {
	        	bodyTypeLayout.setVisibility(View.VISIBLE);
	        	bodyTypeTextView.setText(Util.getBodyTypeString(this, userProfile.getBodyTypeId()));
	        } else 
	        	bodyTypeLayout.setVisibility(View.GONE);
	 }
	
	/**
	 * All lookups share a single try block. An exception partway through, for example
	 * setOnClickListener on a view the layout lacks, leaves every later field null and is only
	 * logged.
	 */
	public void initializeComponents(){
		
		try{
			// Sets up the shared screen header in its user-profile variant before the body views
			// are looked up.
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_USER_PROFILE);
			
			centerTextView = (TextView)findViewById(R.id.centerTextView);
			
			gallery = (Gallery)findViewById(R.id.gallery);
			
			chatImageView = (ImageView)findViewById(R.id.chatImageView);
			// All six icons get the same clickListener, which dispatches on the view id.
			chatImageView.setOnClickListener(clickListener);
			addFriendImageView = (ImageView)findViewById(R.id.addFriendImageView);
			addFriendImageView.setOnClickListener(clickListener);
			shareImageView = (ImageView)findViewById(R.id.shareImageView);
			shareImageView.setOnClickListener(clickListener);
			blockImageView = (ImageView)findViewById(R.id.blockImageView);
			blockImageView.setOnClickListener(clickListener);
			followImageView = (ImageView)findViewById(R.id.followImageView);
			followImageView.setOnClickListener(clickListener);
			statusImageView = (ImageView)findViewById(R.id.statusImageView);
			// statusImageView has no case in clickListener's switch, so its taps fall through to
			// default and do nothing.
			statusImageView.setOnClickListener(clickListener);
			
			chatTextView = (TextView)findViewById(R.id.chatTextView);
			addFriendTextView = (TextView)findViewById(R.id.addFriendTextView);
			shareTextView = (TextView)findViewById(R.id.shareTextView);
			blockTextView = (TextView)findViewById(R.id.blockTextView);
			followTextView = (TextView)findViewById(R.id.followTextView);
			
			starsSeekBar = (SeekBar)findViewById(R.id.starsSeekBar);
			
			// Looked up here and again in initializeInformationInComponents; both lookups resolve
			// the same ids.
			avgRateTextView = (TextView)findViewById(R.id.avgRateTextView);
			rateTextView = (TextView)findViewById(R.id.rateTextView);
			
			lastVisitedTextView = (TextView)findViewById(R.id.lastVisitedTextView);
			statusTextView = (TextView)findViewById(R.id.statusTextView);
			genderTextView = (TextView)findViewById(R.id.genderTextView);
			sexualOrientationTextView = (TextView)findViewById(R.id.sexualOrientationTextView);
			aboutTextView = (TextView)findViewById(R.id.aboutTextView);
			activitiesTextView = (TextView)findViewById(R.id.activitiesTextView);
			interestsTextView = (TextView)findViewById(R.id.interestsTextView);
			countryTextView = (TextView)findViewById(R.id.countryTextView);
			phoneNumberTextView = (TextView)findViewById(R.id.phoneNumberTextView);
			ageTextView = (TextView)findViewById(R.id.ageTextView);
			maritalStatusTextView = (TextView)findViewById(R.id.maritalStatusTextView);
			educationTextView = (TextView)findViewById(R.id.educationTextView);
			smokingHabitsTextView = (TextView)findViewById(R.id.smokingHabitsTextView);
			drinkingHabitsTextView = (TextView)findViewById(R.id.drinkingHabitsTextView);
			facebookAddressTextView = (TextView)findViewById(R.id.facebookAddressTextView);
			twitterAddressTextView = (TextView)findViewById(R.id.twitterAddressTextView);
			msnAddressTextView = (TextView)findViewById(R.id.msnAddressTextView);
			eyeColorTextView = (TextView)findViewById(R.id.eyeColorTextView);
			hairColorTextView = (TextView)findViewById(R.id.hairColorTextView);
			hairLengthTextView = (TextView)findViewById(R.id.hairLengthTextView);
			bodyTypeTextView = (TextView)findViewById(R.id.bodyTypeTextView);
			
			lastVisitedLayout = (LinearLayout)findViewById(R.id.lastVisitedLayout);
			statusLayout = (LinearLayout)findViewById(R.id.statusLayout);
			genderLayout = (LinearLayout)findViewById(R.id.genderLayout);
			sexualOrientationLayout = (LinearLayout)findViewById(R.id.sexualOrientationLayout);
			aboutLayout = (LinearLayout)findViewById(R.id.aboutLayout);
			activitiesLayout = (LinearLayout)findViewById(R.id.activitiesLayout);
			interestsLayout = (LinearLayout)findViewById(R.id.interestsLayout);
			countryLayout = (LinearLayout)findViewById(R.id.countryLayout);
			phoneNumberLayout = (LinearLayout)findViewById(R.id.phoneNumberLayout);
			ageLayout = (LinearLayout)findViewById(R.id.ageLayout); 
			maritalStatusLayout = (LinearLayout)findViewById(R.id.maritalStatusLayout);
			educationLayout = (LinearLayout)findViewById(R.id.educationLayout);
			smokingHabitsLayout = (LinearLayout)findViewById(R.id.smokingHabitsLayout);
			drinkingHabitsLayout = (LinearLayout)findViewById(R.id.drinkingHabitsLayout);
			facebookAddressLayout = (LinearLayout)findViewById(R.id.facebookAddressLayout);
			twitterAddressLayout = (LinearLayout)findViewById(R.id.twitterAddressLayout);
			msnAddressLayout = (LinearLayout)findViewById(R.id.msnAddressLayout);
			eyeColorLayout = (LinearLayout)findViewById(R.id.eyeColorLayout); 
			hairColorLayout = (LinearLayout)findViewById(R.id.hairColorLayout);
			hairLengthLayout = (LinearLayout)findViewById(R.id.hairLengthLayout);
			bodyTypeLayout = (LinearLayout)findViewById(R.id.bodyTypeLayout);

		} catch (Exception e) {
			Log.e("UserProfileActivity", "Error while initializing components: "+e.getClass().getName()+" "+e.getMessage());
		}
	}
	 
	 /*
	 * It executes a task that connect with the server in order to obtain all information about the user profile
	 */
	private void launchUserProfileGetTask() {
		// The task holds this activity only weakly, so a pending fetch does not keep a closed
		// screen in memory.
		try {
			userProfileGetTask = new UserProfileGetTask(this);
			userProfileGetTask.execute((Void[])null);
		} catch (Exception e) {
			Log.e("SignupActivity", "Error while lunching the user profile get task. Error: " + e.getClass().getName() +" "+ e.getMessage());
		}
	}
	
	/*
	 * Connection with the server to get the user profile information.
	 */
	private static class UserProfileGetTask extends AsyncTask<Void, Integer, WebserviceResponse> {

		/**
		 * Each callback re-reads this reference and skips its UI work once the activity has been
		 * collected.
		 */
		private final WeakReference<UserProfileActivity> userProfileActivityWeak;
		
        public UserProfileGetTask(UserProfileActivity userProfileActivity) {
        	userProfileActivityWeak = new WeakReference<UserProfileActivity>(userProfileActivity);
        }

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so building and showing the dialog here happens
			// before any network work starts.
			UserProfileActivity userProfileActivity = userProfileActivityWeak.get();
			if (userProfileActivity != null) {	
				userProfileActivity.progressDialog = new ProgressDialog(userProfileActivity);
				userProfileActivity.progressDialog.setTitle(userProfileActivity.getString(R.string.message_info));
				userProfileActivity.progressDialog.setMessage(userProfileActivity.getString(R.string.message_please_wait));
				userProfileActivity.progressDialog.show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... urls) {
			UserProfileActivity userProfileActivity = userProfileActivityWeak.get();
			// Default result when the activity is already gone: an error code other than -1 and no
			// payload, so no profile is ever stored from it.
			WebserviceResponse webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			//Connection with the server
			if (userProfileActivity != null) {
				// The only network call of the task; it runs off the UI thread and reads the id
				// that onCreate stored.
				webserviceResponse = Webservice.userProfileGet(Long.valueOf(userProfileActivity.userProfileId));
			}
			return webserviceResponse;
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {
			UserProfileActivity userProfileActivity = userProfileActivityWeak.get();
			if (userProfileActivity != null) {	
				// Dismissed before either branch, so an error dialog never appears on top of the
				// spinner.
				userProfileActivity.progressDialog.dismiss();
				
				// An error code of -1 means success. Any other code, such as
				// Constants.SERVER_ERROR_UNKNOWN from the default response above, shows a warning
				// whose text comes from Util.getServerErrorMessage, and userProfile stays null.
				if(webserviceResponse.getErrorCode()!=-1) {
					Util.showWarningDialog(userProfileActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(userProfileActivity, webserviceResponse.getErrorCode()));
				} else {
					//Update fields
					userProfileActivity.userProfile = (UserProfilePojo)webserviceResponse.getResponse();

					// Fills the detail rows first, then draws the toggle icons and labels; both
					// steps read the userProfile just stored.
					userProfileActivity.initializeInformationInComponents();
					userProfileActivity.adjustInformationOnScreen();
				}
			}
		}
	}

	/**
	 * Every branch dereferences userProfile. A tap before the fetch succeeds therefore throws, and
	 * the catch at the end only logs it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.chatImageView:
					Log.d("UserProfileActivity", "Chat image view pressed.. ");
					Intent myIntent = new Intent(UserProfileActivity.this, ChatMessagesActivity.class);
					// Passes a list item built from the loaded profile, which ChatMessagesActivity
					// reads under the GENERIC_ITEM key.
					myIntent.putExtra("GENERIC_ITEM", Util.generateGenericListViewItem(userProfile));
				    startActivity(myIntent);	
					break;
				case R.id.addFriendImageView:
					Log.d("UserProfileActivity", "Add friend image view pressed.. ");
					
					// The current flag decides the direction: remove when already a friend, add
					// otherwise. The same error-code rule as the fetch applies, and the flag
					// changes only if the server confirms.
					if(userProfile.isFriend()) {
						WebserviceResponse webserviceResponse = Webservice.userFriendRemove(userProfile.getUserId());
						if(webserviceResponse.getErrorCode()!=-1)
							Util.showWarningDialog(UserProfileActivity.this, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(UserProfileActivity.this, webserviceResponse.getErrorCode()));
						else {
							// Boolean.valueOf is true only for the string "true", ignoring case.
							// For null or any other text, e.g. "false" or "1", the flag is left as
							// it was.
							boolean actionDone = Boolean.valueOf((String) webserviceResponse.getResponse());
							if(actionDone)
								userProfile.setFriend(false);
						}
					} else {
						WebserviceResponse webserviceResponse = Webservice.userFriendAdd(userProfile.getUserId());
						if(webserviceResponse.getErrorCode()!=-1)
							Util.showWarningDialog(UserProfileActivity.this, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(UserProfileActivity.this, webserviceResponse.getErrorCode()));
						else {
							boolean actionDone = Boolean.valueOf((String) webserviceResponse.getResponse());
							if(actionDone)
								userProfile.setFriend(true);
						}
					}
					// Redraws after every attempt, so the icon and label always match the flag,
					// changed or not.
					adjustInformationOnScreen();
					break;
				case R.id.shareImageView:
					Log.d("UserProfileActivity", "Share image view pressed.. ");
					
					Intent shareIntent = new Intent(UserProfileActivity.this, ShareActivity.class);
					// The id is passed as a String, built by concatenating it with "".
					shareIntent.putExtra("USER_ID", userProfile.getUserId()+"");
					shareIntent.putExtra("USER_NAME", userProfile.getName());
					// Uses the first picture's URL; an empty picture list throws here, which is
					// logged, and the share screen is not opened.
					shareIntent.putExtra("USER_IMAGE_URL", ((UserPicturePojo) userProfile.getUserPictures().get(0)).getUrl());		
					startActivity(shareIntent);
					break;
				case R.id.blockImageView:
					Log.d("UserProfileActivity", "Block image view pressed.. ");
					
					// Same pattern as the friend toggle: unblock when blocked, block otherwise,
					// updating the flag only on a confirmed "true".
					if(userProfile.isBlocked()) {
						WebserviceResponse webserviceResponse = Webservice.userUnBlock(userProfile.getUserId());
						if(webserviceResponse.getErrorCode()!=-1)
							Util.showWarningDialog(UserProfileActivity.this, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(UserProfileActivity.this, webserviceResponse.getErrorCode()));
						else {
							boolean actionDone = Boolean.valueOf((String) webserviceResponse.getResponse());
							if(actionDone)
								userProfile.setBlocked(false);
						}
					} else {
						WebserviceResponse webserviceResponse = Webservice.userBlock(userProfile.getUserId());
						if(webserviceResponse.getErrorCode()!=-1)
							Util.showWarningDialog(UserProfileActivity.this, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(UserProfileActivity.this, webserviceResponse.getErrorCode()));
						else {
							boolean actionDone = Boolean.valueOf((String) webserviceResponse.getResponse());
							if(actionDone)
								userProfile.setBlocked(true);
						}
					} 
					adjustInformationOnScreen();
					break;
				case R.id.followImageView:
					Log.d("UserProfileActivity", "Follow image view pressed.. ");
					
					// The follow toggle is driven by the informer flag: a set flag sends
					// userInformerRemove, an unset one sends userInformerAdd.
					if(userProfile.isInformer()) {
						WebserviceResponse webserviceResponse = Webservice.userInformerRemove(userProfile.getUserId());
						if(webserviceResponse.getErrorCode()!=-1)
							Util.showWarningDialog(UserProfileActivity.this, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(UserProfileActivity.this, webserviceResponse.getErrorCode()));
						else {
							boolean actionDone = Boolean.valueOf((String) webserviceResponse.getResponse());
							if(actionDone)
								userProfile.setInformer(false);
						}
					} else {
						WebserviceResponse webserviceResponse = Webservice.userInformerAdd(userProfile.getUserId());
						if(webserviceResponse.getErrorCode()!=-1)
							Util.showWarningDialog(UserProfileActivity.this, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(UserProfileActivity.this, webserviceResponse.getErrorCode()));
						else {
							boolean actionDone = Boolean.valueOf((String) webserviceResponse.getResponse());
							if(actionDone)
								userProfile.setInformer(true);
						}
					}
					adjustInformationOnScreen();
					break;
				// Reached by statusImageView and any other view that shares this listener.
				default:
					break;
				}
			} catch (Throwable e) {
				// Catches Throwable, so any failure in a handler, including a null profile or a
				// failed cast, is logged instead of closing the screen.
				Log.e("UserProfileActivity", "Error on click event: "+e.getClass().getName()+" "+e.getMessage());
			}
		}
	};
	
	/**
	 * Opens the full-size photo viewer with the whole picture list and the tapped index, so the
	 * viewer can start at the picture the user selected.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
        	Intent intent = new Intent(UserProfileActivity.this, ViewPhotoActivity.class);
        	intent.putExtra("images", userProfile.getUserPictures());
        	intent.putExtra("position", position);
        	startActivity(intent);
        }
    };
    
    /**
     * Only onProgressChanged acts; the start and stop touch callbacks are intentionally empty.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new  SeekBar.OnSeekBarChangeListener() { 
        public void onStopTrackingTouch(SeekBar seekBar) { 
            
        }  

        public void onStartTrackingTouch(SeekBar seekBar) { 
            
        }  

        // Fires for user drags and for any programmatic setProgress made after the listener was
        // attached.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { 
            getResources();
            switch(seekBar.getId()) { 
                case R.id.starsSeekBar: 
                	// Writes the raw progress into the average label, e.g. dragging to 5 shows "5"
                	// there until the screen is rebuilt.
                	avgRateTextView.setText(String.valueOf(progress));
                    break; 
            }
        }  
    };
}
