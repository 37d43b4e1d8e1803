/*
 * Binds a list of WechatMsgItemInfo entries to rows showing the sender's avatar, nickname, message
 * content and the message time formatted as "yyyy-MM-dd HH:mm". The view holder looks up its views
 * once and scales them with AutoUtils. bindItem reads from the base class's mDataList, and a row's
 * divider is hidden when it is the last entry.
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
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class WechatMsgOnlooksAdapter extends BaseRecyclerAdapter<WechatMsgItemInfo> {

    public WechatMsgOnlooksAdapter(List<WechatMsgItemInfo> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {

        WechatMsgOnlooksViewHolder viewHolder = (WechatMsgOnlooksViewHolder) holder;

        // Hide the divider below the last item
        if (mDataList.size() - 1 == position) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        WechatMsgItemInfo item = mDataList.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, item.getUheader());
        viewHolder.nameView.setText(item.getUnickname());
        viewHolder.infoView.setText(item.getSxb_ccontent());
        // tagView holds the converted sxb_ctime, which DateUtil formats into the pattern given
        // here.
        viewHolder.tagView.setText(DateUtil.timestamp2Date(item.getSxb_ctime(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so any layout params on the layout's root element
        // are not applied to the returned view.
        View rootView = View.inflate(parent.getContext(), R.layout.adapter_wechat_onlooks_message, null);
        return new WechatMsgOnlooksViewHolder(rootView);
    }

    public static class WechatMsgOnlooksViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ImageView headerImage;
        public TextView nameView;
        public TextView tagView;

        public AutoRelativeLayout topLayout;
        public TextView infoView;

        public AutoRelativeLayout teacherLayout;

        public View divider;

        public WechatMsgOnlooksViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The row's sizes are scaled once, when the holder is created, before the child views
            // are looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(rootView);

            divider = itemView.findViewById(R.id.line);

            headerImage = itemView.findViewById(R.id.header_teacher);
            nameView = itemView.findViewById(R.id.tv_teacher_name);
            tagView = itemView.findViewById(R.id.tv_teacher_tag);

            topLayout = itemView.findViewById(R.id.layout_teacher_top);
            infoView = itemView.findViewById(R.id.tv_wechat_info);

            teacherLayout = itemView.findViewById(R.id.layout_teacher);
        }
    }
}
