package com.ralmefen.star.utils;

import com.ralmefen.star.authentication.handler.PasswordEncoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes the app secret sent with sign-in requests: lowercase hex SHA-256 of its UTF-8 bytes.
 */
public class MyAppSecretEncoder implements PasswordEncoder {

    @Override
    public String encode(String rawPassword) {
        if (rawPassword == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(rawPassword.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
