/*
 * isJson parses with Gson and answers true for any non-null element. Gson's parse exceptions are
 * caught and become false. isValidJson only forwards to isJson.
 */
package util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Tells whether a reply's text, as the callers pass it (Java's toString of the parsed reply),
 * can be parsed by new Gson().fromJson.
 */
public class JsonUtil {
    public static boolean isJson(String text) {
        try {
            return new Gson().fromJson(text, JsonElement.class) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isValidJson(String text) {
        return isJson(text);
    }
}
