package com.lannovia.recordinterest_teacher.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Takes the place of Robolectric's TabSpec shadow, so that a tab keeps its real indicator and
 * content (see {@link RealTabHost}).
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
