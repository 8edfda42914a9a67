package co.ronash.pushe;

import android.content.Context;

import co.ronash.pushe.controller.device.TokenRegistrar;

public class Pushe {

    /**
     * Starts Pushe: registers the device when it has no instance id yet.
     *
     * @param showDialog asks to install Google Play services when missing; the GCM stand-in is always there
     */
    public static void initialize(Context context, boolean showDialog) {
        Context appContext = context.getApplicationContext();
        if (PusheConfig.getInstance(appContext).getInstanceId() == null) {
            new TokenRegistrar(appContext).register();
        }
    }
}
