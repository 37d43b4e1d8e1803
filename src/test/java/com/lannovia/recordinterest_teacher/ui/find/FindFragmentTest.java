/*
 * Drives the discover tab of MainActivity and the question search screen through Robolectric
 * against the test backend, checking what the screens show and which activities they start. setUp
 * stores a teacher's token in the user_teacher preferences under KEY_TOKEN and grants coarse
 * location, so both screens are built as logged in and may locate. The first test sets the
 * app.location system property before building MainActivity, and tearDown clears it again. Content
 * arrives asynchronously, so each test waits on TestBackend.await for the text it needs before
 * asserting or tapping.
 */
package com.lannovia.recordinterest_teacher.ui.find;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.ScreenSteps;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.ui.find.selected.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.ui.information.InformationActivity;
import com.lannovia.recordinterest_teacher.ui.other.HtmlActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.row;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.tapRow;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab (banner, notices, located city, category tabs with their answered questions)
 * and the question search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FindFragmentTest {

    @Before
    public void setUp() {
        // Only the token is stored, and it is stored before any screen is built, so the screens'
        // first requests already carry it.
        UserInfo wang = ScreenSteps.answeredByWang();
        SpUtil.putString("user_teacher", AppConstants.KEY_TOKEN, wang.getUtoken());
        // Without this grant the location lookup would not be allowed, and the located-city
        // assertions in the first test could not hold.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so this keeps the location from reaching later
        // tests.
        System.clearProperty("app.location");
    }

    @Test
    public void discoverShowsBannerNoticesCityAndAnsweredQuestionsByCategory() {
        System.setProperty("app.location", "浙江,杭州");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("find");
        // Switching tabs only queues the fragment transaction, so the looper is run first; before
        // that, findFragmentByTag would return null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment find = main.getSupportFragmentManager().findFragmentByTag("find");
        View page = find.getView();
        // The banner's ViewPager is the first child of banner_found, and its adapter is null until
        // the banner data arrives, so the await below also checks it.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner_found)).getChildAt(0);
        // the banner, the notices and the category tabs come in three separate answers
        TestBackend.await(() -> text(page, "高中") != null && text(page, "中考政策解读") != null && banner.getAdapter() != null);
        assertNotNull(text(page, "精选"));
        assertNotNull(text(page, "初中"));
        assertEquals("杭州", ((TextView) page.findViewById(R.id.dingwei_text)).getText().toString());
        assertEquals("杭州", SpUtil.getString("Location_city"));

        // getNextStartedActivity consumes each intent it returns, so every assertion after a tap
        // sees the activity that tap started.
        assertEquals(1, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertEquals(HtmlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        text(page, "中考政策解读").performClick();
        assertEquals(InformationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Page 0 of the category pager holds the first tab's list, whose rows are looked up by the
        // text they contain.
        RecyclerView selected = ((ViewPager) page.findViewById(R.id.viewpager_layout)).getChildAt(0).findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> row(selected, "二次函数的顶点怎么求？") != null);
        // The second question must not appear in this list even after it has loaded, so the list
        // shows only some of the questions.
        assertEquals(null, row(selected, "现在完成时怎么用？"));
        tapRow(row(selected, "二次函数的顶点怎么求？"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The question id goes to the detail screen as a string extra, together with the flag
        // saying it was opened from the discover tab.
        assertEquals("1", detail.getStringExtra("qid"));
        assertTrue(detail.getBooleanExtra("IsFromFind", false));
    }

    @Test
    public void searchNeedsAWordAndShowsResultsAgainAfterAnEmptyOne() {
        // Three searches in turn: no word, which only toasts; a word with no match, which shows
        // the empty layout; then a matching word, after which the list must come back.
        SearchQusetionActivity search = Robolectric.buildActivity(SearchQusetionActivity.class).setup().get();
        EditText word = search.findViewById(R.id.edittext_found);
        RecyclerView list = search.findViewById(R.id.recycler_search);
        search.findViewById(R.id.search_img).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        word.setText("没有这个");
        search.findViewById(R.id.search_img).performClick();
        TestBackend.await(() -> search.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        word.setText("顶点");
        search.findViewById(R.id.search_img).performClick();
        // After an empty result the list is GONE, so it becoming VISIBLE again proves the empty
        // state was reset.
        TestBackend.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.layout_empty).getVisibility());
        TestBackend.await(() -> row(list, "二次函数的顶点怎么求？") != null);
    }
}
