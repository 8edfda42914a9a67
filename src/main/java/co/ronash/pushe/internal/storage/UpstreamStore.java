/*
 * Keeps sent upstream messages as JSON in the preferences file "pushe_upstream", keyed by message
 * id. Messages can be looked up, deleted one at a time, or swept by age. cleanUp compares each
 * message's time field with the current clock.
 */
package co.ronash.pushe.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import co.ronash.pushe.Constants;
import co.ronash.pushe.message.upstream.UpstreamMessage;
import co.ronash.pushe.util.Pack;

/**
 * Sent upstream messages by message id, kept until GCM acknowledges them.
 */
public class UpstreamStore {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    private static final long MAX_AGE = 24 * 60 * 60 * 1000L;

    private SharedPreferences prefs;

    private UpstreamStore(Context context) {
        prefs = context.getSharedPreferences("pushe_upstream", Context.MODE_PRIVATE);
    }

    public static UpstreamStore getInstance(Context context) {
        return new UpstreamStore(context);
    }

    public Pack getMessage(String id) {
        String json = prefs.getString(id, null);
        // Returns null for an unknown id; the cast expects the stored text to be a JSON object.
        return json == null ? null : (Pack) Pack.parse(json);
    }

    /**
     * Returns how many entries were removed, 0 or 1.
     */
    public int deleteMessage(String id) {
        if (!contains(id))
            return 0;
        prefs.edit().remove(id).apply();
        return 1;
    }

    /**
     * Drops the messages sent more than a day ago.
     */
    public void cleanUp() {
        long oldest = System.currentTimeMillis() - MAX_AGE;
        for (String id : prefs.getAll().keySet()) {
            // A message without a time field counts as time 0 and is dropped. At now = 100,000,000
            // the cutoff is 13,600,000, so time 13,599,999 is dropped and 13,600,000 is kept. A
            // time that is not a whole number throws NumberFormatException.
            if (Long.parseLong(getMessage(id).optString(Constants.get("time"), "0")) < oldest)
                deleteMessage(id);
        }
    }

    public boolean contains(String id) {
        return prefs.contains(id);
    }

    public void saveMessage(UpstreamMessage message) {
        // The message id is the key, so saving again with the same id replaces the entry.
        savePack(message.getData(), message.getMessageId());
    }

    public void savePack(Pack pack, String id) {
        prefs.edit().putString(id, pack.toJson()).apply();
    }
}
