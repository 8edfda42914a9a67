/*
 * Ties the registration type to its handlers. A downstream registration message makes the device
 * register again, and the response to an upstream registration marks the token as registered.
 */
package co.ronash.pushe.controller;

import android.content.Context;

import co.ronash.pushe.PusheConfig;
import co.ronash.pushe.controller.device.TokenRegistrar;

/**
 * The server asks the device to register again, or answers its registration.
 */
public class RegistrationController implements HandlerFactory {

    @Override
    public MessageHandler createMessageHandler(Context context) {
        return data -> new TokenRegistrar(context).register();
    }

    @Override
    public ResponseListener createResponseListener(Context context) {
        // The response's content is not read; its arrival alone sets the state to
        // TOKEN_REGISTERED.
        return response -> PusheConfig.getInstance(context).setTokenState(context, PusheConfig.TOKEN_REGISTERED);
    }
}
