/*
 * Handles one downstream message; each message type supplies its handler through HandlerFactory.
 */
package co.ronash.pushe.controller;

import co.ronash.pushe.message.downstream.MessageData;

public interface MessageHandler {

    void handle(MessageData data);
}
