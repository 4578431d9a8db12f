/*
 * Stand-in for Xamarin.Android's mono.android.Runtime: the Mono runtime is the host and is not
 * rebuilt here (see README). It records which managed type each Java peer class is registered
 * for, with the list of methods routed to managed code; nothing runs managed code.
 */
package mono.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
    private static final Map<Class<?>, String> managedTypes = new ConcurrentHashMap<>();
    private static final Map<Class<?>, String> methods = new ConcurrentHashMap<>();

    private Runtime() {
    }

    public static void register(String managedType, Class<?> javaType, String methodList) {
        // Only records the pair here, where Xamarin.Android's native register hands the methods to
        // the Mono runtime.
        managedTypes.put(javaType, managedType);
        methods.put(javaType, methodList);
    }

    /** The managed type the class was registered for, or null. */
    public static String getManagedType(Class<?> javaType) {
        return managedTypes.get(javaType);
    }

    /** The registered method list of the class ("name:signature:handler:type" lines), or null. */
    public static String getMethods(Class<?> javaType) {
        return methods.get(javaType);
    }
}
