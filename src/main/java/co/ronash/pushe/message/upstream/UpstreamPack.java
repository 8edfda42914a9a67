/*
 * Stamps a pack with a new random 15-character message id.
 */
package co.ronash.pushe.message.upstream;

import co.ronash.pushe.Constants;
import co.ronash.pushe.util.IdGenerator;
import co.ronash.pushe.util.Pack;

public class UpstreamPack {

    public static class Builder {

        /**
         * Gives the pack a new message id.
         */
        public Pack wrap(Pack pack) {
            // Changes the given pack in place and returns that same pack; any existing message_id
            // is overwritten.
            pack.putString(Constants.get("message_id"), IdGenerator.generate(15));
            return pack;
        }
    }
}
