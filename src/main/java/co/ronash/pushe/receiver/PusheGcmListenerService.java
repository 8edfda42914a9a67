/*
 * Receives GCM callbacks for downstream messages, deleted messages and upstream send results. Each
 * one is forwarded to a new GcmMessageHandler built on the application context.
 */
package co.ronash.pushe.receiver;

import android.os.Bundle;

import co.ronash.pushe.upstream.GcmMessageHandler;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * The service GCM calls: hands each callback to GcmMessageHandler.
 */
public class PusheGcmListenerService extends GcmListenerService {

    private GcmMessageHandler handler() {
        // A fresh handler is made per callback, so this service keeps no state between callbacks.
        return new GcmMessageHandler(getApplicationContext());
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        handler().onMessageReceived(from, data);
    }

    @Override
    public void onDeletedMessages() {
        handler().onMessageDeleted();
    }

    @Override
    public void onMessageSent(String msgId) {
        handler().onUpstreamSent(msgId);
    }

    @Override
    public void onSendError(String msgId, String error) {
        handler().onUpstreamError(msgId, error);
    }
}
