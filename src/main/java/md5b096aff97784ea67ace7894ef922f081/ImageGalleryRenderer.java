/*
 * Makes this Android view the Java side of the managed type named in its register call. The static
 * block registers the class with the Mono runtime. Every constructor builds the ViewRenderer_2
 * base and then, for an exact instance of this class, calls TypeManager.Activate with the same
 * arguments. A lazily created list holds objects passed to monodroidAddReference until
 * monodroidClearReferences empties it.
 */
package md5b096aff97784ea67ace7894ef922f081;

public class ImageGalleryRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Xamarin.Forms.Labs.Droid.ImageGalleryRenderer, Xamarin.Forms.Labs.Droid", ImageGalleryRenderer.class, __md_methods);
	}


	public ImageGalleryRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Activate receives, in order: the managed type name, a colon-separated list of three
		// managed parameter types matching this constructor, this instance, and the arguments.
		if (getClass () == ImageGalleryRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.ImageGalleryRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public ImageGalleryRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == ImageGalleryRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.ImageGalleryRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ImageGalleryRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ImageGalleryRenderer.class)
			mono.android.TypeManager.Activate ("Xamarin.Forms.Labs.Droid.ImageGalleryRenderer, Xamarin.Forms.Labs.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
		if (refList != null)
			refList.clear ();
	}
}
