/*
 * Binds a list of UserInfo records to rows inflated from adapter_zan, showing a head image,
 * nickname, info text and a colored status tag. onCreateViewHolder builds a ZanViewHolder that
 * looks up its four views once, and bindItem takes the record at the position from mDataList, the
 * list held by BaseRecyclerAdapter, and fills those views.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.zan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

/**
 * 赞
 */

public class ZanAdapter extends BaseRecyclerAdapter<UserInfo> {

    public ZanAdapter(List<UserInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        ZanViewHolder viewHolder = (ZanViewHolder) holder;
        UserInfo userInfo = mDataList.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImg,userInfo.getUheader());
        viewHolder.nameText.setText(userInfo.getUnickname());
        viewHolder.infoText.setText(userInfo.getUinfo());
        // Status "0" hides the tag, and "1" and "2" show it with their own text and a red or blue
        // background; any other value leaves the tag as this row last showed it.
        switch (userInfo.getStatus()){
            case "0":
                setStatusTag(viewHolder.statusText,View.GONE,"",0);
                break;
            case "1":
                setStatusTag(viewHolder.statusText,View.VISIBLE,"签约", R.drawable.bg_tag_red);
                break;
            case "2":
                setStatusTag(viewHolder.statusText,View.VISIBLE,"认证", R.drawable.bg_tag_blue);
                break;
        }
    }

    /**
     * Sets visibility, background and text together so a recycled row does not mix parts of two
     * states; a resource id of 0 removes the background.
     */
    private void setStatusTag(TextView t, int v, String s, int r){
        t.setVisibility(v);
        t.setBackgroundResource(r);
        t.setText(s);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.adapter_zan, null);
        return new ZanViewHolder(v);
    }

    class ZanViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImg;
        private TextView nameText,infoText,statusText;

        public ZanViewHolder(View itemView) {
            super(itemView);
            headerImg = itemView.findViewById(R.id.header_img);
            nameText = itemView.findViewById(R.id.tv_name);
            infoText = itemView.findViewById(R.id.tv_info);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }
}
