/*
 * Resends a message whose sending failed. It takes the message out of the retry store by the id in
 * its pack and passes it to the sender.
 */
package co.ronash.pushe.task.tasks;

import android.content.Context;

import co.ronash.pushe.Constants;
import co.ronash.pushe.message.UpstreamRetryStore;
import co.ronash.pushe.task.PackTask;
import co.ronash.pushe.upstream.UpstreamSender;
import co.ronash.pushe.util.Pack;

/**
 * Sends again the message kept in UpstreamRetryStore under the pack's message id.
 */
public class UpstreamSendTask implements PackTask {

    @Override
    public void perform(Context context, Pack pack) {
        // The pack must be non-null and carry message_id. take removes the entry, so a second run
        // with the same id sends nothing.
        Pack message = UpstreamRetryStore.getInstance().take(context, pack.getString(Constants.get("message_id")));
        // Nothing is sent when the id is unknown or was already taken.
        if (message != null)
            new UpstreamSender(context).sendUpstreamData(message);
    }
}
