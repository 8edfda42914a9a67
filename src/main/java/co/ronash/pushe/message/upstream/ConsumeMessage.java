/*
 * Builds the upstream pack that reports a downstream message as consumed; the pack holds only the
 * message id.
 */
package co.ronash.pushe.message.upstream;

import co.ronash.pushe.Constants;
import co.ronash.pushe.message.downstream.MessageData;
import co.ronash.pushe.util.Pack;

/**
 * Tells the server that a message was consumed.
 */
public class ConsumeMessage {

    private String messageId;

    public Pack toPack() {
        Pack pack = new Pack();
        pack.putString(Constants.get("message_id"), messageId);
        return pack;
    }

    public static class Builder {

        public ConsumeMessage build(MessageData data) {
            ConsumeMessage message = new ConsumeMessage();
            // Copies the id at build time, so a later setMessageId on the data does not change
            // this message.
            message.messageId = data.getMessageId();
            return message;
        }
    }
}
