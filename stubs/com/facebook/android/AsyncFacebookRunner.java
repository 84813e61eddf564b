/*
 * Plain stand-in for the old Facebook SDK's AsyncFacebookRunner: answers the Graph paths the app
 * asks for (me, me/activities, me/interests, me/albums, <album>/photos, me/feed) on a background
 * thread from the account file; a POST to me/feed is added to the account's feed.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(String graphPath, RequestListener listener) {
        request(graphPath, new Bundle(), "GET", listener, null);
    }

    public void request(final String graphPath, final Bundle parameters, final String httpMethod, final RequestListener listener,
            final Object state) {
        new Thread() {
            public void run() {
                String response;
                try {
                    response = answer(graphPath, parameters, httpMethod);
                } catch (Exception e) {
                    // Every failure, whatever its kind, reaches onIOException here; the SDK's
                    // runner sends FileNotFoundException and MalformedURLException to their own
                    // callbacks.
                    listener.onIOException(new IOException(e), state);
                    return;
                }
                if (response == null) {
                    // An unknown path goes to onFacebookError in this stub; the SDK's runner
                    // passes the server's error reply to onComplete and leaves parsing to the
                    // listener.
                    listener.onFacebookError(new FacebookError("Unknown Graph path: " + graphPath), state);
                } else {
                    listener.onComplete(response, state);
                }
            }
        }.start();
    }

    private String answer(String graphPath, Bundle parameters, String httpMethod) throws Exception {
        if (!facebook.isSessionValid()) {
            throw new IOException("Not signed in");
        }
        JSONObject account = Facebook.account();
        synchronized (Facebook.class) {
            if (graphPath.equals("me/feed") && "POST".equals(httpMethod)) {
                JSONObject post = new JSONObject();
                post.put("id", "post" + account.getJSONObject("feed").getJSONArray("data").length());
                for (String key : parameters.keySet()) {
                    post.put(key, parameters.getString(key));
                }
                account.getJSONObject("feed").getJSONArray("data").put(post);
                return new JSONObject().put("id", post.getString("id")).toString();
            }
            if (graphPath.equals("me")) {
                return account.getJSONObject("me").toString();
            }
            if (graphPath.startsWith("me/")) {
                JSONObject edge = account.optJSONObject(graphPath.substring(3));
                return edge == null ? null : edge.toString();
            }
            if (graphPath.endsWith("/photos")) {
                JSONObject photos = account.getJSONObject("photos").optJSONObject(graphPath.substring(0, graphPath.length() - 7));
                if (photos == null) {
                    return null;
                }
                // A photo named by a file beside the account is given as that file's address.
                JSONArray data = photos.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    String source = data.getJSONObject(i).getString("source");
                    if (!source.contains("://") && Facebook.class.getResource(source) != null) {
                        data.getJSONObject(i).put("source", Facebook.class.getResource(source).toString());
                    }
                }
                return photos.toString();
            }
            return null;
        }
    }
}
