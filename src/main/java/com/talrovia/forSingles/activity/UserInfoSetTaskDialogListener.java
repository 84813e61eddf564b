package com.talrovia.forSingles.activity;

import android.content.DialogInterface;

/**
* This is the dialog listener which handles the task of closing the profile management activity once the user presses OK on the info box.. 
*/
class UserInfoSetTaskDialogListener implements DialogInterface.OnClickListener {
    /**
     * Kept alongside the activity, but onClick uses only the activity.
     */
    final ProfileManagementActivity.UserInfoSetTask userInfoSetTask;
    private final ProfileManagementActivity profileManagementActivity; 

    UserInfoSetTaskDialogListener(ProfileManagementActivity.UserInfoSetTask userInfoSetTask, ProfileManagementActivity profileManagementActivity) {
        this.userInfoSetTask = userInfoSetTask;
        this.profileManagementActivity = profileManagementActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// Closes the profile screen whichever dialog button was pressed.
    	this.profileManagementActivity.finish();
    }
}
