/*
 * Shows a user's pictures in a grid, with entries whose id is -1 drawn as an add-picture tile.
 * Count and items are read from availablePictures, which setAvailablePictures can swap, rather
 * than from the list held by the superclass.
 */
package com.talrovia.forSingles.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.facebook.android.R;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProfileManagementGridViewAdapter extends ArrayAdapter<UserPicturePojo> {

	private List<UserPicturePojo> availablePictures = null;
	private Context context = null;
	
	public ProfileManagementGridViewAdapter(Context context, int resource, ArrayList<UserPicturePojo> result) {
        super(context, resource, result);
        this.availablePictures = result;
        this.context = context;
	}
	
	/**
	 * Replaces the list without notifying the grid; callers must call notifyDataSetChanged for the
	 * new pictures to show.
	 */
	public void setAvailablePictures(List<UserPicturePojo> availablePictures) {
		this.availablePictures = availablePictures;
	}
	
	/**
	 * A null list reports zero entries, so the grid asks getView for none.
	 */
	@Override
	public int getCount() {
		return availablePictures != null ? availablePictures.size() : 0;
	} 

	@Override
	public UserPicturePojo getItem(int position) {
		return availablePictures != null ? availablePictures.get(position) : null;
	}

	/**
	 * Positions double as ids, so an id changes when the list is reordered or swapped.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Any failure while binding is logged, and the row is returned as inflated or recycled,
		// possibly still showing an earlier picture.
		try {
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.profile_management_gridview_item, null);
	        }
	        
	        UserPicturePojo userPicture = availablePictures.get(position);
	        if(userPicture != null) {
	        	ImageView pictureImageView = (ImageView) v.findViewById(R.id.pictureImageView);
	        	
	        	// Check if we do not add a picture
	        	if (userPicture.getId() == -1) {
	        		pictureImageView.setImageResource(R.drawable.add_picture);
	        	} else {
		        	// Check to see if we have this image in cache
	        		if (CacheEngine.userPicturesMap.containsKey(userPicture.getId())) {
	        			pictureImageView.setImageBitmap(CacheEngine.userPicturesMap.get(userPicture.getId()));
		        	} else {
		        		// On a cache miss the loader is given this image view and the picture to
		        		// fetch.
		        		ImageLoader imageLoader = new ImageLoader(pictureImageView, 1, Constants.IMAGE_LOADER_TYPE_USER_PICTURES);
		        		imageLoader.execute(userPicture);
		        	}
	        	}
	        } 
	        
		} catch (Exception e) {
			Log.e("ProfileManagementGridViewAdapter", "Unable to show view. Error: "+e.getClass().getName()+" "+e.getMessage());
		}
        
        return v;
	}
}
