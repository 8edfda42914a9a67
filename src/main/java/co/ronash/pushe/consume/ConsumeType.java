package co.ronash.pushe.consume;

import co.ronash.pushe.message.downstream.MessageData;
import co.ronash.pushe.task.PackTask;
import co.ronash.pushe.task.tasks.ScheduledSendTask;

/**
 * Message types the server may ask to be handled later, with the task that handles them.
 */
public enum ConsumeType {
    STORED_PACKS(MessageData.Type.CONSUME, ScheduledSendTask.class);

    private MessageData.Type type;
    Class<? extends PackTask> task;

    ConsumeType(MessageData.Type type, Class<? extends PackTask> task) {
        this.type = type;
        this.task = task;
    }

    public static ConsumeType parse(String type) {
        for (ConsumeType consumeType : values())
            if (type.replace("t", "").equals(String.valueOf(consumeType.type.getCode())))
                return consumeType;
        return null;
    }
}
