package co.ronash.pushe;

/**
 * Names of the keys and message types used in Pushe's messages and storage.
 */
public class Constants {

    public static String get(String constant) {
        return constant;
    }
}
