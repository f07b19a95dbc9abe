/*
 * Stand-in for Firebase's FirebaseInstanceId (the push server is not rebuilt here; the served
 * firebase-iid 19+ is androidx-based, its androidx resources clash with the support library's in
 * one resource table, and it needs a FirebaseApp set up from Google's service file). Only the
 * members the app calls: it hands out one token per process and sender.
 */
package com.google.firebase.iid;

import java.util.UUID;

/** The device's push token source. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A token for the sender and scope; the same pair gives the same token. */
    public String getToken(String senderId, String scope) {
        // Built locally and never throws, unlike Firebase, whose getToken asks the server, blocks
        // and can throw IOException.
        return id + ":" + senderId + ":" + scope;
    }
}
