/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GcmListenerService
 * (play-services-gcm), which no registry here serves: the base class of the service GCM calls back.
 * Nothing calls it by itself; tests call its callbacks as GCM would.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }
}
