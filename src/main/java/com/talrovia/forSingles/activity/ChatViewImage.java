/*
 * Shows one image decoded from base64 text, which comes either directly from an intent extra or
 * from a stored chat message looked up by id. onCreate reads both extras before
 * initializeComponents decodes them and sets the bitmap. The back button finishes the activity.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.db.DatabaseService;
import com.talrovia.forSingles.pojo.ChatMessagePojo;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;

public class ChatViewImage extends Activity {
	
	// Information variables
	String imageBase64String = null;
	/**
	 * -1 means no message id was passed, and initializeComponents then skips the database lookup.
	 */
	long messageId = -1;
	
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
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_view_image);
        
        // get the passed information
     	if (getIntent().hasExtra("imageBase64String")) {
     		imageBase64String = getIntent().getExtras().getString("imageBase64String");
     	}
     	
     	// get the passed information message id
     	if (getIntent().hasExtra("messageId")) {
     		messageId = getIntent().getExtras().getLong("messageId");
     	}
     	
        // initialize the components
     	initializeComponents();
    }
	
	
	/*
	 * Clicking functionality 
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {			
		public void onClick(View v) {
			try {
		    	switch(v.getId()) {
		    	// Tapping the image only logs.
		    	case R.id.imageView:
		    		Log.d("ChatViewImage", "Image view pressed.. ");
		    		break;
		    	
		    	case R.id.backButton:
		    		Log.d("ChatViewImage", "Back button pressed.. ");
		    		ChatViewImage.this.finish();
		    		break;
		    	}
			} catch(Throwable t) {
				Log.e("ChatViewImage", "Error on click event: " + t.getClass().getName() + " " + t.getMessage());
			}
        }
	};
	
	/*
	 * Initializing functionality
	 */
	public void initializeComponents() {
		try {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_CHAT_VIEW_IMAGE);
        	
			// custom layout part
			ImageView imageView = (ImageView) findViewById(R.id.imageView);
			// Both sources may be given; the stored message is applied second and so replaces the
			// extra's image.
			if (imageBase64String != null) {
				byte[] decodeImage = Base64.decode(imageBase64String.getBytes(), Base64.DEFAULT);
				// decodeByteArray returns null when the bytes are not an image, and setting a null
				// bitmap leaves the view empty.
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(decodeImage, 0, decodeImage.length));
			}
			if (messageId != -1) {
				ChatMessagePojo receivedMessage = DatabaseService.getChatMessage(this, messageId);
				// The stored message's text is itself treated as base64 image data.
				byte[] decodeImage = Base64.decode(receivedMessage.getMessage().getBytes(), Base64.DEFAULT);
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(decodeImage, 0, decodeImage.length));
			}
			
        	imageView.setOnClickListener(clickListener);
        	Button backButton = (Button) findViewById(R.id.backButton);
        	backButton.setOnClickListener(clickListener);
		} catch (Exception ex) {
		    // A failure in decoding or lookup is only logged, and the listeners below it are then
		    // never set.
		    Log.e("ChatViewImage", "Error while initializing components: " + ex.getClass().getName() + " " + ex.getMessage());
		}
	}
}
