/*
 * Robolectric tests of the teacher's question-and-answer orders: the header rating, the unfinished
 * and answered tabs, and the keyword search screen. setUp rewrites TestBackend's data so teacher
 * "1" has orders in several states, one answer that was heard once, and a five-star rating. Tests
 * that need other data restart the backend themselves and log in again. Lists are read through
 * Screens.page, which shows a tab before returning its list. Row indexes start at 1 because row 0
 * is the refresh header.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.AnswerActivity;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.order.OrderActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.order.OrderSearchActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Q&A orders: the satisfaction header, answering, opening and sharing answered orders, searching. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        // 王老师's orders: the question 小明 asked him with its answer time chosen, a second one he took,
        // one he answered (heard once) and a five-star rating
        TestBackend.restart(data -> {
            // The first example question moves to status "2"; together with question "3" (status
            // "1") it fills the unfinished tab.
            JsonArray questions = data.getAsJsonArray("questions");
            questions.get(0).getAsJsonObject().addProperty("status", "2");
            questions.add(question("3", "1", "几何题怎么证明？"));
            questions.add(question("4", "3", "三角函数怎么学？"));
            JsonObject answer = new JsonObject();
            answer.addProperty("id", "9");
            // Answer "9" answers question "4", and that question's status "3" puts it on the
            // answered tab.
            answer.addProperty("qid", "4");
            answer.addProperty("uid", "1");
            answer.addProperty("price", "1");
            data.getAsJsonArray("answers").add(answer);
            JsonObject heard = new JsonObject();
            heard.addProperty("type", "answer");
            heard.addProperty("pid", "9");
            // An order of type "answer" pointing at answer "9" counts as one listener, shown as
            // "1人听过".
            data.getAsJsonArray("orders").add(heard);
            JsonObject rating = new JsonObject();
            rating.addProperty("tid", "1");
            rating.addProperty("star", "5");
            // A single five-star rating for teacher "1" drives both the header number and the
            // rating bar.
            data.getAsJsonArray("evaluations").add(rating);
        });
        TestBackend.login("13800000001", "123456");
    }

    /**
     * Every generated question is asked by user "2" of teacher "1" with the same price and created
     * value; only id, status and text vary.
     */
    private static JsonObject question(String id, String status, String info) {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("uid", "2");
        q.addProperty("tid", "1");
        q.addProperty("status", status);
        q.addProperty("info", info);
        q.addProperty("price", "10");
        q.addProperty("created", "1700000600");
        return q;
    }

    @Test
    public void aTabPagedPastItsFirstPageShowsItFromTheStartWhenShownAgain() {
        // thirteen unfinished orders: a first page of ten and a second of three
        TestBackend.restart(data -> {
            // Ids 10 to 21 add twelve status-"1" questions. With the first example question set to
            // "2", that makes thirteen unfinished orders.
            for (int i = 10; i < 22; i++) {
                data.getAsJsonArray("questions").add(question("" + i, "1", "第" + i + "题"));
            }
            data.getAsJsonArray("questions").get(0).getAsJsonObject().addProperty("status", "2");
        });
        TestBackend.login("13800000001", "123456");
        OrderActivity screen = Screens.start(OrderActivity.class, new Intent());
        RecyclerView list = Screens.page(screen, 0, R.id.xrecyclerview_base);
        // Eleven items are the header and a first page of ten.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        TestBackend.await(() -> true);
        // Reporting the idle state after scrolling to position 10 asks for the next page. Fourteen
        // items are then the header plus all thirteen orders.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 14);

        Screens.page(screen, 1, R.id.xrecyclerview_base);
        Screens.page(screen, 0, R.id.xrecyclerview_base);
        // Leaving tab 0 and returning must bring back eleven items again, not the fourteen loaded
        // before.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void headerShowsTheRatingAndAnUnfinishedOrderIsAnswered() {
        OrderActivity screen = Screens.start(OrderActivity.class, new Intent());
        // Waiting on the header text also waits for the rating request; the one five-star rating
        // shows as "100".
        TestBackend.await(() -> "100".equals(Screens.text(screen.getWindow().getDecorView(), R.id.text_number)));
        assertEquals(5, ((XLHRatingBar) screen.findViewById(R.id.ratingBar)).getCountSelected());

        RecyclerView list = Screens.page(screen, 0, R.id.xrecyclerview_base);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
        View row = Screens.row(list, 2);
        assertEquals("二次函数的顶点怎么求？", Screens.text(row, R.id.tv_info));
        assertEquals("待回答", Screens.text(row, R.id.tv_stay));
        Screens.tap(row.findViewById(R.id.btn));
        Intent answer = Screens.next(screen);
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        // The answer screen gets the question id as "pid"; row 2 is the first example question,
        // whose id is "1".
        assertEquals("1", answer.getStringExtra("pid"));
    }

    @Test
    public void answeredOrderOpensItsQuestionAndIsShared() {
        OrderActivity screen = Screens.start(OrderActivity.class, new Intent());
        RecyclerView list = Screens.page(screen, 1, R.id.xrecyclerview_base);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        View row = Screens.row(list, 1);
        // The one heard order for answer "9" gives one listener.
        assertEquals("1人听过，旁听收益10元", Screens.text(row, R.id.tv_attend));
        Screens.tap(row);
        Intent detail = Screens.next(screen);
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the row body opens the question by "qid"; the row's button, tapped below, opens
        // the share board instead.
        assertEquals("4", detail.getStringExtra("qid"));

        Screens.tap(row.findViewById(R.id.btn));
        Dialog board = ShadowDialog.getLatestDialog();
        assertEquals(true, board.isShowing() && board.findViewById(R.id.btn_wechat) != null);
        // the app keeps one share board for all screens; closed, so the next share opens its own
        board.dismiss();
    }

    @Test
    public void searchForAKeywordWithAPlusSignShowsItsOrder() {
        // A '+' sent unencoded in a form body reads back as a space, so this keyword checks that
        // the search text reaches the backend intact.
        TestBackend.restart(data -> data.getAsJsonArray("questions").add(question("5", "1", "C++怎么入门？")));
        TestBackend.login("13800000001", "123456");
        OrderSearchActivity2 screen = Screens.start(OrderSearchActivity2.class, new Intent());
        ((EditText) screen.findViewById(R.id.edittext_found)).setText("C++");
        Screens.click(screen, R.id.search_img);
        RecyclerView list = Screens.page(screen, 0, R.id.xrecyclerview_base);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("C++怎么入门？", Screens.text(Screens.row(list, 1), R.id.tv_info));
    }

    @Test
    public void searchRebuildsTheTabsWithTheKeyword() {
        OrderActivity orders = Screens.start(OrderActivity.class, new Intent());
        Screens.click(orders, R.id.title_right_img);
        Intent next = Screens.next(orders);
        assertEquals(OrderSearchActivity2.class.getName(), next.getComponent().getClassName());

        OrderSearchActivity2 screen = Screens.start(OrderSearchActivity2.class, next);
        Screens.click(screen, R.id.search_img);
        // With no keyword typed, the search shows a prompt toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edittext_found)).setText("几何");
        Screens.click(screen, R.id.search_img);
        RecyclerView list = Screens.page(screen, 0, R.id.xrecyclerview_base);
        // Two items are the header and question "3", the only order whose text contains the
        // keyword.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("几何题怎么证明？", Screens.text(Screens.row(list, 1), R.id.tv_info));
    }
}
