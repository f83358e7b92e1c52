/*
 * Picks the registry key for a slice by reflecting over its class hierarchy.
 */
package app.file.core.foundation.service;

import androidx.arch.core.module.Slice;

/**
 * The key a slice registers under: the service interface it implements, the first interface
 * extending {@link Slice} found from its class up.
 */
public final class KeyResolver {

    private KeyResolver() {
    }

    /**
     * Only interfaces declared directly on each class are checked, starting with the subclass; if
     * none of them extends Slice, the concrete class itself is the key.
     */
    public static Class<?> resolve(Slice slice) {
        for (Class<?> type = slice.getClass(); type != null; type = type.getSuperclass()) {
            for (Class<?> service : type.getInterfaces()) {
                if (service != Slice.class && Slice.class.isAssignableFrom(service)) {
                    return service;
                }
            }
        }
        return slice.getClass();
    }
}
