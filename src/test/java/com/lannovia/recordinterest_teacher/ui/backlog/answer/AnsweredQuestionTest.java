/*
 * Drives the answered-question screens under Robolectric against TestBackend. setUp runs
 * ScreenSteps.answeredByWang, has a second account post a supplementary answer to question 1, then
 * logs the first account back in, so both tests see the question as its answering teacher. One
 * test opens QuestionDetailActivity for qid 1 and checks the answer text, its length, the
 * supplement row and what tapping the player shows. The other opens HisAnswerActivity for gid 1,
 * taps the question's row and checks the intent that the tap started.
 */
package com.lannovia.recordinterest_teacher.ui.backlog.answer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.ScreenSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.post;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.row;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.tapRow;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An answered question as its teacher sees it (answer, supplementary answers, playing), and one
 * teacher's answered questions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AnsweredQuestionTest {

    @Before
    public void setUp() {
        // Runs first so that question 1 exists when the supplement below is posted against pid 1,
        // the question the detail test opens as qid 1.
        ScreenSteps.answeredByWang();
        // The supplement is posted as a second account, so its utoken comes from this login rather
        // than the teacher's.
        UserInfo li = TestBackend.login("13800000003", "123456");
        post("question/replenish", "utoken", li.getUtoken(), "pid", "1", "voice", "http://127.0.0.1:1/b.mp3",
                "pics", "", "second", "30", "info", "也可用公式", "addreason", "补一个公式法");
        // Switches back to the first account, so both tests run as that user and not as the one
        // that posted the supplement.
        TestBackend.login("13800000001", "123456");
    }

    @Test
    public void theAnswerAndItsSupplementsAreShownAndPlayed() {
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("qid", "1")).setup().get();
        // The detail loads asynchronously, and linear_all turning visible marks that the response
        // is bound; reading the views before that would find them empty.
        TestBackend.await(() -> detail.findViewById(R.id.linear_all).getVisibility() == View.VISIBLE);
        assertEquals("先配方", ((TextView) detail.findViewById(R.id.tv_infotwo)).getText().toString());
        // 01:15 is the answer's length as minutes and seconds, 75 s. The supplement's own 30
        // seconds belongs to its row, not to this view.
        assertEquals("01:15", ((TextView) detail.findViewById(R.id.answer_seconds)).getText().toString());
        RecyclerView supplements = detail.findViewById(R.id.recyc_supply);
        // row finds the supplement by the info text posted in setUp; its reason line is expected
        // to carry the 补充理由: prefix.
        View supplement = row(supplements, "也可用公式");
        assertNotNull(supplement);
        assertEquals("补充理由: 补一个公式法",
                ((TextView) supplement.findViewById(R.id.tv_buchongliyou)).getText().toString());

        // The check searches the whole decor view, so a view the tap adds outside the activity's
        // content is found as well.
        detail.findViewById(R.id.layout_bg_player).performClick();
        assertNotNull(text(detail.getWindow().getDecorView(), "王老师"));
    }

    @Test
    public void aTeachersAnswersListOpensTheQuestion() {
        HisAnswerActivity his = Robolectric.buildActivity(HisAnswerActivity.class,
                new Intent().putExtra("gid", "1")).setup().get();
        RecyclerView list = his.findViewById(R.id.xrecyclerview_base);
        // The list fills from the backend after setup, so the row is awaited before it is tapped.
        TestBackend.await(() -> row(list, "二次函数的顶点怎么求？") != null);
        tapRow(row(list, "二次函数的顶点怎么求？"));
        // Robolectric launches nothing; the tap's intent is read from the shadow instead.
        Intent next = shadowOf(his).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the question id under qid, the same extra the detail test opens it with.
        assertEquals("1", next.getStringExtra("qid"));
    }
}
