/*
 * Builds a registry, lazily and in static maps shared by every instance, that ties eleven bridge
 * namespace strings to methods of AppBridgeMethods found by reflection. The namespace-to-class map
 * is filled first. A lookup by namespace then resolves the class and records one BridgeMethodInfo
 * per method, with its access type, thread mode and parameter layout, in that class's
 * SubscriberMethods. Callers get the entries through putAll into maps they supply, so method info
 * is only available after getSubscriberInfoMap has been called for a known namespace.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.subscription.BridgeContext;
import com.selvalor.edu.jsbridge.AppBridgeMethods;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_app implements BridgeIndex {
    /**
     * Per-class method registry; it grows only through putSubscriberInfo and keeps its contents
     * across calls and instances because it is static.
     */
    private static Map<Class<?>, SubscriberMethods> sSubscriberInfoMap = new HashMap<Class<?>, SubscriberMethods>();
    /**
     * Namespace-to-class index; every one of its eleven keys maps to AppBridgeMethods.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<String, Class<?>>();

    /**
     * Fills the namespace index. Calling it again is harmless, because each put stores the same
     * key with the same class.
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
     * a single SubscriberMethods, created on first use.
     */
    private static void putSubscriberInfo(Class<?> klass, Method subscriberMethod, String namespace, String accessType, String threadMode, BridgeParamInfo[] params) {
        subscriberMethod.setAccessible(true);
        SubscriberMethods info;
        if (sSubscriberInfoMap.containsKey(klass)) {
            info = sSubscriberInfoMap.get(klass);
        } else {
            info = new SubscriberMethods();
            sSubscriberInfoMap.put(klass, info);
        }
        info.put(namespace, new BridgeMethodInfo(subscriberMethod, namespace, accessType, threadMode, params));
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberMethods> infoMap, String namespace) {
        // Lazy first-use fill of the namespace index, so lookups below never run against an empty
        // map.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }

        // An unknown namespace registers nothing, but the caller still receives whatever earlier
        // calls registered.
        if (sClassNameMap.containsKey(namespace)) {
            // This registers every method of the owning class, not only the requested one, and
            // redoes all reflective lookups on each call. For example, "app.toast" resolves to
            // AppBridgeMethods, and all eleven methods are registered.
            putSubscriberInfoMap(sClassNameMap.get(namespace));
        }

        // Copies every registered class, including classes registered by earlier calls; entries
        // already in infoMap under the same class are overwritten.
        infoMap.putAll(sSubscriberInfoMap);
    }

    public void putSubscriberInfoMap(Class<?> subscriberClass) {
        // Only AppBridgeMethods is handled; any other class is ignored without error.
        if (subscriberClass.equals(AppBridgeMethods.class)) {
            try {
                // Each info array follows the Java parameter order. The BridgeContext parameter
                // always gets BridgeParamInfo(1), and a String parameter gets BridgeParamInfo(0,
                // String.class, name, "", true). A mismatch between the getDeclaredMethod
                // signature and the real method throws NoSuchMethodException.
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("isApp", BridgeContext.class), "app.isApp", "private", "SYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("isNotificationEnabled", BridgeContext.class), "app.isNotificationEnabled", "private", "SYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1)
                        });
                // Thread mode is set per entry; this one and the toast, saveImage and scan entries
                // are ASYNC, and the rest are SYNC.
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("gotoNotificationSettings", BridgeContext.class), "app.gotoNotificationSettings", "private", "ASYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1)
                        });
                // The namespace and the Java method name can differ: "app.info" binds to appInfo,
                // and the string must match the declared method name exactly.
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("appInfo", BridgeContext.class), "app.info", "private", "SYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("getAppInfo", BridgeContext.class), "app.getAppInfo", "private", "SYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1)
                        });
                // The namespace uses "Webview", but the Java lookup needs openWebView with a
                // capital V.
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("openWebView", BridgeContext.class, String.class), "app.openWebview", "private", "SYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, String.class, "url", "", true)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("openLocalWebView", BridgeContext.class, String.class), "app.openLocalWebView", "private", "SYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, String.class, "url", "", true)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("closeWebView", BridgeContext.class), "app.closeWebview", "private", "SYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("toast", BridgeContext.class, String.class), "app.toast", "private", "ASYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, String.class, "text", "", true)
                        });
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("saveImage", BridgeContext.class, String.class), "media.saveImage", "private", "ASYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, String.class, "url", "", true)
                        });
                // "app.scan" is served by getISBNCode, so renaming that method breaks this lookup.
                putSubscriberInfo(AppBridgeMethods.class, AppBridgeMethods.class.getDeclaredMethod("getISBNCode", BridgeContext.class), "app.scan", "private", "ASYNC", new BridgeParamInfo[]{
                        new BridgeParamInfo(1)
                        });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // One missing method drops the whole class entry, including methods registered
                // earlier in this batch. The namespace index still lists the class, so each later
                // lookup retries and fails the same way.
                sSubscriberInfoMap.remove(AppBridgeMethods.class);
            }
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        // Refills the namespace index on every call before copying all eleven entries to the
        // caller.
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
