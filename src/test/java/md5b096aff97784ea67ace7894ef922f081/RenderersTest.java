/*
 * For each of four renderer view classes, checks that every constructor (Context; Context and
 * AttributeSet; the same plus an int) records the class's managed type with Runtime. It also
 * checks that the constructor activates that type through TypeManager with a signature and
 * arguments matching that constructor. A second test checks that an anonymous subclass does not
 * activate the renderer's own type.
 */
package md5b096aff97784ea67ace7894ef922f081;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenderersTest {

    /**
     * Signatures are built by concatenation, each later parameter starting with ':'; for example,
     * the three-argument constructor expects "Android.Content.Context,
     * Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib".
     */
    private static final String CONTEXT = "Android.Content.Context, Mono.Android";
    private static final String ATTRS = ":Android.Util.IAttributeSet, Mono.Android";
    private static final String INT = ":System.Int32, mscorlib";

    @Test
    public void eachConstructorRegistersAndActivatesItsManagedType() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        Class<?>[] renderers = {ExtendedTableViewRenderer.class, ImageGalleryRenderer.class,
                SensorBarViewRenderer.class, SeparatorRenderer.class};
        for (Class<?> c : renderers) {
            // The managed name comes from the Java simple name; for example, SeparatorRenderer
            // gives "Xamarin.Forms.Labs.Droid.SeparatorRenderer, Xamarin.Forms.Labs.Droid".
            String managed = "Xamarin.Forms.Labs.Droid." + c.getSimpleName() + ", Xamarin.Forms.Labs.Droid";
            View one = (View) c.getConstructor(Context.class).newInstance(ctx);
            View two = (View) c.getConstructor(Context.class, AttributeSet.class).newInstance(ctx, attrs);
            View three = (View) c.getConstructor(Context.class, AttributeSet.class, int.class).newInstance(ctx, attrs, 0);

            assertEquals(managed, Runtime.getManagedType(c));
            assertEquals("", Runtime.getMethods(c));
            assertActivated(managed, CONTEXT, one, ctx);
            assertActivated(managed, CONTEXT + ATTRS, two, ctx, attrs);
            // The int is boxed into the Object varargs, so assertArrayEquals compares Integer 0
            // with the recorded argument.
            assertActivated(managed, CONTEXT + ATTRS + INT, three, ctx, attrs, 0);
        }
    }

    @Test
    public void subclassDoesNotActivateTheRendererType() {
        // The anonymous subclass has a different runtime class, and the expected behaviour is that
        // the constructor then records no activation at all.
        View sub = new SeparatorRenderer(RuntimeEnvironment.getApplication()) { };
        assertNull(TypeManager.getActivation(sub));
    }

    private static void assertActivated(String managed, String signature, View peer, Object... args) {
        TypeManager.Activation a = TypeManager.getActivation(peer);
        assertNotNull(a);
        assertEquals(managed, a.typeName);
        assertEquals(signature, a.signature);
        assertArrayEquals(args, a.arguments);
    }
}
