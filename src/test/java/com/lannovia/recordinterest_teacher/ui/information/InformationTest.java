/*
 * Covers the information article screens against the test backend: the list, loading a later page
 * after a failed request, the search, the detail screen's like, collect and share, and deleting a
 * collected article from the user's own list. setUp restarts the backend and logs in, keeping the
 * backend to count stored records and the user for direct posts. Screens are built through
 * Robolectric, and every check on loaded content waits on TestBackend.await first.
 */
package com.lannovia.recordinterest_teacher.ui.information;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.post;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.row;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.tapShare;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Information articles: the list, the search, one article liked, collected and shared, and the
 * collected articles removed by a swipe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class InformationTest {

    /**
     * Used to read the lauds and collections collections after a tap.
     */
    private Backend backend;
    /**
     * Its token is used to post a collection directly in the last test.
     */
    private UserInfo wang;

    @Before
    public void setUp() {
        backend = TestBackend.restart();
        wang = TestBackend.login("13800000001", "123456");
    }

    @Test
    public void theListOpensAnArticle() {
        InformationActivity articles = Robolectric.buildActivity(InformationActivity.class).setup().get();
        RecyclerView list = articles.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> row(list, "中考政策解读") != null && row(list, "如何高效复习") != null);
        tapRow(row(list, "如何高效复习"));
        Intent next = shadowOf(articles).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The article id is passed as a string extra; the second article has id "2".
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void aNextPageThatFailedToLoadIsAskedForAgain() {
        // twelve articles: a first page of ten and a second of two
        java.util.function.Consumer<com.google.gson.JsonObject> twelve = data -> {
            // The loop starts after the existing articles and stops at 12, so with two seeded
            // articles it adds ids 3 to 12. deepCopy keeps each new article separate from the
            // first one.
            com.google.gson.JsonArray all = data.getAsJsonArray("information");
            for (int i = all.size() + 1; i <= 12; i++) {
                com.google.gson.JsonObject a = all.get(0).getAsJsonObject().deepCopy();
                a.addProperty("id", "" + i);
                a.addProperty("title", "资讯" + i);
                all.add(a);
            }
        };
        // The same modifier is given to both restarts, because a restart rebuilds the data and
        // would otherwise drop the extra articles.
        TestBackend.restart(twelve);
        InformationActivity articles = Robolectric.buildActivity(InformationActivity.class).setup().get();
        RecyclerView list = articles.findViewById(R.id.xrecyclerview_base);
        // At least the first page of ten must be in before its size is recorded.
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 10);
        int firstPage = list.getAdapter().getItemCount();

        // the server can't be reached while the next page is asked for
        TestBackend.get().stop();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        TestBackend.restart(twelve);
        // After the restart the same scroll asks again; with a first page of 10 the count must
        // reach exactly 12, so the failed page was neither skipped nor added twice.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestBackend.await(() -> list.getAdapter().getItemCount() == firstPage + 2);
    }

    @Test
    public void searchNeedsAWordAndFindsByIt() {
        InformationSearchActivity search = Robolectric.buildActivity(InformationSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_search);
        search.findViewById(R.id.search_img).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edittext_found)).setText("复习");
        search.findViewById(R.id.search_img).performClick();
        TestBackend.await(() -> row(list, "如何高效复习") != null);
        // Only titles matching the word are kept; the other article is absent.
        assertNull(row(list, "中考政策解读"));
    }

    @Test
    public void anArticleIsLikedCollectedAndShared() {
        InformationDetailActivity article = Robolectric.buildActivity(InformationDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        // The source line appears only after the article has loaded, so the like and collect taps
        // below work on a loaded article.
        TestBackend.await(() -> "来源 教育频道".equals(((android.widget.TextView) article.findViewById(R.id.tv_from)).getText().toString()));
        ImageView like = article.findViewById(R.id.iv_zan);
        ImageView collect = article.findViewById(R.id.iv_shoucang);

        article.findViewById(R.id.layout_zan).performClick();
        // The icon changes to the liked drawable only after the like has been stored, which the
        // count of one laud confirms.
        TestBackend.await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.zan_xz2);
        assertEquals(1, backend.collection("lauds").size());
        article.findViewById(R.id.layout_shoucang).performClick();
        TestBackend.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.shoucang_xz);
        assertEquals(1, backend.collection("collections").size());

        tapShare(article.findViewById(R.id.title_right_img));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
    }

    @Test
    public void aCollectedArticleIsRemovedBySwipingItsRow() {
        // Collects article 2 through the API before the list screen is built, so the list has a
        // row to delete.
        post("public/collection", "utoken", wang.getUtoken(), "type", "1", "cid", "2");
        MyInformationActivity mine = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> row(list, "如何高效复习") != null);

        SlidingButtonView item = (SlidingButtonView) row(list, "如何高效复习");
        // Scrolling far right opens the row's sliding buttons; the ACTION_UP lets the row finish
        // its gesture so tv_delete can be tapped.
        item.scrollTo(10000, 0);
        item.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        item.findViewById(R.id.tv_delete).performClick();
        TestBackend.await(() -> row(list, "如何高效复习") == null);
        // The delete removes the record from the backend as well, not just the row.
        assertEquals(0, backend.collection("collections").size());
    }
}
