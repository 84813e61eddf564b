/*
 * Shows quick chat phrases as rows of text with an optional selection box that toggles on tap.
 * getView tags each box with its row position and attaches one shared listener. The listener reads
 * that tag back, flips the phrase's selected flag and asks the list to redraw, so the box
 * background follows the flag.
 */
package com.talrovia.forSingles.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;

import java.util.ArrayList;

public class ChatQuickPhraseListViewAdapter extends ArrayAdapter<ChatQuickPhrasePojo> {
	private ArrayList<ChatQuickPhrasePojo> chatQuickPhrases;
	private Context context = null;
	/**
	 * Fixed for the adapter's lifetime; when false, every row's selection box is hidden.
	 */
	private boolean showSelectionOption=false; // don't show option for selection
	
	
	public ChatQuickPhraseListViewAdapter(Context context, int textViewResourceId, ArrayList<ChatQuickPhrasePojo> items, boolean includeSelectionOption) {
		super(context, textViewResourceId, items);
		this.chatQuickPhrases = items;
		this.context = context;	
		this.showSelectionOption=includeSelectionOption;
	}
	
	
	// ON CLICK event
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			try{
				switch (v.getId()){
					case R.id.selectedImageView:					
						// The tag is the boxed position set in getView, so toString and parseInt
						// recover the row index.
						int position = Integer.parseInt(v.getTag().toString());					
						ChatQuickPhrasePojo chatQuickPhrase = chatQuickPhrases.get(position);						
						if(chatQuickPhrase.isSelected()){
							chatQuickPhrase.setSelected(false);							
						}else{
							chatQuickPhrase.setSelected(true);							
						}											
						// Redrawing makes getView swap the box background to match the new flag.
						ChatQuickPhraseListViewAdapter.this.notifyDataSetChanged();
						break;
				}
			}catch(Exception e){
				Log.e("RadioButtonsListViewAdapter", "Error on click event: "+e.getClass().getName()+" "+e.getMessage());
			}
		}		
	};

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.chat_quick_phrase_item, null);
		}
	
		TextView textTextView = (TextView) v.findViewById(R.id.textTextView);
		ImageView selectedImageView = (ImageView) v.findViewById(R.id.selectedImageView);
		selectedImageView.setOnClickListener(clickListener);
		// The tag is reset on every bind because recycled rows change position.
		selectedImageView.setTag(position);
		if(!showSelectionOption){
			selectedImageView.setVisibility(View.GONE);
		}
		
		
		// -- item
		ChatQuickPhrasePojo chatQuickPhrase = chatQuickPhrases.get(position);
		if (chatQuickPhrase != null) {	
			textTextView.setText(chatQuickPhrase.getName().toString());	
			if(chatQuickPhrase.isSelected()){
				selectedImageView.setBackgroundResource(R.drawable.test_checked);
			}else{
				selectedImageView.setBackgroundResource(R.drawable.test_unchecked);
			}			
		}
		return v;
	}
}
