/*
 * Builds random tokens of a given length, picking each character from CHARS with a SecureRandom.
 */
package com.ixranix.shabhaye_moharram_6.App;

import java.security.SecureRandom;
import java.util.Random;

public class TokenGenerator {
    private static final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
    private static final Random random = new SecureRandom();

    public static String getToken(int length) {

        StringBuilder token = new StringBuilder(length);
        // A length of zero gives an empty string.
        for (int i=0; i<length; i++){
            token.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return token.toString();
    }

}
