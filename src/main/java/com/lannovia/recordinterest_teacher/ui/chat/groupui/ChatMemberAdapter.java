/*
 * Feeds a grid of group members: each cell inflates the member layout once, keeps its avatar, name
 * and banned icon in a MemberViewHolder stored as the view tag, and rebinds them from a
 * ChatProfileInfo on every getView call. The list comes in through setMembers and is read directly
 * by getCount and getView, so it must be set before the grid is drawn.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class ChatMemberAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference as given; setMembers stores the caller's list, so the caller's later
     * changes show on the next redraw.
     */
    private List<ChatProfileInfo> members;

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    public List<ChatProfileInfo> getMembers() {
        return members;
    }

    public void setMembers(List<ChatProfileInfo> members) {
        this.members = members;
    }

    public ChatMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    public ChatProfileInfo getMember(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a member when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated view gets a holder; a recycled convertView already carries one
        // in its tag, which is what lets the cast below succeed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chatgroup_profile_member, null);
            convertView.setTag(new MemberViewHolder(convertView));
        }
        bindView(getMember(position), (MemberViewHolder) convertView.getTag());
        return convertView;
    }

    private void bindView(ChatProfileInfo memberItem, MemberViewHolder holder) {
        ImageManager.loadUrlImage(holder.headerImage, memberItem.getUheader());
        holder.nameText.setText(memberItem.getUnickname());

        // State "1" hides the banned icon and "2" shows it; any other value leaves whatever
        // visibility the reused view already had.
        if ("1".equals(memberItem.getSxb_banned_state())) {
            holder.bannedImage.setVisibility(View.GONE);
        }
        // 禁言
        if ("2".equals(memberItem.getSxb_banned_state())) {
            holder.bannedImage.setVisibility(View.VISIBLE);
        }
    }

    protected class MemberViewHolder {
        private ImageView headerImage;
        private TextView nameText;
        private ImageView bannedImage;

        public MemberViewHolder(View view) {
            this.headerImage = view.findViewById(R.id.img_header);
            this.nameText = view.findViewById(R.id.tv_name);
            this.bannedImage = view.findViewById(R.id.img_banned);
        }
    }
}
