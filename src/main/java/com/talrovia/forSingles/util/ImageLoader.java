/*
 * Loads one image off the UI thread and puts it into an ImageView, then stores it in the
 * CacheEngine map for its kind. execute turns the caller's object into an id and URL pair and
 * starts the thread. run downloads the bitmap through Util.loadImageFromURL and, when asked,
 * shrinks it to 70x70. It then posts the result to a Handler on the thread that constructed the
 * loader. That handler sets the bitmap on the view and caches it only if the id is not cached yet.
 * Each instance handles a single image, because a Thread can be started only once.
 */
package com.talrovia.forSingles.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.talrovia.forSingles.pojo.FacebookPhotoPojo;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.pojo.LoaderImagePojo;
import com.talrovia.forSingles.pojo.ThumbPojo;
import com.talrovia.forSingles.pojo.UserPicturePojo;

import java.lang.ref.WeakReference;

public class ImageLoader extends Thread {

	private static final String TAG = "ImageLoaderV2";
	
	/**
	 * A weak reference lets the view be collected. If it is gone by the time run or the handler
	 * reads it, nothing is loaded or shown.
	 */
	private final WeakReference<ImageView> imageViewW;
	private final int sampleSize;
	private WeakReference<LoaderImagePojo> loaderImagePojoW = null;
	private boolean convertToThumb = false;
	/**
	 * This strong field keeps the pojo alive, so loaderImagePojoW is not cleared while the loader
	 * itself is reachable.
	 */
	LoaderImagePojo loaderImage = null;

	//thumb -> 0, user pictures -> 1, gift -> 2, temp images -> 3, gallery images -> 4, facebook photos -> 5
	private int imageLoaderType = 0;
	
	public ImageLoader(ImageView imageView, int sampleSize, int imageLoaderType){
		
		this.imageViewW = new WeakReference<ImageView>(imageView);
		this.sampleSize = sampleSize;
		this.imageLoaderType = imageLoaderType;
		
	}
	
	public ImageLoader(ImageView imageView, int sampleSize, int imageLoaderType, boolean convertImage){
		
		this.imageViewW = new WeakReference<ImageView>(imageView);
		this.sampleSize = sampleSize;
		this.imageLoaderType = imageLoaderType;
		this.convertToThumb = convertImage;
	}
	
	/**
	 * Runs on the new thread. The view is checked before the network load, so a collected view
	 * skips the download entirely. A null URL skips it too, and a null bitmap is posted.
	 */
	public void run() {

		ImageView iv = this.imageViewW.get();
		LoaderImagePojo tempImagePojo = this.loaderImagePojoW.get();
		
		if (iv != null) {

			//load the image in the back thread
			Bitmap bm = null;			

			String url = tempImagePojo.getUrl();
			if (url != null) {
				
				bm = Util.loadImageFromURL(url, this.sampleSize);
				
				if(this.convertToThumb){					
					
					// The reduction runs on the already sampled bitmap, after the download.
					bm =  ImageProcessingEngine.createReducedBitmapImage(bm, 70, 70);					
				}
				
				if(bm == null){
					Log.d("ImageLoader"," PROBLEM  URL >>> " + url);
				}				
			}

			// A null bitmap is still posted, and handleMessage drops it without touching the view
			// or the cache.
			Message msg = new Message();
			msg.obj = bm;
			handler.sendMessage(msg);
		}	
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread running the constructor, since
	 * field initializers run there. The loader must therefore be built on a thread with a Looper,
	 * normally the main thread, or construction throws. handleMessage then runs on that thread,
	 * which is what lets it touch the ImageView.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			Bitmap bm = (Bitmap) msg.obj;
			ImageView iv = imageViewW.get();
			LoaderImagePojo tempImagePojo = loaderImagePojoW.get();
			
			if (bm == null || iv == null || tempImagePojo == null) {
				return;				
			}
			else{
				iv.setImageBitmap(bm);				
			}

			//save a reference of the image
			if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_THUMBS){
				
				// The first bitmap cached for an id is kept. A later load of the same id is
				// displayed but not stored, so a hard clean does not recycle it.
				if(!CacheEngine.thumbsMap.containsKey(tempImagePojo.getId())){
					CacheEngine.thumbsMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_USER_PICTURES){
				
				if(!CacheEngine.userPicturesMap.containsKey(tempImagePojo.getId())){
					CacheEngine.userPicturesMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_USER_IMAGES_TEMPS){
				
				if(!CacheEngine.tempImagesMap.containsKey(tempImagePojo.getId())){
					CacheEngine.tempImagesMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_GALLERY_IMAGES){
				
				if(!CacheEngine.galleryImagesMap.containsKey(tempImagePojo.getId())){
					CacheEngine.galleryImagesMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_GIFT){
				
				if(!CacheEngine.giftsMap.containsKey(tempImagePojo.getId())){
					CacheEngine.giftsMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_FACEBOOK_PHOTOS){
				
				if(!CacheEngine.facebookPhotosMap.containsKey(tempImagePojo.getId())){
					CacheEngine.facebookPhotosMap.put(tempImagePojo.getId(), bm);
				}
				
			}
			
		}
	};

	/**
	 * Each supported type reads its id and URL from a different pojo class, and the gift type uses
	 * the file name as the URL. The object's class must match imageLoaderType, or the cast throws,
	 * the thread is not started and the error is logged. A type matching no branch starts nothing.
	 * Calling execute a second time makes start throw, and that is caught and logged in the same
	 * way.
	 */
	public void execute(Object imageObject){
		
		try {
					
			loaderImage = new LoaderImagePojo();
			
			if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_THUMBS){
			
				ThumbPojo tempThumb = (ThumbPojo)imageObject;
				
				loaderImage.setId(tempThumb.getPictureId());
				loaderImage.setUrl(tempThumb.getPictureUrl());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_USER_PICTURES){
				
				UserPicturePojo tempPicture = (UserPicturePojo)imageObject;
				
				loaderImage.setId(tempPicture.getId());
				loaderImage.setUrl(tempPicture.getUrl());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_USER_IMAGES_TEMPS){
				
				UserPicturePojo tempPicture = (UserPicturePojo)imageObject;
				
				loaderImage.setId(tempPicture.getId());
				loaderImage.setUrl(tempPicture.getUrl());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_GALLERY_IMAGES){
				
				UserPicturePojo tempPicture = (UserPicturePojo)imageObject;
				
				loaderImage.setId(tempPicture.getId());
				loaderImage.setUrl(tempPicture.getUrl());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_GIFT){
				
				GiftPojo tempGiftPicture = (GiftPojo)imageObject;
				
				loaderImage.setId(tempGiftPicture.getId());
				loaderImage.setUrl(tempGiftPicture.getFileName());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == Constants.IMAGE_LOADER_TYPE_FACEBOOK_PHOTOS){
				
				FacebookPhotoPojo facebookPhotoPojo = (FacebookPhotoPojo)imageObject;
				
				loaderImage.setId(facebookPhotoPojo.getId());
				loaderImage.setUrl(facebookPhotoPojo.getPath());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
			}
			
		} catch (Exception e) {
			
			Log.e("ImageLoader" , "Error while execute. Error: " + e.getClass().getName() + " " + e.getMessage(), e);
			
		}
		
	}

}
