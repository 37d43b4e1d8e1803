/*
 * Adapts a list of chat message beans to rows that show an avatar and the message text.
 * getItemCount caps the rows at three, so bindItem only ever reads the first three entries of
 * mDataList. Each row's views are found once in WechatDanmuViewHolder and reused on later binds.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

/**
 * 微信聊天弹幕列表
 */

public class WechatDanmuAdapter extends BaseRecyclerAdapter<WechatMsgItemInfo> {

    public WechatDanmuAdapter(List<WechatMsgItemInfo> data) {
        super(data);
    }


    @Override
    public int getItemCount()     //最多只显示3条数据
    {
        // With 5 messages this returns 3; with 2 it returns 2. Entries past the third are never
        // bound.
        return mDataList.size() < 3 ? mDataList.size() : 3;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final WechatDanmuViewHolder feedHolder = (WechatDanmuViewHolder) holder;
        // The position is always below the capped count, so the get stays in range.
        WechatMsgItemInfo bean = mDataList.get(position);
        ImageManager.loadUrlHead(feedHolder.avatarView, bean.getUheader());
        feedHolder.messageText.setText(bean.getSxb_ccontent());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // Inflating with a null parent means layout parameters on the layout's root element are
        // not applied to the row.
        rootView = View.inflate(parent.getContext(), R.layout.adapter_wechat_danmu, null);
        return new WechatDanmuViewHolder(rootView);
    }


    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class WechatDanmuViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView avatarView;
        public TextView messageText;

        public WechatDanmuViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // AutoUtils.autoSize is applied to the whole item before its child views are looked
            // up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            avatarView = rootView.findViewById(R.id.iv_header);
            messageText = rootView.findViewById(R.id.tv_message);
        }
    }
}
