/*
 * Makes this Android view the Java side of the managed type named in its register call. It follows
 * the same order as the other renderers: register the class on load, run the ViewRenderer_2 base
 * constructor, then activate the managed object for exact instances only. The refList methods keep
 * added objects referenced from this peer until the list is cleared.
 */
package md5b096aff97784ea67ace7894ef922f081;

public class SensorBarViewRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Registration runs once, when the class is first initialised. That is before any
		// constructor here can call Activate.
		mono.android.Runtime.register ("Xamarin.Forms.Labs.Droid.SensorBarViewRenderer, Xamarin.Forms.Labs.Droid", SensorBarViewRenderer.class, __md_methods);
	}


	public SensorBarViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == SensorBarViewRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.SensorBarViewRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SensorBarViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Only an exact SensorBarViewRenderer is activated here. An instance of a subclass skips
		// this call.
		if (getClass () == SensorBarViewRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.SensorBarViewRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SensorBarViewRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == SensorBarViewRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.SensorBarViewRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Objects in the list stay strongly referenced from this peer. Clearing drops them but keeps
	 * the empty list for reuse.
	 */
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
		if (refList != null)
			refList.clear ();
	}
}
