package com.lannovia.recordinterest_teacher.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The main screen's tabs: the gate on the workbench tab (only a certified teacher gets in) and the
 * way back to the to-do tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static TabHost tabs(MainActivity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    @Test
    public void theWorkbenchTabOpensForACertifiedTeacherOnly() {
        TestBackend.restart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the TabWidget is the second tab's indicator; it exists as a real view because
        // RealTabHost replaces Robolectric's TabHost shadow.
        tabs(main).getTabWidget().getChildAt(1).performClick();
        assertEquals(0, tabs(main).getCurrentTab());
        // not certified: the offer to get certified
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.view_login).performClick();
        TestBackend.await(login::isFinishing);

        // A new activity is built so that it reads the state left by the login; the controller is
        // kept to deliver a new intent later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tabs(main).getTabWidget().getChildAt(1).performClick();
        assertEquals(1, tabs(main).getCurrentTab());

        // a notification of a new to-do brings the to-do tab back
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("toOne", true));
        assertEquals(0, tabs(main).getCurrentTab());
    }
}
