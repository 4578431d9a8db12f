/*
 * Connects greenDAO's async-operation-completed callback to a managed .NET peer through the Mono
 * runtime. The static block registers the native method table, the constructor activates the
 * managed counterpart, and each callback is handed to a native method.
 */
package mono.org.greenrobot.greendao.async;

public class AsyncOperationListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		org.greenrobot.greendao.async.AsyncOperationListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAsyncOperationCompleted:(Lorg/greenrobot/greendao/async/AsyncOperation;)V:GetOnAsyncOperationCompleted_Lorg_greenrobot_greendao_async_AsyncOperation_Handler:Org.Greenrobot.Greendao.Async.IAsyncOperationListenerInvoker, Naxam.GreenDao.Droid\n" +
			"";
		// Registration runs in the static initializer, so it happens before any instance can reach
		// the native method.
		mono.android.Runtime.register ("Org.Greenrobot.Greendao.Async.IAsyncOperationListenerImplementor, Naxam.GreenDao.Droid", AsyncOperationListenerImplementor.class, __md_methods);
	}


	public AsyncOperationListenerImplementor ()
	{
		super ();
		// Only exact instances of this class activate the peer here; subclass instances skip this
		// call.
		if (getClass () == AsyncOperationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Org.Greenrobot.Greendao.Async.IAsyncOperationListenerImplementor, Naxam.GreenDao.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onAsyncOperationCompleted (org.greenrobot.greendao.async.AsyncOperation p0)
	{
		n_onAsyncOperationCompleted (p0);
	}

	private native void n_onAsyncOperationCompleted (org.greenrobot.greendao.async.AsyncOperation p0);

	/**
	 * Created on first add; keeps added objects reachable until cleared, and clearing leaves the
	 * list allocated.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
