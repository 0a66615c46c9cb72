package lib.common.rom.device.util;

import android.os.SystemProperties;
import android.text.TextUtils;

/** Stand-in for the ROM checker: MIUI is told by its version property. */
public class SystemChecker {
    public static boolean isMiui() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.miui.ui.version.name"));
    }
}
