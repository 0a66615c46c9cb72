/*
 * Reads Android system properties by calling SystemProperties.get directly. If that throws, it
 * calls get by reflection on a SystemProperties instance that is built lazily.
 */
package com.bytedance.common.wschannel.util;

import android.os.SystemProperties;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

class SystemPropertyReader {

    private Object reflectedInstance;

    private Object getReflectedInstance() {
        // Double-checked locking builds the instance once through the private no-argument
        // constructor; a failure leaves the field null, so a later call tries again.
        if (reflectedInstance == null) {
            synchronized (SystemPropertyReader.class) {
                if (reflectedInstance == null) {
                    try {
                        Class<?> clazz = Class.forName("android.os.SystemProperties");
                        Constructor<?> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        reflectedInstance = constructor.newInstance();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
        return reflectedInstance;
    }

    public String getProperty(String key) {
        try {
            return SystemProperties.get(key);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Returned unchanged when the reflective path fails, including the NullPointerException
        // raised when no instance could be built.
        String prop = "";

        try {
            Object instance = getReflectedInstance();
            Method getMethod = instance.getClass().getMethod("get", new Class[]{String.class});
            prop = (String) getMethod.invoke(instance, new Object[]{key});
        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (Throwable t) {
            // ignored
        }
        return prop;
    }
}
