/*
 * Reads settings from the host through MacroApi. One method fetches a raw attachment path; the
 * other fetches a configuration value taken from the data field of the reply.
 */
package com.kq.co.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallera.co.MacroApi;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * @Description 配置帮助类
 */

public class ConfigUtil {
    private static final String config_for_java = "get_config_for_java";
    private static final String affix_path_for_java = "get_affix_path_for_java";

    /**
     * 获取附件存储路径
     */
    public String getStorageKeyPath(int type, String storageKey) throws UnsupportedEncodingException {

        String macroHead = "";
        String[] arg = new String[1];
        // The host receives one argument that packs both values, e.g. type 2 and key "abc" give
        // "2,abc".
        arg[0] = type + "," + storageKey;

        // Calls the native entry directly, so unlike parseResult the er field of the reply is not
        // checked and the raw text is returned as is.
        byte[] resultByte = MacroApi.call(affix_path_for_java, macroHead, arg);

        String result = new String(resultByte, "utf-8");
        return result;
    }

    /**
     * 获取配置信息
     */
    public String getStorageKey() throws Exception {
        String[] parm = new String[1];
        parm[0] = "affix/storageKey";

        // getResult throws when the host reports an er above zero, so data is only read from a
        // successful reply.
        String result = getResult(parm);
        LogsOut.debug("storageKey：" + result);

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode jsonNode = objectMapper.readValue(result, JsonNode.class);
        int er = jsonNode.get("er").asInt();
        String data = jsonNode.get("data").asText();

        return data;
    }

    /**
     * 获取配置信息
     */
    private static String getResult(String[] parm) throws Exception {

        // An empty string yields an empty map, which mapToString turns back into an empty head.
        Map<String, String> macroHeadMap = MacroHeadUtil.stringToMap("");

        return MacroApi.parseResult(config_for_java, parm, macroHeadMap);
    }
}
