/*
 * Converts the macro head between text of CRLF-separated key:value lines and a map; main prints a
 * sample round trip.
 */
package com.kq.co.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description macroHead与Map互转
 */

public class MacroHeadUtil {

    public static void main(String[] args) {
        String macroHead = "form:2\r\nuser:1";

        Map<String, String> macroHeadMap = stringToMap(macroHead);
        for (String key : macroHeadMap.keySet()) {
            System.out.println("key：" + key + " value：" + macroHeadMap.get(key));
        }

        System.out.println("macroHead：" + mapToString(macroHeadMap));
    }

    /**
     * macroHead转Map
     */
    public static Map<String, String> stringToMap(String macroHead) {
        Map<String, String> macroHeadMap = new HashMap<>();
        if (StringUtils.isNotBlank(macroHead)) {
            String[] heads = macroHead.split("\r\n");
            if (heads != null && heads.length > 0) {
                for (int i = 0; i < heads.length; i++) {
                    String head = heads[i];
                    String[] headParm = head.split(":");
                    if (headParm.length == 2) {
                        macroHeadMap.put(headParm[0], headParm[1]);
                    }
                }
            }
        }

        return macroHeadMap;
    }

    /**
     * map转macroHead
     */
    public static String mapToString(Map<String, String> macroHeadMap) {
        StringBuilder sb = new StringBuilder();
        if (macroHeadMap != null && macroHeadMap.size() > 0) {
            int i = 0;
            // HashMap iteration order is unspecified, so a round trip can reorder lines. The
            // separator goes before every entry except the first.
            for (String key : macroHeadMap.keySet()) {
                String value = macroHeadMap.get(key);
                if (i > 0) {
                    sb.append("\r\n");
                }
                sb.append(key).append(":").append(value);
                i++;
            }
        }
        return sb.toString();
    }
}
