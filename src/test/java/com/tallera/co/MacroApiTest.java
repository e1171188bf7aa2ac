/*
 * Checks MacroApi.parseResult on the get_config_for_java call: a reply with er 0 is returned as
 * is, and one with a positive er is thrown.
 */
package com.tallera.co;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MacroApiTest {

    @Test
    void parseResultReturnsTheReplyOrThrowsItWhenErIsPositive() throws Exception {
        Map<String, String> head = Map.of("form", "2");
        // Setting logs/level comes back as the string 4 under data.
        assertEquals("{\"er\":0,\"data\":\"4\"}",
                MacroApi.parseResult("get_config_for_java", new String[] {"logs/level"}, head));

        Exception e = assertThrows(Exception.class,
                () -> MacroApi.parseResult("get_config_for_java", new String[] {"no/such"}, head));
        // The unknown setting gives er 1, and the whole reply JSON becomes the exception message.
        assertEquals("{\"er\":1,\"msg\":\"no setting no/such\"}", e.getMessage());
    }
}
