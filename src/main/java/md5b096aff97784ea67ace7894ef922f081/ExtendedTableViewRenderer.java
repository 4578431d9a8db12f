/*
 * Makes this Android view the Java side of the managed type named in its register call. Loading
 * the class registers it once with the Mono runtime. Each constructor first builds the
 * TableViewRenderer base and then has TypeManager.Activate create the managed object from the same
 * arguments. objects passed to monodroidAddReference stay reachable from this peer until
 * monodroidClearReferences empties the list.
 */
package md5b096aff97784ea67ace7894ef922f081;

public class ExtendedTableViewRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.TableViewRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The string is empty, so this class registers no methods of its own for forwarding to
		// managed code.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Xamarin.Forms.Labs.Droid.ExtendedTableViewRenderer, Xamarin.Forms.Labs.Droid", ExtendedTableViewRenderer.class, __md_methods);
	}


	public ExtendedTableViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The exact-class check skips activation when a subclass is being constructed, so only a
		// plain ExtendedTableViewRenderer activates this managed type.
		if (getClass () == ExtendedTableViewRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.ExtendedTableViewRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public ExtendedTableViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == ExtendedTableViewRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.ExtendedTableViewRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ExtendedTableViewRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ExtendedTableViewRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.ExtendedTableViewRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add. Before that, clearing finds null and does nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
