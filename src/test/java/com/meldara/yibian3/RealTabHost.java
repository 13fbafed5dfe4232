package com.meldara.yibian3;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host adjustment: Robolectric's own TabHost shadow keeps tabs in a list of its own and never puts the
 * indicators into the TabWidget or shows the first tab. This shadow replaces it and lets the real
 * TabHost (and so the support FragmentTabHost) run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** The same for the tab specs, whose shadow keeps the indicator away from the real TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
