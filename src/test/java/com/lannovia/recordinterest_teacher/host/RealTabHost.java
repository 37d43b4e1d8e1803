package com.lannovia.recordinterest_teacher.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts the tab indicators on the TabHost instead of its
 * TabWidget, so a tab bar has no tabs. This empty shadow takes its place and TabHost runs its
 * real code (with {@link RealTabSpec}). Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
