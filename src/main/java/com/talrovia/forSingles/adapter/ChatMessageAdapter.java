/*
 * Binds each chat message to a row with two halves. Messages addressed to the current user fill
 * the received half with the partner's picture, and all others fill the sent half with the current
 * user's first picture. Within either half, the message type picks one of three panes: text passed
 * through the smiley engine, a full Base64-decoded picture, or a gift whose Base64 image is shrunk
 * to a 70 by 70 thumbnail. Profile pictures come from CacheEngine.tempImagesMap by picture id or
 * are requested through an ImageLoader. Decoded message images go into the same map under a key
 * derived from the row position.
 */
package com.talrovia.forSingles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.pojo.ChatMessagePojo;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageLoader;
import com.talrovia.forSingles.util.ImageProcessingEngine;
import com.talrovia.forSingles.util.SmilyEngine;
import com.talrovia.forSingles.util.Util;

import java.util.ArrayList;

/**
 * CHAT ADAPTER
 * 
 */
public class ChatMessageAdapter extends ArrayAdapter<ChatMessagePojo> {
	/**
	 * Profile of the chat partner; its user picture is shown beside every received message.
	 */
	private GenericListViewItemPojo genericItem = null;
	/**
	 * The same list handed to the superclass, read directly by position in getView.
	 */
	private ArrayList<ChatMessagePojo> chatMessages;
	private Context context = null;
	

