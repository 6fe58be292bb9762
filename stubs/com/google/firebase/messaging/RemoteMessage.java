// Stand-in for Firebase's RemoteMessage: the data map and priority that the push host delivers.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    public static final int PRIORITY_HIGH = 1;

    private final Map<String, String> data;
    private final int priority;

    public RemoteMessage(Map<String, String> data, int priority) {
        this.data = data;
        this.priority = priority;
    }

    public Map<String, String> getData() {
        return data;
    }

    public int getPriority() {
        return priority;
    }
}
