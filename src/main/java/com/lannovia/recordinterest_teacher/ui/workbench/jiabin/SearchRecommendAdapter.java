/*
 * Shows circle search results in the shared circle row layout and highlights the search keyword in
 * the circle name and the owner nickname. The owning screen sets the keyword and recommend mode
 * through the setters. In recommend mode, items whose is_recommend is "0" get a grey title, a
 * visible tag and a hidden arrow icon. Each view holder records the layout's original visibilities
 * and title colours when it is created, and rows that don't take the grey style are reset to those
 * values.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.jiabin;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.SearchRecommendInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchRecommendAdapter extends BaseRecyclerAdapter<SearchRecommendInfo> {

    /**
     * When true, each row is styled by its item's is_recommend flag; when false, every row keeps
     * the layout defaults.
     */
    private boolean recommendMode = false;
    /**
     * Null or empty means no highlighting. The setter only stores the value, so the adapter has to
     * be notified separately for visible rows to update.
     */
    private String keyword;

    public SearchRecommendAdapter(List<SearchRecommendInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        SearchRecommendInfo info = mDataList.get(position);

        if (recommendMode && "0".equals(info.getIs_recommend())) {
            searchViewHolder.intoImage.setVisibility(View.GONE);
            searchViewHolder.tagText.setVisibility(View.VISIBLE);
            searchViewHolder.titleText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_8e8e8e));
        } else {
            // A recycled holder may still carry the grey style from an earlier "0" item, so the
            // captured defaults are put back.
            searchViewHolder.intoImage.setVisibility(searchViewHolder.defaultIntoVisibility);
            searchViewHolder.tagText.setVisibility(searchViewHolder.defaultTagVisibility);
            searchViewHolder.titleText.setTextColor(searchViewHolder.defaultTitleColors);
        }

        String title = info.getName();
        // The "圈主:" prefix is added before matching, so a keyword that occurs inside the prefix is
        // highlighted too.
        String uname = "圈主:" + info.getUnickname();
        if (!TextUtils.isEmpty(keyword)) {
            // 关键字按字面匹配并高亮
            String pattern = Pattern.quote(keyword);
            String replacement = Matcher.quoteReplacement(keyword);
            // 标题
            title = title.replaceAll(pattern,
                    "<font color='" + "#e36b61" + "'>" + replacement + "</font>");
            searchViewHolder.titleText.setText(Html.fromHtml(title));

            // 圈主
            uname = uname.replaceAll(pattern,
                    "<font color='" + "#e36b61" + "'>" + replacement + "</font>");
            searchViewHolder.unicknameText.setText(Html.fromHtml(uname));
        } else {
            searchViewHolder.titleText.setText(title);
            searchViewHolder.unicknameText.setText(uname);
        }

        ImageManager.loadUrlHead(searchViewHolder.headerImage, info.getPic());
        searchViewHolder.likesText.setText("已订阅 " + info.getLikes());
        searchViewHolder.timeText.setText("更新时间: " + info.getCreated());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with a null parent, so the root's layout params are not resolved
        // against the RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_managecircle, null);
        return new SearchViewHolder(view);
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView titleText;
        private TextView unicknameText;
        private TextView infoText;
        private TextView timeText;
        private TextView likesText;
        private AutoRelativeLayout itemLayout;
        private TextView tagText;
        private ImageView intoImage;
        private int defaultIntoVisibility;
        private int defaultTagVisibility;
        private ColorStateList defaultTitleColors;

        public SearchViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.image_header);
            titleText = itemView.findViewById(R.id.tv_title);
            unicknameText = itemView.findViewById(R.id.tv_unickname);
            infoText = itemView.findViewById(R.id.tv_info);
            likesText = itemView.findViewById(R.id.tv_likes);
            itemLayout = itemView.findViewById(R.id.linear);
            timeText = itemView.findViewById(R.id.tv_time);
            tagText = itemView.findViewById(R.id.tv_tag);
            intoImage = itemView.findViewById(R.id.iv_into);
            // Captured when the holder is created, before any bind has changed them, so they hold
            // the values from the layout file.
            defaultIntoVisibility = intoImage.getVisibility();
            defaultTagVisibility = tagText.getVisibility();
            defaultTitleColors = titleText.getTextColors();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRecommendMode(boolean recommendMode) {
        this.recommendMode = recommendMode;
    }
}
