/*
 * Adapts a list of user entries into expandable rows showing name, headline, picture, gender,
 * online, friend and rating marks, plus friend, block, follow, chat and share actions. getView
 * fills a recycled or newly inflated row from the item at its position and tags each action icon
 * with that position, so the shared clickListener can look the item up again in items. Each item's
 * extended flag decides, through adjustHeight, whether the stars and action panels show. Actions
 * call the web service, update the item's flags and redraw through notifyDataSetChanged, and
 * binding the last row asks the hosting activity for the next page.
 */
package com.talrovia.forSingles.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.activity.BlackListActivity;
import com.talrovia.forSingles.activity.ChatMessagesActivity;
import com.talrovia.forSingles.activity.ChatsActivity;
import com.talrovia.forSingles.activity.FriendsActivity;
import com.talrovia.forSingles.activity.HotActivity;
import com.talrovia.forSingles.activity.IFollowActivity;
import com.talrovia.forSingles.activity.MyGiftsDetailsActivity;
import com.talrovia.forSingles.activity.ShareActivity;
import com.talrovia.forSingles.activity.UserProfileActivity;
import com.talrovia.forSingles.activity.ViewedMeActivity;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageLoader;
import com.talrovia.forSingles.util.Util;

import java.util.ArrayList;

public class GenericListViewAdapter extends ArrayAdapter<GenericListViewItemPojo> {

    /**
     * The same list handed to the superclass; getView and clickListener index it directly by row
     * position, so a position stored in a view tag must still be valid in it when the click
     * arrives.
     */
    private ArrayList<GenericListViewItemPojo> items;
	private Context context = null;
	/**
	 * Set only in the constructor; it picks which hosting activity is asked for more results and
	 * whether the expand icon is hidden.
	 */
	private int startPurpose = 0;
	
	/**
	 * Reassigned to the current row's expand icon on every getView call, so it only ever points at
	 * the last row bound.
	 */
	ImageView showMoreImageView = null;
	
	public GenericListViewAdapter(Context context, int textViewResourceId, ArrayList<GenericListViewItemPojo> items, int startPurpose) {
		super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.startPurpose = startPurpose;
    }
	
