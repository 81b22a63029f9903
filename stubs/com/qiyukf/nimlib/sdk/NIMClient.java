// Stand-in for the IM SDK's NIMClient: hands out one instance of each service of the stand-in.
package com.qiyukf.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service) {
        Object instance = SERVICES.get(service);
        if (instance == null) {
            try {
                instance = service.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(service.getName(), e);
            }
            SERVICES.put(service, instance);
        }
        return (T) instance;
    }
}
