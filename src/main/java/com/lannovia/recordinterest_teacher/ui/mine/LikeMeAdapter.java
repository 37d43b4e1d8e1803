/*
 * Binds each LikeMeUser to an adapter_likeme row: the avatar URL is loaded through ImageManager
 * into a circular image, and the nickname, info text and created value are set as plain text.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.LikeMeUser;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.CircleImageView;

import java.util.List;

public class LikeMeAdapter extends BaseRecyclerAdapter<LikeMeUser> {

    public LikeMeAdapter(List<LikeMeUser> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        LikeMeViewHolder viewHolder = (LikeMeViewHolder) holder;
        // mDataList is the list passed in, LikeMeActivity's users, so rows show its changes once
        // it calls notifyDataSetChanged.
        LikeMeUser user = mDataList.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, user.getUheader());
        viewHolder.nameView.setText(user.getUnickname());
        viewHolder.descView.setText(user.getUinfo());
        viewHolder.timeView.setText(user.getCreated());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout_ attributes are not applied against
        // the RecyclerView.
        View layout = View.inflate(parent.getContext(), R.layout.adapter_likeme, null);
        return new LikeMeViewHolder(layout);
    }

    /**
     * Looks up the four row views once per holder, so rebinding skips findViewById.
     */
    class LikeMeViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headerImage;
        private TextView nameView;
        private TextView descView;
        private TextView timeView;

        public LikeMeViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.header_img);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
