/*
 * Delivers a notification-opened broadcast to JPushReceiver with a JSON payload in the JPush
 * extra, then reads back the activity it started from the application shadow. Type 102 opens
 * MainActivity with toOne set and a new-task flag. Type 107 opens QuestionDetailActivity, carrying
 * pid as qid. Type 101 opens OrderActivity. An unknown type or a payload that is not JSON starts
 * nothing.
 */
package com.lannovia.recordinterest_teacher.receiver;

import android.app.Application;
import android.content.Intent;

import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.ui.find.selected.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.order.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped push notification opens the screen its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private Intent open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", extra));
        // Removes the intent it returns, so each call sees only its own launch, or null when
        // nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationTypesRouteToTheirScreens() {
        Intent main = open("{\"type\":\"102\",\"pid\":\"\"}");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("toOne", false));
        // The receiver starts activities from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent question = open("{\"type\":\"107\",\"pid\":\"42\"}");
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("42", question.getStringExtra("qid"));
        // The default is true, so this passes only if the extra was set to false explicitly.
        assertFalse(question.getBooleanExtra("IsFromFind", true));

        assertEquals(OrderActivity.class.getName(), open("{\"type\":\"101\"}").getComponent().getClassName());
    }

    @Test
    public void unknownTypeOrBadPayloadOpensNothing() {
        assertNull(open("{\"type\":\"999\"}"));
        assertNull(open("not json"));
    }
}
