package com.cylatec.sdk.gui.utils;

import android.support.annotation.NonNull;

/**
 * An interface intended for fragments which need permission from their parent activity.
 */

public interface PermissionRequester {
    /**
     * The parameters mirror Activity.onRequestPermissionsResult, so an activity can forward its
     * result unchanged.
     */
    void handleRequestPermissionsResult(int requestCode,
                                        @NonNull String[] permissions,
                                        @NonNull int[] grantResults);
}
