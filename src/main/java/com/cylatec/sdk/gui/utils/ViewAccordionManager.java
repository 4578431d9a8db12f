package com.cylatec.sdk.gui.utils;

import android.support.v4.util.Pair;
import android.view.View;

/**
 * A View accordion. Views show on click of the trigger and can either act as single accordion views
 * or multi-accordion views. This class makes it easy to manage which content is visible at a given time.
 */
public class ViewAccordionManager {

    /**
     * SINGLE keeps at most one content view open per group. MULTI toggles each content view
     * independently.
     */
    public static enum Mode {
        SINGLE, MULTI
    }

    /**
     * Bind click trigger and content views to be a view accordion.
     * @param mode The accordion mode.
     * @param triggersAndContent The trigger views and corresponding content views, as pairs.
     */
    @SafeVarargs
    public static <Trigger extends View, Target extends View> void addClickListeners(Mode mode, Pair<Trigger, Target>... triggersAndContent) {
        for (Pair<Trigger, Target> triggerAndContent : triggersAndContent) {
            Trigger trigger = triggerAndContent.first;
            Target content = triggerAndContent.second;
            // All content starts GONE, whatever its layout visibility. A null mode throws
            // NullPointerException at the switch.
            content.setVisibility(View.GONE);
            switch (mode) {
                case SINGLE:
                    // Each trigger gets the whole array so its listener can close the sibling
                    // content views.
                    trigger.setOnClickListener(getSingleListener(content, triggersAndContent));
                    break;
                case MULTI:
                    trigger.setOnClickListener(getMultiListener(content));
                    break;
            }
        }
    }

    /**
     * Get a click listener that will only show the given view, hiding the other content views.
     * @param _view The view to show.
     * @param triggersAndContent All the triggers and corresponding content on the current screen.
     * @return A click listener that will only show the given view.
     */
    @SafeVarargs
    private static <Trigger extends View, Target extends View> View.OnClickListener getSingleListener(final View _view, final Pair<Trigger, Target>... triggersAndContent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This must be read before hiding everything, since afterwards it would always be
                // GONE. So clicking an open item closes it, and an INVISIBLE one counts as open
                // and stays hidden.
                final int viewState = _view.getVisibility();
                // Hide all views
                for (Pair<Trigger, Target> pair : triggersAndContent) {
                    pair.second.setVisibility(View.GONE);
                }

                // If the current view was previously hidden then show it
                if (viewState == View.GONE) {
                    _view.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Get a click listener that will toggle visibility of the given view.
     * @param view The view to toggle.
     * @return A click listener that will toggle visibility.
     */
    private static View.OnClickListener getMultiListener(final View view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than GONE, including INVISIBLE, counts as shown and becomes
                // GONE.
                view.setVisibility(view.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        };
    }
}
