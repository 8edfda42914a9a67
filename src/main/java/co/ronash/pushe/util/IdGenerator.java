/*
 * Makes random ids from the 62 ASCII letters and digits using SecureRandom.
 */
package co.ronash.pushe.util;

import java.security.SecureRandom;

public class IdGenerator {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String generate(int length) {
        StringBuilder id = new StringBuilder();
        // A length of 0 or less gives an empty string.
        for (int i = 0; i < length; i++)
            id.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return id.toString();
    }
}
