/*
 * Turns JSON text from Facebook Graph responses into app data: a user profile object, lists of
 * activity and interest names, album ids, and photo objects. Each static method parses its own
 * input string and shares no state with the others. On any failure a method logs the exception and
 * returns what it has built so far, so no parsing error reaches the caller. The photo method
 * appends to a list the caller passes in, so repeated calls can fill a single list.
 */
package com.talrovia.forSingles.facebook;

import android.util.Log;

import com.talrovia.forSingles.pojo.FacebookPhotoPojo;
import com.talrovia.forSingles.pojo.FacebookUserPojo;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookParser {
	/**
	 * Each field is read only when its key is present and not JSON null; otherwise it stays null,
	 * and interested_in becomes an empty list. The returned object is never null, even when the
	 * input is not valid JSON.
	 */
	public static FacebookUserPojo parseFacebookUserInformation( String facebookOutput ) {
		FacebookUserPojo facebookUserPojo = new FacebookUserPojo();

		try {
			Log.d( "FacebookParser" , "Parsing method 'parseFacebookUserInformation'.. for JSON: " + facebookOutput );
			
			JSONObject json = new JSONObject( facebookOutput );
			
			//standard information
			String id = null;
			String email = null;
			String name = null;
			String birthdate = null;
			String relationshipStatus = null;
			String about = null;
			String location = null;
			String gender = null;
			
			ArrayList<String> interestedIn = new ArrayList<String>();
			
			if( json.isNull("id") == false ) {
				id = json.getString("id");
			}
			
			if( json.isNull("email") == false ) {
				email = json.getString("email");
			}
			
			if( json.isNull("name") == false ) {
				name = json.getString("name");
			}
			
			if( json.isNull("birthday") == false ) {
				birthdate = json.getString("birthday");
			}
			
			if( json.isNull("gender") == false ) {
				gender = json.getString("gender");
			}
			
			if( json.isNull("relationship_status") == false ) {
				relationshipStatus = json.getString("relationship_status");
			}
			
			// Each array element is read with getString, so the list keeps the element order of
			// the response.
			if( json.isNull("interested_in") == false ) {
				JSONArray interestedInArray = json.getJSONArray("interested_in");
				
				for( int i = 0 ;i < interestedInArray.length(); i++ ) {
					interestedIn.add( interestedInArray.getString(i) );
				}
			}
			
			
			if( json.isNull("bio") == false ) {
				about = json.getString("bio");
			}
			
			if( json.isNull("location") == false ) {
				JSONObject jsonLocation = json.getJSONObject("location");
				
				// A location object without a name key makes getString throw, which jumps to the
				// catch before any setter below has run.
				location = jsonLocation.getString("name");
			}
			
			//create dynamically a profile image path
			String profileImage = "https://graph.facebook.com/"+id+"/picture";
			
			// All setters run only after every field has been read, so an exception anywhere above
			// leaves the returned object with none of these values set. An absent id still
			// produces an image path, with the text null in place of the id.
			facebookUserPojo.setId( id );
			facebookUserPojo.setEmail( email );
			facebookUserPojo.setName( name );
			facebookUserPojo.setBirthdate( birthdate );
			facebookUserPojo.setRelationshipStatus( relationshipStatus );
			facebookUserPojo.setAbout( about );
			facebookUserPojo.setLocation( location );
			facebookUserPojo.setProfileImage( profileImage );
			facebookUserPojo.setGender( gender );
			facebookUserPojo.setInterestedIn( interestedIn );
			
			Log.d( "FacebookParser" , 
					"Facebook user information parsed! ( id: " + id
					+ ", email: " + email
					+ ", name: " + name
					+ ", birthdate: " + birthdate
					+ ", relationshipStatus: " + relationshipStatus
					+ ", interestedIn: " + interestedIn
					+ ", about: " + about
					+ " location: " + location
					+ " profileImage: " + profileImage
					+ " genderId: " + gender);
		} catch( Exception ex ) {
			Log.e( "FacebookParser" , "Error while parsing. Error: " + ex.getClass().getName() + " " + ex.getMessage() , ex );
		}
		
		// Failure and success look alike to the caller; only unset fields show that parsing
		// stopped early.
		return facebookUserPojo;
	}
	
	/**
	 * Returns the name of each entry in the data array, in order. A missing or null data key gives
	 * an empty list. An entry without a name throws, which ends the loop but keeps the names
	 * already added.
	 */
	public static ArrayList<String> parseFacebookUserActivities( String facebookOutput ) {
		ArrayList<String> activities = new ArrayList<String>();
		
		try {
			Log.d( "FacebookParser" , "Parsing method 'parseFacebookUserActivities'.. for JSON: " + facebookOutput );
			
			JSONObject json = new JSONObject( facebookOutput );
			
			if( json.isNull("data") == false ) {
				JSONArray jsonData = json.getJSONArray("data");
				
				for( int i = 0; i < jsonData.length(); i++ ) {
					JSONObject jsonObject = jsonData.getJSONObject(i);
					activities.add( jsonObject.getString("name") );
				}		
			}
			
			Log.d( "FacebookParser" , "Facebook user Activities parsed! ( activities: " + activities );
		  
		} catch( Exception ex ) {
			Log.e( "FacebookParser" , "Error while parsing. Error: " + ex.getClass().getName() + " " + ex.getMessage() , ex );
		}
		
		return activities;
	}
	
	/**
	 * Same shape as the activities parser: it collects names from the data array and returns
	 * whatever was added before any error.
	 */
	public static ArrayList<String> parseFacebookUserInterests( String facebookOutput ) {
		ArrayList<String> interests = new ArrayList<String>();
		
		try {
			Log.d( "FacebookParser" , "Parsing method 'parseFacebookUserInterests'.. for JSON: " + facebookOutput );
			
			JSONObject json = new JSONObject( facebookOutput );
			
			if( json.isNull("data") == false ) {
				JSONArray jsonData = json.getJSONArray("data");
				
				for( int i = 0; i < jsonData.length(); i++ ) {
					JSONObject jsonObject = jsonData.getJSONObject(i);
					interests.add( jsonObject.getString("name") );
				}		
			}			

			Log.d( "FacebookParser" , "Facebook user Interests parsed! ( interests: " + interests );
		  
		} catch( Exception ex ) {
			Log.e( "FacebookParser" , "Error while parsing. Error: " + ex.getClass().getName() + " " + ex.getMessage() , ex );
		}
		
		return interests;
	}
	
	public static ArrayList<String> parseFacebookAlbumIDs( String facebookOutput ) {
		ArrayList<String> albums = new ArrayList<String>();
		
		try {
			Log.d( "FacebookParser" , "Parsing method 'parseFacebookAlbumIDs'.. for JSON: " + facebookOutput );
			
			JSONObject jsonOutput = new JSONObject( facebookOutput );
			
			// Unlike the activity and interest parsers, this needs a data key; without one
			// getJSONArray throws and the empty list is returned.
			JSONArray data = jsonOutput.getJSONArray( "data" );
			
			//collect album ids until the profile album is reached
			for( int i = 0; i < data.length(); i++ ) {
				JSONObject albumInfo = data.getJSONObject(i);
				
				String albumFbId = albumInfo.getString("id");
				albums.add(albumFbId);
				
				Log.d("FacebookParser", "Got album: " + (i+1) + " with ID: " + albumFbId + " type: " + albumInfo.getString("type") );
				
				// The profile album's own id is added before this check, so it is the last entry.
				// For example, types normal, profile, wall yield two ids. An entry without a type
				// throws at the log call above, after its id has already been added.
				if( albumInfo.getString("type").equalsIgnoreCase("profile") == true ) {
					Log.d("FacebookParser", "Got main album of ID: " + albumFbId);
					break;
				}
			}
			
			Log.d( "FacebookParser" , "Facebook user albums parsed! ( albums: " + albums );
		} catch( Exception ex ) {
			Log.e( "FacebookParser" , "Error while parsing. Error: " + ex.getClass().getName() + " " + ex.getMessage() , ex );
		}
		
		return albums;
	}
	
	/**
	 * A null list is replaced with a new one. Otherwise photos are appended after the existing
	 * entries, and the same list object is returned.
	 */
	public static ArrayList<FacebookPhotoPojo> parseFacebookPhotos( String facebookOutput , ArrayList<FacebookPhotoPojo> photos ) {
		if( photos == null ) {
			photos = new ArrayList<FacebookPhotoPojo>();
		}
		
		Random random = new Random();
		
		try {
			Log.d( "FacebookParser" , "Parsing method 'parseFacebookPhotos'.. for JSON: " + facebookOutput );
			
			JSONObject jsonOutput = new JSONObject( facebookOutput );
			
			JSONArray data = jsonOutput.getJSONArray( "data" );
			
			for( int i = 0; i < data.length(); i++ ) {
				JSONObject photoInfo = data.getJSONObject(i);
				
				// -1 marks an id that could not be read as a long; a real id of -1 is also
				// replaced by a random one.
				long photoFbId = -1;

				try {
					photoFbId = photoInfo.getLong("id");
				} catch( Exception ex ) {
					Log.w("FacebookParser", "Unable to retrieve long value for facebook photo ID. Generating random ID..");
				}
				
				if( photoFbId == -1 ) {
					photoFbId = random.nextLong();
				}
				
				// A photo without a source key throws here and ends the loop. Photos added before
				// it stay in the returned list.
				String photoPath = photoInfo.getString("source");
				
				FacebookPhotoPojo photo = new FacebookPhotoPojo( photoFbId , photoPath );
				
				photos.add(photo);
				
				Log.d("FacebookParser", "Got photo: " + (i+1) + " ID: " + photoFbId + " of path: " + photoPath );
			}
			
			Log.d( "FacebookParser" , "Facebook album photos parsed! ( photos: " + photos.size() );
		} catch( Exception ex ) {
			Log.e( "FacebookParser" , "Error while parsing. Error: " + ex.getClass().getName() + " " + ex.getMessage() , ex );
		}

		return photos;
	}
}
