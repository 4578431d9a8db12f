/*
 * Stand-in for Xamarin.Android's mono.android.IGCUserPeer: the Mono runtime is the host and is
 * not rebuilt here (see README). A Java peer of a managed object, to which the runtime's garbage
 * collector bridge hands the objects the peer must keep reachable.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
