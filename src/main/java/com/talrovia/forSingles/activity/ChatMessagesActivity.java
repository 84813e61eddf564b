package com.talrovia.forSingles.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.adapter.ChatMessageAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.db.DatabaseService;
import com.talrovia.forSingles.pojo.ChatMessagePojo;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.ImageProcessingEngine;
import com.talrovia.forSingles.util.SmilyEngine;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

/**
 * Chat screen with one other user. It loads stored messages and the server's new ones, then polls
 * the server every TIMER_THREAD_SLEEP seconds while in the foreground.
 */
public class ChatMessagesActivity extends ListActivity {

	
	/**
	 * Poll interval in seconds; Clock multiplies it by 1000, giving 10 * 1000 = 10000 ms per
	 * sleep.
	 */
	private int TIMER_THREAD_SLEEP = 10; // seconds
	
	Thread getMessagesThread = null;
	
	TextView centerTextView = null;
	
    EditText textEditText = null;
    ProgressDialog progressDialog = null;
    
    ChatMessageAdapter chatMessageAdapter = null;
    
    private GenericListViewItemPojo genericItem = null;
    
    private ArrayList<ChatMessagePojo> chatMessages = new ArrayList<ChatMessagePojo>();
    
    /**
     * This becomes true only at the end of the first load in ChatGetMessagesTask.onPostExecute. On
     * the first start onResume runs before that task finishes, so polling cannot begin before the
     * adapter exists; later resumes restart it.
     */
    private boolean canInitializeGetChatMessagesThread = false;
    
    private PopupWindow sendPicturePopupWindow = null;
    private PopupWindow smilysPopupWindow = null;
    
    private int numberOfImagesInGallery = 0;
    
    private String tempImageBase64String = null;
    
    private ChatGetMessagesTask chatGetMessagesTask;
    private ChatSendImageTask chatSendImageTask;
    
	@SuppressWarnings("unchecked")
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("ChatMessagesActivity", "Entering onCreate().. ");
		
        this.setContentView(R.layout.chat_messages);
        
