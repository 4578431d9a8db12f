/*
 * Stand-in for Xamarin.Android's mono.android.TypeManager: the Mono runtime is the host and is
 * not rebuilt here (see README). It records each activation (the managed type, the signature of
 * the managed constructor and its arguments) against the Java peer; no managed peer is made.
 */
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class TypeManager {
    private static final Map<Object, Activation> activations =
            Collections.synchronizedMap(new WeakHashMap<Object, Activation>());

    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
        // Only records here, where Xamarin.Android's native Activate creates the managed object; a
        // repeat call for the same peer replaces the record.
        activations.put(instance, new Activation(typeName, signature, parameterList));
    }

    /** The activation recorded for the peer, or null when none was. */
    public static Activation getActivation(Object instance) {
        return activations.get(instance);
    }

    public static final class Activation {
        public final String typeName;
        public final String signature;
        public final Object[] arguments;

        Activation(String typeName, String signature, Object[] arguments) {
            this.typeName = typeName;
            this.signature = signature;
            this.arguments = arguments;
        }
    }
}
