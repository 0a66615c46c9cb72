package com.bytedance.common.utility.l;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the utility library's manifest meta-data reader. */
public class a {
    private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        Bundle bundle = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return bundle == null ? Bundle.EMPTY : bundle;
    }

    /** The int meta-data under key, 0 when absent. */
    public static int a(Context context, String key) throws PackageManager.NameNotFoundException {
        return metaData(context).getInt(key);
    }

    /** The string meta-data under key, null when absent. */
    public static String b(Context context, String key) throws PackageManager.NameNotFoundException {
        Object value = metaData(context).get(key);
        return value == null ? null : value.toString();
    }
}
