package com.bytedance.news.common.service.manager;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the service manager: finds an interface's implementation through META-INF/services. */
public class ServiceManager {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            for (T found : ServiceLoader.load(type, type.getClassLoader())) {
                service = found;
                services.put(type, found);
                break;
            }
        }
        return type.cast(service);
    }
}
