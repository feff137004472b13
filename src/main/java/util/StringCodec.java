/*
 * encode puts the mark before the unpadded URL-safe Base64 of the text's UTF-8 bytes, and decode
 * checks the mark, strips it and reverses the steps. A value without the mark, or with characters
 * outside the alphabet, makes decode throw IllegalArgumentException.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The encoding every value takes between the app and its server. The encoded text is ASCII
 * letters, digits, '-' and '_' behind a '~', never empty, so it survives the app's
 * toString-and-reparse of the server's replies.
 */
public class StringCodec {
    private static final String MARK = "~";

    public static String encode(String text) {
        // For example, "ab" (bytes 0x61 0x62) encodes as "~YWI".
        return MARK + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        if (!text.startsWith(MARK)) {
            throw new IllegalArgumentException("not an encoded value: " + text);
        }
        return new String(Base64.getUrlDecoder().decode(text.substring(MARK.length())),
                StandardCharsets.UTF_8);
    }
}
