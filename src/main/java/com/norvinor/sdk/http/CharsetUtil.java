/*
 * Encodes a string into bytes using a caller-named charset, after checking both arguments.
 */
package com.norvinor.sdk.http;

import java.io.UnsupportedEncodingException;

public final class CharsetUtil {

    public static byte[] toBytes(final String content, final String encoding) {
        Preconditions.checkNotNull(content, "Input");
        Preconditions.checkNotEmpty(encoding, "Charset");
        try {
            return content.getBytes(encoding);
        } catch (UnsupportedEncodingException ex) {
            // An unsupported charset name falls back to the platform default charset, so callers
            // never handle the checked exception.
            return content.getBytes();
        }
    }

}
