/*
 * Turns a response pack into a response of a known message type. It gives null when the type field
 * is missing, not numeric, or matches no type.
 */
package co.ronash.pushe.message;

import co.ronash.pushe.Constants;
import co.ronash.pushe.message.downstream.MessageData;
import co.ronash.pushe.util.Pack;

/**
 * The server's answer to an upstream message of a type.
 */
public class MessageResponse {

    private MessageData.Type type;

    private MessageResponse(MessageData.Type type) {
        this.type = type;
    }

    public MessageData.Type getType() {
        return type;
    }

    public static class Builder {

        public MessageResponse build(Pack data) {
            try {
                MessageData.Type type = MessageData.Type.fromCode(
                        Integer.parseInt(data.optString(Constants.get("type"), "").replace("t", "")));
                // A code with no matching type, such as 7, gives null.
                return type == null ? null : new MessageResponse(type);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
