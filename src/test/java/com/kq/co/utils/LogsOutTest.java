/*
 * Checks that LogsOut.setLogConfig sets the root logger's level from the host and writes to
 * macro.log under the logsPath system property.
 */
package com.kq.co.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class LogsOutTest {

    @Test
    void setLogConfigSetsTheRootLevelFromTheHostAndLogsToLogsPath() throws Exception {
        Logger root = (Logger) LoggerFactory.getLogger("ROOT");
        // ERROR is set first so the DEBUG check proves setLogConfig changed the level.
        root.setLevel(Level.ERROR);

        LogsOut.setLogConfig();

        assertEquals(Level.DEBUG, root.getLevel());
        // The searched text ends in a full-width colon, so an ASCII colon would not match.
        assertTrue(Files.readString(Path.of(System.getProperty("logsPath"), "macro.log")).contains("logPath："));
    }
}
