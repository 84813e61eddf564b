/*
 * Binds a list of RadioButtonPojo items to rows showing an icon, a label and a checked or
 * unchecked mark, and toggles an item's selection when its row is tapped. getView stores each
 * row's position in the row layout's tag, and the one shared click listener reads it back to find
 * the item, flips its selected flag, clears every other item in single selection mode, then
 * redraws the list. Selection state lives in the items themselves, so the caller's list reflects
 * every tap.
 */
package com.talrovia.forSingles.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.activity.InputDataActivity;
import com.talrovia.forSingles.pojo.RadioButtonPojo;

import java.util.ArrayList;

public class RadioButtonsListViewAdapter extends ArrayAdapter<RadioButtonPojo>{

	private ArrayList<RadioButtonPojo> items;
	private Context context = null;
	/**
	 * Read once in the constructor; it stays false, meaning single selection, unless the context
	 * is an InputDataActivity.
	 */
	private boolean isMultipleSelection = false;

	public RadioButtonsListViewAdapter(Context context, int textViewResourceId, ArrayList<RadioButtonPojo> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		if (context instanceof InputDataActivity){
			InputDataActivity parentInputDataActivity = (InputDataActivity)context;
			isMultipleSelection = parentInputDataActivity.isMultipleSelection;
		} 
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.radio_button_listview_item, null);
		
		}
		RadioButtonPojo radioButton = items.get(position);
		if (radioButton != null) {
			RelativeLayout radioButtonLayout = (RelativeLayout)v.findViewById(R.id.radioButtonLayout);
			ImageView iconImageView = (ImageView)v.findViewById(R.id.iconImageView); 
			ImageView selectedImageView = (ImageView)v.findViewById(R.id.selectedImageView); 
			TextView textTextView = (TextView)v.findViewById(R.id.textTextView); 
			radioButtonLayout.setOnClickListener(clickListener);
			// The tag carries the position to the shared listener, and it is set again on each
			// bind because recycled rows move to new positions.
			radioButtonLayout.setTag(position);
			iconImageView.setBackgroundResource(radioButton.getIconResource());
			if (radioButton.isSelected()){
				selectedImageView.setBackgroundResource(R.drawable.test_checked);
			} else {
				selectedImageView.setBackgroundResource(R.drawable.test_unchecked);
			}
			textTextView.setText(radioButton.getText());
		}
		return v;
	}


	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()){
				case R.id.radioButtonLayout:
					
					int position = Integer.parseInt(v.getTag().toString());
					RadioButtonPojo radioButton = items.get(position);
					// A tap on a selected item clears it, so even single selection mode can end
					// with nothing selected.
					if (radioButton.isSelected()){
						radioButton.setSelected(false);
					} else {
						radioButton.setSelected(true);
					}
					
					// In single selection mode, only the clicked item may stay selected
					if (!isMultipleSelection){
						resetRadioButtons(position);
					}
					
					// Re-binds the visible rows so every changed mark is redrawn; for example,
					// with item 1 selected, tapping item 2 in single mode selects 2 and clears 1,
					// and both rows update.
					notifyDataSetChanged();
					
					break;

				}
			} catch (Exception e){
				Log.e("RadioButtonsListViewAdapter", "Error on click event: "+e.getClass().getName()+" "+e.getMessage());
			}
		}

	};

	
	
	private void resetRadioButtons(int exceptedRadioButtonPosition){
		for (int k=0; k<items.size(); k++){
			if (k!=exceptedRadioButtonPosition){
				items.get(k).setSelected(false);
			}
		}
	}
	
}
