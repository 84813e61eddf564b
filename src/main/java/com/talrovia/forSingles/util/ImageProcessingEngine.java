/*
 * Turns images from file paths, bitmaps, URLs or Base64 strings into JPEG Base64 strings, and
 * resolves media content URIs to file paths. File images go through optimizeDecodeBitmap, which
 * reads only the bounds first and takes a sample size from calculateRatio;
 * createReducedBitmapImage then scales them to the target size before compression.
 * getIconBase64String decodes a Base64 image and feeds it back through the bitmap overload at
 * 70x70. Failures are logged rather than thrown: encoders return an empty string, decoding falls
 * back to a small white bitmap, and scaling returns null.
 */
package com.talrovia.forSingles.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageProcessingEngine {

	/**
	 * Reads the file through optimizeDecodeBitmap and scales it to exactly imageWidth by
	 * imageHeight when both sides are larger. It then JPEG-compresses at imageQuality and
	 * Base64-encodes; any exception is logged and the empty string is returned.
	 */
	public static String getBase64String(String imagePath, int imageWidth, int imageHeight, int imageQuality){
		String base64String = "";
		
		try{
			Log.d("ImageProcessingEngine", "Getting base64 string for image of path: "+imagePath);
			
			// Decode and optimize image
			Bitmap imageBitmap = optimizeDecodeBitmap(imagePath);
			Log.d("ImageProcessingEngine", "Got original image of size (h/w): "+imageBitmap.getHeight()+"/"+imageBitmap.getWidth());

			// Shrink image to reduce size, if needed
			if(imageBitmap != null){
				Bitmap reducedImageBitmap = imageBitmap;
				// Both sides must exceed the target, so a 1000x600 image with an 800x800 target is
				// encoded at its decoded size.
				if(imageBitmap.getWidth() > imageWidth && imageBitmap.getHeight() > imageHeight)
					reducedImageBitmap = createReducedBitmapImage(imageBitmap, imageWidth, imageHeight);

				// Create the baseString
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				reducedImageBitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, baos);
				// Base64.DEFAULT inserts line breaks in the output, so long results span several
				// lines.
				base64String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				Log.d("ImageProcessingEngine", "Base64 String created!");

				// Cleanup
				reducedImageBitmap.recycle();
			}
			imageBitmap.recycle();
		}catch(Exception e){
			Log.e("ImageProcessingEngine", "Unable to get base 64 string from image. Error: "+e.getClass().getName()+" "+e.getMessage(), e);
		}

		return base64String;
	}
	
	/**
	 * Same steps as the path overload, but starting from a bitmap the caller supplies.
	 */
	public static String getBase64String(Bitmap imageBitmap, int imageWidth, int imageHeight, int imageQuality){
		String base64String = "";
		
		try{
			Log.d("ImageProcessingEngine", "Getting base64 string from bitmap.. ");
			Log.d("ImageProcessingEngine", "Got original image of size (h/w): "+imageBitmap.getHeight()+"/"+imageBitmap.getWidth());

			// Shrink image to reduce size, if needed
			if(imageBitmap != null){
				Bitmap reducedImageBitmap = imageBitmap;
				if(imageBitmap.getWidth() > imageWidth && imageBitmap.getHeight() > imageHeight)
					reducedImageBitmap = createReducedBitmapImage(imageBitmap, imageWidth, imageHeight);

				// Create the baseString
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				reducedImageBitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, baos);
				base64String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				Log.d("ImageProcessingEngine", "Base64 String created!");

				// Cleanup
				reducedImageBitmap.recycle();
			}
			// The passed bitmap is recycled here, so the caller must not draw or reuse it after
			// this call.
			imageBitmap.recycle();
		}catch(Exception e){
			Log.e("ImageProcessingEngine", "Unable to get base 64 string from image. Error: "+e.getClass().getName()+" "+e.getMessage(), e);
		}

		return base64String;
	}
	
	/**
	 * Unlike the other encoders, the loaded image is compressed at its loaded size; imageWidth and
	 * imageHeight are not used.
	 */
	public static String getBase64StringFromGiftUrl(String url, int imageWidth, int imageHeight, int imageQuality){
		String base64String = "";
		
		try{
			Log.d("ImageProcessingEngine", "Getting base64 string from image url: "+url);
			
			// Load image from url
			Bitmap imageBitmap = Util.loadImageFromURL(url, 1);
			Log.d("ImageProcessingEngine", "Got original image of size (h/w): "+imageBitmap.getHeight()+"/"+imageBitmap.getWidth());

			if(imageBitmap != null){
				// Create the baseString
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, baos);
				base64String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				Log.d("ImageProcessingEngine", "Base64 String created!");
			}
			imageBitmap.recycle();
		}catch(Exception e){
			Log.e("ImageProcessingEngine", "Unable to get base 64 string from image. Error: "+e.getClass().getName()+" "+e.getMessage(), e);
		}

		return base64String;
	}
	
	public static Bitmap createReducedBitmapImage(Bitmap originalBitmapImage, int reducedWidth, int reducedHeight){
		Bitmap reducedBitmapImage = null;
		
		try{
			Log.d("ImageProcessingEngine", "Creating a reduced bitmap image of size (h/w): "+reducedHeight+"/"+reducedWidth);
			
			int originalWidth = originalBitmapImage.getWidth();
	        int originalHeight = originalBitmapImage.getHeight();
	        // Width and height scale independently, so the aspect ratio is not kept: 1000x500 to
	        // 200x200 gives factors 0.2 and 0.4.
	        float reducedScaleWidth = ((float) reducedWidth) / originalWidth;
	        float reducedScaleHeight = ((float) reducedHeight) / originalHeight;
	        Matrix reducedMatrix = new Matrix();
	        reducedMatrix.postScale(reducedScaleWidth, reducedScaleHeight);
	        
	        // The filter flag smooths the scaled pixels; on an exception the method returns null.
	        reducedBitmapImage = Bitmap.createBitmap(originalBitmapImage, 0, 0,  originalWidth, originalHeight, reducedMatrix, true);
		}catch(Exception e){
			Log.e("ImageProcessingEngine", "Unable to create reduced bitmap image. Error: "+e.getClass().getName()+" "+e.getMessage(), e);
		}
		
		return reducedBitmapImage;
	}
	
	public static String getFilePathFromURI(Activity currentActivity, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery leaves the cursor's lifetime to the activity, so it is not closed here.
        // Only the DATA column of the first row is read; without that column or row the path is null.
        Cursor cursor = currentActivity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index == -1 || !cursor.moveToFirst()) {
        	return null;
        }
        return cursor.getString(column_index);
  }
	
	/**
	 * Returns a decoded bitmap, downsampled when either side exceeds 800, or a 20x20 white bitmap
	 * when the file cannot be read or decoded.
	 */
	public static Bitmap optimizeDecodeBitmap(String path) {
		Bitmap bitmap = null;
		try{
			// Decode bounds of image to get its dimensions
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated; outWidth is -1 when the file cannot be decoded.
			BitmapFactory.decodeFile(path, o);

			if(o.outWidth == -1){
				bitmap =  createWhiteBitmap();
			}else{
				int imageWidth = o.outWidth;
				int imageHeight = o.outHeight;
				Log.d("ImageProcessingEngine", "Attempting to OPTIMIZE-DECODE image of size (h/w): "+imageHeight+"/"+imageWidth);

				// Set ratio to 1
				int ratio = 1;

				// Check if you should resize the image
				boolean isOriginalSizeAppropriate = (imageWidth <= 800 && imageHeight <= 800);
				if(!isOriginalSizeAppropriate){
					ratio = calculateRatio(imageWidth, imageHeight);

					// Set options
					BitmapFactory.Options optionsRatio = new BitmapFactory.Options();
					// For example, a 2400x1600 file gets ratio 4 and decodes at about 600x400.
					optionsRatio.inSampleSize = ratio;

					// Decode bitmap with inSampleSize applied to reduce original size by ratio
					bitmap =  BitmapFactory.decodeFile(path, optionsRatio);
				}else{
					// Just decode the bitmap
					bitmap =  BitmapFactory.decodeFile(path);
				}
				// If either decode returned null, this line throws, and the catch falls back to
				// the white bitmap.
				Log.d("ImageProcessingEngine", "Image was optim DECODED to bitmap of size (h/w): "+bitmap.getHeight()+"/"+bitmap.getWidth());
			}
		}catch(Exception e){
			Log.e("ImageProcessingEngine", "Unable to decode image. Error: "+e.getClass().getName()+" "+e.getMessage(), e);
			bitmap = createWhiteBitmap();
		}

		return bitmap;
    }
	
	private static int calculateRatio(int imageWidth, int imageHeight){
		// Set ratio to 1
		int ratio = 1;

		// Check if you should resize the image
		boolean isOriginalSizeAppropriate = (imageWidth <= 800 && imageHeight <= 800);
		if(!isOriginalSizeAppropriate){
			// All three checks use both sides, so the larger side decides: up to 2000 gives 2, up
			// to 4000 gives 4, and above that 8. Each is a power of two, which inSampleSize
			// expects.
			boolean is2to1Ratio = (imageWidth <= 2000 && imageHeight <= 2000);
			boolean is3to1Ratio = (imageWidth <= 3000 && imageHeight <= 3000);
			boolean is4to1Ratio = (imageWidth <= 4000 && imageHeight <= 4000);

			if(is2to1Ratio)
				ratio = 2;
			else if(is3to1Ratio)
				ratio = 4;
			else if(is4to1Ratio)
				ratio = 4;
			else
				ratio = 8;
		}

		return ratio;
	}
	
	public static Bitmap createWhiteBitmap(){
		Bitmap whiteBitmap = null;
		try{
			// ARGB_8888 uses four bytes per pixel, so the placeholder holds 1600 bytes of pixels.
			whiteBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
			Canvas whiteCanvas = new Canvas(whiteBitmap);
			whiteCanvas.drawColor(Color.WHITE);
		}catch(Exception e){
			Log.e("ImageProcessingEngine", "Unable to decode image. Error: "+e.getClass().getName()+" "+e.getMessage(), e);
		}
		
		return whiteBitmap;
	}
	
	public static String getIconBase64String(String base64String){
		// Starts as the input so that any failure returns the original string unchanged.
		String iconBase64String = base64String;
		try{
			byte[] imageAsBytes = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
		    Bitmap iconBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
		    // Shrinks to exactly 70x70 only when both sides exceed 70, and compresses at full JPEG
		    // quality.
		    String reencodedBase64String = ImageProcessingEngine.getBase64String(iconBitmap, 70, 70, 100);
			iconBitmap.recycle();
			iconBase64String = reencodedBase64String;
		}catch(Exception e){
			Log.e("ImageProcessingEngine", "Unable to get icon base 64 string. Error: "+e.getClass().getName()+" "+e.getMessage(), e);
		}
		
		return iconBase64String;
	}
}
