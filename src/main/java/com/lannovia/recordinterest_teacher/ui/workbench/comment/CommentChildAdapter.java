/*
 * Renders each reply under a comment as one line of text made from the replier's nickname and
 * message, coloured through TextColorUtils. The number of lines a reply may show is fixed when the
 * adapter is built. CommentGroupAdapter builds one of these for each bound comment and passes in
 * that comment's reply list.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.comment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CommentChild;
import com.lannovia.recordinterest_teacher.utils.TextColorUtils;

import java.util.List;

/**
 * 功能：评论列表孩子适配器
 */
public class CommentChildAdapter extends BaseRecyclerAdapter<CommentChild> {

    /**
     * Set once in the constructor: true lets a reply run to 100 lines, false clips it at 2. The
     * value never changes afterwards.
     */
    private boolean expanded = false;

    public CommentChildAdapter(List<CommentChild> data, boolean expanded) {
        super(data);
        this.expanded = expanded;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        CommentChild child = mDataList.get(position);
        StringBuilder string = new StringBuilder();
        string.append(child.getUnickname());
        if (expanded) {
            childViewHolder.contentText.setMaxLines(100);
        } else {
            childViewHolder.contentText.setMaxLines(2);
        }
        //如果是普通评论   执行这里
        if (TextUtils.isEmpty(child.getBeihuifuname())) {
            string.append(": ").append(child.getInfo());
            // The full text, the nickname and the colour are handed together to TextColorUtils,
            // and what it returns is what the view shows.
            childViewHolder.contentText.setText(TextColorUtils.getNewString(string.toString(), child.getUnickname(),
                    MyApplication.getContext().getResources().getColor(R.color.color_333333)));
        } else {
            //如果是回复评论执行这里
            string.append("回复").append(child.getBeihuifuname()).append(":").append(child.getInfo());
            // getNewString2 also receives the reply target's name, because this text holds two
            // names instead of one.
            childViewHolder.contentText.setText(TextColorUtils.getNewString2(string.toString(),
                    child.getUnickname(), child.getBeihuifuname(),
                    MyApplication.getContext().getResources().getColor(R.color.color_333333)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_text, parent, false);
        return new ChildViewHolder(view);
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;

        public ChildViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_text);
        }
    }
}