        Bundle extras = getIntent().getExtras();
        this.genericItem = (GenericListViewItemPojo)extras.get("GENERIC_ITEM");
        // Without a GENERIC_ITEM extra nothing is set up and no load task starts, so the screen
        // stays empty.
        if(this.genericItem != null)
        {
        	// Initialize the components
        	this.initializeComponents();
        	
        	// Get the chat messages from database that may be already stored from these two users
        	this.launchChatGetMessagesTask();
        }
	}
	
	/**
	 * Perhaps you can do some setup in onResume that doesn't need to happen if the user is just pausing the app and then back out.
	 * When you return (from anything EXCEPT backing out of the current activity), onResume gets called again,
	 * so from here you can resume audio, video, animation, restart threads, etc.
	 */
	@Override
	protected void onResume()
	{
		Log.d("ChatMessagesActivity", "Entering onResume()..");
		
		// Check to see if the GetChatMessages thread can be initialized
        if(this.canInitializeGetChatMessagesThread == true)
        {
        	this.initializeGetMessagesThread();
        }		
		
		super.onResume();
	}
	
	/**
	 * The final call you receive before your activity is destroyed. This can happen either because the activity is finishing
	 * (someone called finish() on it, or because the system is temporarily destroying this instance of the activity to save space.
	 * You can distinguish between these two scenarios with the isFinishing() method.
	 */
	@Override
	protected void onDestroy()
	{
		Log.d("ChatMessagesActivity", "Entering onDestroy()..");
	
		// Both tasks are cancelled with interruption allowed before the poller is stopped, so no
		// background work outlives the activity.
		this.cancelTasks();
		this.cancelGetMessagesThread();
		
		// Surelyly the current activity was closed, so remove the images form storage
		CacheEngine.cleanTempImagesMap(false);
		
		super.onDestroy();
	}
	
	/**
	 * Called when the system is about to start resuming a previous activity.
	 * This is typically used to commit unsaved changes to persistent data,
	 * stop animations and other things that may be consuming CPU, or so on.
	 * It should definitely do whatever work to release system resources by stoping threads.
	 * It should be relatively fast because the system will not move on to resuming the next activity until this method returns.
	 */
	@Override
	protected void onPause()
	{
		Log.d("ChatMessagesActivity", "Entering onPause()..");
		
		// Stop the timer
		this.cancelGetMessagesThread();
		
		// Clean the temp images map so the memory goddess can be happy
		CacheEngine.tempImagesMap.clear();
		System.gc();
		
		super.onPause();
	}
	
	/**
	 * Stop the thread that gets the chat messages before leaving the activity.
	 */
	@Override
	public void onBackPressed()
	{
		Log.d("ChatMessagesActivity", "Entering onBackPressed()..");
		
		// The poller is also interrupted here; onPause, which follows, interrupts it again, which
		// does no harm.
		this.cancelGetMessagesThread();
		
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
        // The request codes match the startActivityForResult calls: 1 is the camera, 2 is the
        // gallery picker and 3 is GiftsBuyActivity.
        switch (requestCode)
        {
			case 1: // Take a picture from camera
			{
	            try
	            {
	            	Log.d("ChatMessagesActivity", "Result returned from send picture - take new picture from camera.. ");
	            	
	            	switch(resultCode)
	            	{
	            		case RESULT_OK:
	            		{
	            			Log.d("ChatMessagesActivity", "Result OK.. ");

	            			Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media._ID);
	            			this.startManagingCursor(c);
	            			
	            			// A new photo is assumed only if the gallery grew since the count
	            			// saved when the take-picture button was pressed. With no growth,
	            			// nothing is sent.
	            			if(c.getCount() > this.numberOfImagesInGallery)
	            			{
	            				if(c.moveToLast()==true) // Takes us to the last record
	            					{
	            					// Rows come by id, so the last is the newest, and the projection puts
	            					// the file path at index 1.
	            					String filePath = c.getString(1); // The first index has the URL of the image in the column 1
	            					Log.d("ChatMessagesActivity", "Picture received from camera. File path: " + filePath);

		            				String userPictureBase64String = ImageProcessingEngine.getBase64String(filePath, 512, 384, 70);
		                        	
		                        	this.launchChatSendImageTask(userPictureBase64String);
	            					}
	            				}
	            			
	            			break;
	            		}
	            		case RESULT_CANCELED: 
	            		{
	            			Log.d("ChatMessagesActivity", "Result CANCELED.. ");
                       	 	break;
	            		}
	            	}
	            }
	            catch(Exception e)
	            {
                	Log.e("ChatMessagesActivity", "Error on activity result: " + e.getClass().getName() + " " + e.getMessage(), e);
                }
				break;
			}
			case 2: // Using an existing picture
			{
	            try
	            {
	            	Log.d("ChatMessagesActivity", "Result returned from send picture - use existing picture from camera.. ");
	            	
	            	switch(resultCode)
	            	{
	            		case RESULT_OK:
	            		{
	            			Log.d("ChatMessagesActivity", "Result OK.. ");
	            			
	            			Uri targetUri = data.getData();
                        	String filePath = ImageProcessingEngine.getFilePathFromURI(this, targetUri);
                        	Log.d("ChatMessagesActivity", "Picture received from gallery. File path: " + filePath);

                        	String userPictureBase64String = ImageProcessingEngine.getBase64String(filePath, 512, 384, 70);
                        	
                        	this.launchChatSendImageTask(userPictureBase64String);

	            			break;
	            		}
	            		case RESULT_CANCELED: 
	            		{
	            			Log.d("ChatMessagesActivity", "Result CANCELED.. ");
                       	 	break;
	            		}
	            	}
	            }
	            catch(Exception e)
	            {
                	Log.e("ChatMessagesActivity", "Error on activity result: " + e.getClass().getName() + " " + e.getMessage(), e);
                }
				break;
			}
			case 3: // Buy gift
			{
	            try
	            {
	            	Log.d("ChatMessagesActivity", "Result returned from GiftsBuyActivity.. ");
	            	
	            	switch(resultCode)
	            	{
	            		case RESULT_OK:
	            		{
	            			Log.d("ChatMessagesActivity", "Result OK.. ");
	            			
		            		GiftPojo boughtGift = (GiftPojo)data.getExtras().get("boughtGift");
		            		if(boughtGift != null)
		            		{
		            			String giftBase64WithMessage = ImageProcessingEngine.getBase64StringFromGiftUrl(boughtGift.getFileName(), 100, 100, 100);
		                    	
		            			ChatMessagePojo newSendGiftMessage = new ChatMessagePojo();
		                    	newSendGiftMessage.setId(-1);
		                    	newSendGiftMessage.setOriginUserId(Util.currentUserProfile.getId());
		                    	newSendGiftMessage.setTargetUserId(this.genericItem.getUserId());
		                    	newSendGiftMessage.setDateString(Util.formatDate(new Date(), 1));
		                    	newSendGiftMessage.setMessage(giftBase64WithMessage);
		                    	// The "#1" placeholder in the i_send_gift text is replaced with
		                    	// the gift's name.
		                    	newSendGiftMessage.setExtraData(this.getString(R.string.i_send_gift).replaceFirst("#1", boughtGift.getGiftName()));
		                    	newSendGiftMessage.setType(Constants.MESSAGE_TYPE_GIFT); // Gift message
		                    	newSendGiftMessage.setUserId(this.genericItem.getUserId());
		                    	DatabaseService.createChatMessage(ChatMessagesActivity.this, Util.currentUserProfile.getId(), newSendGiftMessage);
		                    	this.chatMessages.add(newSendGiftMessage);
		                    	// The adapter is created only when the first load finishes, so a
		                    	// gift returned before then is stored and added to the list but
		                    	// not redrawn.
		                    	if(this.chatMessageAdapter!=null)
		    	                   	this.chatMessageAdapter.notifyDataSetChanged();
		    	                this.scrollToButtomOfList();
		            		}
	            			
	            			break;
	            		}
	            		case RESULT_CANCELED: 
	            		{
	            			Log.d("ChatMessagesActivity", "Result CANCELED.. ");
                       	 	break;
	            		}
	            	}
	            }
	            catch(Exception e)
	            {
                	Log.e("ChatMessagesActivity", "Error on activity result: " + e.getClass().getName() + " " + e.getMessage(), e);
                }
				break;
			}
			default:{}
        }
	}

	/**
	 * Click even listener for various components of this view.
	 * Values are stored, database saves, start / finish activity, etc 
	 */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
         public void onClick(View v)
         {
      	    try
            {
      	    	// Every view id used by the activity and both popups goes through this switch. Any
      	    	// Throwable is logged, so a failed click does not end the activity.
      	    	switch (v.getId())
      	    	{              		         		
      	    		case R.id.giftsButton: // The send picture Gifts button
                   	 	Log.d("ChatMessagesActivity", "Gifts button pressed.. ");
                   	 	
                   	 	Intent intent = new Intent(ChatMessagesActivity.this, GiftsBuyActivity.class);
                        intent.putExtra("GIFT_RECIPIENT", ChatMessagesActivity.this.genericItem);
                        ChatMessagesActivity.this.startActivityForResult(intent, 3); // Buy gifts
                        
       	                break;
                   	case R.id.photoButton: // Send picture button
                   	 	Log.d("ChatMessagesActivity", "Send picture button pressed.. ");
                   	 	
                   	 	ChatMessagesActivity.this.showSendPicturePopup();
                   	 
                   	 	break;
                    case R.id.smilyButton: // Show emoticons button
                    	Log.d("ChatMessagesActivity", "Smily button pressed.. ");
                   	 	
                   	 	ChatMessagesActivity.this.showSmilysPopup();
                   	 	
                   	 	break;
                    case R.id.soundButton: // Send sound button
                   	 	Log.d("ChatMessagesActivity", "Sound button pressed.. ");
                   	 	
                   	 	Intent intent1 = new Intent(ChatMessagesActivity.this, ChatRecordAudio.class);
                   	 	// The voice note goes to this chat's partner.
                   	 	intent1.putExtra("USER_ID", genericItem.getUserId());
                        ChatMessagesActivity.this.startActivity(intent1);
                   	 	
                   	 	break;
                    case R.id.sendButton: // Send button
                   	 	Log.d("ChatMessagesActivity", "Send button has been pressed.. ");
                   	 	
                   	 	// A blank or whitespace-only message is not sent. A non-blank message is
                   	 	// sent and stored untrimmed.
                   	 	if(ChatMessagesActivity.this.textEditText.getText().toString().trim().equals("")==false)
                   	 	{
                   	 		// Send the "send message" request
                   	 		Webservice.chatSendMessage(genericItem.getUserId(), textEditText.getText().toString(), Constants.MESSAGE_TYPE_TEXT);
                    	 	
        	                ChatMessagePojo newSendChatMessage = new ChatMessagePojo();
        	                newSendChatMessage.setId(-1);
        	                newSendChatMessage.setOriginUserId(Util.currentUserProfile.getId());
        	                newSendChatMessage.setTargetUserId(genericItem.getUserId());
        	                newSendChatMessage.setDateString(Util.formatDate(new Date(), 1));
        	                newSendChatMessage.setMessage(textEditText.getText().toString());
        	                newSendChatMessage.setType(Constants.MESSAGE_TYPE_TEXT); // Normal text message
        	                newSendChatMessage.setUserId(genericItem.getUserId()); // The current user
	                        DatabaseService.createChatMessage(ChatMessagesActivity.this, Util.currentUserProfile.getId(), newSendChatMessage);
	                        
	                        ChatMessagesActivity.this.chatMessages.add(newSendChatMessage);
	                        ChatMessagesActivity.this.chatMessageAdapter.notifyDataSetChanged();
	                        // The box is cleared only after its text has been sent and copied into
	                        // the message, since both read getText().
	                        ChatMessagesActivity.this.textEditText.setText("");
	                        ChatMessagesActivity.this.scrollToButtomOfList();
	                        
	                    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	                    	imm.hideSoftInputFromWindow(ChatMessagesActivity.this.textEditText.getWindowToken(), 0);
                   	 	}
                   	 
                   	 	break;
      	    		case R.id.addPictureTakeNewPicture: // Take new picture button
      	    			Log.d("ChatMessagesActivity", "Send picture - take new picture button pressed.. ");
                   	 	
                   	 	// Close the popup window
                   	 	ChatMessagesActivity.this.sendPicturePopupWindow.dismiss();
                   	 	
                   	 	ContentResolver contentResolver = ChatMessagesActivity.this.getContentResolver();
            			Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            			ChatMessagesActivity.this.startManagingCursor(c);
            			
            			// Store the number in order to know if a new image has been taken
            			ChatMessagesActivity.this.numberOfImagesInGallery = c.getCount();
                   	 	
                   	 	// Open an activity to take new photo
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(i, 1); // Take the picture and return to this activity
            			
      	    			break;
      	    		case R.id.addPictureUseExistingPicture: // Use existing picture button
      	    			Log.d("ChatMessagesActivity", "Send picture - use existing picture button pressed.. ");
                   	 	
                   	 	// Close the popup window
                   	 	ChatMessagesActivity.this.sendPicturePopupWindow.dismiss();
                   	 	
                   	 	// Select a picture from gallery
                    	Intent i1 = new Intent();
                        i1.setType("image/*");
                        i1.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(i1, 2);
      	    			
      	    			break;
      	    		case R.id.addPictureCancel: // Cancel send picture button
      	    			Log.d("ChatMessagesActivity", "Send picture - cancel button pressed.. ");
                   	 	
                   	 	ChatMessagesActivity.this.sendPicturePopupWindow.dismiss();
                   	 	
      	    			break;
                    case R.id.smily_e057:
                    	Log.d("ChatMessagesActivity", "The smily_e057 icon button pressed.. ");
                   	 	
                    	String smilyCodeText = ":)";
                    	int selectionStart = ChatMessagesActivity.this.textEditText.getSelectionStart();
                    	int selectionEnd = ChatMessagesActivity.this.textEditText.getSelectionEnd();
               		 	// When text is selected backwards, the start is greater than the end, so
               		 	// min and max give a valid range. The selection is replaced by the smiley
               		 	// code, and the text watcher then turns it into an image.
               		 	ChatMessagesActivity.this.textEditText.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), smilyCodeText, 0, smilyCodeText.length());
                   	 	
                   	 	ChatMessagesActivity.this.smilysPopupWindow.dismiss();
            			
      	    			break;
                    case R.id.smilyCancelButton:
                    	Log.d("ChatMessagesActivity", "Smily cancel button pressed.. ");
                   	 	
                   	 	ChatMessagesActivity.this.smilysPopupWindow.dismiss();
                   	 	
      	    			break;
      	    	}
            }
      	    catch(Throwable e)
            {
            	Log.e("ChatMessagesActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
            }
         }
    };
    
    /**
     * Item click event.
     * Opens picture and gift messages in the image viewer.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener()
    {
    	public void onItemClick (AdapterView<?> parent, View view, int position, long id)
        {
            try
            {
            	Log.d("ChatMessagesActivity", "Chat message item clicked. Position: " + position);
            	
            	ChatMessagePojo currentChatMessage = ChatMessagesActivity.this.chatMessages.get(position);
            	
		    	// Types seen in this class are 1 for text, 3 for a picture and 9 for a gift. A
		    	// picture is opened in the viewer by message id, while a gift passes its base64
		    	// image directly, so gifts can keep the id -1.
		    	if(currentChatMessage.getType()==Constants.MESSAGE_TYPE_PICTURE) // Picture message
		    	{
		    		Intent intent = new Intent(ChatMessagesActivity.this, ChatViewImage.class);
		    		System.out.println("Sending intent.. messageId: " + ChatMessagesActivity.this.chatMessages.get(position).getId());
	    			intent.putExtra("messageId", ChatMessagesActivity.this.chatMessages.get(position).getId()); // Put the ID of the message inside the intent
	             	startActivity(intent);
		    	}
            	else if(currentChatMessage.getType()==Constants.MESSAGE_TYPE_GIFT) // Show the gift
	            {
	            	Intent intent = new Intent(ChatMessagesActivity.this, ChatViewImage.class);
		    		intent.putExtra("imageBase64String", ChatMessagesActivity.this.chatMessages.get(position).getMessage()); // Put the base 64 string of the message inside the intent
		    		startActivity(intent);
	            }
            }
            catch(Throwable e)
            {
            	Log.e("ChatMessagesActivity", "Error on chat message item click event: " + e.getClass().getName() + " " + e.getMessage(), e);
            }
        }
    };
    
    /**
     * Text watcher for the text box where the user inserts texts.
     * The convertion from the `:)` code to an image is made here
     */
    TextWatcher textWatcherForSmilys = new TextWatcher()
    {
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {}
  
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {}
  
         // This runs after every edit, including setText("") and the smiley insertion, so
         // SmilyEngine must cope with empty text.
         public void afterTextChanged(Editable s)
         {
        	// Perform the conversion to smily image
        	 SmilyEngine.processText((ChatMessagesActivity)ChatMessagesActivity.this, s);
         }
    };
    
    /**
     * Show the window that allows the user to choose between take a picture or use an existing picture
     */
    private void showSendPicturePopup()
    {
		 try
		 {
			 //We need to get the instance of the LayoutInflater
			 LayoutInflater inflater = (LayoutInflater) ChatMessagesActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			 View layout = inflater.inflate(R.layout.popup_window_send_picture, (ViewGroup)ChatMessagesActivity.this.findViewById(R.id.popup_element));
			 
			 int popupWidth = ChatMessagesActivity.this.getWindowManager().getDefaultDisplay().getWidth();
		     // 211 dp is converted to pixels for the screen density; at a density of 2.0 this
		     // gives 422 px. The width is the full display width.
		     int popupHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 211, ChatMessagesActivity.this.getResources().getDisplayMetrics());
		     // The last argument makes the popup focusable, so it takes key input while it is
		     // shown.
		     ChatMessagesActivity.this.sendPicturePopupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
		     ChatMessagesActivity.this.sendPicturePopupWindow.setAnimationStyle(R.style.PopupAnimation);
		     ChatMessagesActivity.this.sendPicturePopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
		     
		     Button addPictureTakeNewPicture = (Button) layout.findViewById(R.id.addPictureTakeNewPicture);
		     // The popup buttons share the activity's click listener, which tells them apart by
		     // view id.
		     addPictureTakeNewPicture.setOnClickListener(ChatMessagesActivity.this.clickListener);
		     
		     Button addPictureUseExistingPicture = (Button) layout.findViewById(R.id.addPictureUseExistingPicture);
		     addPictureUseExistingPicture.setOnClickListener(ChatMessagesActivity.this.clickListener);
		     
		     Button addPictureCancel = (Button) layout.findViewById(R.id.addPictureCancel);
		     addPictureCancel.setOnClickListener(ChatMessagesActivity.this.clickListener);          
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
    }
    
    
    /**
     * Present the window that allows the user to choose between a valuable smily
     */
    private void showSmilysPopup()
    {
		 try
		 {
			 //We need to get the instance of the LayoutInflater
			 LayoutInflater inflater = (LayoutInflater)ChatMessagesActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			 View layout = inflater.inflate(R.layout.popup_window_smilys, (ViewGroup)ChatMessagesActivity.this.findViewById(R.id.popup_element));
			 
			 int popupWidth = ChatMessagesActivity.this.getWindowManager().getDefaultDisplay().getWidth();
		     // 246 dp becomes 492 px at a density of 2.0.
		     int popupHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 246, ChatMessagesActivity.this.getResources().getDisplayMetrics());
		     ChatMessagesActivity.this.smilysPopupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
		     ChatMessagesActivity.this.smilysPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		     ChatMessagesActivity.this.smilysPopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
            
		     Button smilyCancelButton = (Button) layout.findViewById(R.id.smilyCancelButton);
		     smilyCancelButton.setOnClickListener(ChatMessagesActivity.this.clickListener);           
		     
		     ImageView icon_smily_e057 = (ImageView) layout.findViewById(R.id.smily_e057);
		     icon_smily_e057.setOnClickListener(ChatMessagesActivity.this.clickListener);          
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
    }
    
    /**
     * Initialize components.
     * Generally called after the view is rendered (inside onCreate())
     */
	public void initializeComponents()
    {
         try
         {
        	 HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_CHAT_MESSAGES);
        		
        	 this.centerTextView = (TextView) this.findViewById(R.id.centerTextView);
        	 this.centerTextView.setText(String.valueOf(this.genericItem.getName()));
        	 
        	 Button sendButton = (Button) this.findViewById(R.id.sendButton);
             sendButton.setOnClickListener(this.clickListener);
             
             Button photoButton = (Button) this.findViewById(R.id.photoButton);
             photoButton.setOnClickListener(this.clickListener);
             
             Button soundButton = (Button) this.findViewById(R.id.soundButton);
             soundButton.setOnClickListener(this.clickListener);
             
             Button giftsButton = (Button) this.findViewById(R.id.giftsButton);
             giftsButton.setOnClickListener(this.clickListener);
             
             Button smilyButton = (Button) this.findViewById(R.id.smilyButton);
             smilyButton.setOnClickListener(this.clickListener);
             
             this.textEditText = (EditText) this.findViewById(R.id.textEditText);
             this.textEditText.addTextChangedListener(this.textWatcherForSmilys); // Watcher for smilys parsing
             
             // Chat page click listener
         	 this.getListView().setOnItemClickListener(this.itemListener);
         }
	     catch(Exception e)
	     {
	    	 Log.e("ChatMessagesActivity", "Error while initializing components: " + e.getClass().getName() + " " + e.getMessage());
	     }
    }
	
	/**
	 * Scroll list view to the buttom
	 */
	private void scrollToButtomOfList()
	{
		// An empty list is skipped, because setSelection(-1) has no valid row. With 5 items this
		// selects row 4, the newest message.
		if (this.chatMessageAdapter.getCount()>=1)
			this.getListView().setSelection(this.chatMessageAdapter.getCount()-1);
	}
    
    /**
     * Launch the ChatSendImageTask class
     * 
     * @param jpegDataString The JPEG data string to be upload to the server
     */
    private void launchChatSendImageTask(String jpegDataString)
	{
		 try
		 {
			 // Each send starts a new task, and this field always holds the latest one so
			 // cancelTasks can stop it.
			 this.chatSendImageTask = new ChatSendImageTask((ChatMessagesActivity)ChatMessagesActivity.this);
			 this.chatSendImageTask.execute(jpegDataString);
		 }
         catch(Exception e)
		 {
             Log.e("ChatMessagesActivity", "Error while lunching the chat send image task. Error: " + e.getClass().getName() + " " + e.getMessage());
         }
    }
	
	/**
     * Launch the ChatGetMessagesTask class to get the chat messages stored on the server
     */
    private void launchChatGetMessagesTask()
	{
		 try
		 {
			 this.chatGetMessagesTask = new ChatGetMessagesTask((ChatMessagesActivity)ChatMessagesActivity.this);
			 this.chatGetMessagesTask.execute((Void)null);
		 }
         catch(Exception e)
		 {
             Log.e("ChatMessagesActivity", "Error while lunching the chat results get task. Error: " + e.getClass().getName() + " " + e.getMessage());
         }
    }
    
    /**
     * Start the thread that polls the server for new chat messages.
     * Any thread already running is interrupted first.
     */
    public void initializeGetMessagesThread()
    {
       try
       {
   		  Log.d("ChatMessagesActivity", "Initializing the thread..");

          Runnable runnableClock = new Clock();
          
          // Interrupting any earlier thread keeps a single poller running, because both onResume
          // and the first load's onPostExecute call this method.
          if(this.getMessagesThread != null)
         	 this.getMessagesThread.interrupt();
          
          this.getMessagesThread = new Thread(runnableClock);
          this.getMessagesThread.start();
       }
       catch(Exception e)
       {
    	   Log.e("ChatMessagesActivity", "Error while initializing thread. Error: " + e.getClass().getName() + " " + e.getMessage());
       }
    }
    
    /**
     * Cancel the thread that contacts the server at a given time interval
     */
    public void cancelGetMessagesThread()
    {
    	try
    	{
    		if(this.getMessagesThread != null)
    		{
    			// Interupt the thread
    			this.getMessagesThread.interrupt();
    		}
    	}
    	catch(Exception e)
    	{
    		Log.e("ChatMessagesActivity", "Error while canceling the thread: " + e.getClass().getName() + " " + e.getMessage());
    	}
    }

    /**
     * Get the new messages from the server, store them and notify the UI
     */
    private void processGetChatMessages()
    {
    	try
    	{
        	Log.d("ChatMessagesActivity", "-> GET CHAT MESSAGES thread ( ID: " + this.getMessagesThread.getId() + " ) ACTIVATED!");
    	
           	// Get the new messages from the server
       	   	WebserviceResponse webserviceResponse = Webservice.chatGetMessages(this.genericItem.getUserId()); 
       	   	// If the response is not a list, the exception is logged below and the next tick tries
       	   	// again.
       	   	ArrayList<ChatMessagePojo> receivedChatMessages = (ArrayList<ChatMessagePojo>) webserviceResponse.getResponse();
       	   	
       	  	// Populate the chat results object
           	for(ChatMessagePojo receivedChatMessage : receivedChatMessages)
           	{ 
        	   	receivedChatMessage.setUserId(this.genericItem.getUserId()); // The current user id
                DatabaseService.createChatMessage(ChatMessagesActivity.this, Util.currentUserProfile.getId(), receivedChatMessage);
           	}
           	
           	if(receivedChatMessages.size() >0)
           	{
	           	// Update the UI: the messages join the adapter's list on the UI thread
	           	this.guiHandler.obtainMessage(-1, receivedChatMessages).sendToTarget();
           	}
    	}
       	catch(Exception e)
        {
       		Log.e("ChatMessagesActivity", "Error while getting chat messages. Error: " + e.getClass().getName() + " " + e.getMessage(), e);
        }
    }
    
    /**
     * The UI handler.
     * Use this only when the results must be displayed to the user
     */
    private Handler guiHandler = new Handler()
    {
     	@Override
		public void handleMessage(Message message)
    	{
    		// -1 is the only message code sent to this handler.
    		if(message.what==-1)
       		{
    			ChatMessagesActivity.this.chatMessages.addAll((ArrayList<ChatMessagePojo>) message.obj);
    			ChatMessagesActivity.this.chatMessageAdapter.notifyDataSetChanged();
    			ChatMessagesActivity.this.scrollToButtomOfList();
       		}
    	}
    };
    
    private void cancelTasks()
	{
		if(this.chatGetMessagesTask!=null)
			this.chatGetMessagesTask.cancel(true);
		if(this.chatSendImageTask!=null)
			this.chatSendImageTask.cancel(true);
	}
    
    class Clock implements Runnable
    { 
       public void run()
       {
           // The loop polls first and then sleeps, so the first request goes out as soon as the
           // thread starts.
           while(!Thread.currentThread().isInterrupted())
           {
               try
               {
            	  // Process the results
               	  processGetChatMessages();
            	   	
               	  // Sleep for TIMER_THREAD_SLEEP seconds
                  Thread.sleep(ChatMessagesActivity.this.TIMER_THREAD_SLEEP * 1000);
               }
               catch (InterruptedException e)
               {
                   // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                   // again here; without this the loop condition would stay true and the poller
                   // would never stop.
                   Thread.currentThread().interrupt();
               }
               catch(Exception e)
               {
            	   Log.e("ChatMessagesActivity", "Error in refresh messages Clock class. Error: " + e.getClass().getName() + " " + e.getMessage());
               }
           }
       }
    }
    
    static class ChatGetMessagesTask extends AsyncTask<Void, Integer, WebserviceResponse>
    {
    	/**
    	 * A weak reference keeps a running task from holding the activity alive. Every callback
    	 * checks for null and does nothing once the activity is gone.
    	 */
    	private final WeakReference<ChatMessagesActivity> chatMessagesActivityWeak;
    	
    	public ChatGetMessagesTask(ChatMessagesActivity chatMessagesActivity)
    	{
			this.chatMessagesActivityWeak = new WeakReference<ChatMessagesActivity>(chatMessagesActivity);
		}
    	
    	@Override
    	protected void onPreExecute()
    	{
			final ChatMessagesActivity chatMessagesActivity = this.chatMessagesActivityWeak.get();
			if(chatMessagesActivity != null)
			{
				// The dialog is kept on the activity so onPostExecute can dismiss it. Cancelling
				// the dialog finishes the whole screen.
				chatMessagesActivity.progressDialog = new ProgressDialog(chatMessagesActivity);
				final ProgressDialog progressDialog = chatMessagesActivity.progressDialog;
				progressDialog.setTitle(chatMessagesActivity.getString(R.string.message_info));
				progressDialog.setMessage(chatMessagesActivity.getString(R.string.message_please_wait));
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						chatMessagesActivity.finish();
				}
				});
				progressDialog.show();
			}
    		super.onPreExecute();
    	}

		@Override
		protected WebserviceResponse doInBackground(Void... urls)
		{
			final ChatMessagesActivity chatMessagesActivity = this.chatMessagesActivityWeak.get();
			// When the activity is gone, a placeholder response with error code 0 is returned
			// instead of calling the server.
			return (chatMessagesActivity != null) ? Webservice.chatGetMessages(chatMessagesActivity.genericItem.getUserId()) : new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse)
		{
			final ChatMessagesActivity chatMessagesActivity = this.chatMessagesActivityWeak.get();
			if(chatMessagesActivity != null)
			{
				chatMessagesActivity.progressDialog.dismiss();

				// Get the messages from database just in case there are any messages that were sent while this user was not logged in
				chatMessagesActivity.chatMessages.clear(); // Empty it first just in case is not empty
				ArrayList<ChatMessagePojo> chatMessagesFromDatabase = new ArrayList<ChatMessagePojo>();
				chatMessagesFromDatabase = DatabaseService.getChatMessages(chatMessagesActivity, Util.currentUserProfile.getId(), chatMessagesActivity.genericItem.getUserId());
				for(ChatMessagePojo chatMessageFromDatabase : chatMessagesFromDatabase)
				{
					// Only messages sent by the other user get the buddy picture URL. The user's
					// own messages are left without one.
					if(chatMessageFromDatabase.getOriginUserId()==chatMessagesActivity.genericItem.getUserId())
						chatMessageFromDatabase.setBuddyImageUrl(chatMessagesActivity.genericItem.getUserPicture().getUrl());
					
					chatMessagesActivity.chatMessages.add(chatMessageFromDatabase);
				}
				
				// Get the new messages from the server
				if(webserviceResponse.getErrorCode() != -1)
				{
					Util.showWarningDialog(chatMessagesActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(chatMessagesActivity, webserviceResponse.getErrorCode()));
				}
				else
				{
					ArrayList<ChatMessagePojo> chatMessagesFromServer = new ArrayList<ChatMessagePojo>();
	    	   	  	chatMessagesFromServer = (ArrayList<ChatMessagePojo>) webserviceResponse.getResponse();
	    	   	  	
	    	   	  	// Populate the chat results object
	               	for(ChatMessagePojo chatMessageFromServer : chatMessagesFromServer)
	               	{ 
	               		chatMessageFromServer.setUserId(chatMessagesActivity.genericItem.getUserId()); // The current user id
	            	   	// Server messages are written to the database, so the next open of this
	            	   	// chat reads them from there.
	            	   	DatabaseService.createChatMessage(chatMessagesActivity, Util.currentUserProfile.getId(), chatMessageFromServer);
	            	   	chatMessagesActivity.chatMessages.add(chatMessageFromServer);
	               	}
				}
				
	           	// Show the chat page
	       		chatMessagesActivity.chatMessageAdapter = new ChatMessageAdapter(chatMessagesActivity, R.layout.chat_message_item, chatMessagesActivity.chatMessages, chatMessagesActivity.genericItem);
	       		chatMessagesActivity.setListAdapter(chatMessagesActivity.chatMessageAdapter);
	       		chatMessagesActivity.chatMessageAdapter.notifyDataSetChanged();
	       		chatMessagesActivity.scrollToButtomOfList();
	       		
		   	 	// Start the polling thread and allow it to be restarted from onResume()
		   	 	// In order to avoid any errors the thread is initialized from onPostExecute() of this class
		   	 	chatMessagesActivity.initializeGetMessagesThread();
		   	 	chatMessagesActivity.canInitializeGetChatMessagesThread = true;
			}
		}
    }
    
    static class ChatSendImageTask extends AsyncTask<String, Integer, WebserviceResponse>
    {
    	private final WeakReference<ChatMessagesActivity> chatMessagesActivityWeak;
    	
    	public ChatSendImageTask(ChatMessagesActivity chatMessagesActivity)
    	{
			this.chatMessagesActivityWeak = new WeakReference<ChatMessagesActivity>(chatMessagesActivity);
		}
    	
    	@Override
    	protected void onPreExecute()
    	{
			final ChatMessagesActivity chatMessagesActivity = this.chatMessagesActivityWeak.get();
			if(chatMessagesActivity != null)
			{
				chatMessagesActivity.progressDialog = new ProgressDialog(chatMessagesActivity);
				final ProgressDialog progressDialog = chatMessagesActivity.progressDialog;
				progressDialog.setTitle(chatMessagesActivity.getString(R.string.message_info));
				progressDialog.setMessage(chatMessagesActivity.getString(R.string.message_please_wait));
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						chatMessagesActivity.finish();
				}
				});
				progressDialog.show();
			}
    		super.onPreExecute();
    	}

		@Override
		protected WebserviceResponse doInBackground(String... data)
		{
			final ChatMessagesActivity chatMessagesActivity = this.chatMessagesActivityWeak.get();
			if(chatMessagesActivity != null)
			{
				// Store the image Byte Array String on the temporary variable
				chatMessagesActivity.tempImageBase64String = data[0];
			}
			return (chatMessagesActivity != null) ? Webservice.chatSendImage(chatMessagesActivity.genericItem.getUserId(), data[0]) : new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse)
		{
			final ChatMessagesActivity chatMessagesActivity = this.chatMessagesActivityWeak.get();
			if(chatMessagesActivity != null)
			{
				chatMessagesActivity.progressDialog.dismiss();
				
				if(webserviceResponse.getErrorCode() != -1)
					Util.showWarningDialog(chatMessagesActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(chatMessagesActivity, webserviceResponse.getErrorCode()));
				else
				{
					// Boolean.valueOf(String) is true only for "true", ignoring case. Any other
					// text, or null, counts as not done, and then nothing is added.
					boolean actionDone = Boolean.valueOf((String)webserviceResponse.getResponse());
	        		if(actionDone == true)
	        		{
	        			// Show the image
	        			ChatMessagePojo newSendChatMessage = new ChatMessagePojo();
	        			// Picture messages need a real id because a tap on them opens
	        			// ChatViewImage by messageId. Locally made text and gift messages use -1.
	        			newSendChatMessage.setId(Util.generateUniqueId());
	        			newSendChatMessage.setOriginUserId(Util.currentUserProfile.getId());
	        			newSendChatMessage.setTargetUserId(chatMessagesActivity.genericItem.getUserId());
	        			newSendChatMessage.setDateString(Util.formatDate(new Date(), 1));
	        			newSendChatMessage.setMessage(String.valueOf(chatMessagesActivity.tempImageBase64String));
	        			newSendChatMessage.setType(Constants.MESSAGE_TYPE_PICTURE); // Picture message
	        			newSendChatMessage.setUserId(chatMessagesActivity.genericItem.getUserId()); // The current user

	        			DatabaseService.createChatMessage(chatMessagesActivity, Util.currentUserProfile.getId(), newSendChatMessage);

	        			chatMessagesActivity.chatMessages.add(newSendChatMessage);
	        			chatMessagesActivity.chatMessageAdapter.notifyDataSetChanged();
	        			chatMessagesActivity.scrollToButtomOfList();
	        			
	        			chatMessagesActivity.tempImageBase64String = null;
	        		}
				}
			}
		}
    }
}
