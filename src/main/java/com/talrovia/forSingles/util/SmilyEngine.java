package com.talrovia.forSingles.util;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.facebook.android.R;

import java.util.HashMap;
import java.util.Map;

public class SmilyEngine {

	/**
	 * Empty until initSmilyResourcesMap runs, and processText adds no spans before that. It is
	 * shared by all callers.
	 */
	private static final HashMap<String, Integer> smilyResourcesMap = new HashMap<String, Integer>();
	
	public static void initSmilyResourcesMap(){
		smilyResourcesMap.put(":)", R.drawable.smily_e057);
		smilyResourcesMap.put(":(", R.drawable.smily_e059);
	}
	
	/**
	 * Sets image spans on the given editable in place and returns that same object.
	 */
	public static Spannable processText(Context context, Editable editable){
		// Within the editable
		for(int i = 0; i < editable.length(); i++){
			// Check against all smily strings
			for(Map.Entry<String, Integer> entry : smilyResourcesMap.entrySet()){
				// HashMap order is unspecified, so if one key were a prefix of another the chosen
				// match could vary. The current keys have the same length.
				int stringLength = entry.getKey().length();
				
				// If the next piece of text matches one of the smily strings, get the string resources
				if((i+stringLength) <= editable.length() && editable.subSequence(i, i+stringLength).toString().equals(entry.getKey())){
					int smilyResource = entry.getValue();
					
					// Set the Span from the current index to the length of the matched pattern
					editable.setSpan(new ImageSpan(context, smilyResource),  i, i+stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// Skip the characters covered by this span
					i += stringLength-1;
					
					// Stopping at the first match keeps two spans from starting at the same
					// position.
					break;
				}
			}
		}
		
		return editable;
	}
	
	/**
	 * Works on a copy of text, so the input string is left unchanged. Matching follows the
	 * Editable variant.
	 */
	public static Spannable processText(Context context, String text){
		SpannableStringBuilder smilifiedString = new SpannableStringBuilder(text);
		
		// Within the text
		for(int i = 0; i < smilifiedString.length(); i++){
			// Check against all smily strings
			for(Map.Entry<String, Integer> entry : smilyResourcesMap.entrySet()){
				int stringLength = entry.getKey().length();
				
				// If the next piece of text matches one of the smily strings, get the string resources
				if((i+stringLength) <= smilifiedString.length() && smilifiedString.subSequence(i, i+stringLength).toString().equals(entry.getKey())){
					int smilyResource = entry.getValue();
					
					// Set the Span from the current index to the length of the matched pattern
					smilifiedString.setSpan(new ImageSpan(context, smilyResource),  i, i+stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// Skip the characters covered by this span
					i += stringLength-1;
					
					break;
				}
			}
		}
		
		return smilifiedString;
	}
	
	
}
