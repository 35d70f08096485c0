/*
 * Checks Strings.searchFromJson, which returns the raw text of the value after a quoted key.
 * Objects and arrays come back whole with their nested brackets, and strings keep their quotes. A
 * missing key, a null source, a blank field or unbalanced brackets each give a fixed marker string
 * instead of an exception.
 */
package com.ralvonia.redis.operates;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringsTest {

    @Test
    public void searchFromJson() {
        String json = "{\"a\":1,\"b\":{\"c\":\"x\",\"d\":[1,{\"e\":2}]},\"f\":\"end\"}";
        assertEquals("{\"c\":\"x\",\"d\":[1,{\"e\":2}]}", Strings.searchFromJson(json, "\"b\""));
        assertEquals("[1,{\"e\":2}]", Strings.searchFromJson(json, "\"d\""));
        assertEquals("\"end\"", Strings.searchFromJson(json, "\"f\""));
        assertEquals("NO EXIST", Strings.searchFromJson(json, "\"z\""));
        // commas and brackets inside a quoted value are part of it
        assertEquals("\"x,y\"", Strings.searchFromJson("{\"a\":\"x,y\",\"b\":1}", "\"a\""));
        assertEquals("\"[1}\"", Strings.searchFromJson("{\"a\":\"[1}\"}", "\"a\""));

        assertEquals("RESOURCE EMPTY ERROR", Strings.searchFromJson(null, "a"));
        assertEquals("FIELD EMPTY ERROR", Strings.searchFromJson(json, "  "));

        // An array opened with [ and closed with }, and an object that never closes, are both
        // reported as SYNTAX ERROR.
        assertEquals("SYNTAX ERROR", Strings.searchFromJson("{\"a\":[1,2}", "\"a\""));
        assertEquals("SYNTAX ERROR", Strings.searchFromJson("{\"a\":{\"b\":1", "\"a\""));
    }
}
