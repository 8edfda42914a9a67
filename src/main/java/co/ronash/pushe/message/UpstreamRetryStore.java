package co.ronash.pushe.message;

import android.content.Context;
import android.content.SharedPreferences;

import co.ronash.pushe.Constants;
import co.ronash.pushe.message.upstream.UpstreamMessage;
import co.ronash.pushe.util.Pack;

/**
 * Upstream messages whose sending failed, by message id, until they are sent again.
 */
public class UpstreamRetryStore {

    private static final UpstreamRetryStore instance = new UpstreamRetryStore();

    public static UpstreamRetryStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pushe_retry", Context.MODE_PRIVATE);
    }

    public void savePack(Context context, Pack pack, String id) {
        prefs(context).edit().putString(id, pack.toJson()).apply();
    }

    public void saveMessage(Context context, UpstreamMessage message) {
        Pack data = message.getData();
        data.putString(Constants.get("message_id"), message.getMessageId());
        savePack(context, data, message.getMessageId());
    }

    /**
     * Removes the message and returns it, or null when it is not kept.
     */
    public Pack take(Context context, String id) {
        String json = prefs(context).getString(id, null);
        prefs(context).edit().remove(id).apply();
        return json == null ? null : (Pack) Pack.parse(json);
    }
}
