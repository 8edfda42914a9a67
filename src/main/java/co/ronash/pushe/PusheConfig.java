/*
 * Reads and writes the instance id and token state in the private preferences file "pushe_config",
 * and hands out a fixed sender id. Each getInstance call builds a new object over the same file,
 * and Android shares one preferences object per file name, so a value written through one is seen
 * by the others.
 */
package co.ronash.pushe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Pushe's registration settings, kept in the app's SharedPreferences.
 */
public class PusheConfig {

    /**
     * Token states: 0, the default in getTokenState, means nothing was sent; TOKEN_SENT is set
     * after TokenRegistrar sends the token; TOKEN_REGISTERED is set by the server's registration
     * response.
     */
    public static final int TOKEN_SENT = 1;
    public static final int TOKEN_REGISTERED = 2;
    private static final String SENDER_ID = "180930461316";

    private SharedPreferences prefs;

    private PusheConfig(Context context) {
        prefs = context.getSharedPreferences("pushe_config", Context.MODE_PRIVATE);
    }

    public static PusheConfig getInstance(Context context) {
        return new PusheConfig(context);
    }

    public String getInstanceId() {
        return prefs.getString("instance_id", null);
    }

    public void setInstanceId(String instanceId) {
        prefs.edit().putString("instance_id", instanceId).apply();
    }

    public int getTokenState() {
        return prefs.getInt("token_state", 0);
    }

    public void setTokenState(Context context, int state) {
        prefs.edit().putInt("token_state", state).apply();
    }

    public String getSenderId() {
        return SENDER_ID;
    }
}
