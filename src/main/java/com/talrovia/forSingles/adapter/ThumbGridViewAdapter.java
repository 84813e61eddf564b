/*
 * Fills a grid of profile thumbnails, each showing distance, online status, a gender icon, a
 * friend heart and a picture, and asks the search screen for more results when the last cell is
 * bound. The list behind getCount, getItem and getView is availableThumbs, which
 * setAvailableThumbs can swap for another list. Pictures come from the shared
 * CacheEngine.thumbsMap keyed by picture id, or else from an ImageLoader task started for the
 * cell. Any exception while binding is logged and the view is returned as it stands.
 */
package com.talrovia.forSingles.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.activity.SearchActivity;
import com.talrovia.forSingles.pojo.ThumbPojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ThumbGridViewAdapter extends ArrayAdapter<ThumbPojo>{

	private List<ThumbPojo> availableThumbs;
	private Context context = null;

	public ThumbGridViewAdapter(Context context, int textViewResourceId, ArrayList<ThumbPojo> items) {
		super(context, textViewResourceId, items);
		this.availableThumbs = items;
		this.context = context;
	}

	public void setAvailableThumbs(List<ThumbPojo> availableThumbs){
		this.availableThumbs = availableThumbs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return availableThumbs!=null?availableThumbs.size():0;
	}

	@Override
	public ThumbPojo getItem(int position) {
		return availableThumbs!=null?availableThumbs.get(position):null;
	}


	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.thumb_gridview_item, null);
			}

			ThumbPojo currentThumb = availableThumbs.get(position);
			if (currentThumb != null) {
				TextView distanceTextView = (TextView)view.findViewById(R.id.distanceTextView);
				distanceTextView.setText(currentThumb.getDistance()+" km..");
				if (currentThumb.getPictureId() == 0){
					distanceTextView.setTextColor(android.graphics.Color.BLACK);
				} else {
					distanceTextView.setTextColor(android.graphics.Color.WHITE);
				}
				
				ImageView onlineStatusImageView = (ImageView)view.findViewById(R.id.onlineStatusImageView);
				if (currentThumb.isOnline()){
					onlineStatusImageView.setBackgroundResource(R.drawable.online_icon);
				} else {
					onlineStatusImageView.setBackgroundResource(R.drawable.offline_icon);
				}
				
				ImageView genderImageView = (ImageView)view.findViewById(R.id.genderImageView);
				// Each branch sets or clears the icon, so a recycled cell never keeps the previous
				// profile's gender icon; an unknown type shows none.
				if (currentThumb.getGenderTypeId() == Constants.GENDER_MALE){
					genderImageView.setImageResource(R.drawable.gender_icon_male);
				} else if (currentThumb.getGenderTypeId() == Constants.GENDER_FEMALE){
					genderImageView.setImageResource(R.drawable.gender_icon_female);
				}  else if (currentThumb.getGenderTypeId() == Constants.GENDER_COUPLE_MAN_WOMAN){
					genderImageView.setImageResource(R.drawable.gender_icon_couple);
				}  else if (currentThumb.getGenderTypeId() == Constants.GENDER_COUPLE_TWO_MEN){
					genderImageView.setImageResource(R.drawable.gender_icon_couple_male);
				} else if (currentThumb.getGenderTypeId() == Constants.GENDER_COUPLE_TWO_WOMEN){
					genderImageView.setImageResource(R.drawable.gender_icon_couple_female);
				} else if (currentThumb.getGenderTypeId() == Constants.GENDER_TS_TV_TG){
					genderImageView.setImageResource(R.drawable.gender_icon_trans);
				} else {
					genderImageView.setImageDrawable(null);
				}
				
				ImageView friendImageView = (ImageView)view.findViewById(R.id.friendImageView);
				if (currentThumb.isFriend()){
					friendImageView.setImageResource(R.drawable.heart_icon);
				} else {
					friendImageView.setImageDrawable(null);
				}
				
				ImageView pictureImageView = (ImageView)view.findViewById(R.id.pictureImageView);
				// A cache hit is shown at once; on a miss an ImageLoader is started with this
				// cell's ImageView and the thumb, so the picture arrives later.
				if (CacheEngine.thumbsMap.containsKey(currentThumb.getPictureId())){
					pictureImageView.setImageBitmap(CacheEngine.thumbsMap.get(currentThumb.getPictureId()));
					Log.d("GenericListViewAdapter", "Thumb received from cache..");
				} else {
					ImageLoader imageLoader = new ImageLoader(pictureImageView, 1, Constants.IMAGE_LOADER_TYPE_THUMBS);
					imageLoader.execute(currentThumb);
					Log.d("GenericListViewAdapter", "Caching thumb..");
				}

			}
			
			// Reaching the last item asks the search screen for the next page
			if (position == availableThumbs.size()-1){
				Log.d("ThumbGridViewAdapter", "Bottom of list reached.");
				// The request is sent each time the last position is bound, and only when the
				// adapter was built with a SearchActivity as its context.
				if (context instanceof SearchActivity){
					SearchActivity searchActivity = (SearchActivity)context;
					searchActivity.loadMoreThumbs();
				}
			}

		} catch (Exception e) {
			Log.e("ThumbGridViewAdapter", "Unable to show view. Error: "+e.getClass().getName()+" "+e.getMessage());
		}
		return view;
	}

}
