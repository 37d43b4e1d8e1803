package com.lannovia.recordinterest_teacher.presenter;

import android.content.Intent;

import com.lannovia.recordinterest_teacher.TestBackend;

import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.SendCodeCallback;
import com.lannovia.recordinterest_teacher.model.bean.AddressInfo;
import com.lannovia.recordinterest_teacher.model.bean.AllCommentInfo;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every request rests on, through real presenters against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterRulesTest {

    @Before
    public void startBackend() {
        TestBackend.restart();
    }

    private static String token() {
        // Logs in again on every call; the token is what the presenters send.
        return TestBackend.login("13800000001", "123456").getUtoken();
    }

    /** What a RequestCallback screen was told. */
    static class Request implements RequestCallback {
        /**
         * Both fields stay at their defaults until the presenter calls back, so the tests wait for
         * either one to change.
         */
        String body;
        boolean error;

        @Override
        public void reqSuccess(String msg) {
            body = msg;
        }

        @Override
        public void reqError() {
            error = true;
        }
    }

    @Test
    public void provincesReachTheChooser() {
        final List<String> names = new ArrayList<>();
        // The provinces expected for the argument "0" must include the two names asserted below.
        new AddressPresenter(new ListDataCallback<AddressInfo>() {
            @Override
            public void getDataSuccess(List<AddressInfo> result) {
                for (AddressInfo info : result) {
                    names.add(info.getName());
                }
            }

            @Override
            public void getDataError() {
            }
        }).loadAddresses("0");
        TestBackend.await(() -> !names.isEmpty());
        assertTrue(names.contains("北京"));
        assertTrue(names.contains("上海"));
    }

    @Test
    public void feedbackHandsTheRawBodyToTheScreen() {
        final Request view = new Request();
        new AccountPresenter(view).sendFeedback(token(), "课程页面打不开");
        TestBackend.await(() -> view.body != null || view.error);
        // The body is the assertion message, so a failure prints what the server sent; status 1 in
        // it means the feedback was accepted.
        assertTrue(view.body, view.body.contains("\"status\":1"));
        assertTrue(TestBackend.get().collection("feedback").toString().contains("课程页面打不开"));
    }

    @Test
    public void refusalShowsTheServersMsg() {
        final Request view = new Request();
        // Empty content is refused. The screen gets reqError, the toast shows the server's message
        // as sent, and no login screen opens, so a refusal is not treated as an expired login.
        new AccountPresenter(view).sendFeedback(token(), "");
        TestBackend.await(() -> view.error || view.body != null);
        assertTrue(view.error);
        assertEquals("缺少参数 content", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void expiredLoginOpensLogin() {
        // Index 0 is set by the comment list, index 1 by the follow-up request. An array lets the
        // anonymous classes and lambdas write to it.
        final boolean[] failed = new boolean[2];
        new CommentListPresenter(new PagedDataView<AllCommentInfo>() {
            public void refreshData(List<AllCommentInfo> ts) { }
            public void noMoreData() { }
            public void emptyData() { }
            public void loadingError() { failed[0] = true; }
            public void upLoadData(List<AllCommentInfo> ts) { }
        }).loadAllComments("expired-token", 1, "10");
        new FollowUpPresenter(new Request() {
            @Override
            public void reqError() {
                failed[1] = true;
            }
        }).loadTeacherShare("expired-token");
        TestBackend.await(() -> failed[0] && failed[1]);
        // Each failed request opens LoginActivity once, so two login intents must be queued. A
        // missing one gives null and fails on getComponent.
        for (int i = 0; i < 2; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aRepeatedCodeRequestIsTurnedAway() {
        // Index 0 counts successes and index 1 counts refusals.
        final int[] sent = new int[2];
        SendCodePresenter presenter = new SendCodePresenter(new SendCodeCallback() {
            public void sendCodeSuccess() { sent[0]++; }
            public void sendCodeError() { sent[1]++; }
        });
        presenter.sendCode("13800000001", "5");
        TestBackend.await(() -> sent[0] == 1);
        // Runs only after the first success is in, so this request comes second for the same
        // number and must be refused with the repeat message.
        presenter.sendCode("13800000001", "5");
        TestBackend.await(() -> sent[1] == 1);
        assertEquals(1, sent[0]);
        assertEquals("请勿频繁重复操作", ShadowToast.getTextOfLatestToast());
    }
}
