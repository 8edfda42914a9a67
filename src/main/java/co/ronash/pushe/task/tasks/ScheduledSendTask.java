/*
 * Sends every stored pack through SendManager. It ignores the pack it is given, so it runs with
 * the null pack of scheduled tasks.
 */
package co.ronash.pushe.task.tasks;

import android.content.Context;

import co.ronash.pushe.task.PackTask;
import co.ronash.pushe.upstream.SendManager;
import co.ronash.pushe.util.Pack;

/**
 * Sends all stored packs.
 */
public class ScheduledSendTask implements PackTask {

    @Override
    public void perform(Context context, Pack pack) {
        SendManager.getInstance(context).flushStoredPacks(true);
    }
}
