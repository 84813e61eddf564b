/*
 * Plain stand-in for the old Facebook Android SDK (sign-in is not rebuilt): authorize completes at
 * once with the access token of the account file that the setting forSingles.facebookAccount names
 * (default: the account.json shipped beside this class), so no Facebook app's login answers
 * authorizeCallback; AsyncFacebookRunner answers the Graph requests from that file.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public static final int DEFAULT_AUTH_ACTIVITY_CODE = 32665;

    private static JSONObject account;
    private static String accountFile;

    private String accessToken;

    /**
     * The app ID is ignored and may be null here, whereas the SDK's constructor throws
     * IllegalArgumentException for a null ID.
     */
    public Facebook(String appId) {
    }

    /** The account of the file the setting names, read once, with the posts made since. */
    static synchronized JSONObject account() throws Exception {
        String file = System.getProperty("forSingles.facebookAccount");
        if (account == null || !String.valueOf(file).equals(accountFile)) {
            accountFile = String.valueOf(file);
            InputStream in = file != null ? new FileInputStream(file) : Facebook.class.getResourceAsStream("account.json");
            try {
                account = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            } finally {
                in.close();
            }
        }
        return account;
    }

    public boolean isSessionValid() {
        // This only checks that a token was set, whereas the SDK also treats a token past its
        // expiry time as invalid.
        return accessToken != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Login completes in authorize here, so there is no Facebook app's result to take. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        try {
            accessToken = account().getString("access_token");
        } catch (Exception e) {
            listener.onError(new DialogError(e.getMessage()));
            return;
        }
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }
}
