package com.cylatec.sdk.gui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylatec.sdk.core.db.CountryDatabase;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.util.comparators.DestinationComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class Util {

    /**
     * Ensure all permissions exist. Returns true if all permissions already granted.
     * If some permissions are not granted, will request the missing permissions and return false.
     * @param activity The calling activity.
     * @param permissions The permissions required.
     * @param permissionCode The permission code that will be returned if permissions are requested.
     * @return Return true if all permissions already granted. If some permissions are not granted,
     * will request permissions and return false.
     */
    public static boolean ensurePermissions(@NonNull Activity activity, @NonNull String[] permissions, int permissionCode) {
        boolean allGranted;

        List<String> dontHavePermissions = new ArrayList<>();

        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                dontHavePermissions.add(permission);
            }
        }

        // Check if we've got all permissions
        if(dontHavePermissions.isEmpty()) {
            // An empty permissions array also lands here, so it returns true without any request.
            allGranted = true;
        } else {
            allGranted = false;
            String[] dontHavePermissionsArray = dontHavePermissions.toArray(new String[dontHavePermissions.size()]);
            // Only the missing permissions are requested. The outcome arrives later through the
            // activity's onRequestPermissionsResult with permissionCode, not through this return
            // value.
            ActivityCompat.requestPermissions(activity, dontHavePermissionsArray, permissionCode);
        }

        return allGranted;
    }

    /**
     * Build a safety map from country info and a list of destinations. Destinations with no country
     * data will be omitted from the map.
     *
     * @param dests The list of destinations.
     * @param countryDb The country database.
     * @return A map (sorted in order) from Destination to Safety.
     */
    public static SortedMap<Destination, Safety> buildSafetyMap(@NonNull List<Destination> dests, @NonNull CountryDatabase countryDb) {
        // Keyed by DestinationComparator. Two destinations it ranks equal share one entry, and the
        // later one in dests replaces the earlier.
        SortedMap<Destination, Safety> safetyMap = new TreeMap<>(new DestinationComparator());

        for (Destination dest : dests) {
            // Null destinations, and those whose country id finds no country, are skipped rather
            // than mapped to null.
            Country country = dest == null ? null : countryDb.findById(dest.getCountryId());
            Safety safety = country == null ? null : Safety.fromCountry(country);
            if (safety != null) {
                safetyMap.put(dest, safety);
            }
        }

        return safetyMap;
    }

    /**
     * With resolveRefs true, resolveAttribute follows references down to the final value, so data
     * holds the color itself rather than a resource id.
     */
    @ColorInt
    public static int getColorFromAttr(@AttrRes int attr, @NonNull Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    @ColorInt
    public static int getColorFromAttr2(@AttrRes int attr, @NonNull Resources.Theme theme) {
        int[] attrs = new int[] {attr /* index 0 */};
        TypedArray ta = theme.obtainStyledAttributes(attrs);
        // Falls back to opaque black when the theme does not define the attribute.
        @ColorInt int color = ta.getColor(0, 0xFF000000);
        // Returns the TypedArray to the shared pool, so it must not be read after this.
        ta.recycle();
        return color;
    }

    public static void tintProgressBar(@NonNull ProgressBar progressSpinner, @AttrRes int colorAttr, @NonNull Resources.Theme theme) {
        // SRC_IN keeps the spinner's shape and alpha and replaces its colors with the theme color.
        progressSpinner.getIndeterminateDrawable().setColorFilter(Util.getColorFromAttr(colorAttr, theme), PorterDuff.Mode.SRC_IN);
    }

    public static void tintImageView(@NonNull ImageView iv, @AttrRes int colorAttr, @NonNull Resources.Theme theme) {
        tintImageView(iv, Util.getColorFromAttr(colorAttr, theme));
    }

    public static void tintImageView(@NonNull ImageView iv, int color) {
        iv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Callers must use the returned drawable, because wrap may return a different object that
     * carries the tint.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static Drawable getDrawable(@NonNull Context ctx, @DrawableRes int drawable, @AttrRes @Nullable Integer colorAttr) {
        // mutate gives this drawable its own state, so the color filter does not change other
        // drawables loaded from the same resource.
        Drawable d = ContextCompat.getDrawable(ctx, drawable).mutate();
        if (colorAttr != null) {
            // MULTIPLY blends the color with the existing pixels, unlike the SRC_IN replacement
            // used in getDrawable2.
            d.setColorFilter(Util.getColorFromAttr(colorAttr, ctx.getTheme()), PorterDuff.Mode.MULTIPLY);
        }
        return d;
    }

    public static Drawable getDrawable2(@NonNull Context ctx, @DrawableRes int drawable, @AttrRes @Nullable Integer colorAttr) {
        Drawable d = ContextCompat.getDrawable(ctx, drawable).mutate();
        if (colorAttr != null) {
            d.setColorFilter(Util.getColorFromAttr2(colorAttr, ctx.getTheme()), PorterDuff.Mode.SRC_IN);
        }
        return d;
    }

    /**
     * Set the text on the view or hide it if text is empty or null.
     * @param view The TextView to hide/show.
     * @param text The text to set.
     */
    public static void setTextOrHide(@NonNull TextView view, @Nullable String text) {
        // Non-empty text shows a view that an earlier call hid, such as a recycled row's.
        if (text == null || text.equals("")) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Make a URL link.
     * @param url The URL.
     * @return A Spanned object with the appropriate links tags set.
     */
    public static Spanned makeLink(String url) {
        return makeLink(url, url);
    }

    /**
     * Make a URL link.
     * @param text The link text to display.
     * @param url The URL.
     * @return A Spanned object with the appropriate links tags set.
     */
    public static Spanned makeLink(String text, String url) {
        return Html.fromHtml("<a href=\"" + url + "\">" + text + "</a>");
    }

    public static Spanned pwrdByCylatecLink() {
        return Html.fromHtml("Powered By <a href=\"https://www.provider.example/\">Provider</a>");
    }

}
