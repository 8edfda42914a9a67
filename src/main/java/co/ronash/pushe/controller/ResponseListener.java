/*
 * Called with the server's answer to an upstream message of the type it was made for.
 */
package co.ronash.pushe.controller;

import co.ronash.pushe.message.MessageResponse;

public interface ResponseListener {

    void onResponse(MessageResponse response);
}
