/* Stand-in for Bukkit's ServicesManager: services by the class they provide. */
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public <T> void register(Class<T> service, T provider) {
        services.put(service, provider);
    }

    /** The registration of that service, or null when there is none. */
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<T>(service.cast(provider));
    }
}
