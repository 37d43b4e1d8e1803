package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.workbench.comment.CommentListFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.TopicManageActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest_teacher.ui.workbench.zan.ZanListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Managing my circle's topics, and a topic's detail with its comments and likes. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    @Before
    public void setUp() {
        Screens.teacher();
    }

    @Test
    public void topicIsDeletedAfterConfirming() {
        TopicManageActivity screen = Screens.start(TopicManageActivity.class, new Intent().putExtra("gid", "1"));
        RecyclerView list = screen.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 3);
        Screens.row(list, 1).findViewById(R.id.iv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该条动态吗？", Screens.text(confirm.getWindow().getDecorView(), R.id.standard_dialog_sucnotice_tv));
        confirm.findViewById(R.id.dialog_delete_sure_tv).performClick();
        TestBackend.await(() -> TestBackend.get().collection("topics").size() == 1);
    }

    @Test
    public void detailShowsCommentsAndTakesAComment() {
        TopIcDetailActivityV2 screen = Screens.start(TopIcDetailActivityV2.class, new Intent().putExtra("id", "1"));
        TestBackend.await(() -> "今天讲二次函数".equals(((android.widget.TextView) screen.findViewById(R.id.tv_content)).getText().toString()));
        Fragment comments = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(comments instanceof CommentListFragment);
        RecyclerView commentList = comments.getView().findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> commentList.getAdapter().getItemCount() >= 2);
        assertEquals("讲得好", Screens.text(Screens.row(commentList, 1), R.id.tv_content));

        Screens.click(screen, R.id.comment_layout);
        Screens.comment("再讲一遍");
        TestBackend.await(() -> Screens.record("comments", c -> "再讲一遍".equals(Screens.str(c, "info"))) != null);
        TestBackend.await(() -> commentList.getAdapter().getItemCount() >= 3);

        assertTrue(screen.getSupportFragmentManager().getFragments().get(1) instanceof ZanListFragment);
    }
}
