package platform.nanoinject;

import java.util.HashMap;
import java.util.Map;

/**
 * A process-wide table of instances by type, filled once through init(Builder).
 */
public class NanoInject {

    private static NanoInject instance = new NanoInject(new HashMap<Class<?>, Object>());

    private final Map<Class<?>, Object> instances;

    private NanoInject(Map<Class<?>, Object> instances) {
        this.instances = instances;
    }

    public static NanoInject instance() {
        return instance;
    }

    public static void init(Builder builder) {
        instance = new NanoInject(new HashMap<>(builder.instances));
    }

    /**
     * The instance bound to type, or null when none is.
     */
    public <T> T get(Class<T> type) {
        return type.cast(instances.get(type));
    }

    public static class Builder {
        private final Map<Class<?>, Object> instances = new HashMap<>();

        public <T> Builder bindInstance(Class<T> type, T value) {
            instances.put(type, value);
            return this;
        }
    }
}
