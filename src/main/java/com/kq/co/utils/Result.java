/*
 * Builds the JSON reply shape {"er":code,...} that MacroApi.parseResult also reads. Error replies
 * carry a msg string, while result replies embed data as a parsed JSON tree; the byte forms encode
 * these as UTF-8.
 */
package com.kq.co.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.UnsupportedEncodingException;

public class Result {

    public static byte[] error(int code, String message) {

        String errorString = errorString(code, message);
        byte[] retn = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            retn = errorString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogsOut.error("", e);
        }
        return retn;
    }

    public static byte[] result(int code, String data) {

        String result = resultString(code, data);
        byte[] retn = null;
        try {
            retn = result.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogsOut.error("", e);
        }
        return retn;
    }

    public static String resultString(int code, String data) {

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put("er", code);

        JsonNode jsonNode = null;
        try {
            // data must be JSON text. For example, code 0 and "{\"a\":1}" give
            // {"er":0,"data":{"a":1}}, while a bare word such as abc fails to parse and is only
            // logged.
            jsonNode = mapper.readValue(data, JsonNode.class);
        } catch (JsonProcessingException e) {
            LogsOut.error("", e);
        }
        objectNode.set("data", jsonNode);

        return objectNode.toString();
    }

    public static String errorString(int code, String message) {

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put("er", code);
        objectNode.put("msg", message);

        return objectNode.toString();
    }
}
