/*
 * Binds teacher search results to rows showing an avatar, a nickname with the search keyword
 * highlighted, and an invite-status button. The hosting screen sets the keyword through setKeyword
 * and an OnInviteListener through setOnItemHolderClickListener. Both are read at bind time or
 * click time, so they must be set before rows are bound or tapped. Only rows with status "2" get a
 * click handler, which passes the teacher's uid, parsed as an int, to the listener.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.recommenduser;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.SearchTeacherInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

/**
 * description：搜索邀请推荐员列表
 */
public class AddRecommendAdapter extends BaseRecyclerAdapter<SearchTeacherInfo> {

    /**
     * Text to highlight in nicknames; null or empty means nicknames are shown plain.
     */
    private String keyword;
    private OnInviteListener inviteListener;

    public AddRecommendAdapter(List<SearchTeacherInfo> items) {
        super(items);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        AddRecommendAdapter.AddViewHolder viewHolder = (AddRecommendAdapter.AddViewHolder) holder;
        final SearchTeacherInfo teacher = mDataList.get(position);

        // 显示头像
        ImageManager.loadUrlHead(viewHolder.headerImage, teacher.getUheader());
        // 显示姓名，高亮搜索关键字
        String nickname = teacher.getUnickname();
        // Every literal, case-sensitive occurrence is wrapped in a font tag and rendered as HTML,
        // e.g. nickname "张老师" with keyword "老师" becomes "张<font color='#e36b61'>老师</font>".
        if (!TextUtils.isEmpty(keyword)) {
            String key = "<font color='#e36b61'>" + keyword + "</font>";
            String value = nickname.replace(keyword, key);
            viewHolder.nameText.setText(Html.fromHtml(value));
        } else {
            viewHolder.nameText.setText(nickname);
        }

        // Holders are recycled, so a handler left from an earlier "2" row would otherwise fire
        // invites from a row now showing "0" or "1".
        viewHolder.statusText.setOnClickListener(null);
        // 0邀请中 1已邀请 2可邀请(点击邀请)
        switch (teacher.getRecommendStatus()) {
            case "0":
                viewHolder.statusText.setBackgroundResource(R.drawable.circle5_e36b61);
                viewHolder.statusText.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.statusText.setText("邀请中...");
                break;
            case "1":
                viewHolder.statusText.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                viewHolder.statusText.setTextColor(Color.parseColor("#e36b61"));
                viewHolder.statusText.setText("已邀请");
                break;
            // Only this status is actionable; the uid comes from the teacher captured at bind
            // time, not from a position looked up when clicked.
            case "2":
                viewHolder.statusText.setBackgroundResource(R.drawable.circle5_e36b61);
                viewHolder.statusText.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.statusText.setText("邀请");
                viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uid = teacher.getUid();
                        inviteListener.onInvite(Integer.parseInt(uid));
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root gets RecyclerView's default layout params
        // rather than those from its XML.
        View view = View.inflate(parent.getContext(), R.layout.adapter_jiabin, null);
        return new AddRecommendAdapter.AddViewHolder(view);
    }

    public void setOnItemHolderClickListener(OnInviteListener listener) {
        inviteListener = listener;
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView nameText;
        private TextView statusText;

        public AddViewHolder(View view) {
            super(view);
            headerImage = view.findViewById(R.id.image_header);
            nameText = view.findViewById(R.id.text_name);
            statusText = view.findViewById(R.id.tv_status);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Callback for invite taps; receives the uid already converted from the bean's string form.
     */
    public interface OnInviteListener {
        void onInvite(int uid);
    }
}
