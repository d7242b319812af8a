/*
 * Builds random strings by picking each character independently and uniformly from an alphabet,
 * using one SecureRandom shared by all calls.
 */
package com.ralmefen.surname.utils;

import java.security.SecureRandom;
import java.util.Random;

/** Random strings. */
public class RandomUtils {

    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Holds the 26 lower-case letters followed by their upper-case forms, 52 characters in all.
     */
    private static final String LETTERS = LOWER + LOWER.toUpperCase();
    private static final Random RANDOM = new SecureRandom();

    /** length random letters from a-z and A-Z. */
    public static String getRandomLetters(int length) {
        return random(LETTERS, length);
    }

    /** length random letters from a-z. */
    public static String getRandomLowerCaseLetters(int length) {
        return random(LOWER, length);
    }

    private static String random(String chars, int length) {
        // The capacity is clamped because StringBuilder throws on a negative size; a zero or
        // negative length then skips the loop and yields "".
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
