/*
 * Schedules the task of a ConsumeType through TaskManager, after a given delay or after a default
 * of thirty minutes.
 */
package co.ronash.pushe.consume;

import android.content.Context;

import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.options.TaskOptions;

public class ConsumeScheduler {

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes.
     */
    private static final long DEFAULT_DELAY = 30 * 60 * 1000L;
    private static final ConsumeScheduler instance = new ConsumeScheduler();

    public static ConsumeScheduler getInstance() {
        return instance;
    }

    public void scheduleDelayed(Context context, ConsumeType type, long delay) {
        // The task class comes from the type, and TaskManager.schedule runs it with a null pack.
        TaskManager.getInstance(context).schedule(type.task, new TaskOptions.Builder().setDelay(delay).build());
    }

    public void scheduleDefault(Context context, ConsumeType type) {
        scheduleDelayed(context, type, DEFAULT_DELAY);
    }
}
