/*
 * Sends upstream data to GCM as a Bundle addressed to the configured sender id at
 * gcm.googleapis.com, either from an UpstreamMessage or from a raw Pack. Each send first adds the
 * instance id, device id, time, optional extra data and, on newer Android versions, device
 * features. After GCM accepts the send, the data is kept in UpstreamStore under its message id so
 * the upstream sent and error callbacks can find it. When sending throws IOException or
 * InvalidPackException, the data goes to UpstreamRetryStore and an UpstreamSendTask is queued to
 * retry it.
 */
package co.ronash.pushe.upstream;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import co.ronash.pushe.Constants;
import co.ronash.pushe.PusheConfig;
import co.ronash.pushe.controller.device.ExtraDataProvider;
import co.ronash.pushe.controller.device.TokenRegistrar;
import co.ronash.pushe.device.DeviceFeatures;
import co.ronash.pushe.device.DeviceIdentity;
import co.ronash.pushe.internal.log.LogData;
import co.ronash.pushe.internal.log.Logger;
import co.ronash.pushe.internal.log.StatsCounter;
import co.ronash.pushe.internal.storage.UpstreamStore;
import co.ronash.pushe.message.UpstreamRetryStore;
import co.ronash.pushe.message.upstream.UpstreamMessage;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.tasks.UpstreamSendTask;
import co.ronash.pushe.util.BundleConverter;
import co.ronash.pushe.util.InvalidPackException;
import co.ronash.pushe.util.Pack;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class UpstreamSender {

    /**
     * Created on first use in addDeviceInfo and reused for later sends through the same sender.
     */
    private ExtraDataProvider extraDataProvider;
    private Context context;

    public UpstreamSender(Context context) {

        this.context = context;
    }


    /**
     * Saves the full message to the retry store, while the queued task pack carries only its
     * message id under message_id.
     */
    private void rescheduleFailed(final UpstreamMessage message) {
        UpstreamRetryStore.getInstance().saveMessage(context, message);

        Pack data = new Pack();
        data.putString(
                Constants.get("message_id"),
                message.getMessageId());
        TaskManager.getInstance(context).enqueue(UpstreamSendTask.class, data);
    }


    /**
     * A null instance id resets the token state to 0 and starts registration, but this send still
     * goes ahead with whatever getInstanceId then returns. The time field is stamped at each send,
     * so a resent pack carries the time of its latest attempt.
     */
    private void addDeviceInfo(Pack data) {
        if (PusheConfig.getInstance(context).getInstanceId() == null) {
            Logger.error("InstanceId is null, resetting token state to 0.");
            PusheConfig.getInstance(context).setTokenState(context, 0);

            new TokenRegistrar(context).register();
        }

        DeviceIdentity deviceIdentity = new DeviceIdentity(context);
        data.putString(
                Constants.get("instance_id"),
                PusheConfig.getInstance(context).getInstanceId());
        data.putString(
                Constants.get("device_id"), deviceIdentity.getId());
        data.putString(
                Constants.get("time"), String.valueOf(System.currentTimeMillis()));

        if (extraDataProvider == null) {
            extraDataProvider = new ExtraDataProvider(context);
        }

        Pack extra = extraDataProvider.getExtraData();
        // Extra data is attached only when it holds at least one value.
        if (extra != null && extra.values().size() > 0) {
            data.putPack(
                    Constants.get("extra"), extra);
        }
        // Adding features data
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the features field is always added, left empty when the
            // lookup throws.
            String featuredString = "";
            try {
                featuredString = DeviceFeatures.getInstance(context).getFeatures();
            } catch (Exception e) {
            }
            data.putString(
                    Constants.get("features"), featuredString);
        }
    }

    /**
     * Failures are absorbed here: they are logged and the message is rescheduled, so callers never
     * see the exception.
     */
    public void sendUpstream(UpstreamMessage message) {
        try {

            deliverMessage(message);
        } catch (IOException | InvalidPackException e) {
            Logger.error("Sending Upstream Message failed in UpstreamSender.sendMessage() - " +
                            e.getLocalizedMessage(),
                    new LogData("Message ID", message.getMessageId(), "Message", message.getData().toJson()));

            rescheduleFailed(message);
        }
    }

    /**
     * The message id is read before sending so it can be logged and used as the retry key; unlike
     * rescheduleFailed, the queued task gets the whole pack, which already carries the device
     * fields added before the failure.
     */
    public void sendUpstreamData(Pack data) {

        String msgId = data.getString(
                Constants.get("message_id"));

        try {

            deliverData(data);
        } catch (IOException | InvalidPackException e) {
            Logger.error("Sending Upstream Message failed in UpstreamSender.sendMessage() - " +
                            e.getLocalizedMessage(),
                    new LogData("Message ID", msgId, "Message Type", "Refactored Upstream Message"));

            UpstreamRetryStore.getInstance().savePack(context, data, msgId);
            TaskManager.getInstance(context).enqueue(UpstreamSendTask.class, data);
        }
    }

    public void deliverMessage(UpstreamMessage message) throws IOException, InvalidPackException {
        // The attempt counter rises before sending and the sent counter only after send returns,
        // so the gap between them counts failed attempts.
        StatsCounter.increment(context, "$stats_send_attempts");

        Pack data = message.getData();
        addDeviceInfo(data);

        Bundle bundle = BundleConverter.toBundle(data);

        Logger.info("Sending Upstream Message",
                new LogData("Message ID", message.getMessageId(),
                        "Data", bundle.toString(),
                        "Size", String.valueOf(data.toJson().length())));

        // GoogleCloudMessaging.send only queues the message and reports delivery later, which is
        // why the data is stored below for the sent and error callbacks.
        GoogleCloudMessaging.getInstance(context)
                .send(PusheConfig.getInstance(context).getSenderId() + "@gcm.googleapis.com",
                        message.getMessageId(),
                        bundle);

        UpstreamStore storage = UpstreamStore.getInstance(context);
        // cleanUp runs before the lookup, and the message is stored only when its id is not
        // already present, so resending the same id adds no second row.
        storage.cleanUp();
        if (!storage.contains(message.getMessageId())) {
            storage.saveMessage(message);
            Logger.debug("Sent Upstream Message stored in DB",
                    new LogData("Message ID", message.getMessageId(),
                            "Size", String.valueOf(data.toJson().length())));
        }

        StatsCounter.increment(context, "$stats_sent_messages");

    }

    /**
     * Same flow as deliverMessage for a raw pack, whose message_id field serves as both the GCM
     * message id and the storage key.
     */
    public void deliverData(Pack data) throws InvalidPackException, IOException {
        StatsCounter.increment(context, "$stats_send_attempts");

        addDeviceInfo(data);

        Bundle bundle = BundleConverter.toBundle(data);
        String msgId = data.getString(
                Constants.get("message_id"));

        Logger.info("Sending Upstream Message",
                new LogData("Message ID", msgId,
                        "Message Type", UpstreamMessage.Type.REFACTORED_UPSTREAM.toString(),
                        "Data", bundle.toString(),
                        "Size", String.valueOf(data.toJson().getBytes().length)));

        GoogleCloudMessaging.getInstance(context)
                .send(PusheConfig.getInstance(context).getSenderId() + "@gcm.googleapis.com",
                        msgId,
                        bundle);

        UpstreamStore storage = UpstreamStore.getInstance(context);
        storage.cleanUp();
        if (!storage.contains(msgId)) {
            storage.savePack(data, msgId);
            Logger.debug("Sent Upstream Message stored in DB",
                    new LogData("Message ID", msgId,
                            "Message Type ", "refactored upstream",
                            "Size", String.valueOf(data.toJson().getBytes().length)));
        }

        StatsCounter.increment(context, "$stats_sent_messages");
    }
}
