/*
 * Shows full-screen pictures from a list passed in the starting intent, beginning at a given
 * position, and lets the user swipe through them with wrap-around at both ends. onCreate reads the
 * list and index, puts the first picture in the image view with id zero, and builds a gesture
 * detector only when the list is non-empty. onTouchEvent feeds touches to that detector, whose
 * flings move the index, fill the next of three image views in rotation and flip the ViewFlipper.
 * A single tap or the back button closes the screen, and each picture comes from the shared
 * gallery bitmap cache when present, otherwise from an ImageLoader.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewPhotoActivity extends Activity {

	  /**
	   * Stays null when the "images" extra is missing as an ArrayList; onCreate then skips every
	   * viewer setup step.
	   */
	  List<UserPicturePojo> images = null;
	
	  int positionOfCurrentImage = 0;
	  private GestureDetector gestureDetector;
	  View.OnTouchListener gestureListener;
	  /**
	   * Minimum horizontal travel, in the pixel coordinates of MotionEvent, for a fling to count
	   * as a swipe.
	   */
	  private static final int SWIPE_MIN_DISTANCE = 120;
	  /**
	   * A fling whose vertical drift exceeds this many pixels is ignored, so mostly vertical drags
	   * never change the picture.
	   */
	  private static final int SWIPE_MAX_OFF_PATH = 250;
	  /**
	   * Minimum horizontal fling speed, in pixels per second as reported by GestureDetector.
	   */
	  private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	  private ViewFlipper imageFlipper;
	  private Animation slideLeftIn;
	  private Animation slideLeftOut;
	  private Animation slideRightIn;
	  private Animation slideRightOut;

	  /**
	   * Counter over the three image views zero, one and two; a fling moves it one step and loads
	   * the new picture into the view it names.
	   */
	  private int currentView = 0;
	  private int currentIndex = 0;
	  /**
	   * Last valid index into images, set to size minus one in onCreate, so a list of 5 gives 4.
	   */
	  private int maxIndex = 0;
	
	  long currentEventId = -1;
	
	  @Override
	  public void onStart(){
		super.onStart();
		
		// start flurry session
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	  }

	  @Override
	  public void onStop(){
		super.onStop();
		
		// stop flurry session
		FlurryAgent.onEndSession(this);
	  }
	
	  @SuppressWarnings("unchecked")
	  @Override
	  protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.view_photo);
	    
	    // button back
	    Button backButton = (Button) findViewById(R.id.backButton);
	    backButton.setOnClickListener(listener);
	   
	    // get list of images from the previous activity
	    Intent intent = getIntent();
	    if(intent.getExtras().get("images") instanceof ArrayList){
	      this.images = (ArrayList) intent.getExtras().get("images");
	    }

	    positionOfCurrentImage = intent.getExtras().getInt("position");
	    	    
	    // The index starts at the position chosen by the caller; no range check is made against
	    // the list size.
	    currentIndex = positionOfCurrentImage;
	    
	    ImageView basicImageView = (ImageView) findViewById(R.id.zero);

	    Log.d("ViewPhotoActivity", "Activity started ! (" + " received images size: " + (images != null ? images.size() : 0) + " )");
	    
	    // set image from the position received from the previous activity
	    if(this.images != null && this.images.size() > 0){
	      // Only reached with at least one picture, so maxIndex is never negative here.
	      this.maxIndex = this.images.size() - 1;

	      // setup image flipper animations
	      imageFlipper = (ViewFlipper) this.findViewById(R.id.flipper);

	      // animation for image that slides in from the left
	      slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
	      // animation for image that slides out to the left
	      slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
	      // animation for image that slides in from the right
	      slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
	      // animation for image that slides out to the right
	      slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

	      // Fade animations apply until the first fling replaces them with slide animations.
	      imageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	      imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

	      Log.d("ViewPhotoActivity", "Showing image of ID: " + this.images.get(currentIndex).getId());
	      
	      // set image on the view
	      setBitmapOnImageView(basicImageView, this.images.get(currentIndex));
	      
	      System.gc();

	      // set on touch listener for the imageFlipper
	      gestureDetector = new GestureDetector(new MyGestureDetector());
	      // Built here but never attached to any view; touches reach the detector through
	      // onTouchEvent instead.
	      gestureListener = new View.OnTouchListener(){
	        public boolean onTouch(View v, MotionEvent event){
	          return gestureDetector.onTouchEvent(event);
	        }
	      };
	    }else {
	      Log.w("ViewPhotoActivity", "Unable to show image because list of images from internal memory is null.");
	    }
	  }
	  
	  /**
	   * Sets the image to the ImageView specified as param.
	   * @param imageView
	   * @param userPicture
	   */
	  private void setBitmapOnImageView(ImageView imageView, UserPicturePojo userPicture){
		// check if image is cached
	    if(CacheEngine.galleryImagesMap.containsKey(userPicture.getId())){
	  	  /** 
		   * --> CACHE
		   */
	  	  Log.d("ViewPhotoActivity", "--> Getting view image from CACHE..");
	  	  // A cache hit sets the bitmap synchronously, keyed by the picture id.
	  	  imageView.setImageBitmap(CacheEngine.galleryImagesMap.get(userPicture.getId()));
	    }else {
	  	  /** 
		   * --> NO CACHE
		   */
		  Log.d("ViewPhotoActivity", "--> CACHEING view image..");
	  	  // On a cache miss the picture is handed to an ImageLoader started with execute; no
	  	  // bitmap is set in this method.
	  	  ImageLoader imageLoader = new ImageLoader(imageView, 1, Constants.IMAGE_LOADER_TYPE_GALLERY_IMAGES);
		  imageLoader.execute(userPicture);
	    }
	  }
	
	  /**
	   * Passes touch events received by the activity to the gesture detector.
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent event){
	    // All touches on the activity go through the gesture detector, which drives both flings
	    // and taps. Without images there is no detector, and the touch is the activity's own.
	    return gestureDetector != null ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
	  }
	
	  class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
		    @Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		      try{
		        // Rejects flings that drift too far vertically before checking horizontal
		        // direction.
		        if(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH){
		          return false;
		        }

		        // Left swipe: start x minus end x must exceed 120 and the speed 200, for example
		        // 400 to 250 moving at 500.
		        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
		          // slide left (next image is shown)
		          imageFlipper.setInAnimation(slideLeftIn);
		          imageFlipper.setOutAnimation(slideLeftOut);
		          // Wraps forward, so with 5 pictures a swipe at index 4 shows index 0.
		          if(currentIndex == maxIndex){
		            currentIndex = 0;
		          }else {
		            currentIndex++;
		          }
		          
		          // Cycles zero to one to two to zero and loads the new picture into the view
		          // chosen before showNext runs.
		          if(currentView == 0){
			        currentView = 1;
			        ImageView iv = (ImageView) findViewById(R.id.one);
			        setBitmapOnImageView(iv, images.get(currentIndex));
			        System.gc();
			      }else if(currentView == 1){
			        currentView = 2;
			        ImageView iv = (ImageView) findViewById(R.id.two);
			        setBitmapOnImageView(iv, images.get(currentIndex));
			        System.gc();
			      }else {
			        currentView = 0;
			        ImageView iv = (ImageView) findViewById(R.id.zero);
			        setBitmapOnImageView(iv, images.get(currentIndex));
			        System.gc();
			      }

		          Log.v("ImageViewFlipper", "Current View: " + currentView);

		          imageFlipper.showNext();
		        }else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
		          // slide right (previous image is shown)
		          imageFlipper.setInAnimation(slideRightIn);
		          imageFlipper.setOutAnimation(slideRightOut);
		          // Wraps backward, so with 5 pictures a swipe at index 0 shows index 4.
		          if(currentIndex == 0){
		            currentIndex = maxIndex;
		          }else {
		            currentIndex--;
		          }
		          
		          // Cycles the counter the opposite way, zero to two to one to zero, before
		          // showPrevious.
		          if(currentView == 0){
			        currentView = 2;
			        ImageView iv = (ImageView) findViewById(R.id.two);
			        setBitmapOnImageView(iv, images.get(currentIndex));
			      }else if(currentView == 2){
			        currentView = 1;
			        ImageView iv = (ImageView) findViewById(R.id.one);
			        setBitmapOnImageView(iv, images.get(currentIndex));
			      }else {
			        currentView = 0;
			        ImageView iv = (ImageView) findViewById(R.id.zero);
			        setBitmapOnImageView(iv, images.get(currentIndex));
			      }

		          Log.v("ImageViewFlipper", "Current View: " + currentView);

		          imageFlipper.showPrevious();
		        }
		        
		        // Records the current index under the same "position" key read in onCreate, on
		        // this activity's own intent.
		        ViewPhotoActivity.this.getIntent().putExtra("position", currentIndex);
		      }catch(Exception e){
		        Log.e("ViewPhotoActivity", "Error while flipping the image: " + e.getClass().getName() + " " + e.getMessage(), e);
		      }
		      // Always reports the fling as not consumed, whether or not a flip happened.
		      return false;
		    }

		    @Override
		    public boolean onSingleTapUp(MotionEvent e){
		      	Log.d("ViewPhotoActivity", "Tap action registered. Finishing activity");
		    	// Any single tap closes the viewer before the default result is returned.
		    	finish();
		    	return super.onSingleTapUp(e);
		    }
	  }	

	  /**
	   * Handle click event on button's press. 
	   */
	  private View.OnClickListener listener = new View.OnClickListener(){
		public void onClick(View v){
			try{
				// Only the back button is handled; clicks from other views fall through without
				// action.
				switch(v.getId()){
					case R.id.backButton:
						Log.d("ViewPhotoActivity", "Back button has been pressed.");
						ViewPhotoActivity.this.finish();
						break;
				}
			}catch (Throwable e){
				Log.e("ViewPhotoActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	  };	
}
