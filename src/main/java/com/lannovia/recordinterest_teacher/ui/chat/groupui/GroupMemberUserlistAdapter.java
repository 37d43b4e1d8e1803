/*
 * Binds member items for the group grid. Each one shows the avatar, the nickname and a banned icon
 * whose visibility follows sxb_banned_state. Both member list screens use it, and the paged one
 * keeps changing the list it was given and then calls notifyDataSetChanged.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

/**
 * 圈子群成员列表adapter
 */
public class GroupMemberUserlistAdapter extends BaseRecyclerAdapter<ChatProfileInfo> {


    public GroupMemberUserlistAdapter(List<ChatProfileInfo> data) {
        super(data);
    }


    /**
     * State "1" hides the banned icon and "2" shows it. Any other value, null included, leaves the
     * icon's visibility unchanged.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userHolder = (UserViewHolder) holder;
        ChatProfileInfo userInfo = mDataList.get(position);
        // Loaded with loadUrlImage, whereas the tutor adapter uses the circular loader.
        ImageManager.loadUrlImage(userHolder.avatar, userInfo.getUheader());
        userHolder.nameText.setText(userInfo.getUnickname());
        //禁言状态
        //未禁言状态隐藏图标
        if ("1".equals(userInfo.getSxb_banned_state())) {
            userHolder.bannedImage.setVisibility(View.GONE);
        }
        //禁言中状态显示
        if ("2".equals(userInfo.getSxb_banned_state())) {
            userHolder.bannedImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Inflated with no parent, then sized by AutoUtils.autoSize in the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_chatgroup_profile_member, null);
        return new UserViewHolder(itemView);
    }

    /**
     * Holds the avatar, banned icon and name views that bindItem sets for each position.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar, bannedImage;
        private TextView nameText;

        public UserViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            avatar = itemView.findViewById(R.id.img_header);
            bannedImage = itemView.findViewById(R.id.img_banned);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
