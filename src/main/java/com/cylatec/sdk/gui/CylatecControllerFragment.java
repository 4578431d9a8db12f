/*
 * Lets fragments reach the controller the same way the activities do: through the latest
 * CylatecGui, which must exist before ctrlr is called.
 */
package com.cylatec.sdk.gui;

import android.support.v4.app.Fragment;

import com.cylatec.sdk.controller.CylatecController;

/**
 * A support Fragment of the SDK's screens, with access to the controller.
 */
public class CylatecControllerFragment extends Fragment {
    protected CylatecController ctrlr() {
        return CylatecGui.instance.ctrlr;
    }
}
