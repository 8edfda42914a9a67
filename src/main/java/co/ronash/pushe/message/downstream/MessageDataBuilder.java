/*
 * Builds downstream messages of one fixed type from their packs; the message id is left unset.
 */
package co.ronash.pushe.message.downstream;

import co.ronash.pushe.util.Pack;

public class MessageDataBuilder {

    private MessageData.Type type;

    public MessageDataBuilder(MessageData.Type type) {
        this.type = type;
    }

    public MessageData build(Pack data) {
        return new MessageData(type, data);
    }
}
