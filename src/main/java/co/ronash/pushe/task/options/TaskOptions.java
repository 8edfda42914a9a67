/*
 * Holds the delay in milliseconds that a scheduled task waits; it is set through the builder.
 */
package co.ronash.pushe.task.options;

public class TaskOptions {

    /**
     * Passed to Handler.postDelayed; 0 when never set.
     */
    private long delay;

    public long getDelay() {
        return delay;
    }

    public static class Builder {

        private TaskOptions options = new TaskOptions();

        public Builder setDelay(long delay) {
            options.delay = delay;
            return this;
        }

        public TaskOptions build() {
            return options;
        }
    }
}
