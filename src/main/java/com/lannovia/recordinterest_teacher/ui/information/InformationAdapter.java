/*
 * Binds InformationInfo rows into adapter_information views: title, time, label, the source with a
 * "来源 " prefix, and the cover loaded through ImageManager. When setKeyword has given a non-empty
 * keyword, each literal occurrence of it in the title is wrapped in a coloured font tag and
 * rendered through Html.fromHtml. Without a keyword, the plain title is set. The keyword is read
 * at bind time, so it changes only rows bound after setKeyword or after the adapter is notified.
 */
package com.lannovia.recordinterest_teacher.ui.information;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.RoundRectImageView;

import java.util.List;

/**
 * 文章Adapter
 */

public class InformationAdapter extends BaseRecyclerAdapter<InformationInfo> {

    /**
     * Null until setKeyword is called; TextUtils.isEmpty treats null and "" alike, so either one
     * turns highlighting off.
     */
    private String keyword;     //查询关键词

    public InformationAdapter(List<InformationInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        InformationInfo information = mDataList.get(position);
        InformationViewHolder holder1 = (InformationViewHolder) holder;

        //需高亮的关键词（按字面替换）
        String title = information.getTitle();
        if (!TextUtils.isEmpty(keyword)) {
            // String.replace is literal and case-sensitive. For example, the keyword "AI" in the
            // title "AI and ai" wraps only "AI". The whole title is parsed as HTML after the
            // replacement.
            title = title.replace(keyword, "<font color='#e36b61'>" + keyword + "</font>");
            holder1.titleView.setText((Html.fromHtml(title)));
        } else {
            holder1.titleView.setText(information.getTitle());
        }

        holder1.timeView.setText(information.getAddtime());
        holder1.tagView.setText(information.getLabel());
        holder1.sourceView.setText("来源 " + information.getSource());
        ImageManager.loadUrlImage(holder1.coverView, information.getCover());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so no layout params from a parent are applied to the row's
        // root view.
        View view = View.inflate(parent.getContext(), R.layout.adapter_information, null);
        return new InformationViewHolder(view);
    }

    class InformationViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;             //标题
        private TextView timeView;              //时间
        private TextView tagView;               //标签
        private TextView sourceView;            //来源
        private RoundRectImageView coverView;   //封面

        public InformationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            tagView = itemView.findViewById(R.id.tv_tag);
            sourceView = itemView.findViewById(R.id.tv_from);
            coverView = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * 设置查询关键词
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