	/**
	 * Received rows call getUserPicture().getId() on userProfile. If that picture is null the call
	 * throws, and the catch in getView swallows it, leaving the row only partly bound.
	 */
	public ChatMessageAdapter(Context context, int textViewResourceId, ArrayList<ChatMessagePojo> chatMessages, GenericListViewItemPojo userProfile) {		
			super(context, textViewResourceId, chatMessages);
			this.chatMessages = chatMessages;
			genericItem=userProfile;	
			this.context = context;					
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View v = convertView;
		try{
			// A recycled row is reused as it is; only a null convertView is inflated, and without
			// a parent.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.chat_message_item, null);				
			}
		
			// All views are looked up on every call because the row may have been showing another
			// position with different content.
			RelativeLayout receivedMessageLayout = (RelativeLayout) v.findViewById(R.id.receivedMessageLayout);
			RelativeLayout sendMessageLayout = (RelativeLayout) v.findViewById(R.id.sendMessageLayout);
			ImageView sendMessagePictureImageView = (ImageView) v.findViewById(R.id.sendMessagePictureImageView);
			TextView sendMessageTimeTextView = (TextView) v.findViewById(R.id.sendMessageTimeTextView);
			ImageView receivedMessagePictureImageView = (ImageView) v.findViewById(R.id.receivedMessagePictureImageView);
			TextView receivedMessageTimeTextView = (TextView) v.findViewById(R.id.receivedMessageTimeTextView);
			LinearLayout sendMessageTextLayout = (LinearLayout) v.findViewById(R.id.sendMessageTextLayout);
			LinearLayout sendMessageImageLayout = (LinearLayout) v.findViewById(R.id.sendMessageImageLayout);
			LinearLayout sendMessageGiftLayout = (LinearLayout) v.findViewById(R.id.sendMessageGiftLayout);
			LinearLayout receivedMessageTextLayout = (LinearLayout) v.findViewById(R.id.receivedMessageTextLayout);
			LinearLayout receivedMessageImageLayout = (LinearLayout) v.findViewById(R.id.receivedMessageImageLayout);
			LinearLayout receivedMessageGiftLayout = (LinearLayout) v.findViewById(R.id.receivedMessageGiftLayout);
			TextView sendMessageTextTextView = (TextView) v.findViewById(R.id.sendMessageTextTextView);
			TextView receivedMessageTextTextView = (TextView) v.findViewById(R.id.receivedMessageTextTextView);			
			ImageView sendMessageImageImageView = (ImageView) v.findViewById(R.id.sendMessageImageImageView);
			ImageView receivedMessageImageImageView = (ImageView) v.findViewById(R.id.receivedMessageImageImageView);			
			TextView sendMessageGiftTextView = (TextView) v.findViewById(R.id.sendMessageGiftTextView);
			ImageView sendMessageGiftImageView = (ImageView) v.findViewById(R.id.sendMessageGiftImageView);
			TextView receivedMessageGiftTextView = (TextView) v.findViewById(R.id.receivedMessageGiftTextView);
			ImageView receivedMessageGiftImageView = (ImageView) v.findViewById(R.id.receivedMessageGiftImageView);
      
			// -- chat message item
			ChatMessagePojo currentChatMessage = chatMessages.get(position);	
			// A message counts as received only when its target user id equals the current user's
			// id; any other target takes the sent branch. A null entry leaves the row as it was
			// inflated or recycled.
			if (currentChatMessage != null) {	
				
				// -- received message
				if(currentChatMessage.getTargetUserId()==Util.currentUserProfile.getId()){
					// hide send message layout and show received message layout
					sendMessageLayout.setVisibility(View.GONE);
					// Both halves are set every time, because a recycled row may still have the
					// other half visible.
					receivedMessageLayout.setVisibility(View.VISIBLE);
					// set time
					receivedMessageTimeTextView.setText(currentChatMessage.getDateString());
					// set image; chat pictures are kept under negative keys, -1 - position, apart
					// from these picture ids
					if(CacheEngine.tempImagesMap.containsKey(genericItem.getUserPicture().getId())){
						// On a cache hit the partner picture is shown at once; otherwise an
						// ImageLoader is started for that picture and this view.
						receivedMessagePictureImageView.setImageBitmap(CacheEngine.tempImagesMap.get(genericItem.getUserPicture().getId()));
					}else{
						ImageLoader imageLoader = new ImageLoader(receivedMessagePictureImageView, 1, Constants.IMAGE_LOADER_TYPE_USER_IMAGES_TEMPS, true);
						imageLoader.execute(genericItem.getUserPicture());
					}					
					// text message (1) or image (3) or gift (9)
					if(currentChatMessage.getType()==Constants.MESSAGE_TYPE_TEXT){
						// The three panes are toggled together so that one shows. A type matching
						// none of the three constants leaves the panes as the recycled row had
						// them.
						receivedMessageTextLayout.setVisibility(View.VISIBLE);
						receivedMessageImageLayout.setVisibility(View.GONE);
						receivedMessageGiftLayout.setVisibility(View.GONE);
						// Text is passed through SmilyEngine.processText before it is displayed.
						receivedMessageTextTextView.setText(SmilyEngine.processText(context, currentChatMessage.getMessage()));
					}else if(currentChatMessage.getType()==Constants.MESSAGE_TYPE_PICTURE){
						receivedMessageTextLayout.setVisibility(View.GONE);
						receivedMessageImageLayout.setVisibility(View.VISIBLE);
						receivedMessageGiftLayout.setVisibility(View.GONE);
						
						// -- got received image. check if it's in the cache, and if not, put it there
						if(CacheEngine.tempImagesMap.containsKey((-1L - position))){
							// The key for row 0 is -1 and for row 4 is -5, so each position owns
							// one slot for its picture or gift bitmap. The key depends only on
							// position, so a row shows whatever was cached for that index.
							Log.d("ChatMessageAdapter", "--> Getting RECEIVED IMAGE from CACHE. Position: "+position);
							receivedMessageImageImageView.setImageBitmap(CacheEngine.tempImagesMap.get((-1L - position)));					
						}else{		
							// For pictures, the image is Base64 text in extraData, decoded to
							// bytes and then to a full-size bitmap.
							byte[] imageAsBytes = Base64.decode(currentChatMessage.getExtraData().getBytes(), Base64.DEFAULT);
							Bitmap currentImageBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);														
							receivedMessageImageImageView.setImageBitmap(currentImageBitmap);
							Log.d("ChatMessageAdapter", "--> CACHEING RECEIVED IMAGE. Position: "+position);
							// Caching the decoded bitmap means the Base64 decode runs only on the
							// first bind of this position.
							CacheEngine.tempImagesMap.put((-1L - position), currentImageBitmap);
						}	
						
						System.out.println("!!! -- Adapter received image. got MESSAGE: "+currentChatMessage.getMessage().length());
					}else if(currentChatMessage.getType()==Constants.MESSAGE_TYPE_GIFT){
						receivedMessageTextLayout.setVisibility(View.GONE);
						receivedMessageImageLayout.setVisibility(View.GONE);
						receivedMessageGiftLayout.setVisibility(View.VISIBLE);
						// For gifts the roles of the two fields swap: extraData holds the caption
						// shown here and message holds the Base64 image.
						receivedMessageGiftTextView.setText(currentChatMessage.getExtraData());
						
						// -- got received THUMB GIFT. check if it's in the cache, and if not, put it there
						if(CacheEngine.tempImagesMap.containsKey((-1L - position))){
							Log.d("ChatMessageAdapter", "--> Getting RECEIVED GIFT from CACHE. Position: "+position);
							receivedMessageGiftImageView.setImageBitmap(CacheEngine.tempImagesMap.get((-1L - position)));											
						}else{
						
							// we send the gift image in message (base64) a little dirty but for now we solve the problem
							byte[] imageAsBytes = Base64.decode(currentChatMessage.getMessage().getBytes(), Base64.DEFAULT);
							Bitmap currentImageBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);				
							// The full bitmap is reduced to 70 by 70 for the thumbnail view.
							Bitmap currentThumbImageBitmap = ImageProcessingEngine.createReducedBitmapImage(currentImageBitmap, 70, 70);
							// The full bitmap is recycled only after the thumbnail has been built
							// from it; only the thumbnail is shown and cached.
							currentImageBitmap.recycle();
							receivedMessageGiftImageView.setImageBitmap(currentThumbImageBitmap);
							Log.d("ChatMessageAdapter", "--> CACHEING RECEIVED GIFT. Position: "+position);
							// Only the thumbnail is cached, so later binds of this position skip
							// both the decode and the reduction.
							CacheEngine.tempImagesMap.put((-1L - position), currentThumbImageBitmap);
						}					
					}
					
					
				// -- sent message
				}else{
					// hide received message layout
					receivedMessageLayout.setVisibility(View.GONE);
					// As with received rows, both halves are reset because the row may be
					// recycled.
					sendMessageLayout.setVisibility(View.VISIBLE);
					// set time
					sendMessageTimeTextView.setText(currentChatMessage.getDateString());
					// set image
					if(Util.currentUserProfile.getUserPictures()!=null && Util.currentUserProfile.getUserPictures().size()>0){
						// The sender's avatar is the first of the current user's pictures, looked
						// up by its id in the same cache.
						if(CacheEngine.tempImagesMap.containsKey(Util.currentUserProfile.getUserPictures().get(0).getId())){
							sendMessagePictureImageView.setImageBitmap(CacheEngine.tempImagesMap.get(Util.currentUserProfile.getUserPictures().get(0).getId()));
						}else{
							ImageLoader imageLoader = new ImageLoader(sendMessagePictureImageView, 1, Constants.IMAGE_LOADER_TYPE_USER_IMAGES_TEMPS, true);
							imageLoader.execute(Util.currentUserProfile.getUserPictures().get(0));
						}					
					}else{
						// With no pictures a bundled default image is shown, which also replaces
						// any avatar left on a recycled row.
						sendMessagePictureImageView.setImageResource(R.drawable.default_profile_image);
					}
					// text message (1) or image (3) or gift (9)
					if(currentChatMessage.getType()==Constants.MESSAGE_TYPE_TEXT){
						// Sent rows follow the same three-pane rule and the same field use as
						// received rows.
						sendMessageTextLayout.setVisibility(View.VISIBLE);
						sendMessageImageLayout.setVisibility(View.GONE);
						sendMessageGiftLayout.setVisibility(View.GONE);
						sendMessageTextTextView.setText(SmilyEngine.processText(context, currentChatMessage.getMessage()));
					}else if(currentChatMessage.getType()==Constants.MESSAGE_TYPE_PICTURE){
						sendMessageTextLayout.setVisibility(View.GONE);
						sendMessageImageLayout.setVisibility(View.VISIBLE);
						sendMessageGiftLayout.setVisibility(View.GONE);
						
						// -- got sent image. check if it's in the cache, and if not, put it there
						if(CacheEngine.tempImagesMap.containsKey((-1L - position))){
							Log.d("ChatMessageAdapter", "--> Getting SEND IMAGE from CACHE. Position: "+position);
							// Sent pictures share the negative position keys with received ones,
							// so a position holds one cached bitmap whichever side it was drawn
							// on.
							sendMessageImageImageView.setImageBitmap(CacheEngine.tempImagesMap.get((-1L - position)));					
						}else{
							byte[] imageAsBytes = Base64.decode(currentChatMessage.getExtraData().getBytes(), Base64.DEFAULT);
							Bitmap currentImageBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);														
							sendMessageImageImageView.setImageBitmap(currentImageBitmap);
							Log.d("ChatMessageAdapter", "--> CACHEING SEND IMAGE. Position: "+position);
							CacheEngine.tempImagesMap.put((-1L - position), currentImageBitmap);
						}		
						
						System.out.println("!!! -- Adapter send image. got MESSAGE: "+currentChatMessage.getMessage().length());
						
					}else if(currentChatMessage.getType()==Constants.MESSAGE_TYPE_GIFT){					
						sendMessageTextLayout.setVisibility(View.GONE);
						sendMessageImageLayout.setVisibility(View.GONE);
						sendMessageGiftLayout.setVisibility(View.VISIBLE);
						// As on the received side, the caption comes from extraData and the Base64
						// gift image from message.
						sendMessageGiftTextView.setText(currentChatMessage.getExtraData());
						
						// -- got send THUMB GIFT. check if it's in the cache, and if not, put it there
						if(CacheEngine.tempImagesMap.containsKey((-1L - position))){
							Log.d("ChatMessageAdapter", "--> Getting SEND GIFT from CACHE. Position: "+position);
							sendMessageGiftImageView.setImageBitmap(CacheEngine.tempImagesMap.get((-1L - position)));											
						}else{						
							// we send the gift image in message (base64) a little dirty but for now we solve the problem
							byte[] imageAsBytes = Base64.decode(currentChatMessage.getMessage().getBytes(), Base64.DEFAULT);
							Bitmap currentImageBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);				
							Bitmap currentThumbImageBitmap = ImageProcessingEngine.createReducedBitmapImage(currentImageBitmap, 70, 70);
							currentImageBitmap.recycle();
							sendMessageGiftImageView.setImageBitmap(currentThumbImageBitmap);							
							Log.d("ChatMessageAdapter", "--> CACHEING SEND GIFT. Position: "+position);
							CacheEngine.tempImagesMap.put((-1L - position), currentThumbImageBitmap);
						}							
					}
				}				
				
			}			
		}catch(Exception e){
			// Any failure while binding, such as malformed Base64 or a missing picture, is logged,
			// and the row is returned as far as it got bound.
			Log.e("ChatMessageAdapter", "Error on get view: "+e.getClass().getName()+" "+e.getMessage());
		}
		// The row is returned even after an exception, so the list always receives a view to
		// place.
		return v;
	}
}
