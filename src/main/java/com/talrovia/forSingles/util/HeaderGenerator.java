/*
 * Builds the shared title bar of an activity and, on some screens, a banner ad under it.
 * initializeHeader finds the header views in the activity, hides every control except the title
 * text, then for the given header type sets the title and shows the buttons that screen uses. On
 * ad screens it calls loadAdOnLayout, which keeps the new banner in the static currentAdView.
 * clearHeader later destroys that banner. Only one banner is tracked at a time, so clearHeader has
 * to run before the next header loads an ad.
 */
package com.talrovia.forSingles.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class HeaderGenerator {

	/**
	 * Holds only the banner from the latest loadAdOnLayout call; each call overwrites it.
	 * clearHeader destroys it and sets it back to null.
	 */
	public static AdView currentAdView = null;
	
	/**
	 * Graphically initialize header according to the type.
	 * 
	 * @param _currentActivity
	 * @param _headerType
	 */
	public static void initializeHeader(Activity _currentActivity, int _headerType) {
		
		// The activity's current layout must contain all seven ids, with these view classes. A
		// missing id gives null, and the first setVisibility call below then throws; nothing in
		// this method catches that.
		TextView centerTextView = (TextView) _currentActivity.findViewById(R.id.centerTextView);
		Button leftSideButton = (Button) _currentActivity.findViewById(R.id.leftSideButton);
		Button rightSideButton = (Button) _currentActivity.findViewById(R.id.rightSideButton);
		ImageView centerImageView = (ImageView) _currentActivity.findViewById(R.id.centerImageView);
		Button rightSideSearchButton = (Button) _currentActivity.findViewById(R.id.rightSideSearchButton);
		Button rightSideRefreshButton = (Button) _currentActivity.findViewById(R.id.rightSideRefreshButton);
		LinearLayout bannerLayout = (LinearLayout) _currentActivity.findViewById(R.id.bannerLayout);
		
		//hide everything
		leftSideButton.setVisibility(View.GONE);
		rightSideButton.setVisibility(View.GONE);
		centerImageView.setVisibility(View.GONE);
		rightSideSearchButton.setVisibility(View.GONE);
		rightSideRefreshButton.setVisibility(View.GONE);
		// The banner area starts hidden, so even on ad screens it appears only if loadAdOnLayout
		// finds the user has not paid.
		bannerLayout.setVisibility(View.GONE);
		
		// Every control but the title text starts hidden, so each case only turns on what it
		// needs. The title is never reset: the main menu and settings cases show the image and keep
		// whatever text the view already had. Types with no case (user profile, chat messages,
		// above 53) show just that text.
		switch (_headerType) {

		case Constants.HEADER_FOR_PRE_LOGIN:			
			centerTextView.setText(R.string.signup_login);
			break;
		case Constants.HEADER_FOR_POLICY:
			centerTextView.setText(R.string.terms_of_service);

			// The one right-side button is reused with a label chosen per screen: agree, save,
			// logout, update, send or select.
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.agree);
			break;
		case Constants.HEADER_FOR_SIGNUP:
			centerTextView.setText(R.string.registration);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.save);
			break;
		case Constants.HEADER_FOR_LOGIN:
			centerTextView.setText(R.string.login);
			break;
		case Constants.HEADER_FOR_FACEBOOK_CONNECT:
			centerTextView.setText(R.string.facebook_connect);
			break;
		case Constants.HEADER_FOR_FORGOT_PASSWORD:
			centerTextView.setText(R.string.recover_password);
			break;
		// Every input-data selection screen takes this same shape: its own title plus the right
		// button labelled update.
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_GENDER:
			centerTextView.setText(R.string.select_gender);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_INTERESTED_IN:
			centerTextView.setText(R.string.select_interested_in);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_MEETING_TYPE:
			centerTextView.setText(R.string.select_meeting_type);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_MAIN_MENU:
			centerImageView.setVisibility(View.VISIBLE);
						
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.logout);
			break;
		case Constants.HEADER_FOR_SEARCH:
			centerTextView.setText(R.string.search);

			
			// Search is the only header that shows the search button. The refresh button also
			// appears on the map, friends and mojo points screens.
			rightSideSearchButton.setVisibility(View.VISIBLE);
			rightSideRefreshButton.setVisibility(View.VISIBLE);
			
			// Search, friends, chats, account management, viewed me, black list, hot and I follow
			// carry a banner ad. For all others the banner layout stays hidden.
			loadAdOnLayout(_currentActivity, bannerLayout);
			
			break;
		case Constants.HEADER_FOR_PREFERENCES:
			centerTextView.setText(R.string.preferences);
			
			break;
		case Constants.HEADER_FOR_MAP:		
			centerTextView.setText(R.string.map);
			
			rightSideRefreshButton.setVisibility(View.VISIBLE);
			
			break;
		case Constants.HEADER_FOR_FRIENDS:		
			centerTextView.setText(R.string.friends);

			rightSideRefreshButton.setVisibility(View.VISIBLE);
			
			loadAdOnLayout(_currentActivity, bannerLayout);
			
			break;
		case Constants.HEADER_FOR_CHATS:		
			centerTextView.setText(R.string.chats);
						
			loadAdOnLayout(_currentActivity, bannerLayout);
			
			break;
		case Constants.HEADER_FOR_SETTINGS:		
			centerImageView.setVisibility(View.VISIBLE);
			break;
		case Constants.HEADER_FOR_ACCOUNT_MANAGEMENT:		
			centerTextView.setText(R.string.account_management);
			
			loadAdOnLayout(_currentActivity, bannerLayout);
			
			break;
		case Constants.HEADER_FOR_RESET_PASSWORD:	
			centerTextView.setText(R.string.reset_password);
			break;
		case Constants.HEADER_FOR_SEARCH_PREFERENCES:		
			centerTextView.setText(R.string.search_preferences);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_LOOKING_FOR:		
			centerTextView.setText(R.string.looking_for);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_MINIMUM_HEIGHT:		
			centerTextView.setText(R.string.minimum_height);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_HEIGHT:	
			centerTextView.setText(R.string.maximum_height);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_MINIMUM_AGE:	
			centerTextView.setText(R.string.minimum_age);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_AGE:	
			centerTextView.setText(R.string.maximum_age);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_DISTANCE:
			centerTextView.setText(R.string.maximum_distance);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_EYE_COLOR:	
			centerTextView.setText(R.string.eye_color);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_HAIR_COLOR:	
			centerTextView.setText(R.string.hair_color);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_HAIR_LENGTH:	
			centerTextView.setText(R.string.hair_length);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_BODY_TYPE:	
			centerTextView.setText(R.string.body_type);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_SEXUAL_ORIENTATION:	
			centerTextView.setText(R.string.sexual_orientation);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_SMOKING_HABBITS:	
			centerTextView.setText(R.string.smoking_habbits);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_DRINKING_HABBITS:	
			centerTextView.setText(R.string.drinking_habbits);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_EDUCATION:	
			centerTextView.setText(R.string.education);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_PROFILE_MANAGEMENT:		
			centerTextView.setText(R.string.profile_management);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_COUNTRY:		
			centerTextView.setText(R.string.country);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_HEIGHT:		
			centerTextView.setText(R.string.height);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);
			break;
		case Constants.HEADER_FOR_INPUT_DATA_SELECT_MARITAL_STATUS:		
			centerTextView.setText(R.string.marital_status);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.update);			
			break;
		case Constants.HEADER_FOR_CHAT_VIEW_IMAGE:		
			centerTextView.setText(R.string.chat_view_image);
			break;
		case Constants.HEADER_FOR_CHAT_RECORD_AUDIO:	
			centerTextView.setText(R.string.chat_record_audio);
			
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.send);
			
			// Chat record audio is the only header that turns on the left button, which gives it a
			// cancel and send pair.
			leftSideButton.setVisibility(View.VISIBLE);
			leftSideButton.setText(R.string.cancel);
			break;
		case Constants.HEADER_FOR_VIEWED_ME:		
			centerTextView.setText(R.string.viewed_me);
						
			loadAdOnLayout(_currentActivity, bannerLayout);
			
			break;
		case Constants.HEADER_FOR_BLACKLIST:		
			centerTextView.setText(R.string.black_list);
										
			loadAdOnLayout(_currentActivity, bannerLayout);
			
			break;
			
		case Constants.HEADER_FOR_CHAT_QUICK_PHRASE:		
			
			centerTextView.setText(R.string.phrase_management);
			
			break;
			
		case Constants.HEADER_FOR_CHAT_QUICK_PHRASE_LOAD:		
			
			centerTextView.setText(R.string.load_phrases);
			
			// Of the three quick phrase screens, only the load screen shows a right button;
			// management and select show just the title.
			rightSideButton.setVisibility(View.VISIBLE);
			rightSideButton.setText(R.string.select);
			
			break;
		case Constants.HEADER_FOR_CHAT_QUICK_PHRASE_SELECT:		
			
			centerTextView.setText(R.string.select_phrase);
			
			break;
			
		case Constants.HEADER_FOR_HOT:		
			
			centerTextView.setText(R.string.hot);
			
			loadAdOnLayout(_currentActivity, bannerLayout);
			
			break;
			
		case Constants.HEADER_FOR_MOJO_POINTS:		
			
			centerTextView.setText(R.string.mojo_points);
			
			rightSideRefreshButton.setVisibility(View.VISIBLE);			
			
			break;
			
		case Constants.HEADER_FOR_MOJO_POINTS_BUY:		
			
			centerTextView.setText(R.string.mojo_points_buy);
						
			break;	
			
		case Constants.HEADER_FOR_GIFTS_BUY:	
			
			centerTextView.setText(R.string.buy_gifts);
			
			break;
			
		case Constants.HEADER_FOR_MY_GIFTS:		
			
			centerTextView.setText(R.string.my_gifts);
			
			break;
		
		case Constants.HEADER_FOR_SHARE:
			
			centerTextView.setText(R.string.share_profile);
			
			break;
			
		case Constants.HEADER_FOR_I_FOLLOW:
			
			centerTextView.setText(R.string.i_follow);
			
			loadAdOnLayout(_currentActivity, bannerLayout);
			
			break;
			
		case Constants.HEADER_FOR_SELECT_FACEBOOK_PHOTO:
			
			centerTextView.setText(R.string.facebook_photos);
			
			break;
			
		}
	}
	
	
	
	/**
	 * The paid check is read once per call, so a purchase made later does not remove a banner
	 * already shown. When the user has not paid, it makes the layout visible, creates a
	 * BANNER-size AdView, appends it to the layout and starts a request with a default AdRequest.
	 * Any exception is logged, and initializeHeader then goes on with the rest of the header.
	 */
	public static void loadAdOnLayout(Activity _currentActivity, LinearLayout _currentLayout){
		
		try {
						
			//show ads only if the user has not paid
			if(Util.isPayed == false){
				
				// The layout is shown before the AdView exists. If creating or adding the view
				// throws, the catch below only logs, and an empty banner area stays visible.
				_currentLayout.setVisibility(View.VISIBLE);	
				
				currentAdView = new AdView(_currentActivity, AdSize.BANNER, "YOUR_AD_UNIT_ID");		

				// addView appends without removing earlier children. A second call on the same
				// layout therefore adds a second banner, and only the newer one stays reachable
				// through currentAdView.
				_currentLayout.addView(currentAdView);

				currentAdView.loadAd(new AdRequest());
			}
			
		} catch (Exception e) {
			
			Log.d("", "Error while attempting to load AD on layout." +
						" Error: " + e.getClass().getName() + " " + e.getMessage());			
			
		} 
		
	}
	
	
	/**
	 * Destroys only the banner created by the most recent loadAdOnLayout. Because the field is
	 * nulled afterwards, repeated calls do nothing.
	 */
	public static void clearHeader(){
		
		try {
			
			if(currentAdView != null){
				
				// The field is cleared only after destroy returns. If destroy throws, the
				// reference stays set and the next call tries again.
				currentAdView.destroy();				
				currentAdView = null;
				
			}
			
		} catch (Exception e) {
			
			Log.d("", "Error while attempting to clear the header." +
						" Error: " + e.getClass().getName() + " " + e.getMessage());			
			
		} 
		
	}
	
	
}
