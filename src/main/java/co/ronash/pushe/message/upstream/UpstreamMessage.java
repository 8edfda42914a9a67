/*
 * Pairs data to send upstream with a random 15-character id, made when the message is created.
 */
package co.ronash.pushe.message.upstream;

import co.ronash.pushe.util.IdGenerator;
import co.ronash.pushe.util.Pack;

/**
 * Data sent upstream under a new message id.
 */
public class UpstreamMessage {

    public enum Type {
        REFACTORED_UPSTREAM
    }

    /**
     * 15 characters drawn from 62 give 62^15, about 7.7 × 10^26, possible ids.
     */
    private String messageId = IdGenerator.generate(15);
    private Pack data;

    public UpstreamMessage(Pack data) {
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Pack getData() {
        return data;
    }
}
