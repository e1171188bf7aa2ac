/*
 * Registers macros for a host. register turns JSON text of directory keys into system properties,
 * sets up logging, then scans the jar directory for annotated methods and returns one JSON reply.
 * parsePath must run first because LogsOut and the scan read those properties back. The reply is
 * either {"type":"register","macros":[...]} or {"error":message} when the scan throws.
 */
package com.kq.co;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.kq.co.utils.JarScanner;
import com.kq.co.utils.LogsOut;

import java.io.File;
import java.util.List;

public class MacroManager {

    /**
     * The argument is JSON text holding directory keys. The system properties must be set before
     * logging setup and scanning, because both read them back.
     */
    public static String register(String pathsJson) {
        parsePath(pathsJson);
        LogsOut.setLogConfig();

        ObjectMapper jsonMapper = new ObjectMapper();
        String jarPath = System.getProperty("jarPath");
        ObjectNode jsonNode = jsonMapper.createObjectNode();
        List<ObjectNode> objectNodeList = null;

        try {
            // A missing jar directory makes scanner throw, which becomes the error reply below.
            // Failures in a single jar or class are only logged inside the scan, so they still
            // give a register reply.
            objectNodeList = JarScanner.scanner(jarPath);
        } catch (Exception e) {
            LogsOut.error("", e);
            jsonNode.put("error", e.getMessage());
            return jsonNode.toString();
        }

        jsonNode.put("type", "register");
        ArrayNode arrayNode = jsonNode.putArray("macros");
        // Entries keep the order in which scanner collected them: jar by jar, and entry order
        // within each jar.
        objectNodeList.stream().forEachOrdered(element -> {
            arrayNode.add(element);
        });

        return jsonNode.toString();
    }

    private static void parsePath(String pathsJson) {
        ObjectMapper jsonMapper = new ObjectMapper();
        ObjectNode objectNode = jsonMapper.createObjectNode();
        try {
            objectNode = jsonMapper.readValue(pathsJson, ObjectNode.class);
        } catch (JsonProcessingException e) {
            LogsOut.error("", e);
        }

        String separator = File.separator;

        // Each present key gets the platform separator appended, e.g. jarPath "/opt/macros"
        // becomes "/opt/macros/". An absent key becomes the empty string, and unparsable input
        // leaves objectNode empty, so all four keys become empty.
        String tempPath = objectNode.has("tempPath") ? objectNode.get("tempPath").asText() + separator : "";
        String logsPath = objectNode.has("logsPath") ? objectNode.get("logsPath").asText() + separator : "";
        String jarPath = objectNode.has("jarPath") ? objectNode.get("jarPath").asText() + separator : "";
        String binPath = objectNode.has("binPath") ? objectNode.get("binPath").asText() + separator : "";

        System.setProperty("tempPath", tempPath);
        System.setProperty("logsPath", logsPath);
        System.setProperty("jarPath", jarPath);
        System.setProperty("binPath", binPath);
    }
}
