/*
 * Drives the app's start in Robolectric twice within one test. startApp builds the launcher, moves
 * the main looper's clock forward 500 ms so its delayed hand-off runs, and returns the intent it
 * fired. The first run must reach the guide. Clicking the guide's start button clears the guide
 * preference and opens the main screen. The second run reads that same preference, skips the guide
 * and goes straight to the main screen, whose tabs and log-in redirect are checked last.
 */
package com.lannovia.recordinterest_teacher.ui.other;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as Android makes it: the launcher, the guide on the first run, the main screen after.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher and returns what it opens after its 500 ms. */
    private static Intent startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances Robolectric's virtual clock instead of sleeping; before the launcher's delay
        // has passed nothing has been started, and getNextStartedActivity would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        // Takes the intent off Robolectric's queue, so each launcher run has to be read exactly
        // once.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideAndLaterStartsTheMainScreen() {
        Intent next = startApp();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_start).performClick();
        // The third argument is the default, so this passes only when the click has written false;
        // an unset key would read as true.
        assertFalse(SpUtil.getBoolean("guide", "isFirstEnter", true));
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // This second start depends on the preference written by the guide click above, which is
        // why both runs sit in one test.
        next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // the main screen: four tabs, the to-do tab first; logged out, it asks for a log-in
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        // Logged out, just creating the main screen fires the log-in screen, so it is already the
        // next started activity without any tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
