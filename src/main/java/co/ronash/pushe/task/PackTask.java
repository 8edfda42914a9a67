package co.ronash.pushe.task;

import android.content.Context;

import co.ronash.pushe.util.Pack;

/**
 * A task that TaskManager creates from its class, queued or scheduled with a Pack.
 */
public interface PackTask {

    void perform(Context context, Pack pack);
}
