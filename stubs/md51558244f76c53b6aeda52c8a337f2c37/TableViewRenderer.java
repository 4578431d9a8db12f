/*
 * Stand-in for Xamarin.Forms' Android table view renderer (the Java peer of
 * Xamarin.Forms.Platform.Android.TableViewRenderer): the Mono runtime and Xamarin.Forms are the
 * host and are not rebuilt here (see README). A plain view with the three View constructors.
 */
package md51558244f76c53b6aeda52c8a337f2c37;

import android.content.Context;
import android.util.AttributeSet;

public class TableViewRenderer extends ViewRenderer_2 {
    public TableViewRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        // Skips the TypeManager.Activate call that Xamarin's generated peer makes here.
        super(context, attrs, defStyleAttr);
    }

    public TableViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableViewRenderer(Context context) {
        super(context);
    }
}
