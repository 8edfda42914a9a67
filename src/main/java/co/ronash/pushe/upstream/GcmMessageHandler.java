/*
 * Routes downstream GCM messages and reacts to the results of upstream sends. An incoming Bundle
 * becomes a Pack and any schedule command is applied first. Each nested pack under the three known
 * keys is then removed and either passed to a response listener, when it carries a status, or
 * dispatched as a message of that key's type. The remaining top-level pack is dispatched by its
 * own type unless the t1 key held a non-empty pack. Dispatch records pending or kept messages in
 * SharedStorage, updates SendManager's immediate-send flags, queues consume acknowledgements and
 * runs the type's handler through TaskManager, while failed upstream sends are rescheduled under a
 * fresh id or split in two.
 */
package co.ronash.pushe.upstream;

import android.content.Context;
import android.os.Bundle;

import co.ronash.pushe.Constants;
import co.ronash.pushe.consume.ConsumeScheduler;
import co.ronash.pushe.consume.ConsumeType;
import co.ronash.pushe.controller.HandlerFactory;
import co.ronash.pushe.controller.MessageHandler;
import co.ronash.pushe.internal.log.LogData;
import co.ronash.pushe.internal.log.Logger;
import co.ronash.pushe.internal.log.StatsCounter;
import co.ronash.pushe.internal.storage.SharedStorage;
import co.ronash.pushe.internal.storage.UpstreamStore;
import co.ronash.pushe.message.MessageResponse;
import co.ronash.pushe.message.UpstreamRetryStore;
import co.ronash.pushe.message.downstream.MessageData;
import co.ronash.pushe.message.downstream.MessageDataBuilder;
import co.ronash.pushe.message.upstream.ConsumeMessage;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.options.TaskOptions;
import co.ronash.pushe.task.tasks.ScheduledSendTask;
import co.ronash.pushe.task.tasks.UpstreamSendTask;
import co.ronash.pushe.util.BundleConverter;
import co.ronash.pushe.util.IdGenerator;
import co.ronash.pushe.util.Pack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class GcmMessageHandler {

    private Context appContext;

    /**
     * Reset to true at the start of every handleIncomingMessage call and cleared when the t1 pack
     * is non-empty; it decides whether the top-level remainder is dispatched, so it only means
     * something for the call in progress.
     */
    private boolean remainderEnabled = true;
    /**
     * Nested pack keys that handleIncomingMessage pulls out and that splitOversizedMessage keeps
     * when splitting; the text after each key's first character is parsed as an integer type code.
     */
    private String[] knownKeys = new String[]{
            Constants.get("t1"),
            Constants.get("t2"),
            Constants.get("t10"),
    };


    public GcmMessageHandler(Context context) {
        appContext = context;
    }

    /**
     * Stamps the pack with a new 15-character id under message_id, replacing any earlier id, saves
     * it in UpstreamRetryStore under that id, then enqueues an UpstreamSendTask carrying the same
     * pack; the id is returned so callers can log or track it.
     */
    public static String saveAndSchedule(Pack message, Context appContext) {
        String trackId = IdGenerator.generate(15);
        message.putString(Constants.get("message_id"), trackId);
        UpstreamRetryStore.getInstance().savePack(appContext, message, trackId);

        TaskManager.getInstance(appContext).enqueue(UpstreamSendTask.class, message);
        return trackId;
    }

    /**
     * Returns false only when the pack has no status, so the caller treats it as an ordinary
     * message; with a status it returns true even if the builder yields null, in which case no
     * listener runs and nothing is logged.
     */
    private boolean handleResponse(Pack data) {
        if (data.optString(Constants.get("status"), null) == null)
            return false;

        final MessageResponse response = new MessageResponse.Builder()
                .build(data);

        if (response != null) {
            // The listener comes from the response type's HandlerFactory and is invoked inside a
            // TaskManager task; a type with no factory is skipped without any log.
            TaskManager.getInstance(appContext).run(new Task() {

                @Override
                public void execute(Context context) {
                    HandlerFactory listener = response.getType().getHandlerFactory();
                    if (listener != null) {
                        listener.createResponseListener(appContext).onResponse(response);
                    }
                }
            });

            Logger.info("Message Response Received", new LogData("Data", data.toString(), "Message Type", response.getType().toString()));
        }
        return true;
    }

    /**
     * Writes the outer message id and the numeric type into the nested pack before parsing, so
     * MessageResponse sees them even though the nested pack did not carry them itself.
     */
    private boolean handleTypedResponse(Pack data, String trackId, int type) {
        data.putString(Constants.get("message_id"), trackId);
        data.putString(Constants.get("type"), String.valueOf(type));
        return handleResponse(data);
    }

    /**
     * Strips every 't' from the type and parses the rest, leaving code at -1 when parsing fails;
     * the type counts as ack-type when it exactly equals the t10, t2 or t1 constant, or when its
     * parsed code equals the NOTIFICATION code. A null type is never ack-type.
     */
    public static boolean isAckType(String type) {

        if (type == null) {
            return false;
        }
        boolean result = false;

        int code = -1;

        try {
            code = Integer.parseInt(type.replace("t", ""));
        } catch (Exception e) {
        }

        if (Constants.get("t10").equals(type) ||
                Constants.get("t2").equals(type) ||
                (Constants.get("t1").equals(type) ||
                        code == MessageData.Type.NOTIFICATION.getCode()))
            result = true;

        return result;
    }

    /**
     * Only lists under known keys survive; with fewer than two there is nothing to split, so the
     * oversized pack is logged and dropped. Otherwise the key whose list has the longest JSON
     * wins, the first one on ties, and it is sent alone while the other known lists go together.
     * For lists of JSON length 900, 300 and 200, one message carries the 900 list and a second
     * carries the other two, each with a new id from saveAndSchedule.
     */
    private void splitOversizedMessage(Pack bigMsg) {

        Object[] keys = bigMsg.keySet().toArray();
        ArrayList<String> validKeys = new ArrayList<String>();
        ArrayList<String> knownKeysList = new ArrayList<String>(Arrays.asList(knownKeys));

        for (Object key : keys)
            if (knownKeysList.contains(key))
                validKeys.add((String) key);


        if (validKeys.size() < 2) {
            Logger.error("MessageTooBig contains only one key and can not split it.",
                    new LogData("type", validKeys.size() > 0 ? validKeys.get(0) : "is empty")
            );
            return;
        }

        String biggestKey = "";
        int biggestLen = 0;

        for (String key : validKeys) {
            int len = bigMsg.getList(key).toJson().length();

            if (len > biggestLen) {
                biggestKey = key;
                biggestLen = len;
            }
        }

        Pack message = new Pack();
        message.putList(biggestKey, bigMsg.getList(biggestKey));

        saveAndSchedule(message, appContext);

        message = new Pack();
        for (String key : validKeys) {
            if (key.equals(biggestKey) || !knownKeysList.contains(key))
                continue;
            message.putList(key, bigMsg.getList(key));
        }
        saveAndSchedule(message, appContext);
    }

    /**
     * For ack types whose message_id equals the $pending constant, stamps the current time and the
     * type with 't' removed and stores the pack under $pending_message; the true result lets
     * dispatchMessage skip handling a stale pending message.
     */
    private boolean saveReceivedMessage(Pack message, String type) {
        if (GcmMessageHandler.isAckType(type)) {
            String messageId = message.optString(Constants.get("message_id"), "");
            if (!messageId.isEmpty() && messageId.equals(Constants.get("$pending"))) {
                message.putString(Constants.get("time"), String.valueOf(System.currentTimeMillis()));
                message.putString(Constants.get("type"), type.replace("t", ""));
                SharedStorage.getInstance(appContext).putPack(
                        Constants.get("$pending_message"), message);
                return true;
            }
        }
        return false;
    }

    /**
     * With send_now set, ScheduledSendTask runs at once and any delay is ignored. Otherwise delay
     * is read as a long, falling back to getNumber when getLong throws, and only values of at
     * least 60 * 1000 schedule a task; smaller values schedule nothing.
     */
    private void handleScheduleCommand(Pack msg) {
        Pack scheduleCommand = msg.getPack(Constants.get("schedule"));
        if (scheduleCommand != null) {

            Logger.debug("Send schedule command received dict:" + scheduleCommand);

            Long time;

            if (scheduleCommand.optBoolean(Constants.get("send_now"), false)) {
                new ScheduledSendTask().perform(appContext, null);
                return;
            }

            try {
                time = scheduleCommand.getLong(Constants.get("delay"));
            } catch (Exception e) {
                time = new Long(scheduleCommand.getNumber(Constants.get("delay")));
            }
            if (time >= 60 * 1000) {
                TaskManager.getInstance(appContext).schedule(ScheduledSendTask.class,
                        new TaskOptions.Builder()
                                .setDelay(time)
                                .build()
                );

            }
        }
    }

    /**
     * For ack types, an id on the message clears any stored $last_message; without an id, a keep
     * value above zero stores the pack under $last_message with the time and stripped type, while
     * a missing keep defaults to -1 and stores nothing.
     */
    private void handleMessageStorage(Pack message, String type) {
        if (GcmMessageHandler.isAckType(type)) {
            String messageId = message.optString(Constants.get("message_id"), "");
            if (!messageId.isEmpty()) {
                SharedStorage.getInstance(appContext).remove(
                        Constants.get("$last_message"));
                return;
            }

            if (message.optInt(Constants.get("keep"), -1) > 0) {
                message.putString(Constants.get("time"), String.valueOf(System.currentTimeMillis()));
                message.putString(Constants.get("type"), type.replace("t", ""));
                SharedStorage.getInstance(appContext).putPack(
                        Constants.get("$last_message"), message);
            }
        }
    }

    public void onMessageDeleted() {
        Logger.error("message deleted from gcm.send");
        StatsCounter.increment(appContext, "$stats_deleted_messages");
    }

    /**
     * Nested packs are removed from the message as they are handled, so the remainder dispatched
     * afterwards does not carry them again. A response found in a nested pack counts toward
     * $stats_recv_response; a remainder without a type counts as a bad message and is dropped.
     */
    public void handleIncomingMessage(Pack message, String from) {

        remainderEnabled = true;

        handleScheduleCommand(message);

        String messageId = message.getString(Constants.get("message_id"));

        for (int i = 0; i < knownKeys.length; ++i) {

            Pack bridge = message.getPack(knownKeys[i]);
            // parseInt throws if the key's text after its first character is not all digits; the
            // parsed number becomes the type given to handleTypedResponse.
            int bridgeType = Integer.parseInt(knownKeys[i].substring(1));

            if (bridge != null) {

                if (knownKeys[i].equals(Constants.get("t1")) && !bridge.isEmpty())
                    remainderEnabled = false;

                message.remove(knownKeys[i]);

                if (handleTypedResponse(bridge, messageId, bridgeType)) {
                    StatsCounter.increment(appContext, "$stats_recv_response");
                } else {
                    dispatchMessage(messageId, bridge, knownKeys[i], from);
                }
            }
        }

        if (remainderEnabled) {
            String type = message.getString(Constants.get("type"));

            if (type == null) {
                StatsCounter.increment(appContext, "$stats_bad_recv_messages");
                return;
            }

            dispatchMessage(messageId, message, type, from);
        }
    }

    public void onMessageReceived(String from, Bundle bundle) {
        Pack message = BundleConverter.fromBundle(bundle);

        Logger.debug("Message Received from GCM. msg=" + message.toJson());

        handleIncomingMessage(message, from);
    }

    /**
     * Unparseable or unknown types are counted as bad and dropped before anything is stored. Both
     * storage steps run before the builder, so the built MessageData sees the time and type fields
     * they may add.
     */
    public void dispatchMessage(String messageId, Pack message, String type, String from) {
        final MessageData msgData;
        boolean sendImmediate;
        final MessageHandler handler;

        boolean isAckType = GcmMessageHandler.isAckType(type);

        MessageData.Type msgType = null;
        try {
            msgType = MessageData.Type.fromCode(Integer.parseInt(type.replace("t", "")));
        } catch (Exception e) {
        }

        if (msgType == null) {
            Logger.warn("Unsupported Message Received from GCM.", new LogData("msg", message.toString(), "Message Type", type));
            StatsCounter.increment(appContext, "$stats_bad_recv_messages");
            return;
        }

        final MessageDataBuilder builder = msgType.getBuilder();

        boolean isSaved = saveReceivedMessage(message, type);
        handleMessageStorage(message, type);

        msgData = builder.build(message);
        msgData.setMessageId(messageId);

        // The immediate-send default is true for ack types and false otherwise; ack types record
        // their flag under the t2 key rather than their own, the same key consume acknowledgements
        // are sent under.
        if (isAckType) {
            sendImmediate = message.optBoolean(Constants.get("send_immediate"), true);
        } else {
            sendImmediate = message.optBoolean(Constants.get("send_immediate"), false);
        }
        String category = message.optString(Constants.get("category"), "");

        if (isAckType) {
            SendManager.getInstance(appContext).setSendImmediate(Constants.get("t2"), sendImmediate);
        } else {
            SendManager.getInstance(appContext).setSendImmediate(type, sendImmediate);
        }

        if (msgData.isConsumable()) {
            ConsumeMessage consumePack = new ConsumeMessage.Builder().build(msgData);
            SendManager.getInstance(appContext).sendDataPack(Constants.get("t2"), consumePack.toPack());
        }

        // handle consume
        String consumeDelayKey = Constants.get("consume_delay");
        // Consume timing applies only when the type parses as a ConsumeType and the category
        // equals the consume_delay key, which also names the field holding the delay: at least 60
        // * 1000 schedules a delayed consume, exactly -1 uses the default schedule, and any other
        // value schedules nothing.
        ConsumeType consumeMsgType = ConsumeType.parse(type);
        if (consumeMsgType != null && consumeDelayKey.equals(category)) {
            Long consumeTime;
            try {
                consumeTime = message.getLong(consumeDelayKey);
            } catch (Exception e) {
                consumeTime = new Long(message.getNumber(consumeDelayKey));
            }
            if (consumeTime >= 60 * 1000) {
                ConsumeScheduler.getInstance().scheduleDelayed(appContext, consumeMsgType, consumeTime);
            } else if (consumeTime == -1) {
                ConsumeScheduler.getInstance().scheduleDefault(appContext, consumeMsgType);
            }
        }

        // The handler runs for non-consume types or a consume_now category. A message saved as
        // pending is skipped when no $pending_message_time exists or it is more than 60 seconds
        // old; a time recorded 30 seconds ago, for example, still lets the handler run.
        if (consumeMsgType == null || Constants.get("consume_now").equals(category)) {
            StatsCounter.increment(appContext, "$stats_recv_messages");
            long messageCreationTime = SharedStorage.getInstance(appContext).getLong(
                    Constants.get("$pending_message_time"), -1L);
            if (messageCreationTime == -1 || (new Date()).getTime() - messageCreationTime > 60 * 1000) {
                if (isSaved) {
                    return;
                }
            }
            handler = msgType.getHandlerFactory().createMessageHandler(appContext);

            TaskManager.getInstance(appContext).run(new Task() {
                @Override
                public void execute(Context context) {
                    handler.handle(msgData);
                }
            });
        }
    }

    /**
     * SERVICE_NOT_AVAILABLE and TooManyMessages resend the stored pack under a fresh id and delete
     * the old row; MessageTooBig deletes the row and splits its lists; a message no longer in
     * UpstreamStore is ignored, and any other error is only counted and logged.
     */
    public void onUpstreamError(final String messageId, String error) {
        StatsCounter.increment(appContext, "$stats_sent_errors");

        if (error.contains("SERVICE_NOT_AVAILABLE") || error.contains("TooManyMessages")) {
            Pack message = UpstreamStore.getInstance(appContext).getMessage(messageId);
            if (message == null)
                return;

            String newMessageId = saveAndSchedule(message, appContext);
            UpstreamStore.getInstance(appContext).deleteMessage(messageId);
            Logger.debug("Failed upstream message dropped from DB and message rescheduled with a new msgId", new LogData("Failed Message ID= ", messageId, "New Message ID= ", newMessageId, "Message Data=", message.toJson()));
            return;
        }

        if (error.contains("MessageTooBig")) {
            Pack message = UpstreamStore.getInstance(appContext).getMessage(messageId);
            if (message == null)
                return;

            UpstreamStore.getInstance(appContext).deleteMessage(messageId);
            splitOversizedMessage(message);

            return;
        }

        Logger.error("Upstream Message Failed with unexpected error- " + error,
                new LogData(
                        "Message ID", messageId, "Error", error)
        );
    }

    public void onUpstreamSent(String messageId) {
        Logger.info("Upstream Message Sent", new LogData("Message ID", messageId));

        // The message was delivered, so it no longer needs to be kept for retry
        final int deleted = UpstreamStore.getInstance(appContext).deleteMessage(messageId);
        // A count other than one, such as zero when the id was never stored or was already
        // removed, is only logged.
        if (deleted != 1)
            Logger.warn("Removing sent upstream message with msgId=" + messageId + " from DB affected " + deleted
                    + " row instead of expected 1 row.");

        StatsCounter.increment(appContext, "$stats_acked_messages");
    }
}
