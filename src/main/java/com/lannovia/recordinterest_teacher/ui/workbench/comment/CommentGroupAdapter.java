/*
 * Binds each top-level comment with its avatar, nickname, text, time, a tag chosen by status, and
 * a nested list of its replies. Every bind builds a new CommentChildAdapter in expanded mode for
 * the replies. The reply clicks and the row's comment button both report to one shared
 * OnCommentBtnClickListener, which the owning screen sets. Clicks are dropped while no listener is
 * set, so the listener may be set after the adapter is attached.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.comment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CommentChild;
import com.lannovia.recordinterest_teacher.model.bean.CommentGroup;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 功能：评论列表适配器
 */
public class CommentGroupAdapter extends BaseRecyclerAdapter<CommentGroup> {

    /**
     * Shared by all rows and read when a click happens, not when a row is bound. A listener set
     * later therefore still reaches rows that are already on screen.
     */
    private OnCommentBtnClickListener commentBtnClickListener;

    public CommentGroupAdapter(List<CommentGroup> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        final CommentGroup group = mDataList.get(position);
        ImageManager.loadUrlHead(groupViewHolder.headerImage, group.getUheader());
        groupViewHolder.nameText.setText(group.getUnickname());
        groupViewHolder.contentText.setText(group.getInfo());
        groupViewHolder.timeText.setText(group.getCreated());
        // Status "0" hides the tag, "1" shows 签约 on red and "2" shows 认证 on blue. No other value
        // touches the tag view.
        switch (group.getStatus()) {
            case "0":
                groupViewHolder.tagText.setVisibility(View.GONE);
                break;
            case "1":
                groupViewHolder.tagText.setVisibility(View.VISIBLE);
                groupViewHolder.tagText.setText("签约");
                groupViewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
                break;
            case "2":
                groupViewHolder.tagText.setVisibility(View.VISIBLE);
                groupViewHolder.tagText.setText("认证");
                groupViewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
                break;
        }
        // getChildList() must be non-null here, because size() is called on it directly. An empty
        // list hides the whole reply area.
        if (group.getChildList().size() > 0) {
            groupViewHolder.childLayout.setVisibility(View.VISIBLE);
            // A fresh adapter is built on every bind, so the nested list always shows this
            // comment's replies. true lets each reply show up to 100 lines.
            CommentChildAdapter childAdapter = new CommentChildAdapter(group.getChildList(), true);
            groupViewHolder.childRecyclerView.setAdapter(childAdapter);
            childAdapter.setOnItemClickListener(new OnItemClickListener<CommentChild>() {
                @Override
                public void onItemClick(View view, int position, CommentChild child) {
                    if (commentBtnClickListener != null) {
                        commentBtnClickListener.onChildCommentClick(child);
                    }
                }
            });
        } else {
            groupViewHolder.childLayout.setVisibility(View.GONE);
        }
        // The handler is replaced on each bind, so a recycled row reports the comment it now
        // shows, which is captured as the final group.
        groupViewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentBtnClickListener != null) {
                    commentBtnClickListener.onGroupCommentClick(group);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes of the layout's root are not resolved
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.adapter_comment_group, null);
        return new GroupViewHolder(view);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private AutoRelativeLayout childLayout;
        private RecyclerView childRecyclerView;
        private ImageView headerImage;
        private TextView nameText;
        private TextView tagText;
        private TextView contentText;
        private TextView timeText;
        private ImageView commentButton;

        public GroupViewHolder(View itemView) {
            super(itemView);
            childLayout = itemView.findViewById(R.id.layout_child);
            childRecyclerView = itemView.findViewById(R.id.recycler_child);
            // The layout manager is set once per holder, since later binds only swap the adapter.
            childRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
            // Keeps the nested reply list from taking focus inside the outer list.
            childRecyclerView.setFocusable(false);
            headerImage = itemView.findViewById(R.id.img_header);
            nameText = itemView.findViewById(R.id.tv_name);
            tagText = itemView.findViewById(R.id.tv_tag);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            commentButton = itemView.findViewById(R.id.btn_comment_group);
        }
    }

    public void setOnCommentBtnClickListener(OnCommentBtnClickListener listener) {
        commentBtnClickListener = listener;
    }

    /**
     * Receives the comment or reply the user chose to answer. The group method comes from a row's
     * comment button, the child method from a tap on a reply line.
     */
    public interface OnCommentBtnClickListener {

        void onGroupCommentClick(CommentGroup group);

        void onChildCommentClick(CommentChild child);
    }
}
