package co.ronash.pushe.message.downstream;

import co.ronash.pushe.controller.HandlerFactory;
import co.ronash.pushe.controller.NotificationHandler;
import co.ronash.pushe.controller.RegistrationController;
import co.ronash.pushe.task.tasks.ScheduledSendTask;
import co.ronash.pushe.util.Pack;

/**
 * A message received from the server.
 */
public class MessageData {

    /**
     * Message types, written "t" + code in messages.
     */
    public enum Type {
        /** Downstream: shows a notification. */
        NOTIFICATION(1, NotificationHandler::new),
        /** Upstream: reports the messages consumed. Downstream: asks to send the stored packs. */
        CONSUME(2, context -> data -> new ScheduledSendTask().perform(context, null)),
        /** Upstream: registers the token; its response confirms it. Downstream: asks to register again. */
        REGISTRATION(10, new RegistrationController());

        private int code;
        private HandlerFactory handlerFactory;

        Type(int code, HandlerFactory handlerFactory) {
            this.code = code;
            this.handlerFactory = handlerFactory;
        }

        public int getCode() {
            return code;
        }

        public static Type fromCode(int code) {
            for (Type type : values())
                if (type.code == code)
                    return type;
            return null;
        }

        public MessageDataBuilder getBuilder() {
            return new MessageDataBuilder(this);
        }

        public HandlerFactory getHandlerFactory() {
            return handlerFactory;
        }
    }

    private Type type;
    private Pack data;
    private String messageId;

    public MessageData(Type type, Pack data) {
        this.type = type;
        this.data = data;
    }

    public Pack getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * @return whether the server wants to hear that the message was consumed
     */
    public boolean isConsumable() {
        return type == Type.NOTIFICATION;
    }
}
