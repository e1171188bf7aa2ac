/*
 * Wraps one SLF4J logger so every message is prefixed with the id of the calling thread, and
 * configures Logback from the host. setLogConfig first sets the root level from the "logs/level"
 * setting read through MacroApi, then logs the logs directory property. It relies on that property
 * already being set and on SLF4J being bound to Logback for the level cast.
 */
package com.kq.co.utils;

import ch.qos.logback.classic.Level;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallera.co.MacroApi;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogsOut {
    
    /**
     * Maps the host's level codes to Logback levels, e.g. "3" means INFO; codes outside 0 to 4
     * have no entry.
     */
    public static Map<String, Level> logLevelMap = new HashMap<String, Level>();
    
    static {
        logLevelMap.put("0", Level.OFF);
        logLevelMap.put("1", Level.ERROR);
        logLevelMap.put("2", Level.WARN);
        logLevelMap.put("3", Level.INFO);
        logLevelMap.put("4", Level.DEBUG);
    }
    
    protected static final Logger logger = LoggerFactory.getLogger(LogsOut.class);
    
    public static void trace(String msg) {
        logger.trace("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    /**
     * The prefix is concatenated into the format, so the {} placeholders still match the arguments
     * in order.
     */
    public static void trace(String format, Object... arguments) {
        logger.trace("threadId:\t" + Thread.currentThread().getId() + "\t" + format, arguments);
    }
    
    public static void debug(String msg) {
        logger.debug("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void debug(String format, Object... arguments) {
        logger.debug("threadId:\t" + Thread.currentThread().getId() + "\t" + format, arguments);
    }
    
    public static void info(String msg) {
        logger.info("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void info(String format, Object... arguments) {
        logger.info("threadId:\t" + Thread.currentThread().getId() + "\t" + format, arguments);
    }
    
    public static void warn(String msg) {
        logger.warn("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void warn(String format, Object... arguments) {
        logger.warn("threadId:\t" + Thread.currentThread().getId() + "\t" + format, arguments);
    }

    public static void error(String msg) {
        logger.error("threadId：" + Thread.currentThread().getId() + "\t\t" + msg);
    }

    public static void error(String format, Object... arguments) {
        logger.error("threadId:\t" + Thread.currentThread().getId() + "\t" + format, arguments);
    }

    /**
     * Calls such as error("", e) resolve to this overload, so SLF4J logs the throwable with its
     * stack trace instead of treating it as a placeholder argument.
     */
    public static void error(String format, Throwable throwable) {
        logger.error("threadId:\t" + Thread.currentThread().getId() + "\t" + format, throwable);
    }

    /**
     * 初始化日志
     */
    public static void setLogConfig(){
        setLogLevel();
        // Runs after the level is set, so this debug line appears only when the level resolves to
        // DEBUG.
        setLogPath();
    }

    /**
     * 输出日志路径
     */
    private static void setLogPath(){
        String logPath = System.getProperty("logsPath");
        debug("logPath：{}", logPath);
    }

    /**
     * 设置日志输出等级
     */
    private static void setLogLevel() {
        String[] arg = new String[1];
        arg[0] = "logs/level";

        try {
            // parseResult throws when the er of the reply is above zero. That lands in the last
            // catch and leaves the root level unchanged.
            String result = MacroApi.parseResult("get_config_for_java", arg, new HashMap<>());

            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode jsonNode = objectMapper.readValue(result, JsonNode.class);
            String data = jsonNode.get("data").asText();
            
            ch.qos.logback.classic.Logger rootLogger = (ch.qos.logback.classic.Logger)LoggerFactory.getLogger("ROOT");  
            Level level = logLevelMap.get(data);
            rootLogger.setLevel(level); 

            } catch (JsonMappingException e) {
            e.printStackTrace();
            LogsOut.error("", e);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            LogsOut.error("", e);
        } catch (Exception e) {
            //missing config
        }
    }
}
