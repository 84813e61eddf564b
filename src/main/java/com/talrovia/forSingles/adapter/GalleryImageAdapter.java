/*
 * Supplies square, density-scaled image views of user pictures for a Gallery. Bitmaps come from
 * CacheEngine.galleryImagesMap by picture id or are loaded with an ImageLoader. A new ImageView is
 * created on every call, so convertView is never reused.
 */
package com.talrovia.forSingles.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.r.talrovia.forSingles.R;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageLoader;

import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<UserPicturePojo> userPictures=null;
    int mGalleryItemBackground;

    public GalleryImageAdapter(Context c, ArrayList<UserPicturePojo> userPictures) {
        mContext = c;
        this.userPictures=userPictures;
        // The TypedArray is recycled as soon as the single value has been read, as
        // obtainStyledAttributes requires.
        TypedArray attr = mContext.obtainStyledAttributes(R.styleable.HelloGallery);
        // first attribute of the HelloGallery styleable holds the item background
        mGalleryItemBackground = attr.getResourceId(0, 0);
        attr.recycle();
    }

    @Override
    public int getCount() {
        return userPictures.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the picture, so callers that need the picture
        // must index userPictures.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
    
        UserPicturePojo currentPicture=userPictures.get(position);
        
        // The cache is keyed by picture id, so the same picture is found again at any position.
        if(CacheEngine.galleryImagesMap.containsKey(currentPicture.getId())){
        	Log.d("GalleryImageAdapter", "--> Getting gallery image from CACHE. Position: "+position);
        	imageView.setImageBitmap(CacheEngine.galleryImagesMap.get(currentPicture.getId()));
        }else{
        	Log.d("GalleryImageAdapter", "--> CACHEING gallery image. Position: "+position);
        	ImageLoader imageLoader = new ImageLoader(imageView, 1, Constants.IMAGE_LOADER_TYPE_GALLERY_IMAGES);
			imageLoader.execute(currentPicture);
        }
       

        // -- resize the picture
        int size = 230;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The 230 dp side becomes pixels by the screen density: at density 1.5 the side is 345 px,
        // and at 2.0 it is 460 px.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, dm);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));

        // FIT_XY stretches the bitmap to fill the square, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The background is the styled gallery item background read in the constructor.
        imageView.setBackgroundResource(mGalleryItemBackground);

        return imageView;
    }
}
