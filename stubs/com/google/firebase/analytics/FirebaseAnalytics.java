package com.google.firebase.analytics;

import android.content.Context;

/** Stand-in for Firebase Analytics (not served here): keeps the user id; sends nothing. */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public volatile String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }
}
