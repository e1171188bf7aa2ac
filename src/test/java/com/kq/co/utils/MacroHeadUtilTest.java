/*
 * Checks MacroHeadUtil's conversion between a header map and its string form: a round trip keeps
 * every entry, and malformed lines are dropped.
 */
package com.kq.co.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MacroHeadUtilTest {

    @Test
    void mapAndHeaderRoundTrip() {
        Map<String, String> head = Map.of("form", "2", "user", "1");
        assertEquals(head, MacroHeadUtil.stringToMap(MacroHeadUtil.mapToString(head)));
    }

    @Test
    void linesThatAreNotKeyColonValueAreDropped() {
        // Of the CRLF-separated lines, a:b:c has two colons and user: has an empty value, so only
        // form:2 survives.
        assertEquals(Map.of("form", "2"), MacroHeadUtil.stringToMap("form:2\r\na:b:c\r\nuser:"));
    }
}
