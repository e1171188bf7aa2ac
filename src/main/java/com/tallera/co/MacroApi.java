/*
 * Bridges to a native library. call passes a macro name, head text and arguments and gets back
 * UTF-8 JSON bytes. parseResult wraps call with head encoding, timing, logging and a check on the
 * er field of the reply.
 */
package com.tallera.co;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.kq.co.utils.LogsOut;
import com.kq.co.utils.MacroHeadUtil;

import java.util.Map;

public class MacroApi {
    
    static {
        // Runs once when the class first initializes, so the first use of MacroApi needs the
        // native library on the library path.
        System.loadLibrary("Jar");
    }
    
    public static native byte[] call(String macroName, String macroHead, String[] arg);
    
    public static String parseResult(String macroName, String[] arg, Map<String, String> macroHeadMap) throws Exception {

        String macroHead = MacroHeadUtil.mapToString(macroHeadMap);

        long time1 = System.currentTimeMillis();
        byte[] resultByte = call(macroName, macroHead, arg);
        long time2 = System.currentTimeMillis();

        String result = new String(resultByte, "utf-8");

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode jsonNode = objectMapper.readValue(result, JsonNode.class);
        // Arguments are logged as a JSON array, e.g. ["logs/level"].
        String jsonStr = objectMapper.writeValueAsString(arg);
        int er = jsonNode.get("er").asInt();

        // Zero or a negative er counts as success. Any positive er is logged and thrown with the
        // whole reply as the message, so callers get the raw JSON rather than just its data.
        if (er > 0) {
            LogsOut.error("macroName：{}；time：{}；macroHead：{}；arg：{}；result：{}", macroName, (time2 - time1), macroHead, jsonStr, result);
            throw new Exception(result);
        }

        LogsOut.debug("macroName：{}；time：{}；macroHead：{}；arg：{}；result：{}", macroName, (time2 - time1), macroHead, jsonStr, result);
        return result;
    }
}
