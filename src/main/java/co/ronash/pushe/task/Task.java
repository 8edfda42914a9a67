/*
 * A unit of work that TaskManager.run executes at once with the application context.
 */
package co.ronash.pushe.task;

import android.content.Context;

public interface Task {

    void execute(Context context);
}
