/*
 * Binds managed-circle items into the shared circle row layout. Each row gets the avatar (loaded
 * through ImageManager), the circle name, the owner nickname with a "圈主:" prefix, the last-update
 * time and the subscriber count. The view holder looks its views up once when it is created, so
 * binding only sets values.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.managecircle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.ManageCircleInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class ManageCircleAdapter extends BaseRecyclerAdapter<ManageCircleInfo> {

    public ManageCircleAdapter(List<ManageCircleInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        ManageViewHolder manageViewHolder = (ManageViewHolder) holder;
        // The item is read by position from the base class's data list. Every field this adapter
        // shows is set on each bind, so a recycled row keeps none of these values from an earlier
        // item.
        ManageCircleInfo info = mDataList.get(position);

        ImageManager.loadUrlHead(manageViewHolder.headerImage, info.getPic());
        manageViewHolder.titleText.setText(info.getName());
        manageViewHolder.unicknameText.setText("圈主:" + info.getUnickname());
        manageViewHolder.timeText.setText("最近更新 " + info.getCreated());
        manageViewHolder.likesText.setText("已订阅 " + info.getLikes());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Same row layout that SearchRecommendAdapter uses; this adapter fills only the avatar,
        // title, nickname, time and likes views.
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_managecircle, null);
        return new ManageViewHolder(view);
    }

    class ManageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView titleText;
        private TextView unicknameText;
        private TextView timeText;
        private TextView likesText;

        public ManageViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.image_header);
            titleText = itemView.findViewById(R.id.tv_title);
            unicknameText = itemView.findViewById(R.id.tv_unickname);
            timeText = itemView.findViewById(R.id.tv_time);
            likesText = itemView.findViewById(R.id.tv_likes);
        }
    }
}
