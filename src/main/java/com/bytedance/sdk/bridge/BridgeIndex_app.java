package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.subscription.d_2;
import com.selvalor.edu.jsbridge.AppBridgeMethods;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_app implements k {
    /**
     * Both maps are static, so registrations persist across instances and accumulate for the whole
     * process.
     */
    private static Map<Class<?>, m> sSubscriberInfoMap = new HashMap<Class<?>, m>();
    private static Map<String, Class<?>> sClassNameMap = new HashMap<String, Class<?>>();

    /**
     * Every namespace maps to AppBridgeMethods; put overwrites equal values, so calling this again
     * changes nothing.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("app.isApp", AppBridgeMethods.class);
            sClassNameMap.put("app.isNotificationEnabled", AppBridgeMethods.class);
            sClassNameMap.put("app.gotoNotificationSettings", AppBridgeMethods.class);
            sClassNameMap.put("app.info", AppBridgeMethods.class);
            sClassNameMap.put("app.getAppInfo", AppBridgeMethods.class);
            sClassNameMap.put("app.openWebview", AppBridgeMethods.class);
            sClassNameMap.put("app.openLocalWebView", AppBridgeMethods.class);
            sClassNameMap.put("app.closeWebview", AppBridgeMethods.class);
            sClassNameMap.put("app.toast", AppBridgeMethods.class);
            sClassNameMap.put("media.saveImage", AppBridgeMethods.class);
            sClassNameMap.put("app.scan", AppBridgeMethods.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setAccessible allows reflective calls on non-public methods. All entries for one class share
     * a single m, created on first use.
     */
    private static void putSubscriberInfo(Class<?> klass, Method subscriberMethod, String namespace, String accessType, String threadMode, g[] params) {
        subscriberMethod.setAccessible(true);
        m info;
        if (sSubscriberInfoMap.containsKey(klass)) {
            info = sSubscriberInfoMap.get(klass);
        } else {
            info = new m();
            sSubscriberInfoMap.put(klass, info);
        }
        info.a(namespace, new f(subscriberMethod, namespace, accessType, threadMode, params));
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, m> infoMap, String namespace) {
        // The namespace table is filled lazily, on the first lookup only.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }

        // An unknown namespace registers nothing, yet infoMap still receives whatever is already
        // cached.
        if (sClassNameMap.containsKey(namespace)) {
            putSubscriberInfoMap(sClassNameMap.get(namespace));
        }

        // This copies every class cached so far, not only the one for this namespace.
        infoMap.putAll(sSubscriberInfoMap);
    }

    public void putSubscriberInfoMap(Class<?> subscriberClass) {
        // Any class other than AppBridgeMethods is silently ignored.
        if (subscriberClass.equals(AppBridgeMethods.class)) {
            try {
                // getDeclaredMethod needs the exact name and parameter types. Some namespaces
                // differ from method names, e.g. app.info to appInfo and app.scan to getISBNCode.
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("isApp", d_2.class), "app.isApp", "private", "SYNC", new g[]{
                        new g(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("isNotificationEnabled", d_2.class), "app.isNotificationEnabled", "private", "SYNC", new g[]{
                        new g(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("gotoNotificationSettings", d_2.class), "app.gotoNotificationSettings", "private", "ASYNC", new g[]{
                        new g(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("appInfo", d_2.class), "app.info", "private", "SYNC", new g[]{
                        new g(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("getAppInfo", d_2.class), "app.getAppInfo", "private", "SYNC", new g[]{
                        new g(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("openWebView", d_2.class, String.class), "app.openWebview", "private", "SYNC", new g[]{
                        new g(1),
                        new g(0, String.class, "url", "", true)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("openLocalWebView", d_2.class, String.class), "app.openLocalWebView", "private", "SYNC", new g[]{
                        new g(1),
                        new g(0, String.class, "url", "", true)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("closeWebView", d_2.class), "app.closeWebview", "private", "SYNC", new g[]{
                        new g(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("toast", d_2.class, String.class), "app.toast", "private", "ASYNC", new g[]{
                        new g(1),
                        new g(0, String.class, "text", "", true)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("saveImage", d_2.class, String.class), "media.saveImage", "private", "ASYNC", new g[]{
                        new g(1),
                        new g(0, String.class, "url", "", true)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("getISBNCode", d_2.class), "app.scan", "private", "ASYNC", new g[]{
                        new g(1)
                        });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppBridgeMethods.class);
            }
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        // This refills the table on every call, unlike the lazy check in getSubscriberInfoMap.
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
