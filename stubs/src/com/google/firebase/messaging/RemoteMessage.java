/*
 * Stand-in for Firebase's RemoteMessage (see FirebaseInstanceId's note): a push message's data.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** A push message as the push server hands it over: its key/value data. */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
