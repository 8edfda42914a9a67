/*
 * Runs Task objects at once on the caller's thread. It can also create a PackTask from its class
 * and run it later on the main thread: right away with a given pack, or after a TaskOptions delay
 * with no pack.
 */
package co.ronash.pushe.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.ronash.pushe.internal.log.LogData;
import co.ronash.pushe.internal.log.Logger;
import co.ronash.pushe.task.options.TaskOptions;
import co.ronash.pushe.util.Pack;

/**
 * Runs tasks now, or queues them on the main looper, or posts them there after a delay.
 */
public class TaskManager {

    private Context context;
    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private TaskManager(Context context) {
        // Holds the application context, which every task receives.
        this.context = context.getApplicationContext();
    }

    public static TaskManager getInstance(Context context) {
        return new TaskManager(context);
    }

    public void run(Task task) {
        task.execute(context);
    }

    public void enqueue(Class<? extends PackTask> taskClass, Pack pack) {
        // A delay of 0 still posts to the end of the main queue, so the task runs after the work
        // already waiting there.
        post(taskClass, pack, 0);
    }

    public void schedule(Class<? extends PackTask> taskClass, TaskOptions options) {
        // Scheduled tasks get a null pack. A PackTask that reads its pack, such as
        // UpstreamSendTask, must be enqueued with a pack instead.
        post(taskClass, null, options.getDelay());
    }

    private void post(final Class<? extends PackTask> taskClass, final Pack pack, long delay) {
        handler.postDelayed(() -> {
            try {
                // newInstance needs an accessible no-argument constructor; without one the failure
                // is logged and the task is dropped.
                taskClass.newInstance().perform(context, pack);
            } catch (ReflectiveOperationException e) {
                Logger.error("Task could not be created", new LogData("Task", taskClass.getName()));
            }
        }, delay);
    }
}
