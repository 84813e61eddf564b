/*
 * Fills a grid of Facebook photos. Each photo is shown from CacheEngine.facebookPhotosMap when its
 * id is cached; otherwise an ImageLoader is started for it.
 */
package com.talrovia.forSingles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.facebook.android.R;
import com.talrovia.forSingles.pojo.FacebookPhotoPojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageLoader;

import java.util.ArrayList;

public class FacebookPhotoAdapter extends ArrayAdapter<FacebookPhotoPojo> {
	private ArrayList<FacebookPhotoPojo> items;
	private Context context = null;
	ImageView showMoreImageView = null;
	

	public FacebookPhotoAdapter(Context context, int textViewResourceId, ArrayList<FacebookPhotoPojo> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.facebook_photo_gridview_item, null);
		}
	
		// item
		FacebookPhotoPojo facebookPhotoItem = items.get(position);
		// A null entry returns the row untouched, so a recycled row keeps the photo it had before.
		if (facebookPhotoItem != null) {	
			ImageView facebookPhotoImageView = (ImageView) v.findViewById(R.id.facebookPhotoImageView);
			
			// Photos are cached by their own id, so a hit does not depend on the grid position.
			if(CacheEngine.facebookPhotosMap.containsKey(facebookPhotoItem.getId())){
				facebookPhotoImageView.setImageBitmap(CacheEngine.facebookPhotosMap.get(facebookPhotoItem.getId()));
			}else{
				// A recycled row drops the previous photo while this one loads.
				facebookPhotoImageView.setImageBitmap(null);
				// The loader receives this view and the photo item, and the view stays empty until
				// it is filled.
				ImageLoader imageLoader = new ImageLoader(facebookPhotoImageView, 1, Constants.IMAGE_LOADER_TYPE_FACEBOOK_PHOTOS);
				imageLoader.execute(facebookPhotoItem);
			}
		}
		
		return v;
	}
}
