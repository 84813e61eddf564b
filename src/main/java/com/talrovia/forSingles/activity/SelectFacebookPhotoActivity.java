package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.FacebookPhotoAdapter;
import com.talrovia.forSingles.pojo.FacebookPhotoPojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;

import java.util.ArrayList;

/**
 * Shows the Facebook photos passed in by the caller in a grid and returns the one the user taps.
 */
public class SelectFacebookPhotoActivity extends Activity {
	private ArrayList<FacebookPhotoPojo> facebookPhotos = new ArrayList<FacebookPhotoPojo>();
	
	private FacebookPhotoAdapter adapter = null;
	private GridView facebookPhotoGridView= null;
	
    @Override
    public void onStart() {
    	super.onStart();
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");    	
    }
    
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
	
	@SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(SearchActivity.class.getSimpleName(), "Entering onCreate().. "); 
        setContentView(R.layout.select_facebook_photo);
        
        // get the array of facebook photos
        Bundle extras = getIntent().getExtras();
        // Without the facebookPhotos extra the list stays empty and the grid shows nothing.
        if (extras != null && extras.containsKey("facebookPhotos")){
    		facebookPhotos = (ArrayList<FacebookPhotoPojo>)extras.get("facebookPhotos");
        }
        
        initializeComponents();
	}
	
	@Override
	protected void onPause() {
		// The photo cache is emptied each time the screen leaves the foreground.
		CacheEngine.facebookPhotosMap.clear();
		super.onPause();
	}
	 
	// clears the facebook photos map and the header
	@Override
	protected void onDestroy(){
		CacheEngine.facebookPhotosMap.clear();
		HeaderGenerator.clearHeader();
		super.onDestroy();
	}

	public void initializeComponents(){
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_SELECT_FACEBOOK_PHOTO);
		
		// The select_facebook_photo layout uses the thumbsGridView id for its grid.
		facebookPhotoGridView = (GridView) findViewById(R.id.thumbsGridView);
		facebookPhotoGridView.setOnItemClickListener(itemListener);
		
		adapter = new FacebookPhotoAdapter(this, R.layout.facebook_photo_gridview_item, facebookPhotos);
		facebookPhotoGridView.setAdapter(adapter);
	}
	
	/*
	 * Inner class that is used in the Select Facebook Photo Activity for defining what 
	 * actions should be take when the user clicks on the a certain facebook photo
	 * 
	 * Returns the photo at the clicked position to the calling activity
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){
		@SuppressWarnings("rawtypes")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.d(SearchActivity.class.getSimpleName(), "Facebook photo clicked. Position: " + position);
			
			// get the facebook photo index at the clicked position
			FacebookPhotoPojo selectedFacebookPhoto = facebookPhotos.get(position);
			
			// get the intent that was used to open this activity..
			// use the given intent to return the data to the calling activity..
			Intent intent = getIntent();
			// The starting intent is reused, so the result still carries the caller's extras,
			// including facebookPhotos, next to selectedFacebookPhoto.
			intent.putExtra("selectedFacebookPhoto", selectedFacebookPhoto);
			
			// The caller gets this intent with RESULT_OK, and finish closes the picker at once.
			setResult(RESULT_OK, intent);
			finish();
		}
	};
}
