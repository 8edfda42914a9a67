/*
 * Counts events per key in the shared "pushe_store" preferences, adding one on each call.
 */
package co.ronash.pushe.internal.log;

import android.content.Context;

import co.ronash.pushe.internal.storage.SharedStorage;

public class StatsCounter {

    public static void increment(Context context, String key) {
        SharedStorage storage = SharedStorage.getInstance(context);
        // A missing key reads as 0, so the first call stores 1.
        storage.putInt(key, storage.getInt(key, 0) + 1);
    }
}
