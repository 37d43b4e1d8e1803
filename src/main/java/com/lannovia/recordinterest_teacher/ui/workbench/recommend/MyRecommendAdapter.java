/*
 * Binds each recommended group in the list to a row showing its head image, name, online count and
 * VIP card usage count. onCreateViewHolder inflates the row layout into a RecommendViewHolder,
 * which looks up the four views once. bindItem then casts the holder back and fills those views
 * from the item at that position in mDataList.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendGroupInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class MyRecommendAdapter extends BaseRecyclerAdapter<MyRecommendGroupInfo> {

    public MyRecommendAdapter(List<MyRecommendGroupInfo> datas) {
        super(datas);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder returns a RecommendViewHolder for every view
        // type.
        RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
        MyRecommendGroupInfo info = mDataList.get(i);
        // The image is loaded from the group's pic value through ImageManager.loadUrlHead.
        ImageManager.loadUrlHead(holder.headerImage, info.getPic());
        holder.titleText.setText(info.getName());
        holder.onlineNumText.setText(info.getOnlineNum());
        holder.vipCardUseNumText.setText(info.getVipCardUseNum());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout is inflated with no parent view.
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_my_recommend, null);
        return new RecommendViewHolder(view);
    }

    /**
     * Keeps the four view references so bindItem does not look them up again on every bind.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView titleText;
        private TextView onlineNumText;
        private TextView vipCardUseNumText;

        public RecommendViewHolder(View view) {
            super(view);
            headerImage = view.findViewById(R.id.image_header);
            titleText = view.findViewById(R.id.tv_title);
            onlineNumText = view.findViewById(R.id.tv_onlineNum);
            vipCardUseNumText = view.findViewById(R.id.tv_vipCardUseNum);
        }
    }
}
