/*
 * Binds tutor items for the group member grid. Each one shows a circular avatar, the nickname and
 * a status dot to the right of the name, and the colour of the dot comes from isgroup.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

/**
 * 圈子导师列表adapter
 */
public class GroupMemberTutorlisttAdapter extends BaseRecyclerAdapter<ChatProfileInfo> {


    public GroupMemberTutorlisttAdapter(List<ChatProfileInfo> data) {
        super(data);
    }

    /**
     * isgroup "1" puts the grey circle after the name and "2" the green one. Other values leave
     * the name's drawables as they were. A null isgroup throws NullPointerException in the string
     * switch.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        TutorViewHolder tutorHolder = (TutorViewHolder) holder;
        ChatProfileInfo tutorInfo = mDataList.get(position);
        ImageManager.loadCircleImage(tutorHolder.avatar, tutorInfo.getUheader());
        tutorHolder.nameText.setText(tutorInfo.getUnickname());

        //用于设置名字右侧的状态图标
        Drawable color_green = MyApplication.getContext().getResources().getDrawable(R.drawable.circle_00de1a);
        Drawable color_grey = MyApplication.getContext().getResources().getDrawable(R.drawable.circle_bfbfbf);
        //根据isgroup状态设置图标
        switch (tutorInfo.getIsgroup()) {
            case "1":
                tutorHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        color_grey, null);
                break;
            case "2":
                tutorHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        color_green, null);
                break;
            default:
                break;
        }

    }


    /**
     * Inflated with no parent, then sized by AutoUtils.autoSize in the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_chatgroup_profile_tutor, null);
        return new TutorViewHolder(itemView);
    }

    /**
     * Looks up the avatar and name views once for each item view, so bindItem only sets them.
     */
    class TutorViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameText;

        public TutorViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            avatar = itemView.findViewById(R.id.img_header);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
