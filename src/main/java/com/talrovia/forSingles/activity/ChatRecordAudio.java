/*
 * Records microphone audio into one 3GPP file on external storage, plays it back, and sends it
 * base64-encoded to the chat partner. A single click listener sends the record and play buttons to
 * toggle methods. Each toggle pairs a start method, which creates a MediaRecorder or MediaPlayer,
 * with a stop method, which releases it and sets the field to null. The isRecording and isPlaying
 * flags and the button labels follow which state is active, and onPause releases whatever is still
 * held. The send button reads back whatever the last recording left at mFileName.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.io.RandomAccessFile;

public class ChatRecordAudio extends Activity {
	
	// Audio recording variables
	private static String mFileName = null;
	/**
	 * Not null only between a successful startRecording and the next stopRecording or onPause;
	 * null means no recording is in progress.
	 */
	private MediaRecorder mRecorder = null;
	
	// Audio playing variables
	private MediaPlayer mPlayer = null;
	
	// State variables
	boolean isPlaying = false;
	/**
	 * Each toggle reads its flag to choose between start and stop, so a flag must only be true
	 * while its recorder or player field is set.
	 */
	boolean isRecording = false;
	
	// View variables
	Button playButton = null;
	Button recordButton = null;
	
	@Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
	
	@Override
    public void onStop() {
    	super.onStop();
        FlurryAgent.onEndSession(this);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_record_audio);
        
        // mFileName is static, so all instances share it; the storage root followed by
        // "/audio.3gp" is the only path, and each new recording overwrites the last one used for
        // playback and sending.
        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mFileName += "/audio.3gp";
        
        // initialize the components
     	initializeComponents();
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Releasing here frees the recorder and player when the screen leaves the foreground;
		// resetting the flags and labels makes the next click start afresh instead of stopping an
		// object that is gone.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
			isRecording = false;
			recordButton.setText(R.string.record);
		}

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			isPlaying = false;
			playButton.setText(R.string.play);
		}
	}

	/*
	 * Playing functionality
	 */
	private void togglePlay() {
		// The flag and label change only after startPlaying returns, so if it throws, isPlaying
		// stays false and the exception reaches onClick's catch, where it is only logged.
		if (isPlaying) {
			playButton.setText(R.string.play);
			stopPlaying();
			isPlaying = false;
        } else {
        	startPlaying();
        	playButton.setText(R.string.stop);
            isPlaying = true;
        }
	}
	/**
	 * prepare() runs synchronously before start(); on any failure the player is released and
	 * nulled before the rethrow, so no half-built player stays in the field.
	 */
	private void startPlaying() {
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch(Exception ex) {
			Log.e("ChatRecordAudio", "Error while start playing: " + ex.getClass().getName() + " " + ex.getMessage(), ex);
			mPlayer.release();
			mPlayer = null;
			throw new IllegalStateException(ex);
		}
	}
	private void stopPlaying() {
		// mPlayer is not null here because isPlaying is set only after a successful start, and
		// onPause clears it together with the field; when playback ends by itself, isPlaying stays
		// true until the next click releases the player.
		mPlayer.release();
		mPlayer = null;
	}
	
	/*
	 * Record functionality
	 */
	private void toggleRecord() {
		// The flag is cleared before stopRecording, so even if stop() throws, the next click
		// starts a new recording.
		if (isRecording) {
			recordButton.setText(R.string.record);
			isRecording = false;
			stopRecording();
        } else {
        	startRecording();
        	recordButton.setText(R.string.stop);
            isRecording = true;
        }
	}
	private void startRecording() {
		// MediaRecorder needs its audio source set before the output format, and the format before
		// the encoder and prepare(); AMR narrowband audio is written in the 3GPP container at
		// mFileName.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try{
			mRecorder.prepare();
			mRecorder.start();
		} catch(Exception ex) {
			Log.e("ChatRecordAudio", "Error while start recording: " + ex.getClass().getName() + " " + ex.getMessage(), ex);
			mRecorder.release();
			mRecorder = null;
			throw new IllegalStateException(ex);
		}
	}
	private void stopRecording() {
		// stop() finalizes the file and must come before release(); any exception it throws is
		// only logged by the click listener's catch, and the recorder is released all the same.
		try {
			mRecorder.stop();
		} finally {
			mRecorder.release();
			mRecorder = null;
		}
	}
	
	/*
	 * Clicking functionality 
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {			
		// One listener serves all four buttons by view id; every Throwable, including the
		// IllegalStateException from the start methods and file errors, is caught and logged, so a
		// failed action leaves the screen open.
		public void onClick(View v) {
			try {
		    	switch(v.getId()) {
		    	case R.id.recordButton:
		    		Log.d("ChatRecordAudio", "Record button pressed.. ");
		    		toggleRecord();
		    		break;
		    	
		    	case R.id.playButton:
		    		Log.d("ChatRecordAudio", "Play button pressed.. ");
		    		togglePlay();
		    		break;
		    	
		    	case R.id.leftSideButton:
		    		Log.d("ChatRecordAudio", "Left side button pressed.. ");
		    		ChatRecordAudio.this.finish();
		    		break;
		    		
		    	case R.id.rightSideButton:
		    		Log.d("ChatRecordAudio", "Right side button pressed.. ");
		    		// The recording goes to the chat partner as base64 text, then the screen closes.
		    		RandomAccessFile audioFile = new RandomAccessFile(mFileName, "r");
		    		// The buffer is sized from the file length and readFully fills it completely;
		    		// if nothing was ever recorded, opening the file throws and the catch below
		    		// logs it.
		    		byte[] audio = new byte[(int) audioFile.length()];
		    		audioFile.readFully(audio);
		    		audioFile.close();
		    		// The USER_ID extra defaults to -1 when absent; an error code of -1 means
		    		// success, which closes the screen, while any other code shows the server's
		    		// message and keeps it open.
		    		WebserviceResponse webserviceResponse = Webservice.chatSendAudio(getIntent().getLongExtra("USER_ID", -1), Base64.encodeToString(audio, Base64.DEFAULT));
		    		if (webserviceResponse.getErrorCode() != -1) {
		    			Util.showWarningDialog(ChatRecordAudio.this, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(ChatRecordAudio.this, webserviceResponse.getErrorCode()));
		    		} else {
		    			ChatRecordAudio.this.finish();
		    		}
		    		break;
		    	}
			} catch(Throwable t) {
				Log.e("ChatRecordAudio", "Error on click event: " + t.getClass().getName() + " " + t.getMessage());
			}
        }
	};
	
	/*
	 * Initializing functionality
	 */
	public void initializeComponents() {
		try {
			// This must run after setContentView so findViewById finds these buttons; an exception
			// is only logged, and any button after the failing step gets no listener.
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_CHAT_RECORD_AUDIO);
			
			// generic middle part
			Button leftSideButton = (Button) findViewById(R.id.leftSideButton);
			leftSideButton.setOnClickListener(clickListener);
        	Button rightSideButton = (Button) findViewById(R.id.rightSideButton);
        	rightSideButton.setOnClickListener(clickListener);
			
			// custom layout part
        	recordButton = (Button) findViewById(R.id.recordButton);
        	recordButton.setOnClickListener(clickListener);
        	playButton = (Button) findViewById(R.id.playButton);
        	playButton.setOnClickListener(clickListener);
		} catch(Exception ex) {
			Log.e("ChatRecordAudio", "Error while initializing components: " + ex.getClass().getName() + " " + ex.getMessage());
		}
	}
}
