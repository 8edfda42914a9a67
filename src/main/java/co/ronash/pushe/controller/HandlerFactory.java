package co.ronash.pushe.controller;

import android.content.Context;

import co.ronash.pushe.internal.log.LogData;
import co.ronash.pushe.internal.log.Logger;

/**
 * Makes the handler of a message type's messages and the listener of its responses.
 */
public interface HandlerFactory {

    MessageHandler createMessageHandler(Context context);

    default ResponseListener createResponseListener(Context context) {
        return response -> Logger.info("Response handled", new LogData("Type", response.getType().toString()));
    }
}
