/*
 * Contract with a single method that maps a raw password string to an encoded string.
 */
package com.ralmefen.star.authentication.handler;

public interface PasswordEncoder {

    String encode(final String rawPassword);
}
