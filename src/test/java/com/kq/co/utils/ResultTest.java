/*
 * Checks what Result builds: data is parsed and embedded as JSON, an error carries msg instead of
 * data, and data that is not JSON becomes null.
 */
package com.kq.co.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ResultTest {

    @Test
    void resultEmbedsDataAsJsonAndErrorCarriesTheMessage() {
        assertEquals("{\"er\":0,\"data\":[1]}", new String(Result.result(0, "[1]"), StandardCharsets.UTF_8));
        // The non-ASCII message also checks that the bytes are UTF-8.
        assertEquals("{\"er\":3,\"msg\":\"失败\"}", new String(Result.error(3, "失败"), StandardCharsets.UTF_8));
    }

    @Test
    void dataThatIsNotJsonIsWrittenAsNull() {
        assertEquals("{\"er\":0,\"data\":null}", Result.resultString(0, "not json"));
    }
}
