/*
 * Gets a GCM token under the configured sender id and stores it as the instance id. It then sends
 * the token upstream and records the token state as sent. Pushe.initialize calls this when no
 * instance id is stored, and a downstream registration message calls it again.
 */
package co.ronash.pushe.controller.device;

import android.content.Context;

import co.ronash.pushe.Constants;
import co.ronash.pushe.PusheConfig;
import co.ronash.pushe.internal.log.LogData;
import co.ronash.pushe.internal.log.Logger;
import co.ronash.pushe.message.upstream.UpstreamMessage;
import co.ronash.pushe.upstream.UpstreamSender;
import co.ronash.pushe.util.ListPack;
import co.ronash.pushe.util.Pack;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets a GCM token, keeps it as the instance id and sends the registration to the server.
 */
public class TokenRegistrar {

    private Context context;

    public TokenRegistrar(Context context) {
        this.context = context;
    }

    public void register() {
        PusheConfig config = PusheConfig.getInstance(context);
        String token;
        try {
            token = GoogleCloudMessaging.getInstance(context).register(config.getSenderId());
        } catch (IOException e) {
            // On failure nothing is stored or sent. The instance id stays as it was, so when it
            // was null the next initialize tries again.
            Logger.error("Getting GCM token failed", new LogData("Error", e.getMessage()));
            return;
        }
        // Stored before sending, so the id is kept even if the upstream send fails later.
        config.setInstanceId(token);

        Pack registration = new Pack();
        registration.putString(Constants.get("token"), token);
        ListPack list = new ListPack();
        list.addPack(registration);
        Pack data = new Pack();
        // The upstream data becomes {"t10": [{"token": token}]}: the key is "t" plus the
        // registration code 10, holding a one-item list.
        data.putList(Constants.get("t10"), list);
        new UpstreamSender(context).sendUpstream(new UpstreamMessage(data));

        // Set once the message is handed to the sender, not on delivery. TOKEN_REGISTERED comes
        // only with the server's response.
        config.setTokenState(context, PusheConfig.TOKEN_SENT);
    }
}
