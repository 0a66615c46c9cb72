/*
 * Static helpers for hex and MD5 formatting, date formatting and process identity. getProcessName
 * caches the current process name in a static field. It first matches the current pid against the
 * running app processes and then falls back to /proc. isMainProcess and isPushProcess classify
 * names by the package name and a colon suffix, and isServiceRunning scans running services by
 * class name.
 */
package com.bytedance.common.wschannel.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.DebugLogger;
import com.bytedance.common.utility.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class ProcessUtils {
    /**
     * Shared by every getProcessName call; a null or empty value makes the next call look the name
     * up again.
     */
    private static String cachedProcessName;

    /**
     * Gives two uppercase hex digits per byte, separated by single spaces, so {0x0A, 0xFF} becomes
     * "0A FF"; trim removes the trailing space.
     */
    public static String bytesToHex(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 before conversion, and a
            // one-digit result gets a leading zero.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1)
                hex = '0' + hex;
            str += hex + " ";
        }

        return str.toUpperCase().trim();
    }

    /**
     * Returns the lowercase 32-digit hex MD5 of the string's bytes in the platform default
     * charset; null or empty input, or a missing MD5 algorithm, gives an empty result.
     */
    public static String md5(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(source.getBytes());
            StringBuilder hexBuilder = new StringBuilder();
            for (byte aByte : bytes) {
                String hex = Integer.toHexString(0xFF & aByte);
                if (hex.length() == 1) {
                    hexBuilder.append('0');
                }
                hexBuilder.append(hex);
            }
            return hexBuilder.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String formatDateTime(long timeMillis) {
        return DateFormat.getDateTimeInstance().format(new Date(timeMillis));
    }

    public static boolean isMainProcessName(Context context, String processName) {
        // A name containing a colon is never the main process; otherwise it must equal the package
        // name exactly, and null never matches.
        if (processName != null && processName.contains(":")) {
            return false;
        } else {
            return processName != null && processName.equals(context.getPackageName());
        }
    }

    public static String getProcessName(Context context) {
        String processName = cachedProcessName;
        if (!StringUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int currentPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> pInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            // Returns and caches the name of the running process whose pid equals this one; if
            // none matches or the lookup throws, control falls through to the /proc read.
            for (ActivityManager.RunningAppProcessInfo process : pInfo) {
                if (process.pid == currentPid) {
                    if (DebugLogger.debug()) {
                        DebugLogger.d("Process", "processName = " + process.processName);
                    }
                    cachedProcessName = process.processName;
                    return process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        processName = readProcessNameFromProc();
        // May cache null when the /proc read fails; the isEmpty check above then treats it as not
        // cached.
        cachedProcessName = processName;
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        if (processName != null && processName.contains(":")) {
            return false;
        } else {
            return processName != null && processName.equals(context.getPackageName());
        }
    }

    private static String readProcessNameFromProc() {
        BufferedReader cmdlineReader = null;
        try {
            // ISO-8859-1 maps each byte to one char, so the loop sees the raw bytes of the
            // NUL-separated command line.
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"),
                    "iso-8859-1"));
            int c = 0;
            StringBuilder processName = new StringBuilder();
            // Stops at the first NUL byte (read returns 0) or at end of stream (-1), so only the
            // first argument, the process name, is kept.
            while ((c = cmdlineReader.read()) > 0) {
                processName.append((char) c);
            }
            if (DebugLogger.debug()) {
                DebugLogger.d("Process", "get processName = " + processName.toString());
            }
            return processName.toString();
        } catch (Throwable e) {
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Exception e) {
                }
            }
        }
        // Reached only when opening or reading fails; every Throwable is swallowed.
        return null;
    }

    public static boolean isPushProcess(String processName) {
        if (processName != null && processName.endsWith(":push")) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<? extends Service> serviceCls) {
        if (context != null && serviceCls != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Integer.MAX_VALUE asks for all running services; null entries are skipped, and a
                // match compares the fully qualified class name.
                List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
                for (ActivityManager.RunningServiceInfo service : services) {
                    if (service == null) {
                        continue;
                    }
                    if (service.service == null) {
                        continue;
                    }
                    if (TextUtils.equals(serviceCls.getName(), service.service.getClassName())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
