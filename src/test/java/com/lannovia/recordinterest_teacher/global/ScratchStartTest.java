package com.lannovia.recordinterest_teacher.global;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test
    public void delayedStart() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("SCRATCH reg=" + cn.jpush.android.api.JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
        System.out.println("SCRATCH loglevel=" + com.lannovia.recordinterest_teacher.ui.quickchat.UserCache.getInstance().getLogLevel());
        System.out.println("SCRATCH observers=" + com.lannovia.recordinterest_teacher.ui.quickchat.CmdNotifier.getInstance().countObservers());
    }
}
