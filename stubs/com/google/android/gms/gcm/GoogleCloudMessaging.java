/*
 * Stand-in for Google Play services' GCM client, com.google.android.gms.gcm.GoogleCloudMessaging
 * (play-services-gcm), which no registry here serves. It reaches no server: it gives out tokens
 * made locally and keeps what is sent, so tests can read it or make sending fail.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Context context;
    /** Message ids and data of the messages sent, in order. */
    public final List<String> sentIds = new ArrayList<>();
    public final List<Bundle> sentData = new ArrayList<>();
    /** When set, send() throws it. */
    public IOException sendError;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /** One instance per application. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new GoogleCloudMessaging(app);
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        return "token-" + UUID.randomUUID();
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
        if (sendError != null)
            throw sendError;
        sentIds.add(msgId);
        sentData.add(data);
    }
}
