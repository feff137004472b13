/*
 * Checks that values encoded with StringCodec survive the way the app reads a reply. Gson parses
 * the reply to plain maps and lists, toString turns that into map-style text, and Gson parses that
 * text again into typed rows. JsonUtil's isJson and isValidJson are checked on such texts.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

/** StringCodec and JsonUtil on replies as the app reads them: Gson, toString, Gson again */
public class CodecTest {
    /**
     * The fields are named as the wire keys. A row without g leaves it null.
     */
    static class Row {
        String fn;
        String g;
    }

    // what the app does with a Call<Object> reply before it parses it into its models
    private static String asTheAppReadsIt(String wireJson) {
        // Gson yields maps and lists whose toString has unquoted keys and values joined by '=',
        // for example [{fn=x, g=y}]. Gson's lenient reparse can read that text only while the
        // values hold no separators.
        return new Gson().fromJson(wireJson, Object.class).toString();
    }

    @Test
    public void encodedValuesSurviveTheReplyRoundTrip() {
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        String picture = Base64.getEncoder().encodeToString(image);
        // The name holds a comma, quotes, a slash, '=' and braces, each of which the unquoted text
        // would misread unless encoded.
        String name = "علی رضا, \"a/b\" = {x}";
        String wire = "[{\"fn\":\"" + StringCodec.encode(name) + "\",\"g\":\"" + StringCodec.encode(picture) + "\"},"
                + "{\"fn\":\"" + StringCodec.encode("") + "\"}]";

        String text = asTheAppReadsIt(wire);
        assertTrue(JsonUtil.isJson(text));
        List<Row> rows = new Gson().fromJson(text, new TypeToken<ArrayList<Row>>() {}.getType());
        assertEquals(name, StringCodec.decode(rows.get(0).fn));
        assertEquals(picture, StringCodec.decode(rows.get(0).g));
        // An empty string encodes to a value that decodes back to an empty string.
        assertEquals("", StringCodec.decode(rows.get(1).fn));
    }

    @Test
    public void jsonUtilTellsWhichRepliesParse() {
        assertTrue(JsonUtil.isValidJson(asTheAppReadsIt("[{\"id\":\"3f2a-01\",\"e\":\"" + StringCodec.encode("0") + "\"}]")));
        assertTrue(JsonUtil.isJson("[]"));
        // a plain Base64 value (with '/' and '=') breaks the reparse
        assertFalse(JsonUtil.isJson(asTheAppReadsIt("[{\"g\":\"ab/cd==\"}]")));
        // Map-style text whose values are not encoded is refused by isValidJson.
        assertFalse(JsonUtil.isValidJson("[{fn=a b, m=}]"));
        assertFalse(JsonUtil.isJson(""));
        assertFalse(JsonUtil.isJson("{"));
    }
}
