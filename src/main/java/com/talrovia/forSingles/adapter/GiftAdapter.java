/*
 * Binds gift entries to rows holding a picture and an HTML-formatted caption, reusing recycled
 * rows. Pictures come from the gift cache by gift id or are fetched by an ImageLoader, and
 * startPurpose, fixed at construction, picks the caption format.
 */
package com.talrovia.forSingles.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageLoader;

import java.util.ArrayList;

public class GiftAdapter extends ArrayAdapter<GiftPojo> {

    private ArrayList<GiftPojo> items;
	private Context context = null;
	private int startPurpose = 0;
	
	ImageView showMoreImageView = null;
	
	public GiftAdapter(Context context, int textViewResourceId, ArrayList<GiftPojo> items, int startPurpose) {
		super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.startPurpose = startPurpose;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.gift_listview_item, null);
        }
        
        GiftPojo giftItem = items.get(position);
        if (giftItem != null) {   
        	
        	// Declare the variables
       		ImageView giftImageView = null;
       		TextView giftTextTextView = null;
        	
       		giftImageView = (ImageView) v.findViewById(R.id.giftImageView);
       		// A cache hit by gift id shows the bitmap at once with no loading.
       		if (CacheEngine.giftsMap.containsKey((giftItem.getId()))) {
        		giftImageView.setImageBitmap(CacheEngine.giftsMap.get((giftItem.getId())));
        	} else {
        		// A recycled row drops the previous gift's picture while this one loads.
        		giftImageView.setImageBitmap(null);
        		ImageLoader imageLoader = new ImageLoader(giftImageView, 1, Constants.IMAGE_LOADER_TYPE_GIFT);
        		imageLoader.execute(giftItem);
        	}
       		
       		giftTextTextView = (TextView) v.findViewById(R.id.giftTextTextView);
       		
       		// The caption depends on purpose: all gifts show the bold name and the price, so
       		// "Rose" at 5 becomes "<b>Rose</b> (5)"; my gifts show the bold name, a line break and
       		// the max date; any other purpose leaves the caption empty.
       		String giftText = "";
       		if (startPurpose == Constants.START_PURPOSE_GIFTS_ALL_GIFTS)	{
       			giftText = "<b>"+giftItem.getGiftName()+"</b> ("+giftItem.getPrice()+")";
       		} else if (startPurpose == Constants.START_PURPOSE_GIFTS_MY_GIFTS) {
       			giftText = "<b>"+giftItem.getGiftName()+"</b> <br> "+giftItem.getMaxDate();
       		}
       		
       		// Html.fromHtml turns the b and br tags into bold text and a line break.
       		giftTextTextView.setText(Html.fromHtml(giftText));
        		
        }
        
        return v;
    }
}
