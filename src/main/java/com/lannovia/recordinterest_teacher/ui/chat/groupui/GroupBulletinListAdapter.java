/*
 * Adapter that renders GroupBulletinInfo rows for the announcement list. BaseRecyclerAdapter keeps
 * the list passed to the constructor as mDataList. onCreateViewHolder inflates the row layout and
 * wraps it in BulletinViewHolder, which looks up every child view once. bindItem then fills in the
 * title, publisher, body, formatted time and role label, and shows the bottom divider on every row
 * except the last. Item clicks are wired through the base class's listener, which the list screen
 * sets.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.GroupBulletinInfo;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class GroupBulletinListAdapter extends BaseRecyclerAdapter<GroupBulletinInfo> {

    public GroupBulletinListAdapter(List<GroupBulletinInfo> list) {
        super(list);
    }

    /**
     * Holds the child view references so that binding a recycled row needs no further findViewById
     * calls. Several of these fields are bound but never used in bindItem.
     */
    class BulletinViewHolder extends RecyclerView.ViewHolder {

        private AutoRelativeLayout rootLayout;
        private AutoRelativeLayout bulletinLayout;
        private AutoRelativeLayout headLayout;
        private TextView titleView;
        private TextView timeView;
        private AutoRelativeLayout secondLayout;
        private TextView publisherView;
        private TextView identifierView;
        private TextView readCountView;
        private View line1;
        private View line2;
        private TextView detailView;

        public BulletinViewHolder(View view) {
            super(view);
            // Lets the AutoLayout library adjust the inflated row's dimensions before its children
            // are looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);

            rootLayout = view.findViewById(R.id.root);
            bulletinLayout = view.findViewById(R.id.bulletin_layout);
            headLayout = view.findViewById(R.id.bulletin_head_layout);
            titleView = view.findViewById(R.id.tv_bulletintitle);
            timeView = view.findViewById(R.id.tv_bulletintime);
            secondLayout = view.findViewById(R.id.bulletin_second_layout);
            publisherView = view.findViewById(R.id.tv_bulletin_publisher);
            identifierView = view.findViewById(R.id.tv_bulletin_publisher_identifier);
            readCountView = view.findViewById(R.id.tv_bulletin_readedcount);
            line1 = view.findViewById(R.id.line_bulletin);
            line2 = view.findViewById(R.id.line_bulletin2);
            detailView = view.findViewById(R.id.tv_bulletin_detail);
        }
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        BulletinViewHolder bulletinViewHolder = (BulletinViewHolder) viewHolder;
        // mDataList is the list given to the constructor. Changes the owning screen makes to it
        // show up here after it notifies the adapter.
        GroupBulletinInfo bulletinInfo = mDataList.get(position);

        bulletinViewHolder.titleView.setText(bulletinInfo.getSxb_ntitle());
        bulletinViewHolder.publisherView.setText(bulletinInfo.getUnickname());
        bulletinViewHolder.detailView.setText(bulletinInfo.getSxb_ncontent());
        bulletinViewHolder.timeView.setText(DateUtil.timestamp2Date(bulletinInfo.getSxb_ntime(), "yyyy-MM-dd HH:mm"));
        String role = bulletinInfo.getRole();
        // Holders are reused, so a role outside "1", "2" and "3" leaves the identifier with
        // whatever text and visibility the row previously bound there set.
        if ("1".equals(role)) {
            bulletinViewHolder.identifierView.setText("学生");
            bulletinViewHolder.identifierView.setVisibility(View.GONE);
        } else if ("2".equals(role)) {
            bulletinViewHolder.identifierView.setText("圈主");
            bulletinViewHolder.identifierView.setVisibility(View.VISIBLE);
        } else if ("3".equals(role)) {
            bulletinViewHolder.identifierView.setText("管理员");
            bulletinViewHolder.identifierView.setVisibility(View.VISIBLE);
        }
        // the last item hides its bottom divider
        if (position == mDataList.size() - 1) {
            bulletinViewHolder.line2.setVisibility(View.GONE);
        } else {
            // The divider must be turned back on explicitly. A holder that was the last row, for
            // example position 4 of 5, can be reused for a middle row once more pages are
            // appended.
            bulletinViewHolder.line2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root layout params are not applied against the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.adapter_bulletin, null);
        return new BulletinViewHolder(view);
    }
}