	/**
	 * Reuses convertView when the list offers one and inflates the row layout otherwise; every
	 * view on the row is then rebound, including clearing icons for false flags, because a
	 * recycled row still shows the previous item's state.
	 */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.generic_listview_item, null);
        }
        
        // A null entry skips all binding and returns the row as inflated or as last bound.
        GenericListViewItemPojo genericListViewItem = items.get(position);
        if (genericListViewItem != null) {   
        	
        	// Declare the variables
       		ImageView userProfileImageView = null;
       		ImageView genderImageView = null;
       		ImageView statusImageView = null;
       		ImageView friendImageView = null;
       		ImageView chatImageView = null;
       		ImageView addFriendImageView = null;
       		ImageView shareImageView = null;
       		ImageView blockImageView = null;
       		ImageView followImageView = null;
       		TextView nameTextView = null;
        	TextView statusTextView = null;
        	TextView addFriendTextView = null;
        	TextView blockTextView = null;
        	TextView followTextView = null;
        	TextView lastViewedMeTextView = null;
        	TextView distanceTextView = null;
        	TextView rateTextView = null;
        	
        	RelativeLayout starsLayout = (RelativeLayout)v.findViewById(R.id.starsLayout);
        	LinearLayout interactionsLayout = (LinearLayout)v.findViewById(R.id.interactionsLayout);
        	LinearLayout mainLayout = (LinearLayout)v.findViewById(R.id.mainLayout);
        	
        	userProfileImageView = (ImageView) v.findViewById(R.id.userProfileImageView);
        	userProfileImageView.setOnClickListener(clickListener);
        	// The position tag is how clickListener finds the item; it is reset on every bind
        	// since a recycled row may now show a different position.
        	userProfileImageView.setTag(Integer.valueOf(position));
        	
        	genderImageView = (ImageView) v.findViewById(R.id.genderImageView);
        	statusImageView = (ImageView) v.findViewById(R.id.statusImageView);
        	friendImageView = (ImageView) v.findViewById(R.id.friendImageView);
        	chatImageView = (ImageView) v.findViewById(R.id.chatImageView);
        	chatImageView.setOnClickListener(clickListener);
        	chatImageView.setTag(Integer.valueOf(position));
        	
        	addFriendImageView = (ImageView) v.findViewById(R.id.addFriendImageView);
        	addFriendImageView.setOnClickListener(clickListener);
        	addFriendImageView.setTag(Integer.valueOf(position));
        	
        	shareImageView = (ImageView) v.findViewById(R.id.shareImageView);
        	shareImageView.setOnClickListener(clickListener);
        	shareImageView.setTag(Integer.valueOf(position));
        	
        	blockImageView = (ImageView) v.findViewById(R.id.blockImageView);
        	blockImageView.setOnClickListener(clickListener);
        	blockImageView.setTag(Integer.valueOf(position));
        	
        	followImageView = (ImageView) v.findViewById(R.id.followImageView);  
        	followImageView.setOnClickListener(clickListener);
        	followImageView.setTag(Integer.valueOf(position));
        	
        	nameTextView = (TextView) v.findViewById(R.id.nameTextView);
        	statusTextView = (TextView) v.findViewById(R.id.statusTextView);
        	
        	addFriendTextView  = (TextView) v.findViewById(R.id.addFriendTextView);
        	blockTextView = (TextView) v.findViewById(R.id.blockTextView);
        	followTextView = (TextView) v.findViewById(R.id.followTextView);
        	lastViewedMeTextView = (TextView) v.findViewById(R.id.lastViewedMeTextView);
        	distanceTextView = (TextView) v.findViewById(R.id.distanceTextView);
        	rateTextView  = (TextView) v.findViewById(R.id.rateTextView);
        	TextView avgRateTextView = (TextView) v.findViewById(R.id.avgRateTextView);
        	showMoreImageView = (ImageView) v.findViewById(R.id.showMoreImageView);
        	
        	// Applied before the content so a recycled row takes this item's expanded or collapsed
        	// size, not that of the item it showed before.
        	adjustHeight(genericListViewItem.isExtended(), mainLayout, interactionsLayout, starsLayout);
        	
        	
        	// Update the item views
        	nameTextView.setText(genericListViewItem.getName());
        	statusTextView.setText(genericListViewItem.getHeadline());
        	
        	lastViewedMeTextView.setText(genericListViewItem.getLastVisitDate());
        	// The distance value is shown followed by " km", so 12 becomes "12 km".
        	distanceTextView.setText(genericListViewItem.getDistance()+" km");
        	
        	// Load user thumbnail
        	if (CacheEngine.userPicturesMap.containsKey((genericListViewItem.getUserPicture()).getId())) {
        		userProfileImageView.setImageBitmap(CacheEngine.userPicturesMap.get((genericListViewItem.getUserPicture()).getId()));
        		Log.d("GenericListViewAdapter","Image received from cache..");
        	} else {
        		ImageLoader imageLoader = new ImageLoader(userProfileImageView, 1, Constants.IMAGE_LOADER_TYPE_USER_PICTURES, true);
        		imageLoader.execute(genericListViewItem.getUserPicture());
        		Log.d("GenericListViewAdapter","Caching image..");
        	}
        	
        	// Load user gender
        	if (genericListViewItem.getGenderTypeId() == Constants.GENDER_MALE) {
        		genderImageView.setBackgroundResource(R.drawable.gender_icon_male);
        	} else if (genericListViewItem.getGenderTypeId() == Constants.GENDER_FEMALE) {
        		genderImageView.setBackgroundResource(R.drawable.gender_icon_female);
        	}  else if (genericListViewItem.getGenderTypeId() == Constants.GENDER_COUPLE_MAN_WOMAN) {
        		genderImageView.setBackgroundResource(R.drawable.gender_icon_couple);
        	}  else if (genericListViewItem.getGenderTypeId() == Constants.GENDER_COUPLE_TWO_MEN) {
        		genderImageView.setBackgroundResource(R.drawable.gender_icon_couple_male);
        	} else if (genericListViewItem.getGenderTypeId() == Constants.GENDER_COUPLE_TWO_WOMEN) {
        		genderImageView.setBackgroundResource(R.drawable.gender_icon_couple_female);
        	} else if (genericListViewItem.getGenderTypeId() == Constants.GENDER_TS_TV_TG) {
        		genderImageView.setBackgroundResource(R.drawable.gender_icon_trans);
        	} else {
        		genderImageView.setBackgroundDrawable(null);
        	}
        	
        	// Load friends icon
        	if (genericListViewItem.isFriend()) {
        		friendImageView.setImageResource(R.drawable.heart_icon);
        	} else {
        		friendImageView.setImageDrawable(null);
        	}
        	
        	// Set average rate and rate text
        	avgRateTextView.setText(String.valueOf((int)genericListViewItem.getAvgRate()));
        	rateTextView.setText(String.valueOf((int)genericListViewItem.getRate()));
        	
        	// Set status image
        	if (genericListViewItem.isOnline()) {
        		statusImageView.setImageResource(R.drawable.online_icon);
        	} else {
        		statusImageView.setImageResource(R.drawable.offline_icon);
        	}
        	
        	// Set the interaction icons and labels
        	if (genericListViewItem.isFriend()) {
        		addFriendImageView.setImageResource(R.drawable.user_profile_add_friend_icon_rev);
        		addFriendTextView.setText(R.string.remove_friend);
            } else {
            	addFriendImageView.setImageResource(R.drawable.user_profile_add_friend_icon);
            	addFriendTextView.setText(R.string.add_friend);
            }
        	
        	if (genericListViewItem.isBlocked()) {
        		blockImageView.setImageResource(R.drawable.user_profile_block_icon_rev);
        		blockTextView.setText(R.string.unblock);
            } else {
            	blockImageView.setImageResource(R.drawable.user_profile_block_icon);
            	blockTextView.setText(R.string.block);
            }
        	
        	if (genericListViewItem.isInformer()) {
        		followImageView.setImageResource(R.drawable.user_profile_follow_icon_rev);
        		followTextView.setText(R.string.unfollow);
            } else {
            	followImageView.setImageResource(R.drawable.user_profile_follow_icon);
            	followTextView.setText(R.string.follow);
            }	
        	
        	// Set rate events
        	SeekBar starsSeekBar = (SeekBar) v.findViewById(R.id.starsSeekBar);
        	// Same truncation as the rate text: a rate of 4.9 puts the bar at 4. A recycled row's old
        	// listener is dropped first, so setting the bar leaves the average rate text as it is.
        	starsSeekBar.setOnSeekBarChangeListener(null);
        	starsSeekBar.setProgress((int)genericListViewItem.getRate());
        	starsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	
					
					// Show the selected rate
					switch (seekBar.getId()) {
					case R.id.starsSeekBar:
						avgRateTextView.setText(String.valueOf(progress));
						break;
					}
					
				}
			});
        	
        	// Set show more image event
        	showMoreImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips the item's own extended flag so the state survives recycling and is
					// reapplied by getView; the layouts used are the ones captured when this
					// listener was installed, which belong to this row.
					if (genericListViewItem.isExtended()) {
						genericListViewItem.setExtended(false);
						adjustHeight(genericListViewItem.isExtended(), mainLayout, interactionsLayout, starsLayout);
					} else	{
						genericListViewItem.setExtended(true);
						adjustHeight(genericListViewItem.isExtended(), mainLayout, interactionsLayout, starsLayout);
					}
				}
			});
        	
        	// If the current view position is the last from item list, try to load the next page of results
        	if (position == (items.size()-1) && items.size() > 3) {
        		
        		Log.d("GenericListViewAdapter","Bottom of list reached." + startPurpose + " " + (context instanceof FriendsActivity));
        		// Paging only fires when the last row is bound and the list holds more than three
        		// items, so a list of one to three rows never asks for more. Each branch needs
        		// both the purpose and the host activity type to match, and only the first match
        		// is called.
        		if (startPurpose == Constants.GENERIC_LISTVIEW_ITEM_START_PURPOSE_FRIENDS && context instanceof FriendsActivity) {
        			FriendsActivity friendsActivity = (FriendsActivity)context;
        			friendsActivity.loadMoreResults();
        		}	else if (startPurpose == Constants.GENERIC_LISTVIEW_ITEM_START_PURPOSE_WHO_WATCHED_ME && context instanceof ViewedMeActivity) {
        			ViewedMeActivity viewedMeActivity = (ViewedMeActivity)context;
        			viewedMeActivity.loadMoreResults();
        		}	else if (startPurpose == Constants.GENERIC_LISTVIEW_ITEM_START_PURPOSE_USER_BLACK_LIST && context instanceof BlackListActivity) {
        			BlackListActivity blockedListActivity = (BlackListActivity)context;
        			blockedListActivity.loadMoreResults();
        		} else if (startPurpose == 3 && context instanceof HotActivity) {
        			HotActivity hotActivity = (HotActivity)context;
        			hotActivity.loadMoreResults();
        		} else if (startPurpose == 3 && context instanceof IFollowActivity) {
        			IFollowActivity iFollowActivity = (IFollowActivity)context;
        			iFollowActivity.loadMoreResults();
        		} else if (startPurpose == 1 && context instanceof MyGiftsDetailsActivity) {
        			MyGiftsDetailsActivity myGiftsDetailsActivity = (MyGiftsDetailsActivity)context;
        			myGiftsDetailsActivity.loadMoreResults();
        		}
        	}
        	
        	// Chat lists hide the expand icon; as startPurpose never changes, every row of such an
        	// adapter is hidden alike.
        	if (startPurpose == Constants.GENERIC_LISTVIEW_ITEM_START_PURPOSE_CHATS && context instanceof ChatsActivity) {
        		showMoreImageView.setVisibility(View.GONE);
        	}
        }
        
        return v;
    }

	/**
	 * Switches a row between collapsed and extended. Extended shows the stars and action panels
	 * over the extended background at 234 dp; collapsed hides both over the normal background at
	 * 125 dp. Sizes are converted with the display density and truncated, so at density 1.5 they
	 * become 351 and 187 pixels. A failure is logged and leaves the row changed only up to the
	 * failing step.
	 */
	private void adjustHeight(boolean isExtended, LinearLayout mainLayout,
			LinearLayout interactionsLayout,
			RelativeLayout starsLayout) {
		
		try {
			int height;

			if (isExtended) {
				mainLayout.setBackgroundResource(R.drawable.generic_list_item_extended_holder);
				starsLayout.setVisibility(View.VISIBLE);
				interactionsLayout.setVisibility(View.VISIBLE);
				
				final DisplayMetrics dm = context.getResources().getDisplayMetrics();
				height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 234, dm);
				// Replacing the layout params with RelativeLayout params assumes mainLayout sits
				// in a RelativeLayout; the width fills the parent.
				mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,height));	
			} else {
				mainLayout.setBackgroundResource(R.drawable.generic_list_item_normal_holder);
				starsLayout.setVisibility(View.GONE);
				interactionsLayout.setVisibility(View.GONE);
				
				final DisplayMetrics dm = context.getResources().getDisplayMetrics();
				height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, dm);
				mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,height));	
			}
		} catch (Exception e) {
			Log.e("GenericListViewAdapter", "Error on click event: "+e.getClass().getName()+" "+e.getMessage());
		}
	}
	
	/**
	 * Click listener 
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			try {
				if (v.getTag() != null && v.getTag() instanceof Integer) {
					// The tag is the Integer set in getView, read back through its string form.
					int position = Integer.valueOf(v.getTag().toString());
					GenericListViewItemPojo genericListViewItem = items.get(position);
					
					switch (v.getId()) {
						case R.id.userProfileImageView:
							Log.d("GenericListViewAdapter","User profile image view pressed.. ");
							Intent intent = new Intent(context, UserProfileActivity.class);
							intent.putExtra("USER_PROFILE_ID", genericListViewItem.getUserId());
							context.startActivity(intent);
							break;
						case R.id.chatImageView:
							Log.d("GenericListViewAdapter","Chat image view pressed.. ");
							intent = new Intent(context, ChatMessagesActivity.class);
							// Sends the whole item, which putExtra only accepts as Serializable or
							// Parcelable, while the profile screen gets only the user id.
							intent.putExtra("GENERIC_ITEM", genericListViewItem);
							context.startActivity(intent);
							break;
						case R.id.addFriendImageView:
							Log.d("GenericListViewAdapter","Add friend image view pressed.. ");
							// Each toggle follows one pattern: call the service for the opposite
							// of the current flag; an error code other than -1 shows the server's
							// message in a warning dialog; otherwise the response string is read
							// with Boolean.valueOf, so only "true" in any case changes the flag
							// and null or other text leaves it.
							if (genericListViewItem.isFriend()) {
								WebserviceResponse webserviceResponse = Webservice.userFriendRemove(genericListViewItem.getUserId());
								if (webserviceResponse.getErrorCode() != -1) {
									Util.showWarningDialog((Activity)context, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage((Activity)context, webserviceResponse.getErrorCode()));
								} else {
									boolean actionDone = Boolean.valueOf((String)webserviceResponse.getResponse());
									if (actionDone) genericListViewItem.setFriend(false);
								}
							} else {
								WebserviceResponse webserviceResponse = Webservice.userFriendAdd(genericListViewItem.getUserId());
								if (webserviceResponse.getErrorCode() != -1) {
									Util.showWarningDialog((Activity)context, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage((Activity)context, webserviceResponse.getErrorCode()));
								} else {
									boolean actionDone = Boolean.valueOf((String)webserviceResponse.getResponse());
									if (actionDone) genericListViewItem.setFriend(true);
								}
							}
							// Redraws rows even when the call failed, so icons and labels always
							// match the item's flag.
							notifyDataSetChanged();
							break;
						case R.id.shareImageView:
							Log.d("GenericListViewAdapter","Share image view pressed.. ");
							intent = new Intent(context, ShareActivity.class);
							// The id is sent as a string, with the picture's URL as the image.
							intent.putExtra("USER_ID", genericListViewItem.getUserId()+"");
							intent.putExtra("USER_NAME",genericListViewItem.getName());
							intent.putExtra("USER_IMAGE_URL",genericListViewItem.getUserPicture().getUrl());
							context.startActivity(intent);
							break;
						case R.id.blockImageView:
							Log.d("GenericListViewAdapter","Block image view pressed.. ");
							// Same pattern as the friend toggle, using the blocked flag.
							if (genericListViewItem.isBlocked()) {
								WebserviceResponse webserviceResponse = Webservice.userUnBlock(genericListViewItem.getUserId());
								if (webserviceResponse.getErrorCode() != -1) {
									Util.showWarningDialog((Activity)context, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage((Activity)context, webserviceResponse.getErrorCode()));
								} else {
									boolean actionDone = Boolean.valueOf((String)webserviceResponse.getResponse());
									if (actionDone) genericListViewItem.setBlocked(false);
								}
							} else {
								WebserviceResponse webserviceResponse = Webservice.userBlock(genericListViewItem.getUserId());
								if (webserviceResponse.getErrorCode() != -1) {
									Util.showWarningDialog((Activity)context, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage((Activity)context, webserviceResponse.getErrorCode()));
								} else {
									boolean actionDone = Boolean.valueOf((String)webserviceResponse.getResponse());
									if (actionDone) genericListViewItem.setBlocked(true);
								}
							}
							notifyDataSetChanged();
							break;
						case R.id.followImageView:
							Log.d("GenericListViewAdapter","Follow image view pressed.. ");
							// Same pattern, using the informer flag that getView shows as follow
							// or unfollow.
							if (genericListViewItem.isInformer()) {
								WebserviceResponse webserviceResponse = Webservice.userInformerRemove(genericListViewItem.getUserId());
								if (webserviceResponse.getErrorCode() != -1) {
									Util.showWarningDialog((Activity)context, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage((Activity)context, webserviceResponse.getErrorCode()));
								} else {
									boolean actionDone = Boolean.valueOf((String)webserviceResponse.getResponse());
									if (actionDone) genericListViewItem.setInformer(false);
								}
							} else {
								WebserviceResponse webserviceResponse = Webservice.userInformerAdd(genericListViewItem.getUserId());
								if (webserviceResponse.getErrorCode() != -1) {
									Util.showWarningDialog((Activity)context, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage((Activity)context, webserviceResponse.getErrorCode()));
								} else {
									boolean actionDone = Boolean.valueOf((String)webserviceResponse.getResponse());
									if (actionDone) genericListViewItem.setInformer(true);
								}
							}
							notifyDataSetChanged();
							break;
					}
				}
			} catch (Throwable e) {
				Log.e("GenericListViewAdapter", "Error on click event: "+e.getClass().getName()+" "+e.getMessage());
			}
		}
	};
}
