/*
 * Holds six static id-to-Bitmap maps, one per image kind, which ImageLoader fills after it has
 * shown a downloaded image. The clean methods empty a map. With hardClean they first recycle every
 * bitmap in it. cleanMaps applies this to all six maps in turn. The maps are plain HashMaps with
 * no locking, so reads, writes and cleans belong on the thread that ImageLoader's handler runs on.
 */
package com.talrovia.forSingles.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;

public class CacheEngine {

	// images mapped as key, object (id->bitmap)
	public static HashMap<Long, Bitmap> thumbsMap = new HashMap<Long, Bitmap>();
	public static HashMap<Long, Bitmap> userPicturesMap = new HashMap<Long, Bitmap>();
	public static HashMap<Long, Bitmap> galleryImagesMap = new HashMap<Long, Bitmap>();
	public static HashMap<Long, Bitmap> tempImagesMap = new HashMap<Long, Bitmap>();
	public static HashMap<Long, Bitmap> giftsMap = new HashMap<Long, Bitmap>();
	public static HashMap<Long, Bitmap> facebookPhotosMap = new HashMap<Long, Bitmap>();

	/**
	 * Each map is cleaned independently with the same hardClean flag. A call with false only drops
	 * the references, leaving the bitmaps to the garbage collector once no view holds them.
	 */
	public static void cleanMaps(boolean hardClean){
		
		cleanGiftsMap(hardClean);
		cleanTempImagesMap(hardClean);
		cleanThumbsMap(hardClean);
		cleanUserPicturesMap(hardClean);
		cleanGalleryImagesMap(hardClean);
		cleanFacebookPhotosMap(hardClean);
		
	}
	
	public static void cleanGiftsMap(boolean hardClean){
		
		// Recycling frees a bitmap's pixels at once, but an ImageView still showing that bitmap
		// fails when it next draws it. Hard cleaning therefore suits only the moment when no view
		// displays these images. Values are expected to be non-null: ImageLoader never stores a
		// null bitmap, and a null here would throw on recycle before the clear below runs.
		if(hardClean){
			
			Iterator<Long> interator = giftsMap.keySet().iterator();
			while (interator.hasNext()) {
				
				long key = interator.next();
				Bitmap tempBitmap = giftsMap.get(key);
				tempBitmap.recycle();
			}
	
		}
		
		giftsMap.clear();
	}
	
	public static void cleanTempImagesMap(boolean hardClean){
		
		if(hardClean){
			
			Iterator<Long> interator = tempImagesMap.keySet().iterator();
			while (interator.hasNext()) {
				
				long key = interator.next();
				Bitmap tempBitmap = tempImagesMap.get(key);
				tempBitmap.recycle();
			}
	
		}
		
		tempImagesMap.clear();
	}
	
	public static void cleanThumbsMap(boolean hardClean){
		
		if(hardClean){
			
			Iterator<Long> interator = thumbsMap.keySet().iterator();
			while (interator.hasNext()) {
				
				long key = interator.next();
				Bitmap tempBitmap = thumbsMap.get(key);
				tempBitmap.recycle();
			}
	
		}
		
		thumbsMap.clear();
		
	}
	
	public static void cleanUserPicturesMap(boolean hardClean){
		
		if(hardClean){
						
			Iterator<Long> interator = userPicturesMap.keySet().iterator();
			while (interator.hasNext()) {
				
				long key = interator.next();
				Bitmap tempBitmap = userPicturesMap.get(key);
				tempBitmap.recycle();
			}
		
		}
		
		userPicturesMap.clear();
	}
	
	public static void cleanGalleryImagesMap(boolean hardClean){
		
		if(hardClean){
			
			Iterator<Long> interator = galleryImagesMap.keySet().iterator();
			while (interator.hasNext()) {
				
				long key = interator.next();
				Bitmap tempBitmap = galleryImagesMap.get(key);
				tempBitmap.recycle();
			}
	
		}
		
		galleryImagesMap.clear();
		
	}
	
	public static void cleanFacebookPhotosMap(boolean hardClean){
		
		if(hardClean){
			
			Iterator<Long> interator = facebookPhotosMap.keySet().iterator();
			while (interator.hasNext()) {
				
				long key = interator.next();
				Bitmap tempBitmap = facebookPhotosMap.get(key);
				tempBitmap.recycle();
			}
	
		}
		
		facebookPhotosMap.clear();
		
	}
	
}
