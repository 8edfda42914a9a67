/*
 * Returns the key unchanged, so the written pack keys are the literal names passed in.
 */
package co.ronash.pushe;

public class Constants {

    public static String get(String constant) {
        return constant;
    }
}
