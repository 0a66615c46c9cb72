/*
 * Reports whether the device runs MIUI 12 or later by reading the UI version property through
 * SystemPropertyReader.
 */
package com.bytedance.common.wschannel.util;

import lib.common.rom.device.util.SystemChecker;

public class MiuiVersionChecker {

    private static final SystemPropertyReader reader = new SystemPropertyReader();

    public static boolean isMiuiV12OrLater() {
        if (!SystemChecker.isMiui()) {
            return false;
        }

        String versionName = getSystemProperty("ro.miui.ui.version.name");
        try {
            // Drops the first character and parses the rest, so "V12" gives 12 and true; a null,
            // empty or non-numeric value throws, which gives false.
            int version = Integer.parseInt(versionName.substring(1));
            return version >= 12;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getSystemProperty(String key) {
        return reader.getProperty(key);
    }
}
