/*
 * Makes this Android view the Java side of the managed type named in its register call. The static
 * block registers it with the Mono runtime. Each constructor runs the ViewRenderer_2 base and then
 * asks TypeManager.Activate to build the managed counterpart when the instance is exactly this
 * class. A list created on demand keeps objects from monodroidAddReference until
 * monodroidClearReferences clears it.
 */
package md5b096aff97784ea67ace7894ef922f081;

public class SeparatorRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Xamarin.Forms.Labs.Droid.SeparatorRenderer, Xamarin.Forms.Labs.Droid", SeparatorRenderer.class, __md_methods);
	}


	public SeparatorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == SeparatorRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.SeparatorRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SeparatorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The signature string names two managed parameter types for the context and attrs
		// arguments. It must stay in step with the argument array.
		if (getClass () == SeparatorRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.SeparatorRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SeparatorRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == SeparatorRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.SeparatorRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// The null check covers a peer to which no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
