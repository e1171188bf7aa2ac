/*
 * Checks that ConfigUtil reads the storage key k1 and wraps its path in an er/data reply.
 */
package com.kq.co.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConfigUtilTest {

    @Test
    void readsTheStorageKeyAndItsPathFromTheHost() throws Exception {
        ConfigUtil configUtil = new ConfigUtil();
        String storageKey = configUtil.getStorageKey();
        assertEquals("k1", storageKey);
        // Form 2 and key k1 give /srv/host/affix/2/k1, returned as a string under data with er 0.
        assertEquals("{\"er\":0,\"data\":\"/srv/host/affix/2/k1\"}", configUtil.getStorageKeyPath(2, storageKey));
    }
}
