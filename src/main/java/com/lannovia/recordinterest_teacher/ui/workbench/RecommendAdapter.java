/*
 * Shows MyRecommendGroupInfo items as avatar images. onCreateViewHolder inflates adapter_recommend
 * and keeps its iv_header view in the holder. bindItem then loads each item's getPic() URL into
 * that view through ImageManager.loadUrlHead. Only the picture is bound, and no clicks are
 * handled.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendGroupInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class RecommendAdapter extends BaseRecyclerAdapter<MyRecommendGroupInfo> {

    public RecommendAdapter(List<MyRecommendGroupInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only ever returns RecommendViewHolder.
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        MyRecommendGroupInfo info = mDataList.get(position);
        ImageManager.loadUrlHead(viewHolder.header, info.getPic());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root leaves the item root's layout params unresolved against the parent.
        View view = View.inflate(parent.getContext(), R.layout.adapter_recommend, null);
        return new RecommendViewHolder(view);
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private ImageView header;

        public RecommendViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.iv_header);
        }
    }

}
