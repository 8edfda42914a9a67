/*
 * Unchecked error for JSON that does not parse, or for pack values that cannot go into a bundle.
 */
package co.ronash.pushe.util;

public class InvalidPackException extends RuntimeException {

    public InvalidPackException(String message) {
        super(message);
    }
}
