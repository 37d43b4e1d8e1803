/*
 * Checks a circle's topic list and a topic's detail screen against the backend's example data,
 * after a teacher session is set up. Deleting goes through a confirm dialog and is verified on the
 * backend's "topics" collection. The detail test likes the topic before opening it. It then uses
 * the screen's two fragments in order, comments first and likes second, and replies through the
 * popup that CommentUtil keeps in a static field.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.workbench.comment.CommentListFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.TopicManageActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest_teacher.ui.workbench.zan.ZanListFragment;
import com.lannovia.recordinterest_teacher.utils.CommentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
        // Position 0 is not a topic row, so 3 items means at least two topics have loaded.
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 3);
        Screens.row(list, 1).findViewById(R.id.iv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该条动态吗？", Screens.text(confirm.getWindow().getDecorView(), R.id.standard_dialog_sucnotice_tv));
        confirm.findViewById(R.id.dialog_delete_sure_tv).performClick();
        // Two topics go down to one, so the wait ends only after the deletion has reached the
        // backend.
        TestBackend.await(() -> TestBackend.get().collection("topics").size() == 1);
    }

    @Test
    public void detailShowsCommentsRepliesAndLikes() {
        // Liked before the screen opens, so its like tab has an entry to show.
        Screens.post("public/laud", "type", "1", "pid", "1");
        TopIcDetailActivityV2 screen = Screens.start(TopIcDetailActivityV2.class, new Intent().putExtra("id", "1"));
        // The detail loads asynchronously, so the test waits for the topic text.
        TestBackend.await(() -> "今天讲二次函数".equals(((android.widget.TextView) screen.findViewById(R.id.tv_content)).getText().toString()));
        // The order of fragments in the manager is relied on: index 0 holds comments and index 1
        // holds likes.
        Fragment comments = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(comments instanceof CommentListFragment);
        RecyclerView commentList = comments.getView().findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> commentList.getAdapter().getItemCount() >= 2);
        assertEquals("讲得好", Screens.text(Screens.row(commentList, 1), R.id.tv_content));

        // a reply to the comment shows under it
        Screens.row(commentList, 1).findViewById(R.id.btn_comment_group).performClick();
        // The popup is not part of the activity's view tree, so its content is read from
        // CommentUtil's static field.
        android.view.View reply = ReflectionHelpers.<PopupWindow>getStaticField(CommentUtil.class, "popWindow").getContentView();
        ((EditText) reply.findViewById(R.id.et_comment)).setText("谢谢");
        reply.findViewById(R.id.tv_addcomment).performClick();
        // The child list gets its adapter only after the reply reloads the row, so the test waits
        // on it.
        TestBackend.await(() -> ((RecyclerView) Screens.row(commentList, 1).findViewById(R.id.recycler_child)).getAdapter() != null);
        RecyclerView replies = Screens.row(commentList, 1).findViewById(R.id.recycler_child);
        assertEquals(1, replies.getAdapter().getItemCount());
        // Reply rows read as replier, reply word, commenter, a colon, then the text.
        assertEquals("王老师回复小明:谢谢", Screens.text(replies.findViewHolderForAdapterPosition(0).itemView, R.id.tv_text));

        Screens.click(screen, R.id.comment_layout);
        Screens.comment("再讲一遍");
        TestBackend.await(() -> Screens.record("comments", c -> "再讲一遍".equals(Screens.str(c, "info"))) != null);
        // Two items become three: the new top-level comment shows up only after the backend stores
        // it.
        TestBackend.await(() -> commentList.getAdapter().getItemCount() >= 3);

        // the like tab: the teacher who liked it, with the signed tag
        Fragment likes = screen.getSupportFragmentManager().getFragments().get(1);
        assertTrue(likes instanceof ZanListFragment);
        RecyclerView likeList = likes.getView().findViewById(R.id.xrecyclerview_base);
        // The like list also keeps position 0 for a non-data item, so 2 items means one like row.
        TestBackend.await(() -> likeList.getAdapter().getItemCount() >= 2);
        assertEquals("王老师", Screens.text(Screens.row(likeList, 1), R.id.tv_name));
        assertEquals("签约", Screens.text(Screens.row(likeList, 1), R.id.tv_status));
    }
}
