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

/**
 * One-shot loader: start() throws IllegalThreadStateException on a second execute(), which
 * execute() catches and logs. Construct it on a thread with a Looper, normally the UI thread,
 * since the Handler binds there and does the display and caching.
 */
public class ImageLoader extends Thread {

	private static final String TAG = "ImageLoaderV2";
	
	private final WeakReference<ImageView> imageViewW;
	private final int sampleSize;
	private WeakReference<LoaderImagePojo> loaderImagePojoW = null;
	private boolean convertToThumb = false;
	/**
	 * Strong reference that keeps loaderImagePojoW's target alive for run() and handleMessage().
	 */
	LoaderImagePojo loaderImage = null;

	//thumb -> 0, user pictures -> 1, gift -> 2, temp images -> 3, gallery images -> 4, facebook photos -> 5
	private int imageLoaderType = 0;
	
	public ImageLoader(ImageView iv, int ss, int imgType){
		
		this.imageViewW = new WeakReference<ImageView>(iv);
		this.sampleSize = ss;
		this.imageLoaderType = imgType;
		
	}
	
	public ImageLoader(ImageView iv, int ss, int imgType, boolean convertImage){
		
		this.imageViewW = new WeakReference<ImageView>(iv);
		this.sampleSize = ss;
		this.imageLoaderType = imgType;
		this.convertToThumb = convertImage;
	}
	
	/**
	 * loaderImagePojoW is set only by execute(), so calling start() directly makes run() throw. If
	 * the view is gone, nothing is downloaded. A null url posts a null bitmap, which the handler
	 * ignores.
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
					
					// Bitmaps cached by such loaders are the output of this reduction, not the
					// downloaded image.
					bm =  ImageProcessingEngine.createReducedBitmapImage(bm, 70, 70);					
				}
				
				if(bm == null){
					Log.d("ImageLoader"," PROBLEM  URL >>> " + url);
				}				
			}

			Message msg = new Message();
			msg.obj = bm;
			handler.sendMessage(msg);
		}	
	}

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
			if(imageLoaderType == 0){
				
				if(!CacheEngine.thumbsMap.containsKey(tempImagePojo.getId())){
					CacheEngine.thumbsMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == 1){
				
				if(!CacheEngine.userPicturesMap.containsKey(tempImagePojo.getId())){
					CacheEngine.userPicturesMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == 3){
				
				if(!CacheEngine.tempImagesMap.containsKey(tempImagePojo.getId())){
					CacheEngine.tempImagesMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == 4){
				
				if(!CacheEngine.galleryImagesMap.containsKey(tempImagePojo.getId())){
					CacheEngine.galleryImagesMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == 2){
				
				if(!CacheEngine.giftsMap.containsKey(tempImagePojo.getId())){
					CacheEngine.giftsMap.put(tempImagePojo.getId(), bm);
				}
				
			}else if(imageLoaderType == 5){
				
				if(!CacheEngine.facebookPhotosMap.containsKey(tempImagePojo.getId())){
					CacheEngine.facebookPhotosMap.put(tempImagePojo.getId(), bm);
				}
				
			}
			
		}
	};

	/**
	 * Types 1, 3 and 4 all take a UserPicturePojo. A mismatched object throws ClassCastException,
	 * which is logged here, and an unknown type starts no thread. Either way the view is left as
	 * is.
	 */
	public void execute(Object imageObject){
		
		try {
					
			loaderImage = new LoaderImagePojo();
			
			if(imageLoaderType == 0){
			
				ThumbPojo tempThumb = (ThumbPojo)imageObject;
				
				loaderImage.setId(tempThumb.getPictureId());
				loaderImage.setUrl(tempThumb.getPictureUrl());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == 1){
				
				UserPicturePojo tempPicture = (UserPicturePojo)imageObject;
				
				loaderImage.setId(tempPicture.getId());
				loaderImage.setUrl(tempPicture.getUrl());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == 3){
				
				UserPicturePojo tempPicture = (UserPicturePojo)imageObject;
				
				loaderImage.setId(tempPicture.getId());
				loaderImage.setUrl(tempPicture.getUrl());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == 4){
				
				UserPicturePojo tempPicture = (UserPicturePojo)imageObject;
				
				loaderImage.setId(tempPicture.getId());
				loaderImage.setUrl(tempPicture.getUrl());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == 2){
				
				GiftPojo tempGiftPicture = (GiftPojo)imageObject;
				
				loaderImage.setId(tempGiftPicture.getId());
				loaderImage.setUrl(tempGiftPicture.getFileName());
				
				this.loaderImagePojoW = new WeakReference<LoaderImagePojo>(loaderImage);
				
				start();
				
			}else if(imageLoaderType == 5){
				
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
